/*
 * Mirrors an email field into EmailBinding after every finished edit, so the stored address and
 * the confirm button's state always match the field's current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.EmailBinding;

/**
 * Keeps the typed address in EmailBinding and enables its confirm button only while one is typed.
 */
public class EmailTextWatcher implements TextWatcher {
    final EmailBinding binding;

    public EmailTextWatcher(EmailBinding binding) {
        this.binding = binding;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so input of only spaces stores "" and leaves the button
        // disabled.
        String email = s.toString().trim();
        EmailBinding.setEmailAddress(binding, email);
        EmailBinding.getConfirmButton(binding).setEnabled(!TextUtils.isEmpty(email));
    }
}
