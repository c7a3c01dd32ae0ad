/*
 * Only the positive button acts: it opens the progress dialog, then asks the engine's user manager
 * to log out all devices. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.PrivacyMainActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Confirmation of "log out all other devices": the positive button sends the request under the
 * progress dialog.
 */
public class PrivacyLogoutDialogListener implements BTDialog.OnDlgClickListener {
    final PrivacyMainActivity activity;

    public PrivacyLogoutDialogListener(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    public void onPositiveClick() {
        // Shown before the request, so the reply receiver has a dialog to dismiss.
        PrivacyMainActivity.showProgress(activity);
        BTEngine.singleton().getUserMgr().logoutAllDevice();
    }

    public void onNegativeClick() {
    }
}
