/*
 * Opens the goods card of the item detail screen when the view it listens on is clicked, with no
 * check of page type or state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class CustomizeClickListener implements View.OnClickListener {
    final MallItemDetailActivity       activity;

    public CustomizeClickListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MallItemDetailActivity.callOpenGoodsCard(this.activity);
    }
}
