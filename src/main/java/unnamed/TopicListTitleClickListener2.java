/*
 * A tap on the title bar scrolls ForumTopicListActivity's list back to its first row.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.forum.ForumTopicListActivity;

public class TopicListTitleClickListener2 implements TitleBar.OnClickTitleListener {
    final ForumTopicListActivity activity;

    public TopicListTitleClickListener2(ForumTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View view) {
        // A null list view is skipped, and any Exception raised while reaching or scrolling the
        // list is caught, so it does not propagate out of the tap.
        try {
            if (ForumTopicListActivity.getListView(activity) != null) {
                ForumTopicListActivity.getListView(activity).setSelection(0);
            }
        } catch(Exception e){

        }
    }
}
