/*
 * Click handler for a post item's share control. It passes the item's topic id and post id to
 * onShare on the same bottom-bar listener that receives like clicks, and does nothing without one.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostShareClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostShareClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getBottomBarListener(itemView) != null) {
            (EventPostListItemView.getBottomBarListener(itemView)).onShare(EventPostListItemView.getTopicId(this.itemView), EventPostListItemView.getPostId(this.itemView));
        }

    }
}
