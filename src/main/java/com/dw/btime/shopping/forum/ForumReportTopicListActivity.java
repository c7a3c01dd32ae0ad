/*
 * Shows a paged list of forum topics for one group and scope, first filling it from ForumMgr's
 * cached topics and then asking ForumMgr for a fresh first page. Responses arrive as messages
 * handled by separate classes, which reach this activity's private state through the public static
 * accessors and call replaceTopics, appendTopics, setState and updateEmptyState. The state field
 * gates the pull-to-refresh and scroll-to-bottom paths, so a new refresh or load-more only starts
 * while state is 0. The tid of the last loaded topic is the offset for the next page, and a type-1
 * footer item at the end of the list marks that more pages exist. Topics edited or removed in a
 * child screen are patched in place, and that change is reported back as RESULT_OK on finish.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForumReportTopicListBackListener;
import unnamed.ForumReportTopicListItemClickListener;
import unnamed.ForumReportTopicListMessageHandler;
import unnamed.ForumReportTopicSearchHandler;
import unnamed.ForumReportTopicListAdapter;

/**
 * Acts as its own scroll listener, for the load-more trigger, and refresh listener, for the pull
 * gesture.
 */
public class ForumReportTopicListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        RefreshableView.RefreshListener {
    private ListView listView;
    private ForumReportTopicListAdapter adapter;
    /**
     * Shared with the adapter and handlers through getItems. replaceTopics swaps it for a new
     * list, while appendTopics and onActivityResult edit it in place.
     */
    private List<Common.Item> items;     // 此时为Topic列表
    // item type 1 is the "load more" footer, type 0 is a topic
    private Common.Item footerItem = new Common.Item(1);

    private View loadingView;
    private View noData;

    private RefreshableView refreshableView;
    // 0: normal, 1: loading, 2: refreshing, 3: loading more in footer
    private int state;
    /**
     * Records the last footer spinner visibility set by setFooterVisible, even when the footer row
     * was offscreen; exposed through isFooterShown.
     */
    private boolean footerShown;

    /**
     * Ids returned by ForumMgr.refreshTopicList for the latest first-page refresh and the latest
     * load-more; handlers read them through the static getters.
     */
    private long refreshRequestId = 0;
    private long loadRequestId = 0;
    /**
     * tid of the last topic added, passed as the offset when the next page is requested.
     */
    private long lastTid;

    private String scope;
    private long groupId;
    private int groupTagId;
    private boolean changed = false;
    private boolean paused = false;

    /**
     * Static accessors and forwarders take the activity as an explicit argument so the listener
     * and handler classes can read and drive its private members.
     */
    public static ListView getListView(ForumReportTopicListActivity activity) {
        return activity.listView;
    }

    public static List getItems(ForumReportTopicListActivity activity) {
        return activity.items;
    }

    public static long getLoadRequestId(ForumReportTopicListActivity activity) {
        return activity.loadRequestId;
    }

    public static long getRefreshRequestId(ForumReportTopicListActivity activity) {
        return activity.refreshRequestId;
    }

    public static boolean isFooterShown(ForumReportTopicListActivity activity) {
        return activity.footerShown;
    }

    public static ForumReportTopicListAdapter getAdapter(ForumReportTopicListActivity activity) {
        return activity.adapter;
    }

    public static long getGroupId(ForumReportTopicListActivity activity) {
        return activity.groupId;
    }

    public static int getGroupTagId(ForumReportTopicListActivity activity) {
        return activity.groupTagId;
    }

    public static String getScope(ForumReportTopicListActivity activity) {
        return activity.scope;
    }

