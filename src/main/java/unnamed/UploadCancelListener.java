/*
 * When the dialog it is attached to is cancelled, closes the wait dialog, marks the activity
 * cancelled, asks the baby manager to cancel the pending request and resets the request id.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.engine.BTEngine;

public class UploadCancelListener implements DialogInterface.OnCancelListener {

	final BabyCreateActivity activity;

	public UploadCancelListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideWaitDialog();
		// Setting mCancelled makes CreateBabyResultHandler and RequestErrorHandler ignore replies
		// that still arrive.
		activity.mCancelled = true;
		BTEngine.singleton().getBabyMgr().cancelRequest(activity.mRequestId);
		// The id is reset only after it has been passed to cancelRequest.
		activity.mRequestId = 0;
	}

}
