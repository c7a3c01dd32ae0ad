/*
 * Collects the goods ids of every type-1 item whose itemStatus is not 0 and asks the activity to
 * confirm deleting them all. Nothing happens when the item list is null or empty.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.view.View;

import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsCardBatchClickListener implements View.OnClickListener {
    final MallGoodsCardActivity activity;

    public MallGoodsCardBatchClickListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.mItems != null && !this.activity.mItems.isEmpty()) {
            List<String> gidList = new ArrayList();
            Common.Item selectableItem;
            MallGoodItem selectable;
            for (int i = 0; i < this.activity.mItems.size(); i++) {
                selectableItem = (Common.Item) this.activity.mItems.get(i);
                // Only type 1 rows are cast to goods items; other row types in mItems are skipped.
                if (selectableItem != null && selectableItem.type == 1) {
                    selectable = (MallGoodItem) selectableItem;
                    if (selectable != null && selectable.itemStatus != 0) {
                        // Ids are passed as strings, e.g. gid 42 becomes "42".
                        gidList.add(String.valueOf(selectable.gid));
                    }
                }
            }
            MallGoodsCardActivity.confirmDelete(this.activity, gidList, R.string.str_mall_goods_card_delete_all_prompt);
        }
    }
}
