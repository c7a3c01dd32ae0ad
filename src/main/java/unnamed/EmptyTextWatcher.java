/*
 * Text watcher bound to a PersonInfoInput screen. All three of its callbacks do nothing, so
 * attaching it changes neither the edited text nor the screen. It keeps a reference to the screen
 * it was built for.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.PersonInfoInput;

// ============================================
// Text Watcher
// ============================================

public class EmptyTextWatcher implements TextWatcher {
    final PersonInfoInput inputActivity;

    public EmptyTextWatcher(PersonInfoInput activity) {
        this.inputActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty implementation
    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count, int after) {
        // Empty implementation
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        // Empty implementation
    }
}
