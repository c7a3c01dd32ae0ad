/*
 * Applies a client configuration response from the cloud to the engine-wide Config obtained
 * through BTEngine.singleton(). All of the work happens in afterResponse, and onResponse does
 * nothing. Relationship codes, the vaccine list, the video limits and the photo size are each
 * copied only when the response carries them.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.commons.api.ClientConfigRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;

public class ClientConfigResponseHandler implements CloudCommand.OnResponseListener {
	final CommonMgr manager;
	
	public ClientConfigResponseHandler(CommonMgr m) {
		manager = m;
	}
	
	@Override
	public void onResponse(int tag, int rc, Object response) {
	}

	@Override
	public void afterResponse(int tag, int rc, Object response, Bundle responseParas) {
		// Only rc 0 with a non-null body is applied; any other result leaves Config unchanged.
		if (rc == 0 && response != null) {
			ClientConfigRes res = (ClientConfigRes)response;
			if (res != null) {
				Config c = BTEngine.singleton().getConfig();
				// Null fields are skipped, so a partial response keeps the earlier Config value of
				// every setting it omits.
				if (res.getRelationShipCodes() != null) {
					c.setRelationshipList(res.getRelationShipCodes());
				}
				if (res.getVaccInfolist() != null) {
					c.setVaccineList(res.getVaccInfolist());
				}
                if (res.getMaxVideoWidth() != null) {
                    c.setMaxVideoWidth(res.getMaxVideoWidth());
                }
                if (res.getMaxVideoHeight() != null) {
                    c.setMaxVideoHeight(res.getMaxVideoHeight());
                }
                if (res.getMaxVideoDuration() != null) {
                    c.setMaxVideoDuration(res.getMaxVideoDuration());
                }
                if (res.getMaxVideoBitrate() != null) {
                    c.setMaxVideoBitrate(res.getMaxVideoBitrate());
                }
                if (res.getMaxPhotoSize() != null) {
                    c.setMaxPhotoSize(res.getMaxPhotoSize());
                }
                // The soft bitrate goes to setMaxVideoBitrateSoft, which is separate from the hard
                // maximum set just above.
                if (res.getMaxVideoSoftBitrate() != null) {
                    c.setMaxVideoBitrateSoft(res.getMaxVideoSoftBitrate());
                }
			}
		}
	}
}
