package unnamed;

import com.dw.btime.shopping.mall.MallFullRebateActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * List item for the full-rebate amount row; it carries the amount as a float and passes the row
 * type to Common.Item.
 */
public class MallFullRebateAmountItem extends Common.Item {
    final MallFullRebateActivity activity;
    public float amount;

    public MallFullRebateAmountItem(MallFullRebateActivity activity,int type) {
        super(type);
        this.activity = activity;
    }
}
