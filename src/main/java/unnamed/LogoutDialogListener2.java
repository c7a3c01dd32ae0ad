/*
 * Confirm handler for logout. The positive button logs a Logout event, starts logout through the
 * user manager and shows the settings progress dialog; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class LogoutDialogListener2 implements BTDialog.OnDlgClickListener {
    final Setting setting;

    public LogoutDialogListener2(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onPositiveClick() {
        Flurry.logEvent("Logout");
        BTEngine.singleton().getUserMgr().logout(false);
        // The cache-clearing flag is set to false before the dialog shows, unlike the cache clear,
        // which sets it to true.
        Setting.setCacheClearing(setting, false);
        setting.showProgressDialog();
    }

    @Override
    public void onNegativeClick() {}
}
