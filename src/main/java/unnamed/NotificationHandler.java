/*
 * Handler of the notification service that runs its periodic jobs, chosen by msg.what. Each branch
 * works against the engine singleton and then schedules its own next run through the service's
 * static reschedule helpers, so each job keeps itself going. Case 1 stops itself when the computed
 * interval is negative. Case 4 also steers case 1, queuing it at once or cancelling it depending
 * on how long ago the config's last receive time was.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.NotifyMgr;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class NotificationHandler extends Handler {
    final NotificationService service;

    public NotificationHandler(NotificationService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        BTEngine engine = BTEngine.singleton();
        Config config = engine.getConfig();
        NotifyMgr notifyMgr = engine.getNotifyMgr();

        switch (msg.what) {
            case 1: {
                // Unread counts are fetched only while the app is not resumed, the user is logged
                // in and the token has not been flagged invalid, a flag TokenInvalidListener sets.
                if (!Utils.isAppResume(service) && engine.getUserMgr().isLogin()
                        && !config.isTokenInvalid()) {
                    engine.getMsgMgr().getUnreadCount("all", true);
                }
                long interval = NotificationService.computeCheckInterval(service);
                // A negative interval means no further check: the pending what-1 message is
                // removed and polling stops until case 4 or another caller reschedules it.
                if (interval >= 0) {
                    NotificationService.rescheduleNofiMsg(service, interval);
                } else {
                    if (NotificationService.getHandler(service) != null) {
                        if (NotificationService.getHandler(service).hasMessages(1)) {
                            NotificationService.getHandler(service).removeMessages(1);
                        }
                    }
                }
            }
            break;
            case 3: {
                //添加成长记录提示
                List<BabyData> babyList = engine.getBabyMgr().getBabyList();
                if (babyList != null) {
                    GrowthMgr growthMgr = engine.getGrowthMgr();
                    for (int i = 0; i < babyList.size(); i++) {
                        BabyData baby = babyList.get(i);
                        if (baby != null && Utils.getBabyRight(baby) == 1) {
                            List<GrowthData> growthLst = growthMgr.getGrowthList(baby.getBID(), false);
                            if (growthLst == null || growthLst.size() <= 0) {
                                continue;
                            }
                            GrowthData growthData = growthLst.get(0);
                            if (growthData != null && growthData.getRecordTime() != null) {
                                long temp = growthData.getRecordTime().getTime();
                                // Counts whole days since the record, truncated: a record 30 days
                                // and 20 hours old gives 30, which matches and shows the prompt.
                                int tmp = (int) ((System.currentTimeMillis() - temp) / 86400000);
                                if (tmp <= 90 && (tmp == 30 || tmp == 45 || tmp == 60 || tmp == 90)) {
                                    String text = service.getResources().getString(R.string.str_tips_daily_add_prompt, baby.getNickName());
                                    notifyMgr.showAddGrowthPrompt(service, 1001, text);
                                    // This break leaves the baby loop, not the switch, so at most
                                    // one growth prompt is shown per run, and the daily reminder
                                    // below is still rescheduled.
                                    break;
                                }
                            }
                        }
                    }
                }
                NotificationService.rescheduleDailyReminder(service);
            }
            break;
            case 4: {
                //检查未读消息
                long lastCheckTime = config.getLastGetuiRecTime();
                // Example: if the last receive time was 7 hours ago (25,200,000 ms), the
                // difference is at least 21,600,000, so an immediate check is queued unless one is
                // already pending.
                if (System.currentTimeMillis() - lastCheckTime >= 21600000) { //6小时前
                    //主动查询未读消息
                    if (NotificationService.getHandler(service) != null) {
                        if (!NotificationService.getHandler(service).hasMessages(1)) { //立刻请求查询
                            NotificationService.rescheduleNofiMsg(service, 0);
                        }
                    }
                } else {
                    // A recent receive time means polling is not needed now, so the pending check
                    // is cancelled instead of run.
                    if (NotificationService.getHandler(service) != null) {
                        if (NotificationService.getHandler(service).hasMessages(1)) { //停止自动获取，延后处理
                            NotificationService.getHandler(service).removeMessages(1);
                        }
                    }
                }
                NotificationService.rescheduleUnreadCheck(service, 21600000);
            }
            break;
            case 6: {
                if (Utils.isBabyCreator(config.getCreateBid()) && !Utils.isPregnancy(config.getCreateBid())) {
                    // msg.obj must be the notification text; any other type throws
                    // ClassCastException. If the condition fails, this branch does not reschedule
                    // the reminder.
                    String temp = (String) msg.obj;
                    notifyMgr.showTakeAndUploadPhotoNotification(service, 1001, temp);
                    NotificationService.rescheduleTakePhotoReminder(service);
                }
            }
            break;
            case 7: {
                // Same flow as case 6, but gated on Utils.isAdimin and rescheduling the
                // upload-photo reminder; it posts under id 1001, as the growth prompt does.
                if (Utils.isAdimin()) {
                    String temp = (String) msg.obj;
                    notifyMgr.showTakeAndUploadPhotoNotification(service, 1001, temp);
                    NotificationService.rescheduleUploadPhotoReminder(service);
                }
            }
            break;
        }
    }
}
