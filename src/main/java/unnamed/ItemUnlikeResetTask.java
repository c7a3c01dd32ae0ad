/*
 * Runnable that ItemUnlikeReceiver posts one second after a result; it hides the activity's
 * toolbar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class ItemUnlikeResetTask implements Runnable {
    final ItemUnlikeReceiver handler;

    ItemUnlikeResetTask(ItemUnlikeReceiver h) {
        handler = h;
    }

    @Override
    public void run() {
        TreasuryWebActivity.showToolBar(handler.activity, false);
    }
}
