/*
 * Shows the forum message page: a pull-to-refresh list of post notifications, each parsed into a
 * topic row, with separators between rows and a load-more footer at the end. onCreate must run
 * first; it stores the activity and registers message receivers for notification lists, report
 * results and receiver updates. Those helper classes reach private state and methods through the
 * static accessors, calling showNotifications to replace the list or appendNotifications to add
 * the next page, which onScroll requests when the footer comes into view. loadMsgs and onDoRefresh
 * start a request only in STATE_LOAD. Avatars load only for on-screen rows once scrolling stops,
 * and each row's state tracks pending, loaded and failed requests.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostNotificationData;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.forum.ForumMainActivity.OnPageActivityResultListener;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;
import com.dw.btime.shopping.forum.ForumUserActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.dw.btime.shopping.view.WebViewEx;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ForumMsgRefreshHandler;
import unnamed.ForumMsgImageLoadListener;
import unnamed.ForumMsgItemClickListener;
import unnamed.ForumMsgPersonInfoDialogListener;
import unnamed.ForumMsgItemMenuListener;
import unnamed.ForumMsgReceiverDialogListener;
import unnamed.ForumMsgReportDialogListener;
import unnamed.ForumNotificationListHandler;
import unnamed.ForumMsgReportResultHandler;
import unnamed.ForumMsgReceiverUpdateHandler;
import unnamed.ForumMsgListAdapter;

public class ForumMsgListView extends FrameLayout implements AbsListView.OnScrollListener, ForumMainActivity.OnPageActivityResultListener
        , ForumTopicDetailView.OnImgClickListener, RefreshableView.RefreshListener {
    /**
     * Footer threshold for a full replace, applied to the raw count before filtering: 20 raw
     * notifications get a footer and 19 do not.
     */
    private static final int FORUM_NOTIFICATION_COUNT = 20;
    /**
     * Values of mLoadState, 0 to 3. Only STATE_LOAD lets loadMsgs, onDoRefresh and onScroll start
     * a request. The other values mark a first load with the center spinner, a pull or
     * programmatic refresh, and a footer page load.
     */
    private static final int STATE_LOAD = 0;
    private static final int STATE_FIRSTLOAD = STATE_LOAD + 1;
    private static final int STATE_REFRESH = STATE_FIRSTLOAD + 1;
    private static final int STATE_HEAD_LOADING = STATE_REFRESH + 1;
    /**
     * Item types that the shown code tests for. ITEM_TYPE_NONE is the type of mFooterItem (new
     * Common.Item(0)), so a type-0 row marks the load-more footer. Type 2 is the separator row
     * added between topics.
     */
    private static final int ITEM_TOPIC = 1;
    private static final int ITEM_TYPE_NONE = 0;
    /**
     * Set by onDestroy and cleared by onCreate; onAvatarLoaded checks it, so image callbacks that
     * arrive after teardown change nothing.
     */
    private boolean destroyed;
    private BaseActivity mActivity;
    private ForumMsgListAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    private View mLoadingView;
    private RefreshableView mRefreshableView;
    /**
     * Rows backing the adapter: topic items, type-2 separators and at most one footer at the end.
     * It is null until the first showNotifications or appendNotifications. showNotifications
     * replaces the list object; appendNotifications edits it in place.
     */
    private List<Common.Item> mItemList;
    /**
     * Whether the footer spinner should show; written by setHeadLoadingVisible and read by the
     * helper classes through accessLoadingShown.
     */
    private boolean mLoadingShown;
    private int mLoadState;
    /**
     * Return value of the refreshMsgList call made by loadMsgs; the refreshes in onCreate and
     * onDoRefresh do not store theirs. Exposed through accessRefreshResult and getRefreshResult.
     */
    private int mRefreshResult;
    /**
     * One shared type-0 item used as the load-more footer; appendNotifications finds it by type
     * and removes it before adding new rows.
     */
    private Common.Item mFooterItem;
    private Handler mHandler;
    private ForumMsgListView.OnShowProgressListener mProgressListener;
    /**
     * Only written and read through accessSetPendingCount and accessPendingCount; nothing else
     * here uses it.
     */
    private int mPendingCount;
    /**
     * True while the list is touch-scrolled or flung. Avatar loading waits for the idle state, and
     * onResume skips it while this is set.
     */
    private boolean mScrolling = false;
    /**
     * Id of the last raw notification received, taken before filtering, so paging continues past
     * entries the filter drops. The next page is requested from this id minus one.
     */
    private long mLastNotificationId;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Avatar target size in pixels, used both for the image URL and for the thumbnail request.
     */
    private int mWidthDelta;
    private int mHeightDelta;
    private float mDensity;

    // Accessors used by the adapter, handler and listener classes
    public static BaseActivity accessActivity(ForumMsgListView view) {
        return view.mActivity;
    }

    public static ListView accessListView(ForumMsgListView view) {
        return view.mListView;
    }

    public static ForumMsgListAdapter accessAdapter(ForumMsgListView view) {
        return view.mAdapter;
    }

    public static boolean accessScrolling(ForumMsgListView view) {
        return view.mScrolling;
    }

    public static List<Common.Item> accessItemList(ForumMsgListView view) {
        return view.mItemList;
    }

    public static boolean accessLoadingShown(ForumMsgListView view) {
        return view.mLoadingShown;
    }

    public static int accessRefreshResult(ForumMsgListView view) {
        return view.mRefreshResult;
    }

    public static void accessSetPendingCount(ForumMsgListView view, int count) {
        view.mPendingCount = count;
    }

    public static int accessPendingCount(ForumMsgListView view) {
        return view.mPendingCount;
    }

    public static int accessViewWidth(ForumMsgListView view) {
        return view.mViewWidth;
    }

    public static int accessViewHeight(ForumMsgListView view) {
        return view.mViewHeight;
    }

    public static float accessDensity(ForumMsgListView view) {
        return view.mDensity;
    }

    public static int accessWidthDelta(ForumMsgListView view) {
        return view.mWidthDelta;
    }

    public static int accessHeightDelta(ForumMsgListView view) {
        return view.mHeightDelta;
    }

    public static Handler accessHandler(ForumMsgListView view) {
        return view.mHandler;
    }

    /**
     * Forwards the list's item clicks to the private handler; the other forwarding accessors
     * follow the same pattern.
     */
    public static void accessHandleItemClick(ForumMsgListView view, AdapterView parent, View v, int position, long id) {
        view.handleItemClick(parent, v, position, id);
    }

    public static void accessReplyToTopic(ForumMsgListView view, ForumTopicDetailItem item) {
        view.replyToTopic(item);
    }

    public static void accessShowDeleteDialog(ForumMsgListView view, long tid, long pid, long id) {
        view.showDeleteDialog(tid, pid, id);
    }

    public static void accessShowFollowDialog(ForumMsgListView view, boolean topic, long tid, long pid) {
        view.showFollowDialog(topic, tid, pid);
    }

    public static void accessShowNotifications(ForumMsgListView view, List list) {
        view.showNotifications(list);
    }

    public static void accessAppendNotifications(ForumMsgListView view, List list, boolean hasMore) {
        view.appendNotifications(list, hasMore);
    }

    public static void accessSetEmptyViewVisible(ForumMsgListView view, boolean visible, boolean withAnim) {
        view.setEmptyViewVisible(visible, withAnim);
    }

    public static void accessSetState(ForumMsgListView view, int state, boolean isPullDown, boolean fadeIn) {
        view.setState(state, isPullDown, fadeIn);
    }

    public static Bitmap accessLoadAvatar(ForumMsgListView view, ForumTopicDetailItem item) {
        return view.loadAvatar(item);
    }

    public static void accessOnAvatarLoaded(ForumMsgListView view, long pid, int event, Bitmap bitmap) {
        view.onAvatarLoaded(pid, event, bitmap);
    }

    public static void accessShowWaitDlg(ForumMsgListView view) {
        view.showWaitDlg();
    }

    public static void accessDismissWaitDlg(ForumMsgListView view) {
        view.dismissWaitDlg();
    }

    /**
     * Stores the host's wait-dialog callbacks; showWaitDlg and dismissWaitDlg do nothing while it
     * is null.
     */
    public void setOnShowProgressListener(ForumMsgListView.OnShowProgressListener l) {
        this.mProgressListener = l;
    }

    public ForumMsgListView(final Context context) {
        super(context);
        // A type-0 item, which setHeadLoadingVisible, onScroll and appendNotifications recognise
        // as the footer.
        mFooterItem = new Common.Item(0);
        mItemList = null;
        mLoadState = STATE_LOAD;
        mRefreshResult = 0;
        mPendingCount = 0;
        mLastNotificationId = 0;
        // Created here so onCreate can queue its delayed message; onDestroy clears it and sets it
        // to null.
        mHandler = new ForumMsgRefreshHandler(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on this finds them as well.
        View view = inflater.inflate(R.layout.forum_group_list, this, true);
        mRefreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        mRefreshableView.setRefreshListener(this);
        // The layout is shared with ForumGroupListView, whose list is forum_group_list; this
        // page's list is lv_message, so the other one leaves the refreshable view's content place.
        mRefreshableView.removeView(view.findViewById(R.id.forum_group_list));
        mLoadingView = view.findViewById(R.id.rl_loading);
        mEmptyView = findViewById(R.id.empty_content);
        mListView = (ListView) view.findViewById(R.id.lv_message);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new ForumMsgItemClickListener(this));
        // Avatar size is the frame dimension minus the padding. For example, a 60 px frame with 4
        // px padding gives 56 px.
        mWidthDelta = context.getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_width) -
                context.getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
        mHeightDelta = context.getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_height) -
                context.getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
    }

    /**
     * Stores the activity, which every dialog and intent here depends on, and registers the
     * receivers that deliver list results. Cached notifications are shown at once. With none
     * cached, the center spinner shows and a full refresh from id 0 starts.
     */
    public void onCreate(BaseActivity activity, int viewWidth, int viewHeight, float density) {
        destroyed = false;
        mActivity = activity;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mDensity = density;
        registerReceivers(activity);
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        List<Notification> notifications = mgr.getForumMsgList();
        if (notifications == null || notifications.isEmpty()) {
            setState(STATE_FIRSTLOAD, false, true);
            mgr.refreshMsgList(0, true);
        } else {
            setState(STATE_LOAD, false, false);
            Config config = BTEngine.singleton().getConfig();
            // With cached data and unread messages, message 0 is queued on the handler after 700
            // ms. Removing any earlier message 0 first keeps only one in the queue.
            if (config.getUnreadForumCount() != 0 && mHandler != null) {
                mHandler.removeMessages(0);
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessageDelayed(msg, 700);
            }
            showNotifications(notifications);
        }
    }

    /**
     * Only topic rows open the menu; taps on footer or separator rows do nothing.
     */
    private void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            return;
        }
        Common.Item item = (Common.Item) mAdapter.getItem(position);
        if (item.type == ITEM_TOPIC) {
            showItemMenu((ForumTopicDetailItem) item);
        }
    }

    private void replyToTopic(ForumTopicDetailItem item) {
        if (item == null) {
            return;
        }
        // login stays true unless a user record exists whose screen name is null or blank; only
        // then is the nickname prompt shown instead of the reply screen.
        boolean login = true;
        UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
        if (userData != null) {
            if (userData.getScreenName() == null || TextUtils.isEmpty(userData.getScreenName().trim())) {
                login = false;
            }
        }

        if (login) {
            // Passes the topic id, the group id and the notification id. The frommsg flag is also
            // set on the image viewer intent in onImgClick.
            Intent intent = new Intent(mActivity, ForumReplyPostActivity.class);
            intent.putExtra("forum_topic_id", item.tId);
            intent.putExtra("forum_topic_group_id", item.gid);
            intent.putExtra("itemId", item.nid);
            intent.putExtra("frommsg", true);
            mActivity.startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        BTDialog.showCommonDialog(mActivity, R.string.str_prompt, R.string.str_forum_set_nickname_tip, null, true, R.string.str_forum_set_nickname,
                R.string.str_cancel, new ForumMsgPersonInfoDialogListener(this));
    }

    private void showItemMenu(ForumTopicDetailItem item) {
        if (item == null) {
            return;
        }
        // The same label strings go to the listener alongside the array, so changing a label here
        // changes both.
        String resTitle = getResources().getString(R.string.str_treasury_reply) + getResources().getString(R.string.str_treasury_comment);
        String resViewUser = getResources().getString(R.string.str_forum_view_topic);
        String resViewTopic = getResources().getString(R.string.str_treasury_report);
        String resRDelete = getResources().getString(R.string.str_forum_unreceive_replies);
        String resDelete = getResources().getString(R.string.str_forum_receive_replies);
        // uid and tid stay 0 when the topic or its ids are missing. With uid 0, the owner entry
        // appears only if the current user id is also 0.
        long uid = 0;
        long tid = 0;
        if (item.topic != null) {
            if (item.topic.getUid() != null)
                uid = item.topic.getUid();
            if (item.topic.getTid() != null)
                tid = item.topic.getTid();
        }
        long gid = item.gid;
        long nid = item.nid;

        boolean isDel = false;
        isDel = (BTEngine.singleton().getUserMgr().getUID() == uid);
        String items[] = null;
        // The topic's own author gets five entries: reply, view, report, a stop-or-start receiving
        // toggle chosen by receiverMsg, and cancel. Other users get four entries, without the
        // toggle.
        if (isDel) {
            items = new String[5];
        } else {
            items = new String[4];
        }
        items[0] = resTitle;
        items[1] = resViewUser;
        items[2] = resViewTopic;
        if (isDel) {
            if (item.receiverMsg) {
                items[3] = resRDelete;
            } else {
                items[3] = resDelete;
            }
            items[4] = getResources().getString(R.string.str_cancel);
        } else {
            items[3] = getResources().getString(R.string.str_cancel);
        }
        BTDialog.showListDialog(mActivity, R.string.str_operation, items, true,
                new ForumMsgItemMenuListener(this, items, resTitle, item, resViewUser, resViewTopic, resDelete, tid, gid, nid, resRDelete));
    }

    /**
     * Confirmation before stopping replies; the three ids go to ForumMsgReceiverDialogListener for
     * the confirm action.
     */
    private void showDeleteDialog(long tid, long pid, long id) {
        BTDialog.showCommonDialog(mActivity, R.string.str_prompt, R.string.str_forum_confirm_stop_replies, null, true, R.string.str_ok,
                R.string.str_cancel, new ForumMsgReceiverDialogListener(this, tid, pid, id));
    }

    /**
     * topic true picks the topic-report prompt and false the reply-report prompt; both pass the
     * same ids to ForumMsgReportDialogListener.
     */
    private void showFollowDialog(boolean topic, long tid, long pid) {
        int resId = R.string.str_forum_confirm_report_topic;
        if (!topic) {
            resId = R.string.str_forum_confirm_report_reply;
        }
        BTDialog.showCommonDialog(mActivity, R.string.str_prompt, resId, null, true, R.string.str_ok,
                R.string.str_cancel, new ForumMsgReportDialogListener(this, topic, tid, pid));
    }

    /**
     * Next-page request, which starts only in STATE_LOAD. Switching to STATE_HEAD_LOADING first
     * shows the footer spinner and disables pull-to-refresh. It also blocks repeat calls from
     * onScroll until the state returns to STATE_LOAD.
     */
    private void loadMsgs(long lastNId) {
        if (mLoadState == STATE_LOAD) {
            setState(STATE_HEAD_LOADING, false, false);
            // Unlike onCreate and onDoRefresh, this call passes a real id and false, and it is the
            // only one whose result is stored.
            mRefreshResult = BTEngine.singleton().getForumMgr()
                    .refreshMsgList(lastNId, false);
        }
    }

    /**
     * Keeps a notification only if it is non-null, of type 4001 and has non-empty data that parses
     * as PostNotificationData with a post of status 0. Parse errors drop the entry silently.
     * Returns a new list, possibly empty, for any non-null input, and null for null input.
     */
    private List<Notification> filterPostNotifications(
            List<Notification> list) {
        if (list != null) {
            List<Notification> params = new ArrayList<>();
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < list.size(); i++) {
                Notification data = list.get(i);
                if (data != null && !TextUtils.isEmpty(data.getData()) &&
                        data.getType() == 4001) {
                    PostNotificationData res = null;
                    try {
                        res = gson.fromJson(data.getData(),
                                PostNotificationData.class);
                    } catch (Exception e) {
                    }

                    if (res != null) {
                        Post post = res.getPost();
                        if (post != null && post.getStatus() != null && post.getStatus() == 0) {
                            params.add(data);
                        }
                    }
                }
            }
            return params;
        }
        return null;
    }

    /**
     * Replaces all rows. A null list rebuilds nothing but still attaches or refreshes the adapter
     * and sets the empty view from the current rows.
     */
    private void showNotifications(List<Notification> list) {
        if (list != null) {
            if (list.size() > 0) {
                mLastNotificationId = list.get(list.size() - 1).getId();
            }
            List<Notification> params = null;
            List<Common.Item> newItems = new ArrayList<>();
            // The footer decision uses the raw size, so 20 raw entries of which 15 pass the filter
            // still get a footer; the footer is added only if at least one row was built.
            boolean loadMore = list.size() >= FORUM_NOTIFICATION_COUNT;
            params = filterPostNotifications(list);
            if (params != null) {
                Gson gson = GsonUtil.createGson();
                for (int i = 0; i < params.size(); i++) {
                    Notification data = params.get(i);
                    if (data != null) {
                        long nId = 0;
                        if (data.getId() != null)
                            nId = data.getId();
                        NewTopicRes res = null;
                        try {
                            res = gson.fromJson(data.getData(),
                                    NewTopicRes.class);
                        } catch (Exception e) {
                        }
                        if (res != null) {
                            Post post = res.getPost();
                            Topic topic = res.getTopic();
                            if (post != null && topic != null) {
                                long gid = 0;
                                if (topic.getGroupid() != null) {
                                    gid = topic.getGroupid();
                                }
                                String title = "";
                                // The group's name becomes the row title; an unknown group leaves
                                // the title empty.
                                ForumGroup group = BTEngine.singleton().getForumMgr()
                                        .getGroup(-3, gid);
                                if (group != null) {
                                    title = group.getName();
                                }

                                long id = 0;
                                if (post.getPid() != null)
                                    id = post.getPid();
                                ForumTopicDetailItem forumTopicDetailItem = null;
                                // An existing topic row with the same post id is reused: it is
                                // updated with the fresh data and removed from the old list. A
                                // later notification with the same pid then cannot match it again,
                                // and cancelAvatarLoads below does not touch it.
                                if (mItemList != null) {
                                    for (int j = 0; j < mItemList.size(); j++) {
                                        Common.Item item = mItemList.get(j);
                                        if (item.type == ITEM_TOPIC) {
                                            forumTopicDetailItem = (ForumTopicDetailItem) item;
                                            if (forumTopicDetailItem.pId == id) {
                                                forumTopicDetailItem
                                                        .update(
                                                                mActivity,
                                                                post,
                                                                "",
                                                                title,
                                                                gid,
                                                                nId,
                                                                topic,
                                                                false);
                                                mItemList.remove(j);
                                                break;
                                            } else {
                                                // Reset so that a non-matching row is not taken for
                                                // a match when the loop ends.
                                                forumTopicDetailItem = null;
                                            }
                                        }
                                    }
                                }

                                if (null == forumTopicDetailItem) {
                                    forumTopicDetailItem = new ForumTopicDetailItem(
                                            mActivity, post, "", title, gid, nId, topic, false, 1);
                                }
                                newItems.add(forumTopicDetailItem);

                                // A separator follows each built row, except when the notification
                                // is the last one in params.
                                if (i != params.size() - 1) {
                                    newItems.add(new Common.Item(2));
                                }
                            }
                        }
                    }
                }
            }
            if (newItems.size() > 0 && loadMore) {
                newItems.add(mFooterItem);
            }
            // Runs while mItemList still holds the old rows, so pending avatar loads of rows that
            // were not carried over are cancelled before the swap.
            cancelAvatarLoads();
            mItemList = newItems;
        }

        // The first call creates the adapter and attaches it to the list; later calls only notify
        // it of the change.
        if (mAdapter == null) {
            mAdapter = new ForumMsgListAdapter(this, mActivity);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The empty view shows when no rows exist, including when the filter removed every
        // notification.
        if (mItemList != null && mItemList.size() > 0) {
            setEmptyViewVisible(false, false);
        } else {
            setEmptyViewVisible(true, false);
        }
    }

    /**
     * Resumes on-screen web views and, unless a scroll is in progress, loads avatars for the
     * visible rows.
     */
    public void onResume() {
        toggleWebViews(false);
        if (!mScrolling) {
            loadVisibleAvatars();
        }
    }

    public void onPause() {
        toggleWebViews(true);
    }

    /**
     * Maps each topic row to its child view as i minus the first visible position plus the header
     * count. Off-screen rows give an out-of-range index, for which getChildAt returns null, so
     * only visible views are toggled. For example, with first visible 3 and no headers, row 5 is
     * child 2.
     */
    private void toggleWebViews(boolean paused) {
        if (mItemList == null || mListView == null)
            return;
        int headerCount = mListView.getHeaderViewsCount();
        int startPos = mListView.getFirstVisiblePosition();
        for (int i = 0; i < mItemList.size(); i++) {
            Common.Item item = mItemList.get(i);
            if (item == null) {
                continue;
            }
            if (item.type == ITEM_TOPIC) {
                int pos = i - startPos + headerCount;
                View v = mListView.getChildAt(pos);
                if (v != null && v instanceof ForumTopicDetailView) {
                    WebViewEx webView = ((ForumTopicDetailView) v).getWebview();
                    if (webView != null) {
                        webView.toggleWebViewState(paused);
                    }
                }
            }

        }
    }

    /**
     * Jumps to the first row; any exception from the list is ignored.
     */
    public void onScrollToTop() {
        try {
            if (mListView != null)
                mListView.setSelection(0);
        } catch (Exception e) {
        }
    }

    /**
     * The adapter is detached before the rows are cleared, so the list has no adapter when the
     * rows are emptied. Queued handler messages are dropped, and destroyed makes later avatar
     * callbacks return early.
     */
    public void onDestroy() {
        destroyed = true;
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        if (mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        mAdapter = null;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void onPageSelected() {
    }

    /**
     * Each path gets its own helper handler holding this view; the notification-list handler also
     * receives the activity.
     */
    private void registerReceivers(BaseActivity activity) {
        if (activity != null) {
            activity.registerMessageReceiver("/forum/notification/get", new ForumNotificationListHandler(this, activity));

            activity.registerMessageReceiver("/forum/report", new ForumMsgReportResultHandler(this));
            activity.registerMessageReceiver("/forum/topic/received/update", new ForumMsgReceiverUpdateHandler(this));

        }
    }

    /**
     * Adds the next page to the current rows in place. First it removes the footer, searching from
     * the end and stopping at the first type-0 row. Next it adds a separator if any notification
     * passed the filter, then the new rows, and last the footer again when hasMore. Unlike
     * showNotifications, it does not match rows against existing ones by post id and does not
     * update the empty view.
     */
    private void appendNotifications(List<Notification> list, boolean hasMore) {
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        } else if (mItemList.size() > 0) {
            for (int j = mItemList.size() - 1; j >= 0; j--) {
                Common.Item tmp = mItemList.get(j);
                if (tmp != null && tmp.type == ITEM_TYPE_NONE) {
                    mItemList.remove(j);
                    break;
                }
            }
        }

        if (list != null) {
            if (list.size() > 0) {
                mLastNotificationId = list.get(list.size() - 1).getId();
            }
            List<Notification> params = null;
            params = filterPostNotifications(list);
            if (params != null) {
                if (params.size() > 0) {
                    // Separator between the existing rows and the first new one; it is added even
                    // when the current list was empty.
                    mItemList.add(new Common.Item(2));
                }

                Gson gson = GsonUtil.createGson();
                for (int i = 0; i < params.size(); i++) {
                    Notification data = params.get(i);
                    if (data != null) {
                        long nId = 0;
                        if (data.getId() != null)
                            nId = data.getId();

                        NewTopicRes res = null;
                        try {
                            res = gson.fromJson(data.getData(), NewTopicRes.class);
                        } catch (Exception e) {
                        }
                        if (res != null) {
                            Post post = res.getPost();
                            Topic topic = res.getTopic();
                            if (post != null && topic != null) {
                                long gid = 0;
                                if (topic.getGroupid() != null) {
                                    gid = topic.getGroupid();
                                }
                                String title = "";
                                ForumGroup group = BTEngine.singleton().getForumMgr()
                                        .getGroup(-3, gid);
                                if (group != null) {
                                    title = group.getName();
                                }
                                ForumTopicDetailItem item = new ForumTopicDetailItem(
                                        mActivity,
                                        post, "", title, gid, nId, topic, false, 1);
                                mItemList.add(item);
                                // Same separator rule as showNotifications: none after the last
                                // notification in params.
                                if (i != params.size() - 1) {
                                    mItemList.add(new Common.Item(2));
                                }
                            }
                        }
                    }
                }
            }
        }
        // hasMore comes from the caller, not from the page-size check used in showNotifications.
        if (hasMore) {
            mItemList.add(mFooterItem);
        }
        // mItemList is the same object here, so this cancels pending avatar loads across all rows,
        // old ones included.
        cancelAvatarLoads();
        if (mAdapter == null) {
            mAdapter = new ForumMsgListAdapter(this, mActivity);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-down refresh, ignored unless the state is STATE_LOAD. isPullDown true makes setState
     * skip startRefresh.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if (mLoadState == STATE_LOAD) {
            BTEngine.singleton().getForumMgr().refreshMsgList(0, true);
            setState(STATE_REFRESH, true, false);
        }
    }

    /**
     * Delegates to Utils together with the activity; both calls in showNotifications pass false
     * for withAnim.
     */
    private void setEmptyViewVisible(boolean visible, boolean withAnim) {
        Utils.setEmptyViewVisible(mEmptyView, mActivity, visible, withAnim);
    }


    /**
     * Stores the state, then adjusts the views. First load shows the center spinner and hides the
     * list. Footer loading shows the footer spinner and disables pull. Refresh hides the center
     * spinner and, unless the user pulled, starts the refresh with the negation of fadeIn. Any
     * other value, STATE_LOAD here, restores the list and pull and ends any refresh.
     */
    private void setState(int state, boolean isPullDown, boolean fadeIn) {
        mLoadState = state;
        if (state == STATE_FIRSTLOAD) {
            /* show center loading view */
            mLoadingView.setVisibility(View.VISIBLE);
            mRefreshableView.setVisibility(View.GONE);
        } else if (state == STATE_HEAD_LOADING) {
            setHeadLoadingVisible(true);
            mRefreshableView.setRefreshEnabled(false);
        } else if (state == STATE_REFRESH) {
            mLoadingView.setVisibility(View.GONE);
            if (!isPullDown) {
                mRefreshableView.startRefresh(fadeIn ? false : true);
            }
        } else {
            mRefreshableView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            setHeadLoadingVisible(false);
            mRefreshableView.setRefreshEnabled(true);
            mRefreshableView.finishRefresh();
        }
    }

    /**
     * Returns without recording the flag when there are no rows yet. Otherwise it records the
     * flag, then finds the first footer row. If that row is on screen, its loading child is shown
     * or hidden; otherwise only the flag changes.
     */
    private void setHeadLoadingVisible(boolean visible) {
        if (mItemList == null || mListView == null) {
            return;
        }
        mLoadingShown = visible;
        int headerCount = mListView.getHeaderViewsCount();
        int startPos = mListView.getFirstVisiblePosition();
        int count = mListView.getChildCount();
        for (int i = 0; i < mItemList.size(); i++) {
            Common.Item item = mItemList.get(i);
            if (item == null) {
                continue;
            }
            if (item.type == ITEM_TYPE_NONE) {
                // Visible rows span the indices from startPos minus headerCount up to, but not
                // including, that value plus count. For example, first visible 10, one header and
                // 6 children give rows 9 to 14.
                if (i < startPos - headerCount
                        || i >= startPos - headerCount + count) {
                    return;
                }
                int pos = i - startPos + headerCount;
                View v = mListView.getChildAt(pos);
                if (v == null) {
                    return;
                }
                View loadingView = v.findViewById(R.id.loading);
                if (mLoadingShown) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires when the last adapter position is on screen, for example first 12 plus 8 visible
        // equals 20 total. A page is requested only in STATE_LOAD and only when the last row is
        // the footer, starting just below the last notification id.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastInScreen == totalItemCount) {
            if (mLoadState == STATE_LOAD) {
                List<Common.Item> temp = mItemList;
                if (temp != null && temp.size() > 0) {
                    Common.Item item = temp.get(temp.size() - 1);
                    if (item.type == ITEM_TYPE_NONE) {
                        loadMsgs(mLastNotificationId - 1);
                    }
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Avatars load only when scrolling stops; touch and fling just set mScrolling, so no loads
        // start mid-scroll.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mScrolling = false;
                loadVisibleAvatars();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mScrolling = true;
                break;
        }
    }

    /**
     * Forwarded to the host listener; the helper classes reach these through accessShowWaitDlg and
     * accessDismissWaitDlg.
     */
    private void showWaitDlg() {
        if (mProgressListener != null) {
            mProgressListener.onShowWaitDlg();
        }
    }

    private void dismissWaitDlg() {
        if (mProgressListener != null) {
            mProgressListener.onDismissWaitDlg();
        }
    }

    // avatar state: 0 none, 1 loading, 2 loaded, 3 failed
    private void loadVisibleAvatars() {
        // For on-screen topic rows not already loading or loaded, requests the avatar. A bitmap
        // returned at once is drawn immediately; otherwise the listener finishes the load later.
        // Off-screen rows lose their request: a pending load is cancelled if the loader allows it,
        // and any other state resets to 0, so an avatar loaded earlier is requested again when its
        // row comes back.
        if (mListView == null || mItemList == null) return;
        int startPos = mListView.getFirstVisiblePosition();
        int count = mListView.getChildCount();
        int headerCount = mListView.getHeaderViewsCount();
        for (int i = 0; i < mItemList.size(); i++) {
            Common.Item item = mItemList.get(i);
            if (item == null || item.type != ITEM_TOPIC) {
                continue;
            }
            ForumTopicDetailItem topic = (ForumTopicDetailItem) item;
            if (i >= startPos - headerCount
                    && i < startPos - headerCount + count) {
                //visible to user
                if (topic.state == 1
                        || topic.state == 2) {
                    continue;
                }
                Bitmap bitmap = loadAvatar(topic);
                if (bitmap != null) {
                    topic.state = 2;
                    topic.avatarLoaderTag = null;
                    int pos = i - startPos + headerCount;
                    View v = mListView.getChildAt(pos);
                    if (v != null && v instanceof ForumTopicDetailView) {
                        boolean man = false;
                        if (topic != null && topic.userInfo != null) {
                            man = Utils.isMan(topic.userInfo.getGender());
                        }
                        // Errors from setting the icon are swallowed, so one bad row does not stop
                        // the loop.
                        try {
                            ((ForumTopicDetailView) v).setHeadIcon(bitmap, man);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                //not visible to user
                if (topic.state == 1) {
                    ImageLoader imageLoader = BTEngine.singleton()
                            .getImageLoader();
                    // The state resets only when the loader confirms the cancel; otherwise the row
                    // stays in the loading state and its callback may still arrive.
                    if (imageLoader.loadCancel(topic.avatarLoaderTag)) {
                        topic.state = 0;
                        topic.avatarLoaderTag = null;
                    }
                } else {
                    topic.avatarLoaderTag = null;
                    topic.state = 0;
                }
            }
        }
    }

    /**
     * Cancels requests of loading rows when the loader accepts the cancel; other rows only drop
     * their tag and keep their state.
     */
    private void cancelAvatarLoads() {
        if (mItemList == null) {
            return;
        }
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItemList.size(); i++) {
            Common.Item item = mItemList.get(i);
            if (item == null || item.type != ITEM_TOPIC) {
                continue;
            }
            ForumTopicDetailItem topic = (ForumTopicDetailItem) item;
            if (topic.state == 1) {
                if (imageLoader.loadCancel(topic.avatarLoaderTag)) {
                    topic.state = 0;
                    topic.avatarLoaderTag = null;
                }
            } else {
                topic.avatarLoaderTag = null;
            }
        }
    }

    /**
     * Returns a bitmap only when the image loader already holds one. Otherwise it starts a request
     * and marks the row loading (1), or returns null with no request when no cache path can be
     * built. With an empty avatar string, it marks the row loading and calls onAvatarLoaded at
     * once with the user id and a null bitmap.
     */
    private Bitmap loadAvatar(ForumTopicDetailItem item) {
        if (item == null) {
            return null;
        }
        ForumUserInfo userInfo = item.userInfo;
        long pid = item.pId;
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            long uid = 0;
            if (userInfo.getUid() != null) {
                uid = userInfo.getUid();
            }
            if (!TextUtils.isEmpty(avatar)) {
                long fId = 0;
                String path = null;
                String url = avatar;
                // An avatar string containing http is used directly as the URL. Its cache file
                // sits under the SNS file path, named by the md5 of uid plus avatar, or uid.jpg
                // when the digest yields nothing. Any other value is parsed as FileData JSON, and
                // ImageUrlUtil supplies the URL and cache path.
                boolean isLocal = avatar.contains("http");
                if (isLocal) {
                    MD5Digest digest = null;
                    String md5 = null;
                    try {
                        digest = new MD5Digest();
                        md5 = digest.md5crypt(uid + avatar);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(md5))
                        path = Config.getSnsFilePath() + File.separator
                                + uid + ".jpg";
                    else
                        path = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(avatar, FileData.class);
                    } catch (Exception e) {
                    }
                    // Unparseable JSON ends the load with null and no change to the row's state.
                    if (fileData == null) return null;
                    if (fileData.getFid() != null)
                        fId = fileData.getFid();
                    String[] paths = ImageUrlUtil.getFillImageUrl(
                            fileData, mWidthDelta, mHeightDelta);
                    // paths[0] is the URL and paths[1] the cache path; when paths is null there is
                    // no path, so no request is made.
                    if (paths != null) {
                        url = paths[0];
                        path = paths[1];
                    } else {
                        path = null;
                        url = null;
                    }
                }
                // The cache path is recorded even when it is null or empty.
                item.avatarCacheFile = path;
                if (!TextUtils.isEmpty(path)) {
                    // One listener per request, keyed by post id, doubles as the loader tag, so
                    // cancelAvatarLoads and loadVisibleAvatars can cancel it through
                    // avatarLoaderTag.
                    ForumMsgImageLoadListener listener = new ForumMsgImageLoadListener(
                            this, pid);
                    item.avatarLoaderTag = listener;
                    Object tag = item.avatarLoaderTag;
                    Bitmap bitmap = BTEngine.singleton().getImageLoader()
                            .getImageThumbnail(
                                    path, url, mWidthDelta, mHeightDelta, 2, fId, listener, tag);
                    if (bitmap != null) {
                        item.state = 2;
                        return bitmap;
                    } else {
                        item.state = 1;
                    }
                    return bitmap;
                }
            } else {
                item.state = 1;
                onAvatarLoaded(uid, 0, null);
            }
        }
        return null;
    }

    /**
     * Finishes a request for the first topic row with this post id. Only a row still loading (1)
     * changes: a bitmap marks it loaded (2) and draws it if on screen, and null marks it failed
     * (3). A row in any other state, such as one reset after a cancel, ignores the callback.
     * Nothing happens after onDestroy.
     */
    private void onAvatarLoaded(long pid, int event, Bitmap bitmap) {
        if (destroyed || mItemList == null || mListView == null) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            Common.Item tmp = mItemList.get(i);
            if (tmp == null || tmp.type != ITEM_TOPIC) {
                continue;
            }
            ForumTopicDetailItem item = (ForumTopicDetailItem) tmp;
            if (item.pId != pid) {
                continue;
            }
            if (item.state == 1) {
                int startPos = mListView.getFirstVisiblePosition();
                int count = mListView.getChildCount();
                int headerCount = mListView.getHeaderViewsCount();
                item.avatarLoaderTag = null;
                if (bitmap != null) {
                    item.state = 2;
                    if (i < startPos - headerCount
                            || i >= startPos - headerCount + count) {
                        //not visible now
                        break;
                    }
                    int pos = i - startPos + headerCount;
                    View v = mListView.getChildAt(pos);
                    if (v instanceof ForumTopicDetailView) {
                        boolean man = false;
                        if (item != null && item.userInfo != null) {
                            man = Utils.isMan(item.userInfo.getGender());
                        }
                        ((ForumTopicDetailView) v).setHeadIcon(bitmap, man);
                    }
                } else {
                    item.state = 3;
                }
                //break for loop
                break;
            }
            // The first row with a matching pid decides; later rows with the same pid are not
            // checked.
            break;
        }
    }

    /**
     * This page does not handle activity results.
     */
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Opens the large image viewer for the tapped file, passing the row's notification id, or 0
     * when the position is not a topic row.
     */
    @Override
    public void onImgClick(int position, String filePath, long fId) {
        long nid = 0;
        if (mAdapter != null) {
            Common.Item item = (Common.Item) mAdapter.getItem(position);
            if (item != null && item.type == ITEM_TOPIC) {
                nid = ((ForumTopicDetailItem) item).nid;
            }
        }
        Intent intent = new Intent(mActivity, LargeViewActivity.class);
        intent.putExtra("filedate", filePath);
        intent.putExtra("from_forum", true);
        intent.putExtra("notification_id", nid);
        intent.putExtra("frommsg", true);
        mActivity.startActivity(intent);
    }

    @Override
    public void onReply(int position) {
        if (mAdapter != null) {
            Common.Item item = (Common.Item) mAdapter.getItem(position);
            if (item != null && item.type == ITEM_TOPIC) {
                replyToTopic((ForumTopicDetailItem) item);
            }
        }
    }

    @Override
    public void onForumUser(int position) {
        if (mAdapter != null) {
            Common.Item item = (Common.Item) mAdapter.getItem(position);
            if (item != null && item.type == ITEM_TOPIC) {
                ForumUserInfo userInfo = ((ForumTopicDetailItem) item).userInfo;
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ForumUserActivity.class);
                intent.putExtra("uid", userInfo.getUid());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Hands link handling to the host when it is a ForumMainActivity. A failed cast or any other
     * error returns false, as does a missing activity.
     */
    @Override
    public boolean onLoadUrl(BTUrl url) {
        if (mActivity != null) {
            try {
                ForumMainActivity mainActivity = (ForumMainActivity) mActivity;
                return mainActivity.loadUrl(url);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Implemented by the host to show and hide a wait dialog on request.
     */
    public interface OnShowProgressListener {
        public void onShowWaitDlg();

        public void onDismissWaitDlg();
    }

    // Accessors for the helper classes of package unnamed.
    /** The message menu's first entry (reply): opens the reply screen for the item. */
    public static void showItemMenu(ForumMsgListView a, ForumTopicDetailItem p0) {
        a.replyToTopic(p0);
    }
    /**
     * Returns the same value as accessRefreshResult.
     */
    public static int getRefreshResult(ForumMsgListView a) {
        return a.mRefreshResult;
    }
    public static void appendNotifications(ForumMsgListView a, List<Notification> list, boolean hasMore) {
        a.appendNotifications(list, hasMore);
    }
    /**
     * Runs the full replace in showNotifications.
     */
    public static void updateNotifications(ForumMsgListView a, List<Notification> list) {
        a.showNotifications(list);
    }
    public static void setEmptyViewVisible(ForumMsgListView a, boolean visible, boolean withAnim) {
        a.setEmptyViewVisible(visible, withAnim);
    }
}
