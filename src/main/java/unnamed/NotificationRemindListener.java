/*
 * Turns a successful unread-count reply into a status-bar notification while the app is in the
 * background and notifications are enabled. The reply's notification and news counts, each taken
 * as 0 when null, are stored in the config and used to pick a prompt string. A nonzero total
 * replaces the notifications under ids 10001, 10002 and 10003 with one under 10001. A zero total
 * cancels all of the service's notifications.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.remind.api.RemindRes;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.util.Utils;

public class NotificationRemindListener implements BTMessageLooper.OnMessageListener {
    final NotificationService service;

    public NotificationRemindListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onMessage(Message msg) {
        if (ErrorCode.isOK(msg.arg1)) {
            BTEngine engine = BTEngine.singleton();
            Config config = engine.getConfig();
            boolean nofiOn = config.isNofiMsgOn();

            if (!Utils.isAppResume(service) && nofiOn) {
                RemindRes remindRes = (RemindRes) msg.obj;
                if (remindRes != null) {
                    UserRemindConfig remindConfig = config.getUserRemindConfig();
                    // isMsgOn becomes false when the user's off items include "0"; a missing
                    // config or off-item list leaves it true.
                    boolean isMsgOn = true;
                    if (remindConfig != null && remindConfig.getOffItems() != null) {
                        for (String item : remindConfig.getOffItems()) {
                            if ("0".equals(item)) {
                                isMsgOn = false;
                            }
                        }
                    }
                    int msgCount = 0;
                    if (remindRes.getNotification() != null) {
                        msgCount = remindRes.getNotification();
                    }
                    int newsCount = 0;
                    if (remindRes.getNews() != null) {
                        newsCount = remindRes.getNews();
                    }
                    // Counts are stored only when the total is positive; with a zero total the
                    // stored counts keep their old values.
                    if (msgCount + newsCount > 0) {
                        config.setUnreadNotiCount(msgCount);
                        config.setUnreadNewsCount(newsCount);
                        String text = null;
                        // Example with msgCount 2 and newsCount 3: with isMsgOn true the combined
                        // prompt is used; with isMsgOn false news is left out and the
                        // notification-only prompt shows 2; with msgCount 0 and isMsgOn false,
                        // text stays null and nothing is shown, although the counts were still
                        // stored.
                        try {
                            //展示文字：资讯和通知,可以只有通知也可以只有资讯
                            if (msgCount > 0 && newsCount > 0 && isMsgOn) {
                                text = service.getResources().getString(R.string.str_noti_prompt3, msgCount, newsCount);
                            } else if (newsCount > 0 && isMsgOn) {
                                text = service.getResources().getString(R.string.str_noti_prompt2, newsCount);
                            } else if (msgCount > 0) {
                                text = service.getResources().getString(R.string.str_noti_prompt, msgCount);
                            }
                        } catch (Exception e) {

                        }
                        if (!TextUtils.isEmpty(text)) {
                            engine.getNotifyMgr().cancelAll(service, 10001);
                            engine.getNotifyMgr().cancelAll(service, 10002);
                            engine.getNotifyMgr().cancelAll(service, 10003);
                            engine.getNotifyMgr().showNotification(service,
                                    10001,
                                    text, true, true, true, 0);
                        }
                    } else {
                        engine.getNotifyMgr().cancelAll(service);
                    }
                }
            }
        }
    }
}
