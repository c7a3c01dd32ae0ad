/*
 * Tapping the title scrolls the message list back to its first row.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.TitleBar;

public class MsgTitleClickListener implements TitleBar.OnClickTitleListener {
    final MsgActivity activity;

    public MsgTitleClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        // A null list view is skipped and any exception from setSelection is swallowed, so the tap
        // then does nothing.
        try {
            if (activity.mListView != null) {
                activity.mListView.setSelection(0);
            }
        } catch (Exception e) {
        }
    }
}
