/*
 * Handles the reply to the list view's statistics request. Only a message whose nonzero requestId
 * matches the pending one is used, and that id is cleared at once. On success the list goes to
 * setStatisList, with existing items dropped first when refresh was set. On failure the load state
 * is reset, then either the empty-view listener is told to show or the error is shown through
 * CommonUI.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityStatisListRes;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

public class AlbumStatisMessageListener implements
        BTMessageLooper.OnMessageListener {
    final AlbumStatisListView albumView;

    public AlbumStatisMessageListener(AlbumStatisListView view) {
        albumView = view;
    }

    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);
        // A requestId of 0 never matches, so messages without the key are skipped.
        if (requestId != 0 && requestId == AlbumStatisListView.getRequestId(albumView)) {
            // Clearing the pending id first means a duplicate reply with the same id is ignored.
            AlbumStatisListView.setRequestId(albumView, 0);
            if (BaseActivity.isMessageOK(msg)) {
                int count = data.getInt("count", 0);
                boolean refresh = data.getBoolean("refresh", false);
                ActivityStatisListRes res = (ActivityStatisListRes) msg.obj;
                List<ActivityStatis> list = res.getList();
                // More pages are assumed when the reply holds at least the requested count, e.g.
                // count 20 with 20 entries gives true and with 12 gives false.
                boolean hasMore = (list.size() >= count);
                AlbumStatisListView.setLoadState(albumView, 0, false);
                // On refresh the state is reset and the items are cleared before the new list is
                // set, so old rows are not mixed with the new ones.
                if (refresh) {
                    AlbumStatisListView.resetState(albumView);
                    AlbumStatisListView.setItems(albumView, null);
                    AlbumStatisListView.setStatisList(albumView, list, hasMore);
                } else {
                    AlbumStatisListView.setStatisList(albumView, list, hasMore);
                }
            } else {
                AlbumStatisListView.setLoadState(albumView, 0, false);
                if (BaseActivity.isMessageError(msg)) {
                    // The empty view is used only when no rows are shown. With rows present, the
                    // error is shown over them unless the list view is paused or has no host
                    // activity.
                    if (AlbumStatisListView.getItems(albumView) == null || AlbumStatisListView.getItems(albumView).size() == 0) {
                        List<BabyData> babyList = BTEngine.singleton().getBabyMgr().getBabyList();
                        // With babies present, error code 1005 passes false as the second flag and
                        // other codes pass true. With no babies it passes false.
                        if (babyList != null && babyList.size() > 0) {
                            if (msg.arg1 == 1005) {
                                if (AlbumStatisListView.getEmptyViewListener(albumView) != null)
                                    AlbumStatisListView.getEmptyViewListener(albumView).showEmptyView(true, false);
                            } else {
                                if (AlbumStatisListView.getEmptyViewListener(albumView) != null)
                                    AlbumStatisListView.getEmptyViewListener(albumView).showEmptyView(true, true);
                            }
                        } else {
                            if (AlbumStatisListView.getEmptyViewListener(albumView) != null)
                                AlbumStatisListView.getEmptyViewListener(albumView).showEmptyView(true, false);
                        }
                    } else {
                        if (!AlbumStatisListView.isPaused(albumView) && AlbumStatisListView.getHostActivity(albumView) != null) {
                            CommonUI.showError(AlbumStatisListView.getHostActivity(albumView), msg.arg1);
                        }
                    }
                }
            }
        }
    }
}
