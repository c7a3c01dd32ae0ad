/*
 * Removal confirmation listener. Confirming asks the baby manager to remove the current relative
 * from this baby, with the final flag true, and shows the wait dialog; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class RelativeInfoRemoveDialogListener implements BTDialog.OnDlgClickListener {
    final RelativeInfo relativeInfo;

    public RelativeInfoRemoveDialogListener(RelativeInfo info) {
        relativeInfo = info;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getBabyMgr().removeRelative(RelativeInfo.getBabyId(relativeInfo), RelativeInfo.getRelative3(relativeInfo), true);
        relativeInfo.showWaitDialog();
    }
}
