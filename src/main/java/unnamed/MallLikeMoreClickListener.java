/*
 * Sends a tap on a like-list row's more control to the row's more-click listener with the row's
 * getNumId value, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallLikeListItemView;

public class MallLikeMoreClickListener implements View.OnClickListener {
    final MallLikeListItemView likeView;

    public MallLikeMoreClickListener(MallLikeListItemView mallLikeListItemView) {
        this.likeView = mallLikeListItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallLikeListItemView.getMoreClickListener(this.likeView) != null) {
            MallLikeListItemView.getMoreClickListener(this.likeView).onMoreClick(MallLikeListItemView.getNumId(this.likeView));
        }
    }
}
