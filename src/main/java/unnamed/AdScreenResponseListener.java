/*
 * Handles the reply to the ad-screen request. On success it waits for any image load to finish,
 * clears the stored preferences and stores the new screen data. For any code it then records
 * whether the pull succeeded and clears the refreshing flag.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.adscreen.api.AdScreenRes;
import com.dw.btime.shopping.engine.AdScreenMgr;
import com.dw.btime.shopping.engine.CloudCommand;

import java.lang.ref.WeakReference;

public class AdScreenResponseListener implements CloudCommand.OnResponseListener {

    final AdScreenMgr manager;

    private WeakReference<AdScreenMgr> managerRef;

    public AdScreenResponseListener(AdScreenMgr manager) {
        this.manager = manager;
        managerRef = new WeakReference<AdScreenMgr>(manager);
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        AdScreenMgr mgr = managerRef.get();
        if (mgr != null) {
            boolean isSuccess = code == 0 ? true : false;
            if (isSuccess) {
                // wait until the running image load has finished
                while (AdScreenMgr.isImageLoading(mgr)) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                    }
                }
                // The stored data is cleared before the new data is written, so a success reply
                // with no data leaves no screen stored.
                AdScreenMgr.clearPreferences(mgr);
                AdScreenRes res = (AdScreenRes)data;
                if (res.getData() != null) {
                    AdScreenMgr.storeScreen(mgr, res.getData());
                }
            }
            // Runs for both success and failure, so the refreshing flag is always reset once the
            // manager is reachable.
            AdScreenMgr.storePullSucceeded(mgr, isSuccess);
            AdScreenMgr.setRefreshing(mgr, false);
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {

    }
}
