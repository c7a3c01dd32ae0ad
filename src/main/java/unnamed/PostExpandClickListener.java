/*
 * Toggles a post item between collapsed and expanded text. The content text view serves as the
 * toggle label, and whether its text matches the rank text, ignoring case, decides which way to
 * switch.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostExpandClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostExpandClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getContentText(itemView).getText().toString().equalsIgnoreCase(EventPostListItemView.getRankText(itemView))) {
            EventPostListItemView.getContentText(itemView).setText(EventPostListItemView.getOwnedText(itemView));
            // A limit of Integer.MAX_VALUE lines removes the line cap, so the whole text shows.
            EventPostListItemView.getEllipsizeText(itemView).setMaxLines(2147483647);
        } else {
            EventPostListItemView.getContentText(itemView).setText(EventPostListItemView.getRankText(itemView));
            // Collapsing limits the text to two lines and puts the rank text back on the label.
            EventPostListItemView.getEllipsizeText(itemView).setMaxLines(2);
        }
    }
}
