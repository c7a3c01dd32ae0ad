/*
 * When the wait dialog is cancelled, marks the activity's request as cancelled, cancels it in the
 * baby manager and clears the stored request id.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * Cancel listener for the wait dialog; cancels the pending request.
 */
public class RequestCancelListener implements DialogInterface.OnCancelListener {

  final BabyInfoActivity activity;

  public RequestCancelListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.hideWaitDialog();
    activity.mCancelled = true;
    BTEngine.singleton().getBabyMgr().cancelRequest(activity.mRequestId);
    // The id is reset only after cancelRequest has used it; a later reply carrying the old id then
    // no longer matches.
    activity.mRequestId = 0;
  }
}
