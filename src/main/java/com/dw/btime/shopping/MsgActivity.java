/*
 * Shows the signed-in user's message list inside the main tab host, built on MsgListBaseActivity.
 * onCreate shows cached notifications from MsgMgr or starts a refresh of 20, and results arrive
 * through the receivers registered for the notification get and remove commands. adjustList drops
 * notifications whose JSON payload cannot be parsed or lacks what the row needs. onScroll asks for
 * older pages, and onListItemClick routes a tapped row to a screen chosen by its notiType. Several
 * actions go through the parent MainTabActivity, so each one is skipped when the activity has no
 * parent.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentNotificationData;
import com.bravero.webser.activity.api.QuickLikeNotificationData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.notification.api.SystemNotificationData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.MsgListItem;
import com.dw.btime.shopping.view.MsgListItemView;
import com.dw.btime.shopping.view.MsgListItemView.OnAvatarClickListener;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MsgListHandler;
import unnamed.MsgMoreClickListener;
import unnamed.MsgTitleClickListener;
import unnamed.MsgItemClickListener;
import unnamed.MsgListItemDialogListener;
import unnamed.ClearNotificationsDialogListener;
import unnamed.NotificationListResponseListener;
import unnamed.MsgListResponseListener;

public class MsgActivity extends MsgListBaseActivity implements AbsListView.OnScrollListener, MainTabActivity.OnTabActivityResultListener, MsgListItemView.OnAvatarClickListener, RefreshableView.RefreshListener {
    /**
     * Read from the fromnotification intent extra in onCreate and used only to pick the From value
     * logged with the Open Message event.
     */
    private boolean mFromNotification = false;
    /**
     * Holds the id returned by the refresh started in onCreate. onResume schedules its delayed
     * message only while this is 0, and setRequestId is the only other way it changes.
     */
    private long mRequestId = 0;
    /**
     * Posts message 0 from onResume; it is set to null in onDestroy so later uses skip it.
     */
    private Handler mHandler = new MsgListHandler(this);

    /**
     * Static setter that lets code outside the class change the private mRequestId.
     */
    public static void setRequestId(MsgActivity activity, long requestId) {
        activity.mRequestId = requestId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mFromNotification = getIntent().getBooleanExtra("fromnotification", false);
        HashMap hashMap = new HashMap();
        if (this.mFromNotification) {
            hashMap.put("From", "menu");
        } else {
            hashMap.put("From", "system title bar");
        }
        Flurry.logEvent("Open Message", hashMap);
        setContentView(R.layout.activity_msg);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_msg);
        titleBar.setRightTool(TitleBar.TOOL_MORE);
        titleBar.setOnMoreListener(new MsgMoreClickListener(this));
        titleBar.setOnClickTitleListener(new MsgTitleClickListener(this));
        MsgMgr msgMgr = BTEngine.singleton().getMsgMgr();
        this.mEmpty = findViewById(R.id.ll_empty);
        this.mProgress = findViewById(R.id.rl_pregress);
        this.mUpdateBar = (RefreshableView) findViewById(R.id.notification_update_bar);
        this.mUpdateBar.setRefreshListener(this);
        this.mListView = (ListView) findViewById(R.id.lv_msg);
        this.mListView.setOnScrollListener(this);
        this.mListView.setOnItemClickListener(new MsgItemClickListener(this));
        // The empty layout is added as a list header here, before the list is filled.
        View headerView = getLayoutInflater().inflate(R.layout.list_empty, null);
        this.mListView.addHeaderView(headerView);
        // Cached messages for the current user id decide the first state: a non-empty list is
        // shown at once, while a null or empty list shows state 1 and starts a refresh of 20 whose
        // id is kept in mRequestId.
        List<Notification> msgList = msgMgr.getMsgList(BTEngine.singleton().getUserMgr().getUID());
        if (msgList != null && !msgList.isEmpty()) {
            setState(0, false, false);
            updateList(msgList);
        } else {
            setState(1, false, true);
            this.mRequestId = msgMgr.refreshMsgList(20, 0L, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing while the host tab activity is showing another tab; with no host the check
        // is skipped and the rest runs.
        if (getMainTabActivity() != null && !getMainTabActivity().isMsgTab()) {
            return;
        }
        // With unread messages and no refresh id recorded, any pending message 0 is removed before
        // a new one is posted 700 ms later, so quick repeated resumes leave only one pending
        // message. Otherwise image loading restarts unless the list is scrolling.
        if (Utils.getMsgCount() > 0 && this.mRequestId == 0) {
            if (this.mHandler != null) {
                this.mHandler.removeMessages(0);
                this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(0), 700L);
            }
        } else if (!this.mIsScroll) {
            startImageLoad();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key events go to the host tab activity; without one, false is returned so the event is
        // not consumed here.
        if (getMainTabActivity() != null) {
            return getMainTabActivity().onKeyDown(i, keyEvent);
        }
        return false;
    }

    /**
     * Hooks the base class uses to attach this activity as a row's audio and avatar listener; null
     * views are ignored.
     */
    @Override
    protected void setOnAudioPlayListener(MsgListItemView view) {
        if (view != null) {
            view.setOnAudioPlayListener(this);
        }
    }

    @Override
    protected void setOnAvatarClickListener(MsgListItemView view) {
        if (view != null) {
            view.setOnAvatarClickListener(this);
        }
    }

    /**
     * Public static wrappers like this one let code outside the class reach private methods; this
     * one opens the operations dialog.
     */
    public static void accessShowMoreDialog(MsgActivity activity) {
        activity.showMoreDialog();
    }

    private void showMoreDialog() {
        // Builds two entries: the clear-all label joined from two strings, and cancel. The
        // listener receives both the array and the first label, so changing the labels here
        // changes what it is given.
        String[] items = new String[2];
        String firstItem = getResources().getString(R.string.str_msg_clear) + getResources().getString(R.string.str_msg_all_messages);
        String secondItem = getResources().getString(R.string.str_cancel);
        items[0] = firstItem;
        items[1] = secondItem;
        BTDialog.showListDialog(this, R.string.str_operation, items, true, new MsgListItemDialogListener(this, items, firstItem));
    }

    public static void accessShowClearNotificationsDialog(MsgActivity activity) {
        activity.showClearNotificationsDialog();
    }

    private void showClearNotificationsDialog() {
        // Confirmation dialog with OK and cancel; what OK does is left to
        // ClearNotificationsDialogListener.
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_msg_clear_all_confirm, null, true, R.string.str_ok, R.string.str_cancel, new ClearNotificationsDialogListener(this));
    }

    public static void accessListItemClick(MsgActivity activity, ListView listView, View view, int position, long id) {
        activity.onListItemClick(listView, view, position, id);
    }

    /**
     * Routes a tapped row. Only type 0 rows and type 3 rows are handled. Within type 0 the
     * notiType picks the target screen, and each branch returns quietly when its payload or ids
     * are missing.
     */
    private void onListItemClick(ListView listView, View view, int position, long id) {
        if (this.mAdapter != null) {
            Common.Item item = (Common.Item) this.mAdapter.getItem(position);
            if (item != null) {
                if (item.type == 0) {
                    MsgListItem msgListItem = (MsgListItem) item;
                    // notiType 3002 needs a positive baby id; actId is passed along unchecked.
                    if (msgListItem.notiType == 3002) {
                        Activity activity = msgListItem.activity;
                        if (activity != null) {
                            long bid = activity.getBID().longValue();
                            long actId = activity.getActid();
                            if (bid > 0) {
                                // Missing times count as 0. Example: a createTime 259,200,000 ms
                                // after actiTime gives a difference above 172,800,000, so the
                                // comment page opens; if both times are missing the difference is
                                // 0 and the timeline opens.
                                long createTime = activity.getCreateTime() != null ? activity.getCreateTime().getTime() : 0L;
                                long actiTime = activity.getActiTime() != null ? activity.getActiTime().getTime() : 0L;
                                Flurry.logEvent("Open activity detail");
                                // created two days or more after the activity time: open the comment page
                                if (createTime - actiTime >= 172800000L) {
                                    // The activity object reaches CommentActivity through the
                                    // engine config's selected object, not through the intent.
                                    BTEngine.singleton().getConfig().setSelObject(activity);
                                    Intent intent = new Intent(this, CommentActivity.class);
                                    intent.putExtra("bid", bid);
                                    intent.putExtra("actId", actId);
                                    intent.putExtra("frommsg", true);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(this, TimeLineActivity.class);
                                    intent.putExtra("bid", bid);
                                    intent.putExtra("frommsg", true);
                                    intent.putExtra("from_pregnant", Utils.isPregnancy(bid));
                                    // Started from the host with request code 85, so the timeline
                                    // does not open when there is no host.
                                    if (getMainTabActivity() != null) {
                                        getMainTabActivity().startActivityForResult(intent, 85);
                                    }
                                }
                            }
                        }
                    } else if (msgListItem.notiType == 3001 || msgListItem.notiType == 3003) {
                        Activity commentedActivity = msgListItem.activity;
                        if (commentedActivity != null) {
                            long bid = commentedActivity.getBID().longValue();
                            long actId = commentedActivity.getActid();
                            if (bid > 0 && actId > 0) {
                                Flurry.logEvent("Open activity detail");
                                BTEngine.singleton().getConfig().setSelObject(commentedActivity);
                                Intent intent = new Intent(this, CommentActivity.class);
                                intent.putExtra("bid", bid);
                                intent.putExtra("actId", actId);
                                intent.putExtra("frommsg", true);
                                startActivity(intent);
                            }
                        }
                    } else if (msgListItem.notiType == 7001) {
                        Relative relative = msgListItem.relative;
                        if (relative != null && relative.getBID() != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("From", "baby info");
                            Flurry.logEvent("Open relationship list", hashMap);
                            long bid = relative.getBID().longValue();
                            Intent intent = new Intent(this, RelationshipList.class);
                            intent.putExtra("bid", bid);
                            startActivity(intent);
                        }
                    } else if (msgListItem.notiType == 1000) {
                        SystemNotificationData systemNotificationData = msgListItem.systemNotificationData;
                        if (systemNotificationData != null && systemNotificationData.getAction() != null) {
                            // Action 3 opens the URL outside the app after adding a track id, then
                            // sends the gesture and ad-screen broadcasts. Action 2 loads the URL
                            // in Help with webview action 1002, actions 10 and 4 are parsed as
                            // in-app links, and any other action is ignored.
                            int action = systemNotificationData.getAction().intValue();
                            if (action == 3) {
                                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(Utils.addTrackIdToURL(systemNotificationData.getUrl())));
                                startActivity(viewIntent);
                                Utils.sendGestureBroadcast(this, false);
                                Utils.sendAdScreenBroadcast(this, true);
                            } else if (action == 2) {
                                Intent helpIntent = new Intent(this, Help.class);
                                helpIntent.putExtra("webview_url", systemNotificationData.getUrl());
                                helpIntent.putExtra("webview_action", 1002);
                                startActivity(helpIntent);
                            } else if (action == 10) {
                                String[] moduleUrl = Utils.parseModuleUrl(systemNotificationData.getUrl());
                                // Only a module url whose first part equals the literal yuer.event
                                // is used. The second part is read as the topic id and the third
                                // as the secret, and both must be set.
                                if (moduleUrl != null && "yuer.event".equals(moduleUrl[0])) {
                                    long topicId = Long.valueOf(moduleUrl[1]).longValue();
                                    String secret = moduleUrl[2];
                                    if (topicId > 0 && !TextUtils.isEmpty(secret)) {
                                        Intent eventIntent = new Intent(this, EventPostListActivity.class);
                                        eventIntent.putExtra("event_topic_id", topicId);
                                        eventIntent.putExtra("is_module_skip", true);
                                        eventIntent.putExtra("secret", secret);
                                        startActivity(eventIntent);
                                    }
                                }
                            } else if (action == 4) {
                                BTUrl btUrl = BTUrl.parser(systemNotificationData.getUrl());
                                if (btUrl != null) {
                                    loadBTUrl(btUrl, null);
                                }
                            }
                        }
                    } else if (msgListItem.notiType == 7002) {
                        BabyData babyData = msgListItem.babyData;
                        if (babyData != null) {
                            BTEngine.singleton().getBabyMgr().setBindBaby(babyData);
                            Intent intent = new Intent(this, TimeLineActivity.class);
                            intent.putExtra("bid", babyData.getBID());
                            intent.putExtra("from_msg_invite", true);
                            if (getMainTabActivity() != null) {
                                getMainTabActivity().startActivityForResult(intent, 85);
                            }
                        }
                    }
                } else if (item.type != 2 && item.type == 3) {
                    Intent artIntent = new Intent(this, TreasuryArtCommMsgActivity.class);
                    if (getMainTabActivity() != null) {
                        getMainTabActivity().startActivityForResult(artIntent, 89);
                    }
                }
            }
        }
    }

    @Override
    protected List<Notification> adjustList(List<Notification> list) {
        BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        if (list != null) {
            ArrayList<Notification> filtered = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Notification notification = list.get(i);
                if (notification != null && !TextUtils.isEmpty(notification.getData())) {
                    int intValue = notification.getType().intValue();
                    // A Gson from GsonUtil is made for every notification that reaches this point.
                    Gson gson = GsonUtil.createGson();
                    if (intValue == 3001) {
                        CommentNotificationData commentNotificationData = null;
                        try {
                            commentNotificationData = gson.fromJson(notification.getData(), CommentNotificationData.class);
                        } catch (Exception e) {
                        }
                        if (commentNotificationData != null) {
                            Activity activity = commentNotificationData.getActivity();
                            // Kept only if the baby named in the activity is known to BabyMgr.
                            boolean hasBaby = (activity == null || activity.getBID() == null || babyMgr.getBaby(activity.getBID().longValue()) == null) ? false : true;
                            Comment comment = commentNotificationData.getComment();
                            // The comment must have an owner name and either no reply target at
                            // all or a reply target that getReplyNameString turns into a non-empty
                            // name.
                            boolean hasComment = comment != null && !TextUtils.isEmpty(comment.getOwnerName()) && ((TextUtils.isEmpty(comment.getReplyto()) && TextUtils.isEmpty(comment.getReplytoName())) || !TextUtils.isEmpty(Utils.getReplyNameString(this, comment.getReplytoName(), comment.getReplyto())));
                            if (hasBaby && hasComment) {
                                filtered.add(notification);
                            }
                        }
                    } else if (intValue == 3002) {
                        Activity activity = null;
                        try {
                            activity = gson.fromJson(notification.getData(), Activity.class);
                        } catch (Exception e) {
                        }
                        // 3002 needs a locally known baby and an owner name.
                        if (activity != null && activity.getBID() != null && babyMgr.getBaby(activity.getBID()) != null && !TextUtils.isEmpty(activity.getOwnerName())) {
                            filtered.add(notification);
                        }
                    } else if (intValue == 7001) {
                        Relative relative = null;
                        try {
                            relative = gson.fromJson(notification.getData(), Relative.class);
                        } catch (Exception e) {
                        }
                        // 7001 needs a relative whose baby is known locally.
                        if (relative != null && relative.getBID() != null && babyMgr.getBaby(relative.getBID()) != null) {
                            filtered.add(notification);
                        }
                    } else if (intValue == 1000) {
                        SystemNotificationData systemNotificationData = null;
                        try {
                            systemNotificationData = gson.fromJson(notification.getData(), SystemNotificationData.class);
                        } catch (Exception e) {
                        }
                        // 1000 needs non-empty description text.
                        if (systemNotificationData != null && !TextUtils.isEmpty(systemNotificationData.getDes())) {
                            filtered.add(notification);
                        }
                    } else if (intValue == 7002) {
                        BindRelativeData bindRelativeData = null;
                        try {
                            bindRelativeData = gson.fromJson(notification.getData(), BindRelativeData.class);
                        } catch (Exception e) {
                        }
                        // 7002 needs both the baby data and the relative.
                        if (bindRelativeData != null && bindRelativeData.getBabyData() != null && bindRelativeData.getRelative() != null) {
                            filtered.add(notification);
                        }
                    } else if (intValue == 3003) {
                        QuickLikeNotificationData quickLikeNotificationData = null;
                        try {
                            quickLikeNotificationData = gson.fromJson(notification.getData(), QuickLikeNotificationData.class);
                        } catch (Exception e) {
                        }
                        // 3003 needs both the activity and the quick-like object.
                        if (quickLikeNotificationData != null && quickLikeNotificationData.getActivity() != null && quickLikeNotificationData.getQuickLike() != null) {
                            filtered.add(notification);
                        }
                    }
                }
            }
            return filtered;
        }
        return null;
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Replies to both commands are handled by listener objects that receive this activity.
        registerMessageReceiver("/notification/get", new NotificationListResponseListener(this));
        registerMessageReceiver("/notification/remove", new MsgListResponseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending message 0 and drops the handler, so a later onResume finds null and
        // posts nothing.
        if (this.mHandler != null) {
            this.mHandler.removeMessages(0);
            this.mHandler.removeCallbacks(null);
            this.mHandler = null;
        }
    }

    @Override
    public void onDoRefresh(RefreshableView refreshableView) {
        // Pull-to-refresh acts only in state 0 and ignores requests made in any other state; it
        // then moves to state 2.
        if (this.mState == 0) {
            BTEngine.singleton().getMsgMgr().refreshMsgList(20, 0L, true);
            setState(2, true, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        super.onScrollStateChanged(absListView, i);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        super.onScroll(absListView, firstVisible, visibleCount, totalCount);
        // reached the end of the list: load older messages if the last item is the "more" item
        if (firstVisible + visibleCount == totalCount && this.mState == 0 && this.mItems != null && this.mItems.size() > 0) {
            Common.Item item = this.mItems.get(this.mItems.size() - 1);
            if (item != null && item.type == 1) {
                onMore(this.mLastId - 1);
            }
        }
    }

    @Override
    protected boolean isMsg(int i) {
        return i == 0;
    }

    @Override
    protected boolean isTabMsg() {
        return true;
    }

    @Override
    protected void onFontChanged() {
        if (this.mListView != null) {
            for (int i = 0; i < this.mListView.getChildCount(); i++) {
                View childView = this.mListView.getChildAt(i);
                if (childView instanceof MsgListItemView) {
                    ((MsgListItemView) childView).onFontChange(isTabMsg());
                }
            }
        }
    }

    @Override
    protected MsgListItem getArtCommentItem() {
        String screenName;
        MsgListItem msgListItem;
        int unreadArtCommCount = BTEngine.singleton().getConfig().getUnreadArtCommCount();
        if (unreadArtCommCount > 0) {
            MsgListItem unreadItem = new MsgListItem(this, null, 3);
            unreadItem.ownerName = getResources().getString(R.string.str_treasury_name);
            unreadItem.content = getResources().getString(R.string.str_treasury_tips);
            return unreadItem;
        }
        List<Notification> artCommentMsgList = BTEngine.singleton().getTreasuryMgr().getArtCommentMsgList("1");
        if (artCommentMsgList == null || artCommentMsgList.size() <= 0) {
            msgListItem = null;
        } else {
            Notification notification = artCommentMsgList.get(0);
            if (notification != null) {
                String content = "";
                LibComment libComment = null;
                try {
                    Gson gson = GsonUtil.createGson();
                    libComment = gson.fromJson(notification.getData(), LibComment.class);
                } catch (Exception e) {
                }
                if (libComment != null) {
                    UserData userData;
                    // The screen name is empty when the comment has no uid or its user is not
                    // cached, so the content then starts with a space.
                    if (libComment.getUid() == null || (userData = BTEngine.singleton().getTreasuryMgr().getCommentMsgUser(libComment.getUid())) == null) {
                        screenName = "";
                    } else {
                        screenName = userData.getScreenName();
                    }
                    // A reply target picks the reply tip; no target picks the comment tip.
                    if (libComment.getReplyTo() != null) {
                        content = screenName + " " + getResources().getString(R.string.str_treasury_tips_reply);
                    } else {
                        content = screenName + " " + getResources().getString(R.string.str_treasury_tips_comment);
                    }
                }
                // The row is built even when parsing failed, and then has empty content.
                msgListItem = new MsgListItem(this, null, 3);
                msgListItem.ownerName = getResources().getString(R.string.str_treasury_name);
                msgListItem.content = content;
                // The creation time is copied only when present.
                if (notification.getCreatetime() != null) {
                    msgListItem.createtime = notification.getCreatetime();
                }
            } else {
                msgListItem = null;
            }
        }
        return msgListItem;
    }

    @Override
    public void onClick(int i) {
        if (this.mAdapter != null) {
            MsgListItem msgListItem = (MsgListItem) this.mAdapter.getItem(i);
            if (msgListItem.notiType != 1000 && msgListItem != null && msgListItem.type == 0 && msgListItem.type != 2 && msgListItem.type != 3) {
                Intent intent = new Intent(this, PersonInfo.class);
                intent.putExtra("uid", msgListItem.ownId);
                startActivity(intent);
            }
        }
    }

    /**
     * Static access to the host for code outside the class.
     */
    public static MainTabActivity accessMainTabActivity(MsgActivity activity) {
        return activity.getMainTabActivity();
    }

    /**
     * The host is the parent activity cast to MainTabActivity, or null when the activity was
     * started without one.
     */
    private MainTabActivity getMainTabActivity() {
        if (getParent() != null) {
            return (MainTabActivity) getParent();
        }
        return null;
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. Only an OK result for request 89 updates the host's message
        // count and reloads the list from the MsgMgr cache.
        if (resultCode == -1 && requestCode == 89) {
            if (getMainTabActivity() != null) {
                getMainTabActivity().setMsgCount(Utils.getMsgCount());
            }
            updateList(BTEngine.singleton().getMsgMgr().getMsgList(BTEngine.singleton().getUserMgr().getUID()));
        }
    }
}
