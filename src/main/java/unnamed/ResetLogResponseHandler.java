/*
 * Response listener that clears the CommonMgr log list once a reset-log request succeeds.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class ResetLogResponseHandler implements CloudCommand.OnResponseListener {
	final CommonMgr manager;
	
	public ResetLogResponseHandler(CommonMgr m) {
		manager = m;
	}
	
	@Override
	public void onResponse(int tag, int rc, Object response) {
	}

	@Override
	public void afterResponse(int tag, int rc, Object response, Bundle responseParas) {
		// Only rc 0 triggers resetLogList; on failure the manager's log list is left as it was.
		if (rc == 0) {
			manager.resetLogList();
		}
	}
}
