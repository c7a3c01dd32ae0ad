/*
 * Reports a tap on a goods card's select control to the operation listener. It passes the card's
 * selected flag as it stands at click time, its gid and its sid. Nothing happens without a
 * listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallGoodCardItemView;

public class MallGoodCardSelectListener implements View.OnClickListener {
    final MallGoodCardItemView cardView;

    public MallGoodCardSelectListener(MallGoodCardItemView mallGoodCardItemView) {
        this.cardView = mallGoodCardItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallGoodCardItemView.getOperListener(this.cardView) != null) {
            MallGoodCardItemView.getOperListener(this.cardView).onSelectGood(MallGoodCardItemView.isSelected(this.cardView), MallGoodCardItemView.getGid(this.cardView), MallGoodCardItemView.getSid(this.cardView));
        }
    }
}
