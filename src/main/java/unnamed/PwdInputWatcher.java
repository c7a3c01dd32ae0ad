/*
 * Enables a button only when both the watched text and the activity's confirm input are non-empty.
 * It re-checks after every edit of the watched field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.GestureVerifyActivity;

public class PwdInputWatcher implements TextWatcher {
    final GestureVerifyActivity activity;
    private final Button button;

    public PwdInputWatcher(GestureVerifyActivity gestureVerifyActivity, Button button) {
        this.activity = gestureVerifyActivity;
        this.button = button;
    }

    /**
     * Only afterTextChanged acts; this callback and the next are empty.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The button is enabled only when both the account input and the password input are non-empty.
     */
    public void afterTextChanged(Editable s) {
        // For example, watched text "ab" with an empty confirm input disables the button. Typing
        // into the confirm input alone does not re-enable it, because only the watched field's
        // edits reach this method.
        if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(GestureVerifyActivity.getConfirmInput(this.activity).getText().toString())) {
            this.button.setEnabled(false);
        } else {
            this.button.setEnabled(true);
        }
    }
}
