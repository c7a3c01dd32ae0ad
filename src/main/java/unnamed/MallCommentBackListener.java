/*
 * Title bar back handler that finishes the comment screen through the activity's static helper,
 * without submitting anything.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCommentActivity;

public class MallCommentBackListener implements TitleBar.OnBackListener {
    final MallCommentActivity activity;

    public MallCommentBackListener(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallCommentActivity.finishFromHelper(activity);
    }
}
