/*
 * On confirmation, asks the baby manager to remove the signed-in user from the current baby's
 * relatives. It then shows the wait dialog and logs a delete event tagged with the user's baby
 * right. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener for removing the current user from the baby's relatives.
 * Calls BTEngine.singleton().getBabyMgr().removeRelative(...) and logs the event.
 */
public class DeleteBabyDialogListener implements BTDialog.OnDlgClickListener {

  final BabyInfoActivity activity;

  public DeleteBabyDialogListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    BabyMgr babyMgr = BTEngine
            .singleton().getBabyMgr();
    long uid = BTEngine
            .singleton().getUserMgr().getUID();
    // The user's uid is boxed into a Long for the removeRelative call.
    babyMgr.removeRelative(BabyInfoActivity.getBabyId(activity), Long
            .valueOf(uid));
    activity.showWaitDialog();

    Map<String, String> params = new HashMap<String, String>();
    // Guardian is "YES" only when getBabyRight returns exactly 1; any other value logs "NO".
    params.put("Guardian", Utils.getBabyRight(BabyInfoActivity.getBabyData(activity)) == 1 ? "YES" : "NO");
    Flurry.logEvent("Delete baby", params);
  }

  @Override
  public void onNegativeClick() {
    
  } 
}
