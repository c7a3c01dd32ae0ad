/*
 * Acts on the row picked in the forgot-password list dialog, using the verify activity held by the
 * click listener that created it.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ResetPwd;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

class GestureVerifyForgetItemListener implements BTDialog.OnDlgListItemClickListener {
    final GestureVerifyForgetClickListener clickListener;

    GestureVerifyForgetItemListener(GestureVerifyForgetClickListener gestureVerifyForgetClickListener) {
        this.clickListener = gestureVerifyForgetClickListener;
    }

    /**
     * Index 0 opens RegisterNew for a result under request code 112, with isfromforgetcode set to
     * true. Index 1 opens ResetPwd with isphone set to false, and no result comes back.
     */
    public void onListItemClick(int index) {
        if (index == 0) {
            Intent intent = new Intent(this.clickListener.activity, RegisterNew.class);
            intent.putExtra("isfromforgetcode", true);
            this.clickListener.activity.startActivityForResult(intent, 112);
        } else if (index == 1) {
            Intent intent2 = new Intent(this.clickListener.activity, ResetPwd.class);
            intent2.putExtra("isphone", false);
            this.clickListener.activity.startActivity(intent2);
        }
        // Runs for every index, including one that matches neither branch, so the reset request is
        // flagged even when no screen was opened.
        GestureVerifyActivity.setResetRequested(this.clickListener.activity, true);
    }
}
