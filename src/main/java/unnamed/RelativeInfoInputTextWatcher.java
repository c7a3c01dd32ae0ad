/*
 * Keeps a reference to a RelativeInfoInput screen and implements TextWatcher with empty before,
 * during and after callbacks, so text edits trigger no action from this class.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.RelativeInfoInput;

public class RelativeInfoInputTextWatcher implements TextWatcher {
    RelativeInfoInput input;

    public RelativeInfoInputTextWatcher(final RelativeInfoInput activity) {
        this.input = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
