package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;

/**
 * Tapping the title scrolls the list back to the top.
 */
public class ForumHelpTopicTitleClickListener implements OnClickTitleListener {
    final ForumHelpTopicListActivity activity;

    public ForumHelpTopicTitleClickListener(ForumHelpTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View view) {
        // Exceptions from the list view are swallowed so a title tap never crashes the screen.
        try {
            if(ForumHelpTopicListActivity.getListView(activity) != null)
                ForumHelpTopicListActivity.getListView(activity).setSelection(0);
        } catch (Exception e) {
        }      
    }
}
