/*
 * Handles the register choice list. Item 0 opens the Register screen for result code 122, and
 * every other index, including out-of-range ones, opens LoginActivity's registration flow.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.Register;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Registration item selection handler.
 */
public class RegisterListItemListener implements BTDialog.OnDlgListItemClickListener {
    final LoginActivity activity;

    public RegisterListItemListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClick(int item) {
        if (item == 0) {
            Intent intent = new Intent(activity, Register.class);
            activity.startActivityForResult(intent, 122);
        } else {
            LoginActivity.accessOpenRegister(activity);
        }
    }
}
