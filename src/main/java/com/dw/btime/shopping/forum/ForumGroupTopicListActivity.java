/*
 * Shows one forum group's topics in one of three scopes ("latest_reply", "latest", "selected"),
 * under a header with the group's picture, member and daily post counts, and host names. onCreate
 * looks up the group in the ForumMgr cache, builds the views, shows any cached first page at once
 * and always asks ForumMgr to refresh it. All rows live in the shared items list; loadState gates
 * pull-to-refresh and load-more, and scrolling onto the loading footer fetches the next page after
 * lastTopicId. Results from child activities patch items and set resultChanged, which
 * finishWithResult reports back. Public static accessors let outside classes holding the activity
 * read its state and drive its private methods.
 */
package com.dw.btime.shopping.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TopicListBackListener;
import unnamed.TopicListJoinDialogListener;
import unnamed.TopicListLoadListener;
import unnamed.TopicListUnReadListener;
import unnamed.TopicListReplyListener;
import unnamed.TopicListWaitCancelListener;
import unnamed.TopicListIconLoadListener;
import unnamed.TopicListAddListener;
import unnamed.TopicListTitleClickListener;
import unnamed.TopicListLatestReplyClickListener;
import unnamed.TopicListLatestClickListener;
import unnamed.TopicListSelectedClickListener;
import unnamed.ForumGroupTopicItemClickListener;
import unnamed.ForumGroupTopicLoginDialogListener;
import unnamed.ForumGroupTopicDetailClickListener;
import unnamed.ForumGroupTopicListAdapter;

/**
 * The activity is its own scroll listener, for load-more, and its own refresh listener, for
 * pull-to-refresh.
 */
