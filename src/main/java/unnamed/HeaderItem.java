/*
 * List row for the goods card header. The adapter passes it to the activity's updateHeaderView
 * when binding type 4 rows.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.view.Common.Item;

public class HeaderItem extends Item {
    public HeaderItem(MallGoodsCardActivity activity, int type) {
        super(type);
        this.activity = activity;
    }

    public int value;

    final MallGoodsCardActivity activity;
}
