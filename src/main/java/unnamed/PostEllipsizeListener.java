/*
 * Keeps a post item's separate content text view in step with its ellipsizing text, which calls
 * this listener whenever the text switches between truncated and full display.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.view.EventPostListItemView;
import com.dw.btime.shopping.view.EllipsizingTextView.EllipsizeListener;

public class PostEllipsizeListener implements EllipsizeListener {
    final EventPostListItemView itemView;

    public PostEllipsizeListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void ellipsizeStateChanged(boolean ellipsized) {
        // When the text is truncated, the content view is given the rank text and made visible.
        if(ellipsized) {
            EventPostListItemView.getContentText(this.itemView).setText(EventPostListItemView.getRankText(this.itemView));
            EventPostListItemView.getContentText(this.itemView).setVisibility(View.VISIBLE);
        } else if(!EventPostListItemView.getContentText(this.itemView).getText().toString().equalsIgnoreCase(EventPostListItemView.getOwnedText(this.itemView))) {
            // When the text is not truncated, the content view is hidden unless it already equals
            // the owned text, ignoring case, in which case it stays visible.
            EventPostListItemView.getContentText(this.itemView).setVisibility(View.GONE);
        } else {
            EventPostListItemView.getContentText(this.itemView).setVisibility(View.VISIBLE);
        }

    }
}
