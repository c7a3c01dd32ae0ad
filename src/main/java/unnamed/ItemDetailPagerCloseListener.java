/*
 * A click on the close control hides the image pager by calling the activity's callSetPagerVisible
 * with false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailPagerCloseListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailPagerCloseListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        MallItemDetailActivity.callSetPagerVisible(activity, false);
    }
}
