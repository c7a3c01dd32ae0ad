/*
 * Retries opening customization for the activity's current item id and template id, passing false
 * as the last flag, as the copy handler does.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailRetryClickListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailRetryClickListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        MallItemDetailActivity.callOpenCustomize(activity, MallItemDetailActivity.getNumIid(activity),
                MallItemDetailActivity.getTemplateId(activity), false);
    }
}
