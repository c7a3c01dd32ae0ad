/*
 * Title-bar back handler for the item detail screen that closes the screen through the activity's
 * static finish helper, passing the held activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

public class DetailBackListener implements TitleBar.OnBackListener {
    final MallMommyBuyItemDetailActivity activity;

    public DetailBackListener(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        MallMommyBuyItemDetailActivity.finishFromActivity(activity);
    }
}
