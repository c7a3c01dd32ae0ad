/*
 * Records in the engine Config whether hardware video clipping is supported, based on a cloud
 * response handled in afterResponse.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.commons.api.CommonRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;

public class VideoClipHwSupportResponseHandler implements CloudCommand.OnResponseListener {
	final CommonMgr manager;
	
	public VideoClipHwSupportResponseHandler(CommonMgr m) {
		manager = m;
	}
	
	@Override
	public void onResponse(int tag, int rc, Object response) {
	}

	@Override
	public void afterResponse(int tag, int rc, Object response, Bundle responseParas) {
		if (rc == 0) {
			CommonRes res = (CommonRes)response;
			if (res != null) {
				Config c = BTEngine.singleton().getConfig();
				// Support is true only when the body's own rc is 0; a null body on success changes
				// nothing.
				c.setVideoClipHWSupport(res.getRc() == 0);
			}
		} else {
			// Any nonzero request rc turns support off.
			Config c = BTEngine.singleton().getConfig();
			c.setVideoClipHWSupport(false);
		}
	}
}
