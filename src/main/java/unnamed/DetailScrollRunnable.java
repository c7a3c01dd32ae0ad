/*
 * Runs after a detail reply that has recommended items. It jumps the list back to its first row
 * when the list view exists, then hides the loading view in either case.
 */
package unnamed;

import com.dw.btime.shopping.mall.view.MallDetailListView;

class DetailScrollRunnable implements Runnable {
    @Override
    public void run() {
        if (MallDetailListView.getListView(owner.list) != null) {
            MallDetailListView.getListView(owner.list).setSelection(0);
        }
        MallDetailListView.hideLoadingView(owner.list);
    }
    final DetailDataMessageListener owner;

    DetailScrollRunnable(DetailDataMessageListener detailDataMessageListener) {
        owner = detailDataMessageListener;
    }
}
