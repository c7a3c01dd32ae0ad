/*
 * Handles a sale search reply and tells an appended page from a fresh result by the requestId in
 * the message data. When that id equals the activity's nonzero current request id, the items are
 * added to the shown results. Otherwise the keyword is recorded in the history and search key
 * lists, and the items are shown as new results. On failure, the empty view is shown only for a
 * non-matching request, and the error is shown only when the activity is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.mall.api.sale.SaleSearchItemListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListener2 implements BTMessageLooper.OnMessageListener {

    final MallCrazyBuySearchActivity activity;

    public SearchResultListener2(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        Bundle data = message.getData();
        // A missing requestId reads as 0. It can never count as a match, because the activity's id
        // must also be nonzero.
        int requestId = data.getInt("requestId", 0);
        // The state is reset to 0 before any outcome is handled, whether the reply succeeded or
        // not.
        MallCrazyBuySearchActivity.changeState(activity, 0);
        if (MallCrazyBuySearchActivity.isMessageOK(message)) {
            SaleSearchItemListRes res = (SaleSearchItemListRes) message.obj;

            if ((MallCrazyBuySearchActivity.getRequestId(activity) != 0) && (MallCrazyBuySearchActivity.getRequestId(activity) == requestId)) {
                List<SearchItem> items = null;
                if (res != null)
                    items = res.getList();
                int count = data.getInt("count", 0);
                // hasMore is true when at least the requested count came back. For example, with
                // count 20, 20 items gives true and 15 gives false. A null list gives false.
                boolean hasMore = (items != null) && (items.size() >= count);
                MallCrazyBuySearchActivity.addSearchResults(activity, items, hasMore);
            } else {
                // Both keyword lists are created on demand, so the add calls below never see null.
                if (MallCrazyBuySearchActivity.getSearchKeys(activity) == null) {
                    MallCrazyBuySearchActivity.setSearchKeys(activity, new ArrayList<String>());
                }
                if (MallCrazyBuySearchActivity.getHistoryKeys(activity) == null) {
                    MallCrazyBuySearchActivity.setHistoryKeys(activity, new ArrayList<String>());
                }
                // Only a keyword that checkNewKeyword accepts is added, and it goes into both
                // lists together.
                if (MallCrazyBuySearchActivity.checkNewKeyword(activity, MallCrazyBuySearchActivity.getKeyword(activity))) {
                    MallCrazyBuySearchActivity.getHistoryKeys(activity).add(MallCrazyBuySearchActivity.getKeyword(activity));
                    MallCrazyBuySearchActivity.getSearchKeys(activity).add(MallCrazyBuySearchActivity.getKeyword(activity));
                }
                // A null response leaves the current results unchanged, although the keyword may
                // already have been recorded.
                if (res != null) {
                    List<SearchItem> items = res.getList();
                    MallCrazyBuySearchActivity.showSearchResults(activity, items);
                }
            }
        } else {
            // This is the same match test as above, inverted, so only a fresh-search failure shows
            // the empty view.
            if ((MallCrazyBuySearchActivity.getRequestId(activity) == 0) || (MallCrazyBuySearchActivity.getRequestId(activity) != requestId)) {
                MallCrazyBuySearchActivity.updateEmptyView(activity, true, true, null);
            }
            if (!MallCrazyBuySearchActivity.isPaused(activity)) {
                CommonUI.showError(activity, message.arg1);
            }
        }
    }
}
