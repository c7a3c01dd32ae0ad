/*
 * Updates the search screen after each edit. Non-empty text sets mode 0 and empty text sets mode
 * 1. Then the search button text is refreshed, and the clear icon is shown only while text is
 * present.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchTextWatcher implements TextWatcher {

    final MallCrazyBuySearchActivity activity;

    public SearchTextWatcher(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            MallCrazyBuySearchActivity.setMode(activity, 0);
        } else {
            MallCrazyBuySearchActivity.setMode(activity, 1);
        }
        // SearchToggleClickListener reads this mode: in mode 1 it closes the search, and in any
        // other mode it starts one.
        MallCrazyBuySearchActivity.refreshSearchButtonText(activity);
        MallCrazyBuySearchActivity.updateClearIcon(activity, !TextUtils.isEmpty(s));
    }
}
