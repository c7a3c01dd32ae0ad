/*
 * Applies the result of a reload request to the large view. On success in album-review mode it
 * picks an anchor item and reloads the activity list around it. It then either refreshes the page
 * counter or leaves when no photos remain. Otherwise it looks up the activity named in the
 * message, keeps only its photo items, clamps the current position and feeds those items to the
 * view. The view is stopped before its content changes and started again afterwards, and the
 * edited flag is cleared at the end.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.view.LargeView;

import java.util.ArrayList;
import java.util.List;

public class LargeViewLoadListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewLoadListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The wait dialog is hidden first, so it closes on failure as well as on success.
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        if (LargeViewActivity.isMessageOK(msg)) {
            List<ActivityItem> actItemList = null;
            if (LargeViewActivity.isAlbumReview(activity)) {
                LargeViewActivity.setDataUpdated(activity, true);
                LargeView.MediaItem mi;
                LargeViewActivity.getLargeView(activity).stop();

                // Anchor choice: after an edit the current item is kept. At the last position (for
                // example position 4 of 5 photos) the previous item is used; otherwise the next
                // one.
                if (LargeViewActivity.isEdited(activity)) {
                    mi = LargeViewActivity.getLargeView(activity).getCurrentItem();
                } else if (LargeViewActivity.getCurrentPosition(activity) >= LargeViewActivity.getLargeView(activity).getPhotoCount() - 1) {
                    mi = LargeViewActivity.getLargeView(activity).getPrevItem();
                } else {
                    mi = LargeViewActivity.getLargeView(activity).getNextItem();
                }
                // Both ids stay 0 when there is no anchor item.
                long actId = 0, itemId = 0;
                if (mi != null) {
                    actId = mi.actId;
                    itemId = mi.itemId;
                }
                LargeViewActivity.callLoadActivities(activity, actId, itemId, LargeViewActivity.isFavorOnly(activity));
                LargeViewActivity.getLargeView(activity).start();

                // The count is read after the reload; with no photos left, the activity returns
                // its result and this method stops here.
                if (LargeViewActivity.getLargeView(activity).getPhotoCount() <= 0) {
                    LargeViewActivity.callBackWithResult(activity);
                    return;
                }

                if (LargeViewActivity.getPageIndexText(activity) != null) {
                    String pageIndex;
                    // A position past the end, such as 5 with 5 photos, shows "5/5"; position 2
                    // shows "3/5".
                    if (LargeViewActivity.getCurrentPosition(activity) >= LargeViewActivity.getLargeView(activity).getPhotoCount()) {
                        pageIndex = LargeViewActivity.getLargeView(activity).getPhotoCount() + "/"
                                + LargeViewActivity.getLargeView(activity).getPhotoCount();
                    } else {
                        pageIndex = (LargeViewActivity.getCurrentPosition(activity) + 1) + "/"
                                + LargeViewActivity.getLargeView(activity).getPhotoCount();
                    }
                    LargeViewActivity.getPageIndexText(activity).setText(pageIndex);
                }

            } else {
                // The activity id comes from the message data and defaults to 0.
                long actId = bundle.getLong("actid", 0);
                LargeViewActivity.setCurrentActivity(activity, LargeViewActivity.getActivityMgrOf(activity).findActivity(LargeViewActivity.getBid(activity), actId));

                actItemList = LargeViewActivity.getCurrentActivity(activity).getItemList();
                if (actItemList != null) {
                    ActivityItem item;
                    List<ActivityItem> photoItemList = null;
                    for (int i = 0; i < actItemList.size(); i++) {
                        item = actItemList.get(i);
                        // Null items and items without a type are skipped; only items of type 0
                        // are collected.
                        if (item == null || item.getType() == null) {
                            continue;
                        }

                        if (item.getType() == 0) {
                            if (photoItemList == null) {
                                photoItemList = new ArrayList<>();
                            }
                            photoItemList.add(item);
                        }
                    }
                    // photoItemList is created only when an item is added. A non-null result
                    // therefore has at least one element, and a null result means there are no
                    // photo items.
                    actItemList = photoItemList;
                }

                if (actItemList != null) {
                    // Clamps the position to the list: with 3 photos, position 5 becomes 2, and a
                    // negative position becomes 0.
                    if (LargeViewActivity.getCurrentPosition(activity) >= actItemList.size()) {
                        LargeViewActivity.setCurrentPosition(activity, actItemList.size() - 1);
                    }
                    if (LargeViewActivity.getCurrentPosition(activity) < 0) {
                        LargeViewActivity.setCurrentPosition(activity, 0);
                    }
                    // The view is stopped before its items are replaced and started again
                    // afterwards, in the same order as the album branch.
                    LargeViewActivity.getLargeView(activity).stop();
                    LargeViewActivity.getLargeView(activity).setActivityItems(actItemList, LargeViewActivity.getBid(activity));
                    LargeViewActivity.getLargeView(activity).start();

                    if (LargeViewActivity.getPageIndexText(activity) != null) {
                        String pageIndex = (LargeViewActivity.getCurrentPosition(activity) + 1) + "/"
                                + LargeViewActivity.getLargeView(activity).getPhotoCount();
                        LargeViewActivity.getPageIndexText(activity).setText(pageIndex);
                    }

                } else {
                    // With no photo items there is nothing to show, so the activity closes.
                    activity.finish();
                }
            }

        }
        // Runs on failure and on every success path except the early return when no photos remain.
        LargeViewActivity.setEdited(activity, false);
    }
}
