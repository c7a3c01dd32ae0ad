/*
 * Click handler bound to one list position at construction; each click calls the detail activity's
 * submitOrder with that fixed position, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;

public class SubmitOrderClickListener implements View.OnClickListener {
    final MallOrderDetailBaseActivity activity;
    private int position;

    public SubmitOrderClickListener(MallOrderDetailBaseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder(position);
    }
}
