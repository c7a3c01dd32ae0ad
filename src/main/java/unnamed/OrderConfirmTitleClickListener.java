/*
 * Tapping the title bar scrolls the confirm activity's list back to its first row when the list
 * exists.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmTitleClickListener implements TitleBar.OnClickTitleListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmTitleClickListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View view) {
        // Any exception thrown while selecting the first row is caught and ignored, so a failed
        // scroll does not end the tap handler abnormally.
        try {
            if (activity.mListView != null) {
                activity.mListView.setSelection(0);
            }
        } catch (Exception e) {
            ;
        }
    }
}
