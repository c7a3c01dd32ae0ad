/*
 * Title-bar back button for the return-goods selection screen. Every tap calls the activity's
 * static goBack with false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity;

public class RejectGoodsBackListener implements TitleBar.OnBackListener{
    final MallRejectGoodListActivity activity;

    public RejectGoodsBackListener(MallRejectGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallRejectGoodListActivity.goBack(activity, false);
    }
}
