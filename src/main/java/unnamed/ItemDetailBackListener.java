/*
 * Routes the title bar's back action to the item-detail activity's static callHandleBack, passing
 * the activity this listener was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailBackListener implements TitleBar.OnBackListener {
    final MallItemDetailActivity activity;

    public ItemDetailBackListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onBack(View view) {
        MallItemDetailActivity.callHandleBack(activity);
    }
}
