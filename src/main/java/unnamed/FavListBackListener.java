/*
 * Makes the title bar's back button close the favourites list through
 * TreasuryFavListActivity.finishWithResult.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

public class FavListBackListener implements TitleBar.OnBackListener {
    final TreasuryFavListActivity activity;

    public FavListBackListener(TreasuryFavListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onBack(View v) {
		// Closing goes through the activity's static helper, not finish(), so the result set there
		// is kept.
		TreasuryFavListActivity.finishWithResult(activity);
	}

}
