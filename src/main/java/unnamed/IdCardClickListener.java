/*
 * Click handler that forwards every click to the order detail activity's toIdCard, ignoring which
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;

public class IdCardClickListener implements View.OnClickListener {
    final MallOrderDetailBaseActivity activity;

    IdCardClickListener(MallOrderDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toIdCard();
    }
}
