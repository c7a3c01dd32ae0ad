/*
 * Forwards a delete tap on a goods card to the card's operation listener with the card's gid, and
 * does nothing if no listener is set. Unlike plus and minus, it does not check the network first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallGoodCardItemView;

public class MallGoodCardDeleteClickListener implements View.OnClickListener {
    final MallGoodCardItemView cardView;

    public MallGoodCardDeleteClickListener(MallGoodCardItemView mallGoodCardItemView) {
        this.cardView = mallGoodCardItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallGoodCardItemView.getOperListener(this.cardView) != null) {
            MallGoodCardItemView.getOperListener(this.cardView).onDelete(MallGoodCardItemView.getGid(this.cardView));
        }
    }
}
