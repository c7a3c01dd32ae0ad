/*
 * After every edit, rechecks that RegisterFinish's password and confirmation fields, plus the
 * nickname field during registration, are all non-blank. The chosen button is then enabled or
 * disabled to match.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.RegisterFinish;

/**
 * Shared watcher of the RegisterFinish password, confirmation and nickname fields: the submit
 * button (the given one, or the screen's own when null) is enabled once the fields the flow needs
 * are filled. Only plain registration needs the nickname.
 */
public class InputTextWatcher implements TextWatcher {
    final RegisterFinish activity;
    private final Button button;

    public InputTextWatcher(RegisterFinish activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // The button is looked up on every edit, so a screen button that appears after this
        // watcher was made is still updated.
        Button target = button != null ? button : RegisterFinish.getSubmitButton(activity);
        // With no button to update, the edit is ignored.
        if (target == null) {
            return;
        }
        // Each field is trimmed, so input of only spaces counts as empty. The two passwords are
        // not compared with each other here.
        boolean filled = !TextUtils.isEmpty(RegisterFinish.getPasswordInput(activity).getText().toString().trim())
                && !TextUtils.isEmpty(RegisterFinish.getConfirmPasswordInput(activity).getText().toString().trim());
        if (RegisterFinish.isRegistration(activity)) {
            filled = filled && !TextUtils.isEmpty(RegisterFinish.getNicknameInput(activity).getText().toString().trim());
        }
        target.setEnabled(filled);
    }
}
