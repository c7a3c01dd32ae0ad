/*
 * Title tap handler for CommentActivity; it reads the list through getListView, and a null list
 * means the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * Tapping the title of the activity detail scrolls its list back to the top.
 */
public class TitleClickListener implements TitleBar.OnClickTitleListener {

    final CommentActivity activity;

    public TitleClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        if (CommentActivity.getListView(activity) != null) {
            // Any exception from setSelection is caught and dropped, so a failing jump is silently
            // ignored.
            try {
                CommentActivity.getListView(activity).setSelection(0);
            } catch (Exception e) {
            }
        }
    }
}
