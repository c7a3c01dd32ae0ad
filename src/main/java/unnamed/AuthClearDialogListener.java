/*
 * Handles the confirm dialog for unbinding an account. The positive button clears the stored QQ or
 * Sina auth info in the engine's shared Config, then posts a label refresh to the settings
 * activity's UI thread. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ShareSettings;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.BTDialog;

public class AuthClearDialogListener implements BTDialog.OnDlgClickListener {
    final ShareSettings settings;
    private final int authType;

    public AuthClearDialogListener(ShareSettings settings, int authType) {
        this.settings = settings;
        this.authType = authType;
    }

    @Override
    public void onPositiveClick() {
        Config config = BTEngine.singleton().getConfig();
        // authType is compared against two string resource ids; any other value leaves both auth
        // records untouched and posts nothing.
        if (authType == R.string.str_unbind_tencent_confirm) {
            config.setQQAuthInfo(null);
            // Posted to the UI thread because the label is a view; AuthClearedRunnable sets the
            // Tencent text to the unbound string.
            settings.runOnUiThread(new AuthClearedRunnable(this));
        } else if (authType == R.string.str_unbind_sina_confirm) {
            config.setSinaAuthInfo(null);
            settings.runOnUiThread(new ShareTextUpdater(this));
        }
    }

    @Override
    public void onNegativeClick() {

    }
}
