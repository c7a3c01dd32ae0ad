/*
 * Title bar back handler for the comment goods list, which finishes that screen through the
 * activity's static helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCommentGoodListActivity;

public class MallCommentGoodListBackListener implements TitleBar.OnBackListener {
    final MallCommentGoodListActivity activity;

    public MallCommentGoodListBackListener(MallCommentGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallCommentGoodListActivity.finishFromHelper(activity);
    }
}
