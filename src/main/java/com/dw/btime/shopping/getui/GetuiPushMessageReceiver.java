package com.dw.btime.shopping.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.push.api.PushMessageData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

/**
 * Handles push SDK broadcasts. Action 10001 carries a JSON payload and action 10002 carries the
 * client id.
 */
public class GetuiPushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = "GetuiPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case 10001: // 获取推送通知
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    // The bytes are decoded with the platform default charset.
                    if (payload != null) {
                        // 此字符串即为新个推SDK服务器所发送的推送通知消息
                        String data = new String(payload);
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = GsonUtil.createGson();
                            PushMessageData pushMessageData = null;
                            try {
                                // Malformed JSON is only logged and pushMessageData stays null, so
                                // the message is dropped.
                                pushMessageData = gson.fromJson(data, PushMessageData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (pushMessageData != null) {
                                if (pushMessageData.getUid() != null) {
                                    long uid = pushMessageData.getUid();
                                    // Pushes addressed to another uid, such as one left over from
                                    // a previous login, are ignored entirely. No counters are
                                    // stored and no notification is shown.
                                    if (uid ==
                                            BTEngine.singleton().getUserMgr().getUID()) {
                                        // Only msgType 0 with a type set is handled. Messages
                                        // without msgType, or with another msgType, are dropped.
                                        if (pushMessageData.getMsgType() != null &&
                                                pushMessageData.getMsgType() == 0 &&
                                                pushMessageData.getType() != null) {
                                            int type = pushMessageData.getType();
                                            boolean sound = false;
                                            boolean vibration = false;
                                            boolean light = false;
                                            int unread = 0;
                                            int action = 0;
                                            if (pushMessageData.getAction() != null) {
                                                action = pushMessageData.getAction();
                                            }
                                            // Sound, light and vibration are each on only when
                                            // their id is positive; a null or 0 id leaves them
                                            // off.
                                            if (pushMessageData.getSoundId() != null &&
                                                    pushMessageData.getSoundId() > 0) {
                                                sound = true;
                                            }
                                            if (pushMessageData.getLightId() != null &&
                                                    pushMessageData.getLightId() > 0) {
                                                light = true;
                                            }
                                            if (pushMessageData.getVibrateId() != null &&
                                                    pushMessageData.getVibrateId() > 0) {
                                                vibration = true;
                                            }
                                            int unreadNews = 0;
                                            int unreadForum = 0;
                                            Config config =
                                                    BTEngine.singleton().getConfig();
                                            // Each unread counter is written to Config only when
                                            // present, so an absent field keeps the stored count
                                            // rather than resetting it to 0.
                                            if (pushMessageData.getUnreadNotifi() != null) {
                                                unread = pushMessageData.getUnreadNotifi();
                                                config.setUnreadNotiCount(unread);
                                            }
                                            if (pushMessageData.getUnreadNews() != null) {
                                                unreadNews = pushMessageData.getUnreadNews();
                                                config.setUnreadNewsCount(unreadNews);
                                            }
                                            if (pushMessageData.getUnreadForum() != null) {
                                                unreadForum = pushMessageData.getUnreadForum();
                                                config.setUnreadForumCount(unreadForum);
                                            }
                                            if (pushMessageData.getUnreadLib() != null) {
                                                int unreadLib = pushMessageData.getUnreadLib();
                                                config.setUnreadArtCommCount(unreadLib);
                                            }
                                            if (!TextUtils.isEmpty(pushMessageData.getMsgText())) {
                                                // Types 10002 and 10003 go through the news
                                                // notification path; all other types use the general
                                                // one.
                                                if (type == 10002 ||
                                                        type == 10003) {
                                                    BTEngine.singleton().getNotifyMgr()
                                                            .showNewsNotification(context, type,
                                                                    pushMessageData.getMsgText(),
                                                                    sound, vibration, light,
                                                                    action);
                                                } else {
                                                    BTEngine.singleton().getNotifyMgr()
                                                            .showNotification(context, type,
                                                                    pushMessageData.getMsgText(),
                                                                    sound, vibration, light,
                                                                    action);
                                                }
                                            } else {
                                                // With no text, only type 10001 produces a
                                                // notification, built from the unread count. If that
                                                // count is 0 or missing, nothing is shown.
                                                if (type == 10001) {
                                                    String msg = null;
                                                    if (unread > 0) {
                                                        Resources res = context.getResources();
                                                        msg = res.getString(R.string.notify_message_unread, unread);
                                                    }
                                                    if (msg != null) {
                                                        BTEngine.singleton().getNotifyMgr()
                                                                .showNotification(context, type,
                                                                        msg,
                                                                        sound, vibration, light,
                                                                        action);
                                                    }
                                                }
                                            }
                                            // For operators, an extra notification under type 2000
                                            // is shown when forum unread is positive. Its text may
                                            // be empty when msgText was empty.
                                            if (Utils.IS_FORUM_OPERATER && unreadForum > 0) {
                                                BTEngine.singleton().getNotifyMgr()
                                                        .showNotification(context,
                                                                2000,
                                                                pushMessageData.getMsgText(),
                                                                sound, vibration, light,
                                                                action);
                                            }
                                            // Only updated after a message for the current user
                                            // passes every check above.
                                            config.setLastGetuiRecTime(System.currentTimeMillis());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;

                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    if (!TextUtils.isEmpty(cid)) {
                        String oldCid =
                                BTEngine.singleton().getConfig().getGetuiClientId();
                        // Rebinding happens only when the id differs from the stored one, so a
                        // repeated broadcast of the same id does nothing.
                        if (!cid.equals(oldCid)) {
                            BTEngine.singleton().boundGetuiPushService(cid);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
