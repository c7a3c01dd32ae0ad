/*
 * Runnable that FavoriteAddReceiver posts one second after a result; it hides the activity's
 * toolbar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class FavoriteAddResetTask implements Runnable {
    final FavoriteAddReceiver handler;

    FavoriteAddResetTask(FavoriteAddReceiver h) {
        handler = h;
    }

    @Override
    public void run() {
        TreasuryWebActivity.showToolBar(handler.activity, false);
    }
}
