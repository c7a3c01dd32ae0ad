/*
 * Title bar back handler that closes the area list screen through the activity's static close
 * method, using the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallAreaListActivity;

public class MallAreaListBackListener implements TitleBar.OnBackListener {
    final MallAreaListActivity activity;

    public MallAreaListBackListener(MallAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallAreaListActivity.close(activity);
    }
}
