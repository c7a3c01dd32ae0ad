/*
 * Title-bar back handler that passes the back press to MallUserLikeListActivity.onBack for its
 * activity, leaving the closing logic to that screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;

public class MallUserLikeBackListener implements TitleBar.OnBackListener {
    final MallUserLikeListActivity activity;

    public MallUserLikeBackListener(MallUserLikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        MallUserLikeListActivity.onBack(activity);
    }
}
