/*
 * Forwards every tap to TreasuryWebActivity.onFavoriteClick; the listener holds only the activity,
 * so whether the item is added or removed is decided there.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

/**
 * The like button of the bottom bar adds the item to or removes it from the favourites.
 */
public class LikeClickListener implements View.OnClickListener {
    final TreasuryWebActivity activity;

    public LikeClickListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        TreasuryWebActivity.onFavoriteClick(activity);
    }
}
