/*
 * Enables the welcome register button only when both the edited text and the welcome input's text
 * are non-empty, checking again after every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.view.Welcome;

public class WelcomeInputWatcher implements TextWatcher{
    final Welcome welcome;

    public WelcomeInputWatcher(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: edited text "a" with an empty input text disables the button, both non-empty
        // enables it, and empty edited text disables it whatever the input holds.
        if (!TextUtils.isEmpty(s.toString())) {
            if (TextUtils.isEmpty(Welcome.getInputText(this.welcome).getText().toString())) {
                Welcome.getRegisterButton(this.welcome).setEnabled(false);
            } else {
                Welcome.getRegisterButton(this.welcome).setEnabled(true);
            }
        } else {
            Welcome.getRegisterButton(this.welcome).setEnabled(false);
        }
    }
}
