/*
 * Closes the favourites screen from the title bar back button and reports RESULT_OK to the caller.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.treasury.TreasuryFavoriteActivity;

public class FavoriteBackListener implements TitleBar.OnBackListener {
    final TreasuryFavoriteActivity activity;

    public FavoriteBackListener(TreasuryFavoriteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onBack(View v) {
		// The result is set before finish() so it is delivered with the closing activity.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
