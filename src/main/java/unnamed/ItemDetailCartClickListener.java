/*
 * Starts the customize load for the item chosen in the activity; with no selection the click does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.Common;

public class ItemDetailCartClickListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailCartClickListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        Common.Item item = MallItemDetailActivity.callFindSelectedItem(activity);
        if (item != null) {
            // The selected item's tlsId becomes the activity's template id; the item must be a
            // GridPageItem, since the cast otherwise throws ClassCastException.
            MallItemDetailActivity.setTemplateId(activity, ((GridPageItem)item).tlsId);
            MallItemDetailActivity.callSetPagerVisible(activity, false);
            activity.showWaitDialog();
            MallItemDetailActivity.callStartLoadThread(activity);
        }
    }
}
