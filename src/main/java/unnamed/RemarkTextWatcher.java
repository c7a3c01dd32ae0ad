/*
 * Text watcher for MallApplyInfoEnterActivity's remark field. After each edit it passes the
 * current length to updateCountText, which owns the counter display.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

/**
 * Shows how many characters the return-shipping remark holds.
 */
public class RemarkTextWatcher implements TextWatcher {
    final MallApplyInfoEnterActivity activity;

    public RemarkTextWatcher(MallApplyInfoEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null Editable counts as 0 characters instead of throwing.
        MallApplyInfoEnterActivity.updateCountText(this.activity, editable == null ? 0 : editable.length());
    }
}
