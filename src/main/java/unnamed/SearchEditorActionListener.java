/*
 * Starts a search when the keyboard's done action is pressed in the search box. Returning true
 * marks that action as handled. Every other action returns false, so default handling still
 * applies.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MallCrazyBuySearchActivity activity;

    public SearchEditorActionListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            MallCrazyBuySearchActivity.startSearch(activity);
            ret = true;
        }
        return ret;
    }
}
