/*
 * On the forgot link, hides the keyboard, then shows a list dialog built from the forgot-options
 * string array. The chosen index is handled by GestureVerifyForgetItemListener, which reaches the
 * activity through this object's activity field.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

public class GestureVerifyForgetClickListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    public GestureVerifyForgetClickListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onClick(View v) {
        GestureVerifyActivity.closeKeyboard(this.activity, GestureVerifyActivity.getPwdInput(this.activity));
        String[] items = this.activity.getResources().getStringArray(R.array.str_gesture_pwd_verify_forget_items);
        BTDialog.showListDialog(this.activity, R.string.str_select_list_hint, items, true, new GestureVerifyForgetItemListener(this));
    }
}
