/*
 * Tapping the goods card title jumps the list back to its first row by selecting position 0, if
 * the list view exists. Any exception from that call is caught and ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class ScrollToTopListener2 implements TitleBar.OnClickTitleListener {
    public ScrollToTopListener2(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View view) {
        try {
            if(this.activity.mListView != null) {
                this.activity.mListView.setSelection(0);
            }
        } catch (Exception e) {
            ;
        }

    }

    final MallGoodsCardActivity activity;
}
