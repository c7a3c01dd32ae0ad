/*
 * Posted by AlbumLoadListener one second after a favorite reply; it only hides the activity's
 * bottom bar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

class AlbumProgressReset implements Runnable {
    final AlbumLoadListener owner;

    AlbumProgressReset(AlbumLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TreasuryAlbumActivity.callSetBottomBarVisible(owner.activity, false);
    }
}
