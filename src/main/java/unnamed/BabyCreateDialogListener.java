/*
 * Dialog callback for the baby-creation screen. Confirming asks the baby manager to reset the
 * invite code for the screen's baby and shows a progress dialog. Cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class BabyCreateDialogListener implements BTDialog.OnDlgClickListener {

    final PgntBabyCreate activity;

    public BabyCreateDialogListener(PgntBabyCreate pgntBabyCreate) {
        activity = pgntBabyCreate;
    }

    public void onPositiveClick() {
        BTEngine.singleton().getBabyMgr().resetInviteCode(PgntBabyCreate.getBabyId(activity));
        activity.showProgressDialog();
    }

    public void onNegativeClick() {
    }
}
