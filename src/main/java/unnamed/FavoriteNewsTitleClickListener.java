/*
 * Tapping the title bar of FavoriteNewsActivity scrolls its list back to the first row with
 * setSelection(0); the null check turns a tap before the list view exists into a no-op.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;

public class FavoriteNewsTitleClickListener implements TitleBar.OnClickTitleListener {
    final FavoriteNewsActivity activity;

    public FavoriteNewsTitleClickListener(FavoriteNewsActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View v) {
        if (activity.mListView != null) {
            activity.mListView.setSelection(0);
        }
    }
}
