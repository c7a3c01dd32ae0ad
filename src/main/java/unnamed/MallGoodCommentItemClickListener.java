/*
 * Passes a tap on a goods comment row to the row's click listener as OnMallCommentItemClick with
 * the row's gid, and ignores the tap when no listener is registered.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallGoodCommentItemView;

public class MallGoodCommentItemClickListener implements View.OnClickListener {
    final MallGoodCommentItemView itemView;

    public MallGoodCommentItemClickListener(MallGoodCommentItemView mallGoodCommentItemView) {
        this.itemView = mallGoodCommentItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallGoodCommentItemView.getClickListener(this.itemView) != null) {
            MallGoodCommentItemView.getClickListener(this.itemView).OnMallCommentItemClick(MallGoodCommentItemView.getGid(this.itemView));
        }
    }
}
