/*
 * After each edit, passes the description's length to MallApplyReturnActivity.showRemainCount,
 * which decides how it is shown. A null Editable counts as 0.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;

/**
 * Shows how many characters the after-sale description holds.
 */
public class DescriptionTextWatcher implements TextWatcher {
    final MallApplyReturnActivity activity;

    public DescriptionTextWatcher(MallApplyReturnActivity activity) {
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
        MallApplyReturnActivity.showRemainCount(this.activity, editable == null ? 0 : editable.length());
    }
}
