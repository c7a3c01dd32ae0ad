/*
 * Closes the goods card screen when the view is tapped, by passing its activity to the static
 * finishActivity helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class ActionClickListener2 implements View.OnClickListener {
    public ActionClickListener2(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MallGoodsCardActivity.finishActivity(this.activity);
    }

    final MallGoodsCardActivity activity;
}
