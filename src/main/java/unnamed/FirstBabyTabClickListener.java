/*
 * Switches to the first baby tab when the activity's mState is 0. It sets the index, resolves the
 * baby id, updates the tab look, then requests albums.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

public class FirstBabyTabClickListener implements View.OnClickListener {
    final TreasuryBaseActivity activity;

    public FirstBabyTabClickListener(final TreasuryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.mState == 0) {
            this.activity.mCurIndex = 0;
            // mCurIndex must be set first, because changeBaby and setBabyTabState both read it.
            this.activity.mCurBid = this.activity.changeBaby(this.activity.mCurIndex);
            this.activity.setBabyTabState(this.activity.mCurIndex);
            TreasuryBaseActivity.requestAlbums(this.activity);
        }
    }
}
