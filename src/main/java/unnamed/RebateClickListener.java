/*
 * Click handler bound to one list position at construction; each click calls the detail activity's
 * toRebate with that fixed position, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;

public class RebateClickListener implements View.OnClickListener {
    final MallOrderDetailBaseActivity activity;
    private int position;

    public RebateClickListener(MallOrderDetailBaseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.toRebate(position);
    }
}
