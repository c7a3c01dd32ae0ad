/*
 * Dialog click listener that turns a confirmed choice into an SNS unbind call on AccountInfo; the
 * choice is the string resource id of the option that was shown.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Implementation of the listener fired when the positive button was clicked
 *
 */
public class DialogChoiceListener implements BTDialog.OnDlgClickListener {

    final AccountInfo accountInfo;
    private final int choice;

    public DialogChoiceListener (AccountInfo ai, int choice) {
        accountInfo = ai;
        this.choice = choice;
    }

    @Override
    public void onPositiveClick() {
        // 2 = QQ, 1 = Sina
        if (choice == R.string.str_unbind_tencent_weibo){
            AccountInfo.invokeUnbindSnsAccount(accountInfo, 2);
        }else if (choice == R.string.str_unbind_sina_weibo){
            // Any other choice value does nothing.
            AccountInfo.invokeUnbindSnsAccount(accountInfo, 1);
        }
    }

    /**
     * The negative button needs no action.
     */
    @Override
    public void onNegativeClick() {
    }
}
