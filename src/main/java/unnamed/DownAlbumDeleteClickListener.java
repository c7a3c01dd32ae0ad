/*
 * Handles a click on the delete control of a TreasuryDownAlbumItemView row. At click time it
 * fetches the row's delete listener and, if one is set, passes it the row's position.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryDownAlbumItemView;

public class DownAlbumDeleteClickListener implements View.OnClickListener {
    final TreasuryDownAlbumItemView view;

    public DownAlbumDeleteClickListener(TreasuryDownAlbumItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (TreasuryDownAlbumItemView.getDeleteListener(view) != null) {
            TreasuryDownAlbumItemView.getDeleteListener(view).onAlbumDelete(
                    TreasuryDownAlbumItemView.getPosition(view));
        }
    }
}
