/*
 * Click handler for a post item's reupload control. It hands the item's topic id and post id to
 * the reupload listener's onReupload, and does nothing if no reupload listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostReuploadClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostReuploadClickListener(EventPostListItemView view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getReuploadListener(this.itemView) != null) {
            EventPostListItemView.getReuploadListener(this.itemView).onReupload(EventPostListItemView.getTopicId(this.itemView), EventPostListItemView.getPostId(this.itemView));
        }

    }
}
