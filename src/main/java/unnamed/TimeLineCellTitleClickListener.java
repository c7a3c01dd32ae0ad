/*
 * Tapping the cell screen's title scrolls its list back to the first row; nothing happens when the
 * list view is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;

public class TimeLineCellTitleClickListener implements OnClickTitleListener {
    final TimeLineCellActivity activity;

    public TimeLineCellTitleClickListener(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View view) {
        if (this.activity.mListView != null) {
            this.activity.mListView.setSelection(0);
        }
    }
}
