/*
 * Logout confirmation listener: confirming calls the user manager's logout with true and shows a
 * wait dialog on the main tab, while declining does nothing.
 */
package unnamed;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class LogoutDialogListener implements BTDialog.OnDlgClickListener {
    final MainTabActivity activity;

    public LogoutDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getUserMgr().logout(true);
        activity.showWaitDialog();
    }
}
