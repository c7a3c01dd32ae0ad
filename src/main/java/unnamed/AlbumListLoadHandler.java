/*
 * Handles the reply to an album list request. Stale or unmatched replies are dropped. On success,
 * the returned activities are merged into the list view and another load may follow; on failure,
 * an empty view or an error is shown. A reply is matched by the requestId in its bundle against
 * the list view's pending id, which is then cleared, so only one reply is handled per request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

import java.util.List;

public class AlbumListLoadHandler implements OnMessageListener{
    final AlbumListView albumListView;

    public AlbumListLoadHandler(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

    @Override
    public void onMessage(Message msg) {
        if (AlbumListView.isStopped(albumListView)) return;
        Bundle bundle = msg.getData();
        int reqId = bundle.getInt("requestId", 0);
        // A zero id, or one different from the pending request, belongs to another request and is
        // ignored.
        if (reqId == 0 || reqId != AlbumListView.getRequestId(albumListView)) {
            return;
        }
        AlbumListView.setRequestId(albumListView, 0);
        if (BaseActivity.isMessageOK(msg)) {
            if (AlbumListView.getAlbumUpdateListener(albumListView) != null) {
                AlbumListView.getAlbumUpdateListener(albumListView).onAlbumUpdate();
            }
            boolean refresh = bundle.getBoolean("refresh", false);
            int count = bundle.getInt("count", 0);
            ActivityListRes res = (ActivityListRes) msg.obj;
            List<Activity> list = res.getList();
            boolean more;
            // more is true when at least the requested count came back. For example, with count
            // 20, a reply of 20 means another page may exist, while a reply of 15 means the end.
            if (list.size() >= count) {
                more = true;
            } else {
                more = false;
            }
            AlbumListView.updateRefreshState(albumListView, 0, false);
            // A refresh cancels pending thumbnail loads. Outside the babyLiked filter, it reloads
            // the list from the activity manager for the current baby, year, month and type, then
            // resets and rebuilds the data list.
            if (refresh) {
                AlbumListView.cancelThumbnailLoads(albumListView);
                if (!"babyLiked".equals(AlbumListView.getFilterType(albumListView))) {
                    list = BTEngine.singleton().getActivityMgr().getActivityList(
                            AlbumListView.getBabyId(albumListView), AlbumListView.getYear2(albumListView), AlbumListView.getMonth2(albumListView), AlbumListView.getType2(albumListView));
                }
                AlbumListView.setItemCount(albumListView, AlbumListView.getItemCount(albumListView) + AlbumListView.countItems(albumListView, list));
                AlbumListView.setDataList(albumListView, null);
                AlbumListView.appendActivities(albumListView, list, more, false);
            } else {
                AlbumListView.setItemCount(albumListView, AlbumListView.getItemCount(albumListView) + AlbumListView.countItems(albumListView, list));
                AlbumListView.appendActivities(albumListView, list, more, false);
            }
            // Loading continues while the accumulated item count is at or below the minimum and
            // more pages exist. For example, with a minimum of 10 and 6 items loaded so far,
            // another page is requested.
            if (AlbumListView.getItemCount(albumListView) <= AlbumListView.getMinLoadNum(albumListView) && more) {
                AlbumListView.loadMore(albumListView);
            }
        } else {
            // On failure the refresh state is reset first, and only messages flagged as errors are
            // reported.
            AlbumListView.updateRefreshState(albumListView, 0, false);
            if (BaseActivity.isMessageError(msg)) {
                // With nothing displayed, an empty view is shown: error 1005, or having no babies,
                // passes false as the second flag, and any other error passes true. With data
                // already shown, an error message appears only when the list is not paused and has
                // an activity.
                if (AlbumListView.getDataList(albumListView) == null || AlbumListView.getDataList(albumListView).size() == 0) {
                    List<BabyData> babyList = BTEngine.singleton().getBabyMgr().getBabyList();
                    if (babyList != null && babyList.size() > 0) {
                        if (msg.arg1 == 1005) {
                            if (AlbumListView.getEmptyViewListener(albumListView) != null) {
                                AlbumListView.getEmptyViewListener(albumListView).showEmptyView(true, false);
                            }
                        } else {
                            if (AlbumListView.getEmptyViewListener(albumListView) != null) {
                                AlbumListView.getEmptyViewListener(albumListView).showEmptyView(true, true);
                            }
                        }
                    } else {
                        if (AlbumListView.getEmptyViewListener(albumListView) != null) {
                            AlbumListView.getEmptyViewListener(albumListView).showEmptyView(true, false);
                        }
                    }
                } else if (!AlbumListView.isPaused(albumListView) && AlbumListView.getActivity(albumListView) != null) {
                    CommonUI.showError(AlbumListView.getActivity(albumListView), msg.arg1);
                }
            }
        }
    }
}
