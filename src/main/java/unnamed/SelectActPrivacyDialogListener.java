/*
 * Dialog callback whose confirm button invites a relative, passing true when the stored option is
 * 0 and false otherwise; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.view.BTDialog;

public class SelectActPrivacyDialogListener implements BTDialog.OnDlgClickListener {
    private final int option;
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyDialogListener(SelectActPrivacyActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onPositiveClick() {
        SelectActPrivacyActivity.inviteRelative(activity, option == 0);
    }

    @Override
    public void onNegativeClick() {
    }
}
