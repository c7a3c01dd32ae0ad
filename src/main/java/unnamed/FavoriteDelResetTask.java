/*
 * Runnable that FavoriteDelReceiver posts one second after a result; it hides the activity's
 * toolbar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class FavoriteDelResetTask implements Runnable {
    final FavoriteDelReceiver handler;

    FavoriteDelResetTask(FavoriteDelReceiver h) {
        handler = h;
    }

    @Override
    public void run() {
        TreasuryWebActivity.showToolBar(handler.activity, false);
    }
}
