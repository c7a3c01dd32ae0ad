/*
 * Callback for an ActivityMgr cloud command. It ignores the response itself. Afterwards it writes
 * a fixed count of 20 and the refresh flag given at construction into the permanent bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class ActivityResponseListener implements CloudCommand.OnResponseListener {
    final ActivityMgr mgr;
    private final boolean refresh;

    public ActivityResponseListener(ActivityMgr mgr, boolean refresh) {
        this.mgr = mgr;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(int message, int arg1, Object obj) {
    }

    @Override
    public void afterResponse(int message, int arg1, Object object, Bundle permanentBundle) {
        permanentBundle.putInt("count", 20);
        permanentBundle.putBoolean("refresh", refresh);
    }
}
