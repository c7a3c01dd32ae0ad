/*
 * Text watcher on RegisterNew's phone field that recomputes the next button's state after every
 * edit; the two earlier callbacks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.RegisterNew;

/**
 * Enables the next button of RegisterNew only while a phone number is typed.
 */
public class RegisterNewTextWatcher implements TextWatcher {
    final RegisterNew registerNew;

    public RegisterNewTextWatcher(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed first, so a field holding only spaces keeps the button disabled.
        RegisterNew.getNextButton(registerNew).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
