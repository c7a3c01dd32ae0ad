/*
 * Click listener that calls toggleBottomBar with false on the customize activity, regardless of
 * which view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeHideListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeHideListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCustomizeActivity.toggleBottomBar(activity, false);
    }
}
