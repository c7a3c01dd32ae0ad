/*
 * Tapping the local timeline title scrolls the list to its first row. Any exception thrown by
 * setSelection is swallowed, and the tap then has no effect.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;

public class TimeLineLocalTitleClickListener implements OnClickTitleListener {
    final TimeLineLocalActivity activity;

    public TimeLineLocalTitleClickListener(TimeLineLocalActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View view) {
        if (this.activity.mListView != null) {
            try {
                this.activity.mListView.setSelection(0);
            } catch (Exception e) {
            }
        }
    }
}
