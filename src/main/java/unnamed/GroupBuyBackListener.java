/*
 * Back handler for the group buy detail title bar. When back is pressed, it closes the screen
 * through the activity's static closeActivity helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallGroupBuyItemDetailActivity;

public class GroupBuyBackListener implements TitleBar.OnBackListener {
    public GroupBuyBackListener(MallGroupBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    public void onBack(View view) {
        MallGroupBuyItemDetailActivity.closeActivity(this.activity);
    }

    final MallGroupBuyItemDetailActivity activity;
}
