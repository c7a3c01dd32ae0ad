/*
 * On confirmation, asks the baby manager to reset the current baby's invite code and shows the
 * wait dialog; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener for resetting the baby's invitation code.
 * Calls BTEngine.singleton().getBabyMgr().resetInviteCode().
 */
public class InviteCodeResetListener implements BTDialog.OnDlgClickListener {

  final BabyInfoActivity activity;

  public InviteCodeResetListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositiveClick() {
    // The baby id is read from the activity at click time.
    BTEngine.singleton().getBabyMgr().resetInviteCode(BabyInfoActivity.getBabyId(activity));
    activity.showWaitDialog();
  } 

  @Override
  public void onNegativeClick() {
    
  } 
}
