/*
 * Keeps an in-memory map of message-sender user data keyed by UID and sends RPC requests for
 * notifications, unread counts, unread resets and notification removal. Each request method builds
 * a parameter map, attaches a listener built with this manager, and returns the request id the RPC
 * client hands back. The constructor starts one MsgUserLoadThread, which receives this manager,
 * and setMsgThread lets other code replace the thread reference. Stored notifications and sender
 * rows come from MsgDao and MsgUserDao, and deleteAll empties both of them as well as the map.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.notification.api.NotificationListRes;
import com.bravero.webser.remind.api.RemindRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.dao.MsgDao;
import com.dw.btime.shopping.engine.dao.MsgUserDao;

import java.util.HashMap;
import java.util.List;

import unnamed.MsgClearUnreadListener;
import unnamed.MsgDeleteAllListener;
import unnamed.MsgNotificationListener;
import unnamed.MsgRemindListener;
import unnamed.MsgUserLoadThread;

public class MsgMgr extends BaseMgr {
    /**
     * Caps how many rows getMsgList asks MsgDao for; the DAO receives it as a string, for example
     * "20".
     */
    public final static int MAX_ACTI_NOTI_COUNT = 20;
    /**
     * Created on the first successful add and null until then; getMsgUserData returns null in that
     * state.
     */
    private HashMap<Long, UserData> msgUserDatas = null;
    /**
     * Non-null once startMsgThread has run, so a second call starts no new loader unless
     * setMsgThread has set the reference back to null.
     */
    private Thread msgThread = null;
    MsgMgr() {
        super("RPC-MsgMger");
        startMsgThread();
    }

    // Used by the loader thread to reset the thread reference.
    public static void setMsgThread(MsgMgr mgr, Thread thread) {
        mgr.msgThread = thread;
    }

    /**
     * Starts the loader only when no thread reference is held.
     */
    private void startMsgThread() {
        if(msgThread == null) {
            msgThread = new MsgUserLoadThread(this);
            msgThread.start();
        }
    }
    @Override
    void init(Context context) {
        super.init(context);
    }

    @Override
    void uninit() {
        super.uninit();
    }

    /**
     * Synchronized on this manager. Null users and users with a null UID are skipped. When the
     * list holds the same UID twice, the later entry wins, because each put replaces what an
     * earlier one stored.
     */
    public synchronized void addMsgUserDatas(List<UserData> users) {
        if(users != null) {
            for(int i = 0; i < users.size(); i++) {
                UserData user = users.get(i);
                if(user != null && user.getUID() != null) {
                    if(msgUserDatas == null) {
                        msgUserDatas = new HashMap<Long, UserData>();
                    }
                    if(msgUserDatas.containsKey(user.getUID())) {
                        msgUserDatas.remove(user.getUID());
                    }
                    msgUserDatas.put(user.getUID(), user);
                }
            }
        }
    }

    /**
     * Single-user form of addMsgUserDatas with the same rules: null users and null UIDs are
     * ignored, and an existing entry for the UID is replaced.
     */
    public synchronized void addMsgUserData(UserData user) {
        if(user != null && user.getUID() != null) {
            if(msgUserDatas == null) {
                msgUserDatas = new HashMap<Long, UserData>();
            }
            if(msgUserDatas.containsKey(user.getUID())) {
                msgUserDatas.remove(user.getUID());
            }
            msgUserDatas.put(user.getUID(), user);
        }
    }

    /**
     * The long argument is boxed to Long for the lookup. The method returns null when no user has
     * been added yet or when the UID is absent.
     */
    public UserData getMsgUserData(long msgUid) {
        if(msgUserDatas != null && msgUserDatas.containsKey(msgUid)) {
            return msgUserDatas.get(msgUid);
        }
        return null;
    }

    public List<Notification> getMsgList(long uid) {
        return MsgDao.Instance().queryActiMsgList(uid, String.valueOf(MAX_ACTI_NOTI_COUNT));
    }

    /**
     * Empties the map but keeps the map object, then clears both DAO stores.
     */
    public void deleteAll(){
        if(msgUserDatas != null){
            msgUserDatas.clear();
        }
        MsgDao.Instance().deleteAll();
        MsgUserDao.Instance().deleteALl();
    }

    /**
     * count is always sent, but start is only sent when startPosition is above zero. For example,
     * refreshMsgList(20, 0, true) sends just {count=20}, while (20, 57, false) adds start=57. The
     * listener gets the refresh flag and the count so it can handle the response.
     */
    public int refreshMsgList(int count, long startPosition, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", count);
        if(startPosition > 0)
            params.put("start", startPosition);
        MsgNotificationListener listener = new MsgNotificationListener(this,refresh,count);
        int reqId = mRPCClient.runGet("/notification/get", params, NotificationListRes.class, listener, null);
        return reqId;
    }

    /**
     * Both type and isBackgroundCheck go into the query. The listener keeps the type so the
     * returned count can be tied to it.
     */
    public int getUnreadCount(String type,boolean isBackgroundCheck){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("type",type);
        params.put("isBackgroundCheck",isBackgroundCheck);
        MsgRemindListener listener = new MsgRemindListener(this,type);
        int reqId = mRPCClient.runGet("/remind/unread_count/get", params, RemindRes.class, listener, null);
        return reqId;
    }

    /**
     * bid goes into the request only for the "relativeRecom" type. The listener gets babyId for
     * every type.
     */
    public int resetUnreadCount(String type,long babyId){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("type",type);
        if("relativeRecom".equals(type)){
            params.put("bid",babyId);
        }
        MsgClearUnreadListener listener = new MsgClearUnreadListener(this,type,babyId);
        int reqId = mRPCClient.runPost("/remind/unread_count/reset", params, null ,CommonRes.class, listener);
        return reqId;
    }

    /**
     * all is always sent and id only when removeAll is false. For example, (true, 5) sends
     * {all=true}, while (false, 5) sends {all=false, id=5}.
     */
    public int refreshRemoveNotification(boolean removeAll, long id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("all", removeAll);
        if(!removeAll)
            params.put("id", id);
        MsgDeleteAllListener listener = new MsgDeleteAllListener(this);
        int reqId = mRPCClient.runPost("/notification/remove", params, null ,CommonRes.class, listener);
        return reqId;
    }
}
