/*
 * Limits the price field to two digits after the first dot by deleting anything typed beyond them.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnPriceTextWatcher implements TextWatcher {
    final MallApplyReturnActivity activity;

    public MallApplyReturnPriceTextWatcher(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            String obj = editable.toString();
            int indexOf = obj.indexOf(".");
            // For example, "12.345" has its dot at index 2 and length 6; 6 - 2 = 4 > 3, so
            // everything from index 5 is deleted, leaving "12.34". A dot at index 0, or no dot
            // (index -1), leaves the text unchanged.
            int length = obj.length();
            // keep at most two digits after the decimal point
            if (indexOf > 0 && length - indexOf > 3) {
                try {
                    // Changing the Editable here calls the watcher again, but the shortened text
                    // is within the limit, so the second call changes nothing.
                    editable.delete(indexOf + 3, length);
                } catch (Exception e) {
                }
            }
        }
    }
}
