/*
 * Back handler for the goods card title bar. Pressing back runs the same static finishActivity
 * helper the activity exposes, which closes the screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class BackClickListener6 implements TitleBar.OnBackListener {
    public BackClickListener6(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    public void onBack(View view) {
        MallGoodsCardActivity.finishActivity(this.activity);
    }

    final MallGoodsCardActivity activity;
}
