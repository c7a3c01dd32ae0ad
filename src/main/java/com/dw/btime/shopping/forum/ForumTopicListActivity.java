/*
 * Shows a pull-to-refresh list of forum topics for a scope taken from the launching intent (a
 * group, latest, selected, favorite, reply, owned, or a search), first filled from topics ForumMgr
 * already holds, then refreshed or extended over the network. Message listeners registered for
 * topic-get and search results read state through the static accessors and call back through
 * changeState, updateTopics and appendTopics; a refresh replaces the list via mergeTopics, while a
 * load-more appends a page via setTopics. loadState gates the flow: only STATE_DATA allows a pull
 * refresh or a load-more, and each request moves it to a busy state until a listener sets it back.
 * A trailing footer item of type 1 marks that more pages exist, and scrolling onto it requests the
 * next page after lastTid. Edits or deletions reported by a child screen patch rows in place and
 * set dirty, so leaving the screen returns RESULT_OK.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.forum.api.IForum;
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

import unnamed.ForumTopicListItemClickListener;
import unnamed.ForumTopicListMessageListener;
import unnamed.ForumTopicListAdapter;
import unnamed.ForumTopicSearchMessageListener;
import unnamed.TopicListBackListener2;
import unnamed.TopicListTitleClickListener2;

public class ForumTopicListActivity extends BaseActivity implements RefreshableView.RefreshListener, AbsListView.OnScrollListener {
    // item type 1 is the footer, item type 0 is a topic
    private Common.Item footerItem = new Common.Item(1);
    /**
     * Ids returned by ForumMgr for the latest load-more and refresh requests, read by the message
     * listeners through the static accessors below.
     */
    private long loadMoreRequestId = 0;
    private long refreshRequestId = 0;
    private ListView listView;
    private List<Common.Item> items;
    private ForumTopicListAdapter adapter;
    private View loadingView;
    private View emptyView;
    private long groupId;
    private int groupTagId;
    private RefreshableView refreshableView;
    /**
     * Set when a topic row is updated or removed after a child screen returns; finishWithResult
     * then reports RESULT_OK.
     */
    private boolean dirty = false;
    /**
     * Toggled in onResume and onPause and read by the listeners through isPaused.
     */
    private boolean paused = false;
    private String scope;
    private long uid;
    private String treasurySearchKey;
    private boolean scopeSearch = false;
    private boolean footerVisible;
    /**
     * Holds the last value passed to setState; loadMore, onDoRefresh and onScroll act only while
     * it equals STATE_DATA.
     */
    private int loadState;
    /**
     * Tid of the last topic in the most recent page, passed as the cursor for the next load-more
     * request.
     */
    private long lastTid;

    // Accessors used by the listeners and the adapter
    public static ListView getListView(ForumTopicListActivity activity) {
        return activity.listView;
    }

    public static List<Common.Item> getItems(ForumTopicListActivity activity) {
        return activity.items;
    }

    public static long getLoadMoreRequestId(ForumTopicListActivity activity) {
        return activity.loadMoreRequestId;
    }

    public static long getRefreshRequestId(ForumTopicListActivity activity) {
        return activity.refreshRequestId;
    }

    public static boolean isFooterVisible(ForumTopicListActivity activity) {
        return activity.footerVisible;
    }

    public static ForumTopicListAdapter getAdapter(ForumTopicListActivity activity) {
        return activity.adapter;
    }

    public static long getGroupId(ForumTopicListActivity activity) {
        return activity.groupId;
    }

    public static int getGroupTagId(ForumTopicListActivity activity) {
        return activity.groupTagId;
    }

    public static String getScope(ForumTopicListActivity activity) {
        return activity.scope;
    }

    public static boolean isPaused(ForumTopicListActivity activity) {
        return activity.paused;
    }

    public static boolean isScopeSearch(ForumTopicListActivity activity) {
        return activity.scopeSearch;
    }

    public static long getUid(ForumTopicListActivity activity) {
        return activity.uid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // groupId and groupTagId fall back to -1000 and uid to 0 when the extra is absent.
        groupId = intent.getLongExtra("forum_topic_group_id", -1000);
        uid = intent.getLongExtra("uid", 0);
        groupTagId = intent.getIntExtra("forum_topic_group_tag_id", -1000);
        String topicTitle = intent.getStringExtra("forum_topic_title");
        scope = intent.getStringExtra("scope");
        treasurySearchKey = intent.getStringExtra("treasury_search_key");
        // The "scope_search" scope switches to search mode: no initial network refresh,
        // pull-to-refresh disabled, and paging goes through ForumMgr.search with
        // treasurySearchKey.
        if("scope_search".equals(scope)) {
            scopeSearch = true;
        }
        setContentView(R.layout.forum_topic_list);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        // The title follows the scope; an unknown or null scope falls back to the title passed in
        // the intent.
        if("latest".equals(scope)) {
            String str = getResources().getString(R.string.str_forum_fetch_all)
                    + getResources().getString(R.string.str_forum_recommend_comm_latest_post);
            titleBar.setTitle(str);
        }else if("selected".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_recommend_good_title);
        }else if("favorite".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_list_favorite_posts);
        }else if("reply".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_list_reply_his_or_her);
        }else if("owned".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_list_your_posts);
        }else if("scope_search".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_list_treasury_search);
        }else {
            titleBar.setTitle(topicTitle);
        }
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new TopicListBackListener2(this));
        titleBar.setOnClickTitleListener(new TopicListTitleClickListener2(this));

        loadingView = findViewById(R.id.ll_loading);

        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.setRefreshListener(this);
        emptyView = findViewById(R.id.empty_view);

        listView = (ListView)findViewById(R.id.lv_list);
        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new ForumTopicListItemClickListener(this));

        // Seeds the list from what ForumMgr already holds before any network reply; search results
        // are read under the fixed group id -100 and the "scope_search" key, favorites from a
        // separate list.
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<Topic> topicIList = null;
        if(scopeSearch) {
            topicIList = forumMgr.getTopics(-100L, "scope_search", uid);
        }else if("favorite".equals(scope)) {
            topicIList = forumMgr.getFavoriteList(uid);
        }else {
            topicIList = forumMgr.getTopics(groupId, scope, uid);
        }
        // Only a non-empty cached list is merged, which also hides the loader and the empty view.
        if (topicIList != null && topicIList.size() > 0) {
            mergeTopics(topicIList);
        }
        // Search mode shows the cached results straight away; every other scope shows the
        // full-screen loader and requests the first page with cursor 0.
        if(scopeSearch) {
            setState(STATE_DATA, false, true);
        }else {
            setState(STATE_LOADING, false, true);
            refreshRequestId = forumMgr.refreshTopicList(uid, scope, groupId, 0, false, true);
        }
        if(scopeSearch) {
            refreshableView.setRefreshEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The child screen returns forum_topic_id; with the update flag set the topic is re-read
        // from ForumMgr and the matching row patched, otherwise the matching row is removed.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                long tid = data.getLongExtra("forum_topic_id", 0);
                boolean isUpdate = data.getBooleanExtra("forum_topic_oper_is_update", false);
                if (isUpdate) {
                    Topic topic = BTEngine.singleton().getForumMgr().getTopic(groupId, scope, uid, tid);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            // Only type 0 rows are ForumTopicItem, so the type check keeps the
                            // cast away from the footer item.
                            if (item.type == 0) {
                                ForumTopicItem pItem = (ForumTopicItem)items.get(i);
                                if (pItem.tid == tid) {
                                    pItem.update(topic, scope);
                                    dirty = true;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).type == 0) {
                                ForumTopicItem pItem = (ForumTopicItem)items.get(i);
                                if (pItem.tid == tid) {
                                    // Stopping right after the removal means the shifted indices
                                    // are never walked; only the first row with that tid is
                                    // affected.
                                    items.remove(i);
                                    dirty = true;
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
    }

    public static void changeState(ForumTopicListActivity activity, int state, boolean fromNet, boolean scrollToTop) {
        activity.setState(state, fromNet, scrollToTop);
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_DATA = 0;
    private static final int STATE_LOAD_MORE = 3;
    /**
     * STATE_LOADING swaps the full-screen loader in for the list; STATE_LOAD_MORE shows the footer
     * spinner and disables pull-to-refresh while the page loads; state 2, which onDoRefresh sets
     * with fromNet true, hides the loader and starts the refresh animation only when fromNet is
     * false; any other value, STATE_DATA included, shows the list, hides both spinners, re-enables
     * pull-to-refresh outside search mode and ends the refresh animation.
     */
    private void setState(int state, boolean fromNet, boolean scrollToTop) {
        loadState = state;
        if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
        } else if (state == STATE_LOAD_MORE) {
            setFooterLoading(true);
            refreshableView.setRefreshEnabled(false);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            if (!fromNet) {
                refreshableView.startRefresh(!scrollToTop);
            }
        } else {
            refreshableView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            setFooterLoading(false);
            if(scopeSearch) {
                refreshableView.setRefreshEnabled(false);
            }else {
                refreshableView.setRefreshEnabled(true);
            }
            refreshableView.finishRefresh();
        }
    }

    /**
     * Changes visibility only when it would actually change, and does nothing once loadingView is
     * null.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                if (loadingView.getVisibility() == View.GONE
                        || loadingView.getVisibility() == View.INVISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void showEmptyView(ForumTopicListActivity activity, boolean empty, boolean isNetError) {
        activity.updateEmptyView(empty, isNetError);
    }

    private void updateEmptyView(boolean empty, boolean isNetError) {
        Utils.setEmptyViewVisible(emptyView, this, empty, isNetError);
    }

    /**
     * Used when the merged list has no rows: hides the loader and shows the empty view without the
     * network-error variant.
     */
    private void showEmptyState() {
        setLoadingVisible(false);
        updateEmptyView(true, false);
    }

    public static void loadMoreTopics(ForumTopicListActivity activity, long lastTid) {
        activity.loadMore(lastTid);
    }

    /**
     * Ignored unless loadState is STATE_DATA; since setState moves it to STATE_LOAD_MORE at once,
     * repeated scroll callbacks at the bottom start only one request until a listener resets the
     * state.
     */
    private void loadMore(long lastTid) {
        if (loadState == STATE_DATA) {
            setState(STATE_LOAD_MORE, false, false);
            if(scopeSearch) {
                loadMoreRequestId = BTEngine.singleton().getForumMgr().search(treasurySearchKey, IForum.FORUM_SEARCH_TYPE_TOPIC, lastTid, groupId, false);
            }else {
                loadMoreRequestId = BTEngine.singleton().getForumMgr().refreshTopicList(uid, scope, groupId, lastTid, false, false);
            }
        }
    }

    public static void appendTopics(ForumTopicListActivity activity, List<Topic> pnwList, boolean hasMore) {
        activity.setTopics(pnwList, hasMore);
    }

    /**
     * Appends a page: drops the footer (scanning from the end and removing only the first type-1
     * item found), adds a new row for each non-null topic without looking for existing tids, and
     * re-adds the footer when hasMore is true.
     */
    private void setTopics(List<Topic> pnwList, boolean hasMore) {
        if (items == null) {
            items = new ArrayList<Common.Item>();
        } else {
            if (items.size() > 0) {
                for (int i=items.size()-1; i>=0; i--) {
                    Common.Item item = items.get(i);
                    if (item != null) {
                        if (item.type == 1) {
                            items.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (pnwList != null) {
            int count = pnwList.size();
            for(int i=0; i<count; i++) {
                Topic p = pnwList.get(i);
                if(p != null) {
                    ForumTopicItem item = new ForumTopicItem(p, scope, 0);
                    items.add(item);
                    // lastTid moves only if the final element is non-null with a tid; for a page
                    // with tids 50, 42, 37 it becomes 37, and if the final element is null it
                    // keeps its previous value.
                    if(i == count - 1 && p != null && p.getTid() != null) lastTid = p.getTid();
                }
            }
        }
        if (hasMore) {
            items.add(footerItem);
        }
        // The adapter is created on the first data set and reads rows through the static
        // accessors; later calls just notify it.
        if(adapter == null) {
            adapter = new ForumTopicListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the flag, which the adapter reads through isFooterVisible when it binds the footer
     * later, and toggles the spinner on the footer row directly only if that row is on screen.
     */
    private void setFooterLoading(boolean visible) {
        if(items == null || listView == null) return;
        footerVisible = visible;
        int headerCount = listView.getHeaderViewsCount();
        int firstPos = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        int index = -1;
        for(int i=0; i<items.size();i++) {
            Common.Item item = items.get(i);
            if(item != null) {
                if(item.type == 1) {
                    index = i;
                    break;
                }
            }
        }
        if(index < 0) return;

        // Converts the data index to a child index; with 1 header, first visible position 5 and 8
        // children, data indices 4 to 11 are visible, so a footer at index 10 is child 10 - 5 + 1
        // = 6.
        if(index >= firstPos - headerCount && index < firstPos - headerCount + count) {
            View v = listView.getChildAt(index - firstPos + headerCount);
            if(v != null) {
                View loading = v.findViewById(R.id.ll_loading_bar);
                if(footerVisible) {
                    if(loading != null) loading.setVisibility(View.VISIBLE);
                } else {
                    if(loading != null) loading.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void updateTopics(ForumTopicListActivity activity, List<Topic> topicList) {
        activity.mergeTopics(topicList);
    }

    /**
     * Replaces the list with the incoming page in its order, reusing any existing row with the
     * same tid after updating it, so row objects carry over; rows missing from the page are
     * dropped. A page of at least 20 topics is taken to mean more exist: 20 topics add the footer,
     * 19 do not.
     */
    private void mergeTopics(List<Topic> topicList) {
        if (listView != null) {
            if(topicList != null) {
                int count = topicList.size();
                boolean hasMore = count >= 20;
                List<Common.Item> list = new ArrayList<Common.Item>();
                for(int i=0; i<count; i++) {
                    Topic topic = topicList.get(i);
                    if(topic != null) {
                        // A topic with no tid is handled as tid 0.
                        long postTid = 0;
                        if (topic.getTid() != null) {
                            postTid = topic.getTid();
                        }
                        if(i == count - 1) {
                            lastTid = postTid;
                        }
                        ForumTopicItem pItem = null;
                        if (items != null) {
                            for(int k=0; k<items.size(); k++) {
                                if(items.get(k).type == 0) {
                                    ForumTopicItem oldItem = (ForumTopicItem)items.get(k);
                                    if(oldItem.tid == postTid) {
                                        oldItem.update(topic, scope);
                                        // Removing the matched old row means a tid can be matched
                                        // only once and later lookups scan a shorter list.
                                        items.remove(k);
                                        pItem = oldItem;
                                        break;
                                    }
                                }
                            }
                        }
                        if(pItem == null) {
                            pItem = new ForumTopicItem(topic, scope, 0);
                        }
                        list.add(pItem);
                    }
                }
                if(hasMore) {
                    list.add(footerItem);
                }
                // A null topicList leaves items as they are, but the adapter and empty view below
                // are still refreshed.
                items = list;
            }
            if (adapter == null) {
                adapter = new ForumTopicListAdapter(this, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The empty view appears only when no rows remain; otherwise both the loader and the
            // empty view are hidden.
            if (items == null || items.isEmpty()) {
                showEmptyState();
            } else {
                setLoadingVisible(false);
                updateEmptyView(false, false);
            }
        }
    }

    /**
     * The position is passed straight to ListView.setSelection, so it counts any header views.
     */
    public static void scrollToPosition(ForumTopicListActivity activity, int position) {
        getListView(activity).setSelection(position);
    }

    public static void finishPage(ForumTopicListActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Without dirty no result is set before finishing.
     */
    private void finishWithResult() {
        if (dirty) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // The listener classes receive replies for these message keys and route them back through
        // the static hooks above.
        registerMessageReceiver("/forum/topic/get", new ForumTopicListMessageListener(this));
        registerMessageReceiver("/forum/items/search", new ForumTopicSearchMessageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing listView turns later mergeTopics and setFooterLoading calls into no-ops once
        // the activity is destroyed.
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
        // Pull refresh only starts from STATE_DATA and requests the first page with cursor 0;
        // state 2 is set with fromNet true, so setState does not call startRefresh again.
        if (loadState == STATE_DATA) {
            refreshRequestId = BTEngine.singleton().getForumMgr().refreshTopicList(uid, 
            		scope, groupId, 0, false, true);
            setState(2, true, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True when the last row is at least partly on screen, for example first 12, visible 8,
        // total 20.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (loadState == STATE_DATA && !scopeSearch) {
                // Paging is triggered only when the last row is the footer, that is when the
                // previous page reported more, and never in search mode from this path.
                if (items != null && items.size() > 0
                        && items.get(items.size() -1 ).type == 1) {
                    loadMore(lastTid);
                }
            }
        }
    }
}
