/*
 * Keeps a button enabled only while the watched text is non-empty, checking again after every
 * edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.view.Verify;

public class VerifyTextWatcher implements TextWatcher{
    final Verify verify;
    private final  Button button;

    public VerifyTextWatcher(Verify verify, Button button) {
        this.verify = verify;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only the final text is checked: null or empty text disables the button, and any character,
     * whitespace included, enables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0){
            this.button.setEnabled(true);
        }else{
            this.button.setEnabled(false);
        }
    }
}
