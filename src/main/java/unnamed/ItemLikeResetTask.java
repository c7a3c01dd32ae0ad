/*
 * Runnable that ItemLikeReceiver posts one second after a result; it hides the activity's toolbar.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

class ItemLikeResetTask implements Runnable {
    final ItemLikeReceiver handler;

    ItemLikeResetTask(ItemLikeReceiver h) {
        handler = h;
    }

    @Override
    public void run() {
        TreasuryWebActivity.showToolBar(handler.activity, false);
    }
}
