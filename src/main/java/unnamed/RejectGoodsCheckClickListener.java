/*
 * Select-all toggle for the return-goods list. It flips the activity's all-selected flag, so true
 * becomes false and false becomes true. It then refreshes the displayed selection so that it
 * matches the new flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallRejectGoodListActivity;

public class RejectGoodsCheckClickListener  implements View.OnClickListener{
    final MallRejectGoodListActivity activity;

    public RejectGoodsCheckClickListener(MallRejectGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MallRejectGoodListActivity.isAllSelected(activity)) {
            MallRejectGoodListActivity.setAllSelected(activity, false);
        } else {
            MallRejectGoodListActivity.setAllSelected(activity, true);
        }
        MallRejectGoodListActivity.refreshSelectState(activity);
    }
}
