/*
 * Tapping the statistics title scrolls the list back to the first row; a null list view makes the
 * tap do nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;

public class TimeLineStatisTitleClickListener implements OnClickTitleListener {
    final TimeLineStatisActivity activity;

    public TimeLineStatisTitleClickListener(TimeLineStatisActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View view) {
        if (TimeLineStatisActivity.getListView(this.activity) != null) {
            TimeLineStatisActivity.getListView(this.activity).setSelection(0);
        }
    }
}