public class ForumGroupTopicListActivity extends BaseActivity implements
        AbsListView.OnScrollListener, RefreshableView.RefreshListener {
    private ListView topicList;
    private RefreshableView refreshableView;
    private View loadingView;

    /**
     * Rows in display order, keyed by Common.Item.type: 0 is an ordinary topic and 3 a pinned
     * topic (both ForumTopicItem), 1 is the loading footer, 2 is the host row added only when
     * isHost, and 4 is the separator between pinned and ordinary topics.
     */
    private List<Common.Item> items;
    private View emptyView;

    /**
     * 0 is idle, 1 is full-screen loading, 2 is a pull refresh and 3 is a next-page load. onScroll
     * and onDoRefresh start a request only in state 0.
     */
    private int loadState;
    /**
     * Last value given to setLoadingFooterVisible. It is kept even when the footer row is off
     * screen and could not be updated directly.
     */
    private boolean loadingFooterVisible;
    /**
     * One shared footer instance (type 1). bindTopics and rebuildTopicItems append it when more
     * pages exist, and bindTopics removes it before appending a page, so it stays last.
     */
    private Common.Item loadingItem = new Common.Item(1);
    /**
     * Ids returned by the latest refreshTopicList calls for a next page and for a first-page
     * refresh. Each new call overwrites the previous id.
     */
    private long loadMoreRequestId = 0;
    private long refreshRequestId = 0;

    private TextView userCountView;
    private TextView groupNameView;
    private TextView hostNamesView;
    private ImageView hostIconView;
    private ImageView groupImageView;
    private TextView latestReplyTab;
    private TextView selectedTab;
    private TextView latestTab;
    private TextView footerTipView;

    /**
     * Current scope string. It starts as "latest_reply" in onCreate and changes only through
     * selectScope.
     */
    private String scope;
    /**
     * Both ids fall back to -1000 when the intent lacks them.
     */
    private long groupId;
    private int groupTagId;
    /**
     * Tid of the last topic loaded, used as the paging cursor passed to loadMore.
     */
    private long lastTopicId;
    /**
     * When true, finishWithResult returns RESULT_OK with the current has_joined value.
     */
    private boolean resultChanged = false;
    private boolean hasJoined;
    /**
     * Checked by setGroupPicture so that a picture arriving after onDestroy leaves the views
     * alone.
     */
    private boolean destroyed = false;
    private ForumGroupTopicListAdapter adapter;
    private boolean paused = false;
    /**
     * Only written and read through the static accessors below.
     */
    private int pendingState = 0;
    /**
     * Set by applyGroup, and only while the user has joined. It adds the host row, triggers the
     * report-number refresh and turns on the unread badge in onResume.
     */
    private boolean isHost = false;
    private String groupName;
    /**
     * From the intent. It forces the full-screen loading state in onCreate even when cached topics
     * exist, and it is passed to every refreshTopicList call.
     */
    private boolean isModuleSkip = false;

    /**
     * These static methods add no logic. Each one reads or writes a private field, or calls the
     * matching private method, on the given activity.
     */
    public static ListView getTopicListView(ForumGroupTopicListActivity activity) {
        return activity.topicList;
    }

    public static List<Common.Item> getItems(ForumGroupTopicListActivity activity) {
        return activity.items;
    }

    public static long getLoadMoreRequestId(ForumGroupTopicListActivity activity) {
        return activity.loadMoreRequestId;
    }

    public static long getRefreshRequestId(ForumGroupTopicListActivity activity) {
        return activity.refreshRequestId;
    }

    public static int getLoadState(ForumGroupTopicListActivity activity) {
        return activity.loadState;
    }

    public static boolean isLoadingFooterVisible(ForumGroupTopicListActivity activity) {
        return activity.loadingFooterVisible;
    }

    public static ForumGroupTopicListAdapter getAdapter(ForumGroupTopicListActivity activity) {
        return activity.adapter;
    }

    public static long getGroupId(ForumGroupTopicListActivity activity) {
        return activity.groupId;
    }

    public static int getGroupTagId(ForumGroupTopicListActivity activity) {
        return activity.groupTagId;
    }

    public static String getScope(ForumGroupTopicListActivity activity) {
        return activity.scope;
    }

    public static void setResultChanged(ForumGroupTopicListActivity activity, boolean changed) {
        activity.resultChanged = changed;
    }

    public static boolean isPaused(ForumGroupTopicListActivity activity) {
        return activity.paused;
    }

    public static void setHasJoined(ForumGroupTopicListActivity activity, boolean joined) {
        activity.hasJoined = joined;
    }

    public static boolean getHasJoined(ForumGroupTopicListActivity activity) {
        return activity.hasJoined;
    }

    public static void setPendingState(ForumGroupTopicListActivity activity, int state) {
        activity.pendingState = state;
    }

    public static int getPendingState(ForumGroupTopicListActivity activity) {
        return activity.pendingState;
    }

    public static String getGroupName(ForumGroupTopicListActivity activity) {
        return activity.groupName;
    }

    /**
     * Goes through applyGroup, so only hasJoined and isHost change here. The header is redrawn by
     * refreshGroupInfo.
     */
    public static void updateGroupState(ForumGroupTopicListActivity activity, ForumGroup group) {
        activity.applyGroup(group);
    }

    public static void changeScope(ForumGroupTopicListActivity activity, String s) {
        activity.selectScope(s);
    }

    public static void createTopic(ForumGroupTopicListActivity activity) {
        activity.createTopic();
    }

    public static void refreshGroupInfo(ForumGroupTopicListActivity activity, ForumGroup group) {
        activity.showGroupInfo(group);
    }

    public static void updateLoadState(ForumGroupTopicListActivity activity, int state, boolean refresh,
                                       boolean withProgress) {
        activity.setLoadState(state, refresh, withProgress);
    }

    public static void updateEmptyVisible(ForumGroupTopicListActivity activity, boolean visible, boolean isNet) {
        activity.setEmptyVisible(visible, isNet);
    }

    public static void showJoinDialog(ForumGroupTopicListActivity activity) {
        activity.showJoinDialog();
    }

    /**
     * Appends a page to the current rows instead of replacing them (see bindTopics).
     */
    public static void appendTopics(ForumGroupTopicListActivity activity, List<Topic> topics, boolean more) {
        activity.bindTopics(topics, more);
    }

    public static void refreshUnreadBadge(ForumGroupTopicListActivity activity, int count) {
        activity.updateUnreadBadge(count);
    }

    /**
     * Replaces every row with the cached first page of the current scope.
     */
    public static void rebuildTopicItems(ForumGroupTopicListActivity activity) {
        activity.rebuildTopicItems();
    }

    public static void leave(ForumGroupTopicListActivity activity) {
        activity.finishWithResult();
    }

    public static void updateGroupPicture(ForumGroupTopicListActivity activity, int loadResult, Bitmap bmp) {
        activity.setGroupPicture(loadResult, bmp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        Intent intent = getIntent();
        // -1000 marks a missing extra. No group is expected under that id, so the cache lookup
        // below fails and the activity finishes unless isModuleSkip is set.
        groupId = intent.getLongExtra("forum_topic_group_id", -1000);
        groupTagId = intent.getIntExtra("forum_topic_group_tag_id", -1000);
        isModuleSkip = intent.getBooleanExtra("is_module_skip", false);
        boolean fromGroupList = intent.getBooleanExtra("from_group_joined", false);
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        ForumGroup group;
        // Opened from the joined-groups list: if the group is not cached under its tag, tags -1
        // and 0 are tried as each other's fallback. For example, tag -1 misses, then tag 0 is
        // tried. Other tags get no second lookup.
        if (fromGroupList) {
            group = forumMgr.getGroup(groupTagId, groupId);
            if (group == null) {
                if (groupTagId == -1) {
                    group = forumMgr.getGroup(0, groupId);
                } else if (groupTagId == 0) {
                    group = forumMgr.getGroup(-1, groupId);
                }
            }
        } else {
            group = forumMgr.getGroup(groupTagId, groupId);
        }
        // With isModuleSkip the screen is built even when group is null. applyGroup and
        // showGroupInfo both do nothing for null.
        if (isModuleSkip || group != null) {
            // applyGroup touches only fields and ForumMgr, so it can run before the layout exists.
            // isHost must be known before rebuildTopicItems decides on the host row.
            applyGroup(group);
            setContentView(R.layout.forum_topic_list_act);
            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setLeftTool(TitleBar.TOOL_BACK, false, true);
            titleBar.setOnBackListener(new TopicListBackListener(this));
            titleBar.setRightTool(TitleBar.TOOL_ADD, false, true);
            titleBar.setOnAddListener(new TopicListAddListener(this));
            titleBar.setOnClickTitleListener(new TopicListTitleClickListener(this));
            latestReplyTab = (TextView) findViewById(R.id.latest_reply_tv);
            latestTab = (TextView) findViewById(R.id.latest_tv);
            selectedTab = (TextView) findViewById(R.id.selected_tv);
            latestReplyTab.setOnClickListener(new TopicListLatestReplyClickListener(this));
            latestTab.setOnClickListener(new TopicListLatestClickListener(this));
            selectedTab.setOnClickListener(new TopicListSelectedClickListener(this));
            emptyView = findViewById(R.id.empty_view);
            loadingView = findViewById(R.id.loading_view);
            refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
            refreshableView.setRefreshListener(this);
            loadingView.setBackgroundColor(getResources().getColor(R.color.white));
            topicList = (ListView) findViewById(R.id.topic_list);
            topicList.setOnScrollListener(this);
            // Needs topicList already found, because the header is added to it as a header view.
            initHeader(group);
            topicList.setOnItemClickListener(new ForumGroupTopicItemClickListener(this));
            // scope must be set before the tabs are styled and the cache is read for it.
            scope = "latest_reply";
            updateScopeTabs(scope);
            List<Topic> topics = forumMgr.getTopics(groupId, scope, 0);
            // A cached first page is shown at once in the idle state. Otherwise the full-screen
            // loader appears. isModuleSkip always takes the loader path, even with a cache.
            if (topics != null && !topics.isEmpty() && !isModuleSkip) {
                rebuildTopicItems();
                setLoadState(0, false, false);
            } else {
                setLoadState(1, false, true);
            }
            // A first-page request (cursor 0) is always sent, even when the cache was shown. Its
            // id is kept in refreshRequestId.
            refreshRequestId = forumMgr.refreshTopicList(0, scope, groupId, 0, isModuleSkip, true);
        } else {
            CommonUI.showTipInfo(ForumGroupTopicListActivity.this,
                    R.string.err_group_not_exist);
            finish();
        }
    }

    private void applyGroup(ForumGroup group) {
        if (group != null) {
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            // A null join flag keeps the previous hasJoined value.
            if (group.getHasJoin() != null) {
                hasJoined = group.getHasJoin();
            }
            if (hasJoined) {
                // isHost is only assigned while joined. Otherwise it keeps its previous value.
                isHost = forumMgr.isHost(group, BTEngine.singleton().getUserMgr().getUID());
            }
            if (isHost) {
                forumMgr.refreshReportNum(groupId);
            }
        }
    }

    /**
     * Switches scope: restyles the tabs, shows cached topics for the new scope or the loader,
     * always requests a fresh first page, and logs the choice.
     */
    private void selectScope(String s) {
        scope = s;
        updateScopeTabs(scope);

        setLoadState(1, false, true);
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        // rebuildTopicItems reads this same cache, so a non-empty result here means it will
        // produce rows. Unlike onCreate, isModuleSkip does not force the loader here.
        List<Topic> topics = forumMgr.getTopics(groupId, scope, 0);
        if (topics != null && !topics.isEmpty()) {
            rebuildTopicItems();
            setLoadState(0, false, false);
        } else {
            setLoadState(1, false, true);
        }
        forumMgr = BTEngine.singleton().getForumMgr();
        refreshRequestId = forumMgr.refreshTopicList(0, scope, groupId, 0, isModuleSkip, true);
        Map<String, String> params = new HashMap<>();
        // The analytics event records the raw scope string under "Result".
        params.put("Result", s);
        Flurry.logEvent("Forum Select Group Scope", params);
    }


    /**
     * Exactly one known scope is highlighted, with its "on" drawable and the forum color. The
     * other two get normal drawables and white text, since -1 is the ARGB int for opaque white. An
     * unknown scope leaves all three tabs as they were.
     */
    private void updateScopeTabs(String s) {
        if ("latest_reply".equals(s)) {
            latestReplyTab.setBackgroundResource(R.drawable.shape_group_latest_reply_on);
            latestReplyTab.setTextColor(getResources().getColor(R.color.forum_color));
            latestTab.setBackgroundResource(R.drawable.shape_group_new);
            latestTab.setTextColor(-1);
            selectedTab.setBackgroundResource(R.drawable.shape_group_selected);
            selectedTab.setTextColor(-1);
        } else if ("latest".equals(s)) {
            latestReplyTab.setBackgroundResource(R.drawable.shape_group_latest_reply);
            latestReplyTab.setTextColor(-1);
            latestTab.setBackgroundResource(R.drawable.shape_group_new_on);
            latestTab.setTextColor(getResources().getColor(R.color.forum_color));
            selectedTab.setBackgroundResource(R.drawable.shape_group_selected);
            selectedTab.setTextColor(-1);
        } else if ("selected".equals(s)) {
            latestReplyTab.setBackgroundResource(R.drawable.shape_group_latest_reply);
            latestReplyTab.setTextColor(-1);
            latestTab.setBackgroundResource(R.drawable.shape_group_new);
            latestTab.setTextColor(-1);
            selectedTab.setBackgroundResource(R.drawable.shape_group_selected_on);
            selectedTab.setTextColor(getResources().getColor(R.color.forum_color));
        }
    }

    private void createTopic() {
        UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
        // only a known user without a screen name is asked to set one first
        boolean login = !(userData != null && (userData.getScreenName() == null || TextUtils.isEmpty(userData.getScreenName().trim())));
        if (login) {
            Intent intent = new Intent(this, ForumCreateTopicActivity.class);
            intent.putExtra("forum_topic_group_id", groupId);
            // Request code 67 is handled in onActivityResult, which inserts the new topic into the
            // list.
            startActivityForResult(intent, 67);
        } else {
            showSignInDialog();
        }
    }

    /**
     * The dialog's button handling is in ForumGroupTopicLoginDialogListener, which receives this
     * activity.
     */
    private void showSignInDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.forum_topic_create_login_tip, null, true,
                R.string.forum_topic_create_login_btn,
                R.string.forum_topic_attentation_btn,
                new ForumGroupTopicLoginDialogListener(this));
    }

    private void setHostIconVisible(boolean visible) {
        // Does nothing before initHeader has found the view. Visibility is set only when it
        // actually changes; setFooterTipVisible follows the same pattern.
        if (hostIconView != null) {
            if (visible) {
                if (hostIconView.getVisibility() == View.GONE
                        || hostIconView.getVisibility() == View.INVISIBLE) {
                    hostIconView.setVisibility(View.VISIBLE);
                }
            } else {
                if (hostIconView.getVisibility() == View.VISIBLE) {
                    hostIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setFooterTipVisible(boolean visible) {
        if (footerTipView != null) {
            if (visible) {
                if (footerTipView.getVisibility() == View.GONE
                        || footerTipView.getVisibility() == View.INVISIBLE) {
                    footerTipView.setVisibility(View.VISIBLE);
                }
            } else {
                if (footerTipView.getVisibility() == View.VISIBLE) {
                    footerTipView.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initHeader(ForumGroup group) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.forum_topic_list_act_header, null);
        groupImageView = (ImageView) v.findViewById(R.id.group_icon_iv);
        hostIconView = (ImageView) v.findViewById(R.id.host_iv);
        userCountView = (TextView) v.findViewById(R.id.count_tv);
        hostNamesView = (TextView) v.findViewById(R.id.host_names_tv);
        groupNameView = (TextView) v.findViewById(R.id.group_name_tv);
        footerTipView = (TextView) v.findViewById(R.id.host_introduce_tv);
        View groupDetailLyt = v.findViewById(R.id.group_detail_lyt);
        groupDetailLyt.setOnClickListener(new ForumGroupTopicDetailClickListener(this));
        // The header occupies list position 0, so a row's list position is its items index plus
        // getHeaderViewsCount(). setLoadingFooterVisible, updateUnreadBadge and onScroll all
        // depend on that offset.
        topicList.addHeaderView(v, null, false);//先禁止自动产生的条目焦点
        showGroupInfo(group);
    }

    /**
     * Fills the header from the group. Null counts show as 0.
     */
    private void showGroupInfo(ForumGroup group) {
        if (group != null) {
            int userCount = 0;
            int postCount = 0;
            if (group.getUserCount() != null) {
                userCount = group.getUserCount();
            }
            if (group.getDailyCount() != null) {
                postCount = group.getDailyCount();
            }
            // Formats the member count with ForumGroupView's helper, a "  |  " separator and the
            // daily post count.
            userCountView.setText(getResources().getString(R.string.string_forum_cate_count, ForumGroupView.getUserCountString(this, userCount), "  |  ", postCount));
            if (!TextUtils.isEmpty(group.getName())) {
                groupNameView.setText(group.getName());
                // groupName is updated only for a non-empty name. A blank name clears the view but
                // keeps the previous groupName.
                groupName = group.getName();
            } else {
                groupNameView.setText("");
            }
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            List<Long> hosts = group.getHostUids();
            String hostName = "";
            // Host uids without cached user info or screen name are skipped, and the rest are
            // joined with " , ". For example, hosts [5, 9] with only 9 known as "B" give "B". If
            // no name remains, the no-host text is shown.
            if (hosts != null && !hosts.isEmpty()) {
                for (int i = 0; i < hosts.size(); i++) {
                    Long uid = hosts.get(i);
                    if (uid != null) {
                        ForumUserInfo user = forumMgr.getForumUserInfo(uid);
                        if (user != null && !TextUtils.isEmpty(user.getScreenName())) {
                            if (!TextUtils.isEmpty(hostName)) {
                                hostName += " , " + user.getScreenName();
                            } else {
                                hostName = user.getScreenName();
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(hostName)) {
                hostNamesView.setText(getResources().getString(R.string.string_forum_group_adder, hostName));
            } else {
                hostNamesView.setText(R.string.string_forum_no_host);
            }
            boolean join = false;
            if (group.getHasJoin() != null) {
                join = group.getHasJoin();
            }
            // Loading the picture may show a cached bitmap right away or the default image.
            loadGroupPicture(group);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Only hosts see the badge. It shows unread topics plus unread posts: for example, 60 + 50
        // = 110 exceeds 99, so the overflow view is shown instead of the digits.
        if (isHost) {
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            int topicCount = forumMgr.getTopicUnReadCount(groupId);
            int replyCount = forumMgr.getPostUnReadCount(groupId);
            int total = topicCount + replyCount;
            updateUnreadBadge(total);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 67 is the create-topic result. The new topic is read from the ForumMgr cache by its
            // tid and inserted near the top.
            if (requestCode == 67) {
                if (data != null) {
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    long tid = data.getLongExtra("forum_topic_id", 0);
                    Topic topic = forumMgr.getTopic(groupId, scope, 0, tid);
                    if (topic != null) {
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // The host row is removed first so that the pinned count and the insert
                        // index below count only topic rows. It is put back at index 0 afterwards.
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item != null && item.type == 2) {
                                items.remove(i);
                                break;
                            }
                        }
                        // The insert index assumes that pinned rows come first, as
                        // rebuildTopicItems builds them.
                        int count = 0;
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item != null && item.type == 3) {
                                count++;
                            }
                        }
                        // For example, [P, P, sep, T] gives count 2 and items.get(2) is the
                        // separator, so the topic goes to index 3. For [P, P], count equals size,
                        // so a separator goes to 2 and the topic to 3. With no pinned rows, the
                        // topic goes to index 0.
                        if (count != 0) {
                            // A list of pinned topics only has no separator yet; the new topic
                            // is the first ordinary one, so it brings the separator.
                            if (count == items.size() || items.get(count).type != 4) {
                                items.add(count, new Common.Item(4));
                            }
                            items.add(count + 1, new ForumTopicItem(topic, scope, 0));
                        } else {
                            items.add(0, new ForumTopicItem(topic, scope, 0));
                        }
                        if (isHost) {
                            items.add(0, new Common.Item(2));
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // For group id 1 the help topic list opens next, searching with the new
                        // topic's title. Its result comes back as request 108.
                        if (groupId == 1) {
                            Intent intent = new Intent(this, ForumHelpTopicListActivity.class);
                            intent.putExtra("forum_topic_group_id", groupId);
                            intent.putExtra("forum_topic_group_tag_id", groupTagId);
                            intent.putExtra("title", topic.getTitle());
                            intent.putExtra("scope", "scope_search");
                            intent.putExtra("forum_topic_id", tid);
                            startActivityForResult(intent, 108);
                        }
                    }
                }
            } else if (requestCode == 66) {
                // Any OK result from request 66 marks the result as changed, even when nothing
                // else differs.
                resultChanged = true;
                if (data != null) {
                    boolean result = data.getBooleanExtra("has_joined", false);
                    if (hasJoined != result) {
                        hasJoined = result;
                    }
                    long tid = data.getLongExtra("forum_topic_id", 0);
                    boolean update = data.getBooleanExtra("forum_topic_oper_is_update", false);
                    // Without the update flag, the topic with that tid is removed. Only the first
                    // match is removed. Rows of type 0 and 3 are always ForumTopicItem, so the
                    // cast holds.
                    if (!update) {
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).type == 0 ||
                                        items.get(i).type == 3) {
                                    if (((ForumTopicItem) (items.get(i))).tid == tid) {
                                        items.remove(i);
                                        resultChanged = true;
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // With the update flag, the matching row is refreshed in place from the
                        // cached topic. A topic no longer in the cache leaves the row untouched.
                        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                        Topic topic = forumMgr.getTopic(groupId, scope, 0, tid);
                        if (topic != null) {
                            if (items != null) {
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i) != null && (items.get(i).type == 0 ||
                                            items.get(i).type == 3)) {
                                        ForumTopicItem topicItem = (ForumTopicItem) (items.get(i));
                                        if (topicItem.tid == tid) {
                                            topicItem.update(topic, scope);
                                            resultChanged = true;
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 107 || requestCode == 108) {
                // These two request codes only report membership. resultChanged is set only when
                // membership actually changed.
                if (data != null) {
                    boolean result = data.getBooleanExtra("has_joined", false);
                    if (result != hasJoined) {
                        resultChanged = true;
                        hasJoined = result;
                    }
                }
            }
        }
    }

    private void setLoadState(int state, boolean refresh, boolean withProgress) {
        loadState = state;
        // Full-screen loading hides the refreshable list entirely.
        if (loadState == 1) {
            loadingView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);

        } else if (loadState == 3) {
            setLoadingFooterVisible(true);
            refreshableView.setRefreshEnabled(false);

        } else if (loadState == 2) {
            loadingView.setVisibility(View.GONE);
            if (!refresh) {
                refreshableView.startRefresh(!withProgress);
            }
        } else {
            refreshableView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            setLoadingFooterVisible(false);
            refreshableView.setRefreshEnabled(true);
            refreshableView.finishRefresh();
        }
    }

    private void setEmptyVisible(boolean visible, boolean isNet) {
        Utils.setEmptyViewVisible(emptyView, this, visible, isNet);
    }

    private void showJoinDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.join_module_tip, null, true,
                R.string.join_module_btn,
                R.string.forum_topic_attentation_btn,
                new TopicListJoinDialogListener(this));
    }

    private void loadMore(long topicId) {
        // Only starts from idle. Switching to state 3 first stops onScroll, which fires repeatedly
        // while the list sits at the bottom, from sending duplicate requests.
        if (loadState == 0) {
            setLoadState(3, false, false);
            ForumMgr mgr = BTEngine.singleton().getForumMgr();
            // Same call as a refresh, but with the last tid as cursor and false as the final flag.
            loadMoreRequestId = mgr.refreshTopicList(0, scope, groupId, topicId, isModuleSkip, false);
        }
    }

    /**
     * Appends a page. The last footer row is removed first, then new topics are added as ordinary
     * rows (type 0, with no separator handling), then the footer is added again if more pages
     * exist. For example, [T1..T20, footer] plus 20 topics with more set gives [T1..T40, footer].
     */
    private void bindTopics(List<Topic> topics, boolean more) {
        if (items == null) {
            items = new ArrayList<>();
        } else if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 1) {
                    items.remove(i);
                    break;
                }
            }
        }
        if (topics != null) {
            int count = topics.size();
            for (int i = 0; i < count; i++) {
                Topic topic = topics.get(i);
                if (topic != null) {
                    ForumTopicItem item = new ForumTopicItem(topic, scope, 0);
                    items.add(item);
                    // lastTopicId moves only when the page's final element is non-null with a tid.
                    // Otherwise it keeps the previous cursor.
                    if (i == count - 1) {
                        if (topic != null && topic.getTid() != null) {
                            lastTopicId = topic.getTid();
                        }
                    }
                }
            }
        }
        if (more) {
            items.add(loadingItem);
        }
        // The adapter is created on the first bind and only notified afterwards.
        if (adapter == null) {
            adapter = new ForumGroupTopicListAdapter(this, this);
            topicList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setLoadingFooterVisible(boolean visible) {
        if (items == null || topicList == null) {
            return;
        }
        loadingFooterVisible = visible;
        // Maps the first footer row to its on-screen child. For example, with 1 header, first
        // visible position 5 and footer at index 10, the list position is 11, so the child index
        // is 11 - 5 = 6.
        int headerCount = topicList.getHeaderViewsCount();
        int first = topicList.getFirstVisiblePosition();
        int count = topicList.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item != null && item.type == 1) {
                // An off-screen footer is not touched here. Only the flag above is stored.
                if (!(i >= first - headerCount && i < first - headerCount + count)) {
                    return;
                }
                View v = topicList.getChildAt(i - first + headerCount);
                if (v != null) {
                    View progressView = v.findViewById(R.id.progress);
                    if (loadingFooterVisible) {
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }

    private void updateUnreadBadge(int count) {
        if (items == null || topicList == null) {
            return;
        }
        int headerCount = topicList.getHeaderViewsCount();
        int first = topicList.getFirstVisiblePosition();
        int size = topicList.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            // The badge lives in the host row (type 2). It is updated only when that row is on
            // screen, using the same index mapping as setLoadingFooterVisible.
            if (item != null && item.type == 2) {
                if (!(i >= first - headerCount && i < first - headerCount + size)) {
                    return;
                }
                View v = topicList.getChildAt(i - first + headerCount);
                if (v != null) {
                    TextView countView = (TextView) v.findViewById(R.id.count_tv);
                    TextView overflowView = (TextView) v.findViewById(R.id.overflow_tv);
                    if (countView != null && overflowView != null) {
                        // Counts of 1 to 99 show the digits, counts above 99 show the overflow
                        // view, and zero or negative counts hide both.
                        if (count > 0) {
                            if (count > 99) {
                                countView.setVisibility(View.GONE);
                                overflowView.setVisibility(View.VISIBLE);
                            } else {
                                countView.setText(String.valueOf(count));
                                countView.setVisibility(View.VISIBLE);
                                overflowView.setVisibility(View.GONE);
                            }
                        } else {
                            overflowView.setVisibility(View.GONE);
                            countView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Rebuilds all rows from the cached first page of the current scope, reusing existing topic
     * items of the same type and tid so that their state is kept.
     */
    private void rebuildTopicItems() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<Topic> topics = forumMgr.getTopics(groupId, scope, 0);

        List<Common.Item> updateList = new ArrayList<>();
        if (topics != null) {
            int count = topics.size();
            // 20 or more cached topics are taken to mean another page may exist, so the footer is
            // added.
            boolean hasMore = count >= 20;
            boolean preSelect = false;
            ForumTopicItem item;
            for (int i = 0; i < count; i++) {
                Topic topic = topics.get(i);
                if (topic != null) {
                    long tid = 0;
                    int type = 0;
                    if (topic.getTid() != null) {
                        tid = topic.getTid();
                    }
                    if (topic.getTop() != null && topic.getTop()) {
                        type = 3;
                        preSelect = true;
                    }
                    if (i == count - 1) {
                        lastTopicId = tid;
                    }
                    item = null;
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) != null && items.get(j).type == type) {
                                ForumTopicItem item1 = (ForumTopicItem) (items.get(j));
                                if (item1.tid == tid) {
                                    item = item1;
                                    item.update(topic, scope);
                                    // Each reused item is removed from the old list so it cannot
                                    // be matched twice, for example when two topics share tid 0.
                                    items.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new ForumTopicItem(topic, scope, type);
                    }
                    // separator between pinned and ordinary topics
                    if (type == 0 && preSelect) {
                        updateList.add(new Common.Item(4));
                        preSelect = false;
                    }
                    updateList.add(item);
                }
            }
            if (hasMore) {
                updateList.add(loadingItem);
            }
            int size = updateList.size();
            // The host row is added only on top of a non-empty list.
            if (size > 0 && isHost) {
                updateList.add(0, new Common.Item(2));
            }
        }
        // With a null cache, items becomes an empty list, not null.
        items = updateList;
        if (adapter == null) {
            adapter = new ForumGroupTopicListAdapter(ForumGroupTopicListActivity.this,
                    ForumGroupTopicListActivity.this);
            topicList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The header shows the host icon when there are rows and the tip text when there are none.
        // The empty view is hidden either way.
        if (items != null && !items.isEmpty()) {
            setHostIconVisible(true);
            setFooterTipVisible(false);
        } else {
            setHostIconVisible(false);
            setFooterTipVisible(true);
        }
        setEmptyVisible(false, false);
    }

    private void finishWithResult() {
        // Without a change, no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (resultChanged) {
            Intent intent = new Intent();
            intent.putExtra("has_joined", hasJoined);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each handler receives this activity and works through the static accessors.
        registerMessageReceiver("/forum/topic/get",
                new TopicListLoadListener(this));
        registerMessageReceiver("/forum/opt/report/num/get",
                new TopicListUnReadListener(this));
        registerMessageReceiver("/forum/group/add",
                new TopicListReplyListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the static getters return null for the list view, items and adapter, and
        // setGroupPicture ignores late pictures.
        destroyed = true;
        if (topicList != null) {
            topicList.setAdapter(null);
            topicList = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//处理手机key
            // Every key-up returns false, including the back key after finishing.
            finishWithResult();
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 256 is the wait dialog. It cannot be cancelled by the user, so the cancel
            // listener fires only on programmatic cancels.
            case 256:
                ProgressDialog dialogWait = new ProgressDialog(this);
                dialog = dialogWait;
                dialogWait.setMessage(getString(R.string.str_wait));
                dialogWait.setIndeterminate(true);
                dialogWait.setCancelable(false);
                dialogWait.setOnCancelListener(new TopicListWaitCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException for an id never shown, so hiding
            // before showing is harmless.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull while another load runs is ignored. No request is sent and the state stays as it
        // is.
        if (loadState == 0) {
            refreshRequestId = BTEngine.singleton().getForumMgr().refreshTopicList(0, scope, groupId, 0, isModuleSkip, true);
            // refresh is true so that setLoadState does not restart the animation the view already
            // started.
            setLoadState(2, true, false);
        }
    }

    /**
     * The picture string is either a URL containing "http", cached under an MD5 of group id plus
     * URL, or JSON for a FileData whose URLs ImageUrlUtil builds. JSON that fails to parse shows
     * the default image.
     */
    private void loadGroupPicture(ForumGroup group) {
        if (group != null) {
            String url = null;
            String fullUrl = null;
            long fileId = 0;
            // This local groupId is the group's own id (0 when missing). It shadows the field and
            // is used only for the cache file name.
            long groupId = 0;
            if (group.getGroupid() != null) {
                groupId = group.getGroupid();
            }
            if (!TextUtils.isEmpty(group.getPicture())) {
                File file = new File(Config.getForumCategoryCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                int width = getResources().getDimensionPixelSize(R.dimen.forum_cate_photo_width);
                int height = getResources().getDimensionPixelSize(R.dimen.forum_cate_photo_height);
                if (group.getPicture().contains("http")) {
                    fullUrl = group.getPicture();
                    String key = null;
                    try {
                        MD5Digest md52 = new MD5Digest();
                        key = md52.md5crypt(groupId + group.getPicture());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(key)) {
                        // If hashing fails, the cache file is named after the group id instead.
                        url = Config.getForumCategoryCachePath() + File.separator + groupId + ".jpg";
                    } else {
                        url = Config.getForumCategoryCachePath() + File.separator + key + ".jpg";
                    }
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(group.getPicture(), FileData.class);
                    } catch (Exception e) {

                    }
                    if (fileData == null) {
                        setGroupPicture(0, null);
                        return;
                    }
                    if (fileData.getFid() != null) {
                        fileId = fileData.getFid();
                    }
                    // The two returned URLs are used as the full URL and the local thumbnail path,
                    // in that order.
                    String[] urls = ImageUrlUtil.getFillImageUrl(fileData, width, height);
                    if (urls != null) {
                        fullUrl = urls[0];
                        url = urls[1];
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    TopicListIconLoadListener iconLoadListener = new TopicListIconLoadListener(this);
                    // The loader gets both URLs, the target size, the file id and the listener.
                    // Whatever bitmap it returns now is shown at once, and a null return shows the
                    // default image.
                    Bitmap iconBitmap = BTEngine.singleton().getImageLoader().
                            getImageThumbnail(url, fullUrl, width, height, 2, fileId, iconLoadListener, iconLoadListener);
                    setGroupPicture(0, iconBitmap);
                }
            } else {
                setGroupPicture(0, null);
            }
        }
    }

    private void setGroupPicture(int loadResult, Bitmap bmp) {
        if (destroyed) {
            return;
        }
        // Result 0 shows the bitmap if present, otherwise the default. Any other result always
        // shows the default.
        if (loadResult == 0) {
            if (groupImageView != null) {
                if (bmp != null) {
                    groupImageView.setImageBitmap(bmp);
                } else {
                    groupImageView.setImageResource(R.drawable.ic_board_default);
                }
            }
        } else {
            if (groupImageView != null) {
                groupImageView.setImageResource(R.drawable.ic_board_default);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires when the last list position is visible; totalItemCount includes the header. For
        // example, 1 header plus 21 rows gives 22, and first 15 plus 7 visible reaches 22.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (loadState == 0) {
                List<Common.Item> items = this.items;
                if (items != null && items.size() > 0) {
                    int lastIndex = items.size() - 1;
                    Common.Item item = items.get(lastIndex);
                    // Loads more only when the footer row is last. Its presence means the previous
                    // fill reported more pages.
                    if (item.type == 1) {
                        loadMore(lastTopicId);
                    }
                }
            }
        }
    }

    /**
     * Plain holder for two text views, with no behavior of its own.
     */
    public static class HostHolder {
        public TextView mCountTv;
        public TextView mCountSTv;
    }
}
