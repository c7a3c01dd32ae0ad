/*
 * After each edit of the return count, asks MallApplyReturnActivity to recompute the refund, but
 * only when the trimmed text is a non-empty run of digits.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;

/**
 * Recomputes the refund amount of the after-sale form when the return count changes.
 */
public class CountTextWatcher implements TextWatcher {
    final MallApplyReturnActivity activity;

    public CountTextWatcher(MallApplyReturnActivity activity) {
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
        // An empty or non-numeric count leaves the amount as it was.
        if (editable != null && !TextUtils.isEmpty(editable.toString().trim())
                && TextUtils.isDigitsOnly(editable.toString().trim())) {
            // The typed number itself is not passed on; updateRefundAmount always receives the
            // constant -1 from here.
            MallApplyReturnActivity.updateRefundAmount(this.activity, -1);
        }
    }
}