    public static boolean isPaused(ForumReportTopicListActivity activity) {
        return activity.paused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both ids fall back to -1000 when the starting intent does not carry them.
        groupId = intent.getLongExtra("forum_topic_group_id", -1000L);
        groupTagId = intent.getIntExtra("forum_topic_group_tag_id", -1000);
        String topicTitle = intent.getStringExtra("forum_topic_title");
        scope = intent.getStringExtra("scope");
        setContentView(R.layout.forum_topic_list_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

        // Both latest scopes build the title by joining two string resources; every other known
        // scope maps to a single resource.
        if ("latest".equals(scope) || "latest_opt".equals(scope)) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(getResources().getString(R.string.str_forum_latest));
            buffer.append(getResources().getString(R.string.str_forum_topic));
            titleBar.setTitle(buffer.toString());
        } else {
            if ("selected".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_selected);
            } else if ("favorite".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_my_favorite);
            } else if ("reply".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_my_comment);
            } else if ("owned".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_my_published);
            } else if ("scope_search".equals(scope)){
                titleBar.setTitle(R.string.str_forum_search_title);
            } else if ("report".equals(scope)) {
                titleBar.setTitle(R.string.str_my_report);
            } else if ("audit_reject".equals(scope)) {
                titleBar.setTitle(R.string.str_my_refused);
            } else if ("audit_wait".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_audit_wait);
            } else if ("without_post".equals(scope)) {
                titleBar.setTitle(R.string.str_forum_topic_no_post_title);
            } else {
                // An unknown scope uses the title passed in the intent, which may be absent.
                titleBar.setTitle(topicTitle);
            }
        }

        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ForumReportTopicListBackListener(this));

        loadingView = findViewById(R.id.loading_view);
        refreshableView = (RefreshableView) findViewById(R.id.topic_rv);
        refreshableView.setRefreshListener(this);
        noData = findViewById(R.id.no_data_tv);
        listView = (ListView) findViewById(R.id.topic_lv);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new ForumReportTopicListItemClickListener(this));

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        // Offset 0 asks for the cached first page, so the list can appear before the network
        // answers.
        List<Topic> topics = forumMgr.getTopics(groupId, scope, 0);
        // With cached topics the list shows right away in state 0; otherwise state 1 hides the
        // list behind the full-screen loader.
        if (topics != null && topics.size() > 0) {
            replaceTopics(topics);
            setState(0, false, true);
        } else {
            setState(1, false, true);
        }

        // A fresh first page is requested in both cases; its id is kept in refreshRequestId.
        refreshRequestId = forumMgr.refreshTopicList(0, scope, groupId, 0, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is read by the handlers through isPaused.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are examined, and data is then read without a null check.
        if (resultCode == RESULT_OK) {
            long tid = data.getLongExtra("forum_topic_id", 0);
            // The update flag selects between refreshing the matching row from the ForumMgr cache
            // and removing that row entirely.
            if (data.getBooleanExtra("forum_topic_oper_is_update", false)) {
                ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                Topic topic = forumMgr.getTopic(groupId, scope, 0, tid);
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).type == 0) {
                            ForumTopicItem forumTopicItem = (ForumTopicItem) items.get(i);
                            if (forumTopicItem.tid == tid) {
                                forumTopicItem.update(topic, scope);
                                changed = true;
                                //topic updated,need refresh listview
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                // Stops at the first row whose tid matches; any later duplicates
                                // stay untouched.
                                break;
                            }
                        }
                    }
                }
            } else {
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).type == 0) {
                            ForumTopicItem forumTopicItem = (ForumTopicItem) items.get(i);
                            if (forumTopicItem.tid == tid) {
                                // Removing by index and then breaking at once avoids the index
                                // shift the removal would cause for a continued loop.
                                items.remove(i);
                                // Marks the list as changed so finishWithResult returns RESULT_OK
                                // to the caller.
                                changed = true;
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static void setState(ForumReportTopicListActivity activity, int state, boolean skipDoRefresh,
            boolean nowRefresh) {
        activity.setState(state, skipDoRefresh, nowRefresh);
    }

    /**
     * State 1 shows the full-screen loader, 2 runs the pull-to-refresh animation, 3 shows the
     * footer spinner and blocks pulling, and any other value, in practice 0, shows the list, hides
     * the loader and spinner and ends any refresh animation.
     */
    private void setState(int state, boolean skipDoRefresh, boolean nowRefresh) {
        this.state = state;
        if (state == 1) {
            loadingView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
        } else if (state == 3) {
            setFooterVisible(true);
            // Turning off pull-to-refresh while a page loads keeps the user from starting a
            // refresh until state 0 turns it back on.
            refreshableView.setRefreshEnabled(false);
        } else {
            if (state == 2) {
                loadingView.setVisibility(View.GONE);
                // onDoRefresh passes skipDoRefresh true because the gesture has already started
                // the refresh view; nowRefresh is passed inverted to startRefresh.
                if (!skipDoRefresh) {
                    refreshableView.startRefresh(!nowRefresh);
                }
            } else {
                refreshableView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                setFooterVisible(false);
                refreshableView.setRefreshEnabled(true);
                refreshableView.finishRefresh();
            }
        }
    }

    /**
     * Null-safe, and it changes visibility only when the view is not already in the wanted state.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                if (loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setEmptyViewVisible(boolean visible, boolean error) {
        Utils.setEmptyViewVisible(noData, ForumReportTopicListActivity.this, visible, error);
    }

    public static void updateEmptyState(ForumReportTopicListActivity activity, boolean error) {
        activity.updateEmptyState(error);
    }

    /**
     * Hides the loader and shows the empty view; error is passed through to Utils so it can tell a
     * failed load from an empty one.
     */
    private void updateEmptyState(boolean error) {
        setLoadingVisible(false);
        setEmptyViewVisible(true, error);
    }

    private void loadMore(long tidOffset) {
        // Moving to state 3 before sending the request means the repeated onScroll calls at the
        // bottom no longer see state 0, so only one load-more is sent.
        if (state == 0) {
            setState(3, false, false);
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            loadRequestId = forumMgr.refreshTopicList(0, scope, groupId, tidOffset, false, false);
        }
    }

    public static void appendTopics(ForumReportTopicListActivity activity, List topics, boolean hasNext) {
        activity.appendTopics(topics, hasNext);
    }

    /**
     * Removes the old footer, appends the new page, then adds the footer back if hasNext. For
     * example, [t1..t20, footer] plus 20 topics with hasNext true becomes [t1..t40, footer], and
     * lastTid becomes the tid of t40.
     */
    private void appendTopics(List<Topic> topics, boolean hasNext) {
        if (items == null) {
            items = new ArrayList<>();
        } else if (items.size() > 0) {
            // Scans from the end and removes only the first type-1 item it finds, which is the
            // trailing footer.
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
                    // lastTid moves only when the final element of the page is non-null and has a
                    // tid; otherwise it keeps its old value.
                    if (i == count - 1) {
                        if (topic != null && topic.getTid() != null) {
                            lastTid = topic.getTid();
                        }
                    }
                }
            }
        }
        if (hasNext) {
            items.add(footerItem);
        }
        // The adapter is created the first time data arrives and is only notified after that.
        if (adapter == null) {
            adapter = new ForumReportTopicListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the footer item and toggles the progress bar in its row only if that row is currently
     * on screen; offscreen rows are left to the adapter.
     */
    private void setFooterVisible(boolean visible) {
        if (items != null && listView != null) {
            footerShown = visible;
            int headerCount = listView.getHeaderViewsCount();
            int firstIndex = listView.getFirstVisiblePosition();
            int lastIndex = listView.getChildCount();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 1) {
                    // A visible row's child index is the item index minus firstIndex plus
                    // headerCount. For example, with 1 header, first position 10 and 8 children,
                    // items 9 to 16 are visible, and a footer at item 15 is child 6.
                    if (i >= firstIndex - headerCount && i < firstIndex - headerCount + lastIndex) {
                        View v = listView.getChildAt(i - firstIndex + headerCount);
                        if (v != null) {
                            View moreView = v.findViewById(R.id.pb_item);
                            if (footerShown) {
                                if (moreView != null) {
                                    moreView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (moreView != null) {
                                    moreView.setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        break;
                    }
                    // Each path stops after the first type-1 item, so only one footer is ever
                    // touched.
                    break;
                }
            }
        }
    }

    public static void replaceTopics(ForumReportTopicListActivity activity, List topics) {
        activity.replaceTopics(topics);
    }

    /**
     * Does nothing once onDestroy has cleared listView, which guards late handler callbacks.
     */
    private void replaceTopics(List<Topic> topics) {
        if (listView != null) {
            if (topics != null) {
                int count = topics.size();
                int size = 0;
                // 当服务端返回的topic个数 < scope默认值(20), 认为后面已经没有数据了, 不加shown more
                if (count < 20) {
                    size = 0;
                } else {
                    size = 1;
                }
                // Builds a fresh list and reuses old ForumTopicItem objects whose tid matches,
                // updating them from the new topic. For example, old [A(5), B(7), footer] with new
                // tids 7 and 9 gives [B, new item 9], with no footer because 2 is under 20.
                List<Common.Item> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Topic topic = topics.get(i);
                    if (topic != null) {
                        // A topic without a tid is treated as tid 0, both for lastTid and for
                        // matching old rows.
                        long tid = 0;
                        if (topic.getTid() != null) {
                            tid = topic.getTid();
                        }
                        if (i == count - 1) {
                            lastTid = tid;
                        }
                        ForumTopicItem item = null;
                        if (items != null) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).type == 0) {
                                    ForumTopicItem topicItem = (ForumTopicItem) items.get(j);
                                    if (topicItem.tid == tid) {
                                        topicItem.update(topic, scope);
                                        // Removing the matched row from the old list keeps it from
                                        // being reused twice, so a duplicate tid in the response
                                        // gets a new item.
                                        items.remove(j);
                                        item = topicItem;
                                        break;
                                    }
                                }
                            }
                        }
                        if (item == null) {
                            item = new ForumTopicItem(topic, scope, 0);
                        }
                        list.add(item);
                    }
                }
                if (size == 1) {
                    list.add(footerItem);
                }
                // Old rows that matched nothing are dropped here; when topics is null the old list
                // is kept unchanged.
                items = list;
            }
            if (adapter == null) {
                adapter = new ForumReportTopicListAdapter(this, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // An empty or missing list hides the loader and shows the empty view with error false.
            if (items != null && !items.isEmpty()) {
                setLoadingVisible(false);
                setEmptyViewVisible(false, false);
            } else {
                updateEmptyState(false);
            }
        }
    }

    public static void finishWithResult(ForumReportTopicListActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Without a change the caller receives the default result.
     */
    private void finishWithResult() {
        if (changed)
            setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Topic list responses and search responses each go to their own handler class.
        registerMessageReceiver("/forum/topic/get", new ForumReportTopicListMessageHandler(this));
        registerMessageReceiver("/forum/items/search", new ForumReportTopicSearchHandler(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires whenever the last row is visible, which happens on many scroll callbacks in a row.
        // A load starts only in state 0 and only when the last item is the footer, meaning more
        // pages exist.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (state == 0) {
                if (items != null && items.size() > 0) {
                    Common.Item item = items.get(items.size() - 1);
                    if (item.type == 1) {
                        loadMore(lastTid);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and nulling listView turns later replaceTopics calls from pending
        // responses into no-ops.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (items != null) {
            items.clear();
        }
        adapter = null;
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull in any other state requests nothing. In state 0 the request is sent first, and
        // state 2 is then set with skipDoRefresh true because the view is already refreshing.
        if (state == 0) {
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            refreshRequestId = forumMgr.refreshTopicList(0, scope, groupId, 0, false, true);
            setState(2, true, false);
        }
    }
}
