/*
 * Reports a return request for one goods line of an order. The row's gid and the list position
 * captured when this listener was created go to the return listener's onReturn, if one is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;

public class MallMyOrderGoodReturnClickListener implements View.OnClickListener {
    final MallMyOrderGoodItemView orderView;
    private final int position;

    public MallMyOrderGoodReturnClickListener(MallMyOrderGoodItemView mallMyOrderGoodItemView, int position) {
        this.orderView = mallMyOrderGoodItemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (MallMyOrderGoodItemView.getReturnListener(this.orderView) != null) {
            MallMyOrderGoodItemView.getReturnListener(this.orderView).onReturn(MallMyOrderGoodItemView.getGid(this.orderView), this.position);
        }
    }
}
