/*
 * Title-bar next button that moves the chosen items on to the return-goods form. It passes the
 * order id and the selected items as a JSON string, and waits for a result under request code 109.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class RejectGoodsNextListener implements TitleBar.OnNextListener{
    final MallRejectGoodListActivity activity;

    public RejectGoodsNextListener(MallRejectGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View v) {
        List refundItems = MallRejectGoodListActivity.getSelectedItems(activity);
        // With a null or empty selection, the user only sees a tip and no screen is opened.
        if (refundItems == null || refundItems.isEmpty()) {
            CommonUI.showTipInfo(activity, R.string.str_rejectgood_itemtip);
            return;
        }
        
        Intent intent = new Intent(activity, MallReturnGoodsActivity.class);
        intent.putExtra("mall_order_id", MallRejectGoodListActivity.getOrderId(activity));
        // The raw selected list is serialised with the app's Gson setup and sent under the key
        // "id".
        intent.putExtra("id",
                GsonUtil.createGson().toJson(refundItems));

        activity.startActivityForResult(intent, 109);
    }
}
