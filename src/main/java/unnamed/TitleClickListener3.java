/*
 * Scrolls the item detail list back to its first row when the title is clicked. It does nothing if
 * there is no list, and it ignores any exception.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class TitleClickListener3 implements TitleBar.OnClickTitleListener {
    final MallItemDetailActivity       activity;

    public TitleClickListener3(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View view) {
        try {
            if (MallItemDetailActivity.getListView(this.activity) != null) {
                MallItemDetailActivity.getListView(this.activity).setSelection(0);
            }
        } catch (Exception e) {
        }
    }
}
