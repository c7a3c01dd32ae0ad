/*
 * Caps the name at 16 characters. Longer text is cut to its first 16 characters, the cursor moves
 * to the end and a tip is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.FirstTimeInput;
import com.dw.btime.shopping.R;

public class NameLengthWatcher implements TextWatcher {
    final FirstTimeInput activity;

    public NameLengthWatcher(FirstTimeInput firstTimeInput) {
        this.activity = firstTimeInput;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Example: pasting 20 characters keeps the first 16, with the cursor at 16. If this
        // watcher is on the same field, setText calls it again, but a length of 16 fails the
        // check, so it does not loop.
        if (s.length() > 16) {
            String content = s.subSequence(0, 16).toString();
            FirstTimeInput.getNameInput(this.activity).setText(content);
            FirstTimeInput.getNameInput(this.activity).setSelection(content.length());
            CommonUI.showTipInfo(this.activity, R.string.str_ft_name_length_warning);
        }
    }
}
