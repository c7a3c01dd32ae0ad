/*
 * Closes the comment list screen by finishing the activity this listener was built with, whenever
 * the title bar's back action fires.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;

public class BackClickListener7 implements TitleBar.OnBackListener {
    final MallMommyBuyCommentListActivity       activity;

    public BackClickListener7(MallMommyBuyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        this.activity.finish();
    }
}
