/*
 * Handles a choice in the forgotten-password list dialog opened by SignInClickListener. It starts
 * either the registration screen, flagged as coming from the forget flow, or the password reset
 * screen in non-phone mode.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ResetPwd;
import com.dw.btime.shopping.view.BTDialog;

class ForgetListItemListener implements BTDialog.OnDlgListItemClickListener {
    final SignInClickListener owner;

    ForgetListItemListener(SignInClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onListItemClick(int item) {
        // Item 0 waits for a result under request code 112, item 1 starts without a result, and
        // any other index does nothing.
        if (item == 0) {
            Intent intent = new Intent(owner.activity, RegisterNew.class);
            intent.putExtra("isfromforgetcode", true);
            owner.activity.startActivityForResult(intent, 112);
        } else if (item == 1) {
            //忘记密码，通过邮箱重置
            Intent intent = new Intent(owner.activity, ResetPwd.class);
            intent.putExtra("isphone", false);
            owner.activity.startActivity(intent);
        }
    }
}
