/*
 * Dialog click listener whose positive and negative buttons both do nothing; it stores the
 * activity but never reads it.
 */
package unnamed;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.view.BTDialog;

public class NoOpDialogListener implements BTDialog.OnDlgClickListener {
    final LoginActivity activity;

    public NoOpDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
