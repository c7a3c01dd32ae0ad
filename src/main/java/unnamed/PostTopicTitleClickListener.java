/*
 * Click handler for a post item's topic title. It reports only the item's post id, not the topic
 * id, to the topic-title listener's onTopicTitleClick, and ignores the click when no listener is
 * set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostTopicTitleClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostTopicTitleClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getTopicTitleListener(itemView) != null) {
            EventPostListItemView.getTopicTitleListener(itemView).onTopicTitleClick(EventPostListItemView.getPostId(this.itemView));
        }

    }
}
