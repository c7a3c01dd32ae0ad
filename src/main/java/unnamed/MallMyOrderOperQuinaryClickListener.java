/*
 * Handles one operation button on an order row by calling onOper with the order id and the text of
 * R.string.my_order_oper_del, so the operation is named by resource text rather than by a code.
 * Nothing happens without a listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallMyOrderOperItemView;

public class MallMyOrderOperQuinaryClickListener implements View.OnClickListener {
    final MallMyOrderOperItemView orderView;

    public MallMyOrderOperQuinaryClickListener(MallMyOrderOperItemView mallMyOrderOperItemView) {
        this.orderView = mallMyOrderOperItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallMyOrderOperItemView.getOperListener(this.orderView) != null) {
            MallMyOrderOperItemView.getOperListener(this.orderView).onOper(MallMyOrderOperItemView.getOrderId(this.orderView), this.orderView.getResources().getString(R.string.my_order_oper_del));
        }
    }
}
