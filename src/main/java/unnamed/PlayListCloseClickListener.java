/*
 * Hides the play list action bar through hideActionBar on any click of the view this listener is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.TreasuryPlayListActionBar;

public class PlayListCloseClickListener implements View.OnClickListener{
    final TreasuryPlayListActionBar actionBar;

    public PlayListCloseClickListener(TreasuryPlayListActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        this.actionBar.hideActionBar();
    }
}
