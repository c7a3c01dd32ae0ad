/*
 * Title-bar back handler for FavoriteItemActivity: pressing back simply finishes the held
 * activity, with no result set and no other work done here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FavoriteItemActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class FavoriteItemBackListener implements TitleBar.OnBackListener {
    final FavoriteItemActivity activity;

    public FavoriteItemBackListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        activity.finish();
    }
}
