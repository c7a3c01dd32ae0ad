/*
 * Forwards a click on a treasury album item view to that view's item listener, passing the view's
 * stored position and a true flag. The listener and the position are both read from the view when
 * the click happens, not when this listener is built.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryAlbumItemView;

public class AlbumItemClickListener3 implements View.OnClickListener {
    final TreasuryAlbumItemView itemView;

    public AlbumItemClickListener3(TreasuryAlbumItemView v) {
        this.itemView = v;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set. Passing true marks this as the primary click
        // target.
        if (TreasuryAlbumItemView.getListener(itemView) != null) {
            TreasuryAlbumItemView.getListener(itemView).onItemClick(TreasuryAlbumItemView.getPosition(itemView), true);
        }
    }
}
