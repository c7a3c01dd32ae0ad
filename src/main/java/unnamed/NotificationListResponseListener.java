/*
 * Processes a notification-list reply on the message screen. It first clears the stored request id
 * and resets the screen state, then treats the reply as load-more when its requestId equals a
 * non-zero mMoreRequestId. A load-more reply appends through onMoreMsg. Any other successful reply
 * zeroes the unread notification counts in config and the message manager, refreshes the main
 * tab's message badge and replaces the list. Failures show an error if items are already listed,
 * otherwise the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.notification.api.NotificationListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class NotificationListResponseListener implements BTMessageLooper.OnMessageListener {
    final MsgActivity activity;

    public NotificationListResponseListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Message.getData creates an empty bundle when none is set, so a missing requestId reads
        // as 0.
        int requestId = bundle.getInt("requestId", 0);
        boolean isMore = false;
        boolean canMore = false;

        MsgActivity.setRequestId(activity, 0);
        activity.setState(0, false, false);
        if (MsgActivity.isMessageOK(msg)) {
            NotificationListRes res = (NotificationListRes) msg.obj;
            List<Notification> notiList = null;
            if (res != null) {
                notiList = res.getList();
                // The non-zero check stops an unset mMoreRequestId of 0 from matching a reply that
                // lacks requestId.
                if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId) {
                    isMore = true;
                    int count = bundle.getInt("count", 0);
                    if (notiList != null) {
                        // A full page suggests more remain: with count 20, 20 items sets canMore,
                        // while 12 items clears it; a null list leaves it false.
                        if (notiList.size() >= count) {
                            canMore = true;
                        } else {
                            canMore = false;
                        }
                    }
                }
            }
            if (isMore) {
                activity.onMoreMsg(notiList, canMore);
            } else {
                MsgMgr msgMgr = BTEngine.singleton().getMsgMgr();

                BTEngine.singleton().getConfig().setUnreadNotiCount(0);
                msgMgr.resetUnreadCount("notification", 0);
                // The main tab may be absent, so the badge refresh is skipped then.
                if (MsgActivity.accessMainTabActivity(activity) != null) {
                    MsgActivity.accessMainTabActivity(activity).setMsgCount(Utils.getMsgCount());
                }
                activity.updateList(notiList);
            }
        } else {
            if (activity.mItems != null && activity.mItems.size() != 0) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                activity.setEmptyVisible(true, true);
            }
        }
    }
}
