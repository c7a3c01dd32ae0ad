/*
 * Keeps a button enabled only while the watched text is non-empty, checking again after every
 * edit; the other two watcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dw.btime.shopping.ResetPwd;

public class ResetPwdButtonWatcher implements TextWatcher {
    final ResetPwd resetPwd;
    private final Button button;

    public ResetPwdButtonWatcher(ResetPwd resetPwd, Button button) {
        this.resetPwd = resetPwd;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null or zero-length Editable disables the button, so clearing the field, for example,
        // turns it off.
        if (s != null && s.length() > 0) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
