/*
 * Forwards a click on an album item view to that view's item listener, passing the item's position
 * and false. Nothing happens when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryAlbumItemView;

public class AlbumItemSecondaryClickListener implements View.OnClickListener {
    final TreasuryAlbumItemView itemView;

    public AlbumItemSecondaryClickListener(TreasuryAlbumItemView v) {
        this.itemView = v;
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched again for the call. The position is read at click time, not when
        // this listener is built.
        if (TreasuryAlbumItemView.getListener(itemView) != null) {
            TreasuryAlbumItemView.getListener(itemView).onItemClick(TreasuryAlbumItemView.getPosition(itemView), false);
        }
    }
}
