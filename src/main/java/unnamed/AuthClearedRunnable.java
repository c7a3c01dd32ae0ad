/*
 * Runs on the UI thread after QQ auth is cleared and sets the settings screen's Tencent label to
 * the unbound string.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ShareSettings;

class AuthClearedRunnable implements Runnable {
    final AuthClearDialogListener dialogListener;

    AuthClearedRunnable(AuthClearDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        ShareSettings.getTencentText(dialogListener.settings).setText(R.string.str_unbound);
    }
}
