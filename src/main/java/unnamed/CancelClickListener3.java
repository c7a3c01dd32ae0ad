/*
 * Finishes the comment list screen on the title bar's cancel action, so cancel behaves exactly
 * like back on this screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;

public class CancelClickListener3 implements TitleBar.OnCancelListener {
    final MallMommyBuyCommentListActivity       activity;

    public CancelClickListener3(MallMommyBuyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View view) {
        this.activity.finish();
    }
}
