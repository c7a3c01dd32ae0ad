/*
 * Text watcher that enables or disables the ValidatePhone submit button after each edit, based on
 * the trimmed text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.ValidatePhone;

/**
 * Enables the ValidatePhone submit button only while a code is typed.
 */
public class CodeTextWatcher implements TextWatcher {
    final ValidatePhone phoneActivity;

    public CodeTextWatcher(ValidatePhone activity) {
        phoneActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, whitespace alone, for example "  ", leaves the button disabled,
        // while " 12 " enables it. The button is fetched on every edit.
        ValidatePhone.getSubmitButton(phoneActivity).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
