/*
 * Posted by AlbumDownloadListener one second after a favorite reply; it only hides the activity's
 * bottom bar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

class AlbumDownloadReset implements Runnable {
    final AlbumDownloadListener owner;

    AlbumDownloadReset(AlbumDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TreasuryAlbumActivity.callSetBottomBarVisible(owner.activity, false);
    }
}
