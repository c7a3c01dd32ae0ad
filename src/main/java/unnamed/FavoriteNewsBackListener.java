/*
 * Title-bar back handler for FavoriteNewsActivity; it hands the press to the activity's static
 * onBackAction, which decides what back does, rather than finishing here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class FavoriteNewsBackListener implements TitleBar.OnBackListener {
    final FavoriteNewsActivity activity;

    public FavoriteNewsBackListener(FavoriteNewsActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        FavoriteNewsActivity.onBackAction(activity);
    }
}
