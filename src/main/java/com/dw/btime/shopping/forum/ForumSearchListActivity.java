/*
 * Runs a search screen for forum groups or forum topics: typed text or a picked hot key starts a
 * request through the forum manager, and the results come back through registered message
 * receivers. The receivers and adapters reach into this activity through the static accessors and
 * the *For wrappers, which change the shared items list, request ids, keyword and load state.
 * refreshResults replaces the list for a new search, while appendResults adds a further page and
 * keeps one "more" footer item at the end. Group thumbnails load on demand through loadGroupThumb
 * and arrive through applyThumb. A per-item loadState lets late, cancelled or off-screen loads be
 * dropped or retried.
 */
package com.dw.btime.shopping.forum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.IForum;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ForumSearchConfirmClickListener;
import unnamed.ForumSearchClearClickListener;
import unnamed.ForumSearchHistoryItemClickListener;
import unnamed.ForumSearchResultItemClickListener;
import unnamed.ForumSearchResultMessageListener;
import unnamed.ForumSearchGroupAddListener;
import unnamed.ForumSearchHotKeyMessageListener;
import unnamed.ForumSearchImageLoadListener;
import unnamed.ForumSearchDialogCancelListener;
import unnamed.ForumSearchKeyAdapter;
import unnamed.ForumSearchListAdapter;

/**
 * Acts as its own text watcher for the input, key listener for Enter, scroll listener and
 * add-group listener for group rows, so all of these callbacks share the fields below.
 */
public class ForumSearchListActivity extends BaseActivity implements TextWatcher, View.OnKeyListener, AbsListView.OnScrollListener, ForumGroupView.OnAddGroupClickListener {
    /**
     * Dialog id passed to showDialog, dismissDialog and onCreateDialog for the indeterminate wait
     * dialog shown while a group add is pending.
     */
    private static final int DIALOG_WAIT = 256;

    private ListView resultList;
    private ForumSearchListAdapter resultAdapter;
    private ForumSearchKeyAdapter hotKeyAdapter;
    private EditText searchInput;
    private ImageView clearButton;
    private View loadingView;
    private TextView actionButton;
    /**
     * Holds one of the STATE_* values. setState keeps it in step with the full-screen progress
     * view and the footer spinner.
     */
    private int state;
    private View emptyView;
    /**
     * Last value given to updateLoadingFooter. It is exposed so the list adapter can draw a newly
     * bound footer row with the right spinner state.
     */
    private boolean footerLoadingShown;
    /**
     * Rows backing the result list, typed by Common.Item.type: 0 is a ForumGroupItem, 2 is a
     * ForumTopicItem and 1 is the "more" footer. It is null until the first results arrive.
     */
    private List<Common.Item> items;
    /**
     * Single shared footer instance of type 1. appendResults removes it before adding a page and
     * adds it back only when hasMore is set, so at most one footer sits at the list end.
     */
    private Common.Item moreItem = new Common.Item(1);
    /**
     * Id returned for a next-page search started by searchKeyword. It is read by the result
     * listener through getPageRequestId.
     */
    private long pageRequestId = 0;
    /**
     * Id of the pending first-page search. searchByText starts a new search only while it is 0,
     * and it changes back only through setSearchRequestId.
     */
    private long searchRequestId = 0;
    private int groupAddRequestId = 0;
    private String keyword;
    /**
     * 0 when the input has text, 1 when it is empty. afterTextChanged sets it, and
     * updateActionButton turns it into the button label and the clear-button visibility.
     */
    private int inputEmptyState = 1;
    private View hotKeysPanel;
    private GridView hotKeyGrid;
    /**
     * Hot search keys shown in the grid. They are first taken from the forum manager's cache in
     * onCreate, and setHotKeys later replaces them.
     */
    private List<LibSearchKey> hotKeys = null;
    /**
     * Search type from the "type" extra, -1 if absent. It decides whether results are built as
     * group rows or topic rows. Any other value adds no rows.
     */
    private int searchType;
    /**
     * Group id from the "forum_topic_group_id" extra, -100 if absent. It is passed unchanged to
     * every search request.
     */
    private long groupId;
    /**
     * Set in onDestroy so that thumbnails arriving after destruction are ignored by applyThumb.
     */
    private boolean destroyed = false;
    private boolean refreshing = false;
    /**
     * True while the list is touch-scrolling or flinging. Thumbnail refresh is skipped then and
     * runs again when scrolling goes idle.
     */
    private boolean scrolling = false;

    // Accessors used by the listeners and adapters
    public static EditText getSearchInput(ForumSearchListActivity activity) {
        return activity.searchInput;
    }

    public static int getSearchType(ForumSearchListActivity activity) {
        return activity.searchType;
    }

    public static long getGroupId(ForumSearchListActivity activity) {
        return activity.groupId;
    }

    public static boolean isFooterLoadingShown(ForumSearchListActivity activity) {
        return activity.footerLoadingShown;
    }

    public static List getItems(ForumSearchListActivity activity) {
        return activity.items;
    }

    public static long getPageRequestId(ForumSearchListActivity activity) {
        return activity.pageRequestId;
    }

    public static void setSearchRequestId(ForumSearchListActivity activity, long searchRequestId) {
        activity.searchRequestId = searchRequestId;
    }

    public static long getSearchRequestId(ForumSearchListActivity activity) {
        return activity.searchRequestId;
    }

    public static int getGroupAddRequestId(ForumSearchListActivity activity) {
        return activity.groupAddRequestId;
    }

    public static int getInputEmptyState(ForumSearchListActivity activity) {
        return activity.inputEmptyState;
    }

    public static ListView getResultList(ForumSearchListActivity activity) {
        return activity.resultList;
    }

    public static List getHotKeys(ForumSearchListActivity activity) {
        return activity.hotKeys;
    }

    public static void setHotKeys(ForumSearchListActivity activity, List hotKeys) {
        activity.hotKeys = hotKeys;
    }

    public static ForumSearchKeyAdapter getHotKeyAdapter(ForumSearchListActivity activity) {
        return activity.hotKeyAdapter;
    }

    public static ForumSearchListAdapter getResultAdapter(ForumSearchListActivity activity) {
        return activity.resultAdapter;
    }

    public static void setRefreshing(ForumSearchListActivity activity, boolean refreshing) {
        activity.refreshing = refreshing;
    }

    public static boolean isRefreshing(ForumSearchListActivity activity) {
        return activity.refreshing;
    }

    public static void setKeyword(ForumSearchListActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static String getKeyword(ForumSearchListActivity activity) {
        return activity.keyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadingView has to be found before setState runs, because setState dereferences it. The
        // footer update inside setState returns early here, because items is still null.
        super.onCreate(savedInstanceState);
        destroyed = false;
        // Both extras are read before any view work, since searchType and groupId are used by
        // every later search and by row building.
        searchType = getIntent().getIntExtra("type", -1);
        groupId = getIntent().getLongExtra("forum_topic_group_id", -100L);
        setContentView(R.layout.forum_search_list);
        loadingView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        setState(STATE_INIT);
        updateEmptyView(false, false);
        actionButton = (TextView) findViewById(R.id.btn_search);
        actionButton.setOnClickListener(new ForumSearchConfirmClickListener(this));
        clearButton = (ImageView) findViewById(R.id.btn_clean);
        clearButton.setOnClickListener(new ForumSearchClearClickListener(this));
        searchInput = (EditText) findViewById(R.id.et_key);
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);
        hotKeysPanel = findViewById(R.id.hot_key);
        hotKeyGrid = (GridView) findViewById(R.id.grid);
        hotKeyGrid.setOnItemClickListener(new ForumSearchHistoryItemClickListener(this));
        resultList = (ListView) findViewById(R.id.list);
        resultList.setDivider(new ColorDrawable(getResources().getColor(R.color.forum_divider)));
        resultList.setDividerHeight(1);
        resultList.setOnItemClickListener(new ForumSearchResultItemClickListener(this));
        // Cached hot keys, if any, are shown at once. The refresh call below asks for fresh keys,
        // and those later reach the grid through showHotKeysFor.
        hotKeys = BTEngine.singleton().getForumMgr().getSearchHotKeys();
        if (hotKeys != null && !hotKeys.isEmpty()) {
            showHotKeys(hotKeys);
        }
        BTEngine.singleton().getTreasuryMgr().refreshSearchHotkey(1);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each message path gets its own listener bound to this activity: search results, the
        // group-add outcome and hot-key updates.
        registerMessageReceiver("/forum/items/search", new ForumSearchResultMessageListener(this));
        registerMessageReceiver("/forum/group/add", new ForumSearchGroupAddListener(this));
        registerMessageReceiver("/lib/search/hot/keys", new ForumSearchHotKeyMessageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible thumbnails are reloaded on resume, unless a scroll is in progress. In that case
        // the idle scroll state triggers the reload.
        if (!scrolling) {
            refreshVisibleThumbs();
        }
    }

    private void setHotKeysPanelVisible(boolean visible) {
        if (hotKeysPanel != null) {
            if (visible) {
                // Visibility is only written when it actually changes. GONE and INVISIBLE both
                // count as hidden, and hiding always uses GONE so the panel gives up its layout
                // space.
                if (hotKeysPanel.getVisibility() == View.GONE || hotKeysPanel.getVisibility() == View.INVISIBLE) {
                    hotKeysPanel.setVisibility(View.VISIBLE);
                }
            } else {
                if (hotKeysPanel.getVisibility() == View.VISIBLE) {
                    hotKeysPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending thumbnail loads are cancelled before the lists are cleared, because
        // cancelThumbLoads walks items and would see nothing once items is null.
        cancelThumbLoads();
        // From here on applyThumb returns at once, so image callbacks that finish after
        // destruction never touch the released views.
        destroyed = true;
        if (hotKeys != null) {
            hotKeys.clear();
            hotKeys = null;
        }
        if (hotKeyGrid != null) {
            hotKeyGrid.setAdapter(null);
            hotKeyGrid = null;
        }
        if (hotKeyAdapter != null) {
            hotKeyAdapter = null;
        }
        if (resultAdapter != null) {
            resultAdapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (resultList != null) {
            resultList.setAdapter(null);
            resultList = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text counts as input, including whitespace only. For example, " " sets
        // state 0 and shows the search label.
        if (!TextUtils.isEmpty(s.toString())) {
            inputEmptyState = 0;
        } else {
            inputEmptyState = 1;
        }
        updateActionButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Follows the same change-only visibility rule as setHotKeysPanelVisible.
     */
    private void setClearButtonVisible(boolean visible) {
        if (clearButton != null) {
            if (visible) {
                if (clearButton.getVisibility() == View.GONE || clearButton.getVisibility() == View.INVISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (clearButton.getVisibility() == View.VISIBLE) {
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateActionButton() {
        if (actionButton != null) {
            // With text the button reads as search and the clear button appears. With empty input
            // the same button reads as cancel and the clear button is hidden.
            if (inputEmptyState == 0) {
                actionButton.setText(R.string.str_favonews_search);
                setClearButtonVisible(true);
            } else {
                actionButton.setText(R.string.str_cancel);
                setClearButtonVisible(false);
            }
        }
    }

    /**
     * Static entry used by the result listener to add a further page of results.
     */
    public static void appendResultsFor(ForumSearchListActivity activity, List<ForumGroup> groups, List<Topic> topics, boolean hasMore) {
        activity.appendResults(groups, topics, hasMore);
    }

    private void appendResults(List<ForumGroup> groups, List<Topic> topics, boolean hasMore) {
        int i;
        if (items == null) {
            items = new ArrayList<Common.Item>();
        } else if (items.size() > 0){
            for (i = items.size() - 1; i >= 0; i--) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 1) {
                    items.remove(i);
                    break;
                }
            }
        }
        if (searchType == IForum.FORUM_SEARCH_TYPE_GROUP) {
            if (groups != null) {
                for (i = 0; i < groups.size(); i++) {
                    ForumGroup group = groups.get(i);
                    if (group != null) {
                        // Null entries in the incoming lists are skipped. Rows are added only for
                        // the list that matches searchType, so the other list is ignored.
                        ForumGroupItem item = new ForumGroupItem(group, 0);
                        items.add(item);
                    }
                }
            }
        } else if (searchType == IForum.FORUM_SEARCH_TYPE_TOPIC) {
            if (topics != null) {
                for (i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    if (topic != null) {
                        ForumTopicItem item = new ForumTopicItem(topic, "", 2);
                        items.add(item);
                    }
                }
            }
        }
        if (hasMore) {
            items.add(moreItem);
        }
        // Pending loads are cancelled on the current rows before the adapter is told to redraw.
        // The adapter is created on the first page and only notified on later pages.
        cancelThumbLoads();
        if (resultAdapter == null) {
            resultAdapter = new ForumSearchListAdapter(this, this);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static entry used by the result listener to replace the rows for a new search.
     */
    public static void refreshResultsFor(ForumSearchListActivity activity, List<ForumGroup> groups, List<Topic> topics, boolean hasMore) {
        activity.refreshResults(groups, topics, hasMore);
    }

    /**
     * Builds a fresh row list in server order. Existing row objects are reused when their id
     * matches, so loaded thumbnails and state carry over.
     */
    private void refreshResults(List<ForumGroup> groups, List<Topic> topics, boolean hasMore) {
        int i, j;
        List<Common.Item> tmpItems = new ArrayList<Common.Item>();
        if (searchType == IForum.FORUM_SEARCH_TYPE_GROUP) {
            if (groups != null) {
                for (i = 0; i < groups.size(); i++) {
                    ForumGroup group = groups.get(i);
                    if (group == null) {
                        return;
                    }
                    // A null group id is treated as 0. It then matches an existing row whose gid
                    // is 0.
                    long gid = 0;
                    if (group.getGroupid() != null) {
                        gid = group.getGroupid();
                    }
                    ForumGroupItem item = null;
                    if (items != null) {
                        for (j = 0; j < items.size(); j++) {
                            // Only type-0 rows are checked against the gid. item is reset to null
                            // at the end of each non-matching pass, so after the loop it is
                            // non-null only on a match.
                            if (items.get(j).type == 0) {
                                item = (ForumGroupItem) items.get(j);
                                if (item.gid == gid) {
                                    item.update(group);
                                    // A matched row is removed from the old list, so a second
                                    // incoming group with the same gid cannot claim the same row
                                    // object and gets a new row instead.
                                    items.remove(j);
                                    break;
                                }
                            }
                            item = null;
                        }
                    }
                    if (item == null) {
                        item = new ForumGroupItem(group, 0);
                    }
                    tmpItems.add(item);
                }
            }
        } else if (searchType == IForum.FORUM_SEARCH_TYPE_TOPIC) {
            if (topics != null) {
                for (i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    if (topic != null) {
                        // Topics follow the same reuse scheme as groups: the id is keyed by tid, a
                        // null tid counts as 0, and only type-2 rows are checked.
                        long tid = 0;
                        if (topic.getTid() != null) {
                            tid = topic.getTid();
                        }
                        ForumTopicItem item = null;
                        if (items != null) {
                            for (j = 0; j < items.size(); j++) {
                                if (items.get(j).type == 2) {
                                    item = (ForumTopicItem) items.get(j);
                                    if (item.tid == tid) {
                                        item.update(topic, "");
                                        items.remove(j);
                                        break;
                                    }
                                }
                                item = null;
                            }
                        }
                        if (item == null) {
                            item = new ForumTopicItem(topic, "", 2);
                        }
                        tmpItems.add(item);
                    }
                }
            }
        }
        if (hasMore) {
            tmpItems.add(moreItem);
        }
        items = tmpItems;
        // At this point items already refers to the new list, so the cancel only touches rows that
        // were carried over. Old rows that were not matched keep their state.
        cancelThumbLoads();
        items = tmpItems;
        if (resultAdapter == null) {
            resultAdapter = new ForumSearchListAdapter(this, this);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
        // The empty view appears only when the new list has no rows at all. The hot-key panel is
        // hidden either way, and the list scrolls back to its first row.
        if (items != null && items.size() > 0) {
            updateEmptyView(false, false);
        } else {
            updateEmptyView(true, false);
        }
        setHotKeysPanelVisible(false);
        resultList.setSelection(0);
    }

    /**
     * Static entry for requesting the next page, used from outside this activity.
     */
    public static void searchKeywordFor(ForumSearchListActivity activity, String text, int type) {
        activity.searchKeyword(text, type);
    }

    private void searchKeyword(String text, int type) {
        // Only runs from STATE_INIT, so a page request cannot start while a page load or a first
        // search is in progress. It searches with the stored keyword field, not the text argument,
        // and passes false as the last flag where searchByText passes true.
        if (state == STATE_INIT) {
            setState(STATE_LOADING_BOTTOM);
            pageRequestId = BTEngine.singleton().getForumMgr().search(keyword, searchType, type, groupId, false);
        }
    }

    public static void showHotKeysFor(ForumSearchListActivity activity, List<LibSearchKey> hotKeys) {
        activity.showHotKeys(hotKeys);
    }

    /**
     * A null or empty list hides the panel. Otherwise the adapter is created once and only
     * notified afterwards, and it reads the keys through getHotKeys rather than from the argument.
     */
    private void showHotKeys(List<LibSearchKey> list) {
        if (list == null || list.isEmpty()) {
            setHotKeysPanelVisible(false);
        } else {
            if (hotKeyAdapter == null) {
                hotKeyAdapter = new ForumSearchKeyAdapter(this, this);
                hotKeyGrid.setAdapter(hotKeyAdapter);
            } else {
                hotKeyAdapter.notifyDataSetChanged();
            }
            setHotKeysPanelVisible(true);
        }
    }

    /**
     * Load states for the screen. LOADING drives the full-screen progress view, LOADING_BOTTOM
     * drives the footer spinner, and INIT hides both and is the only state that allows
     * searchKeyword.
     */
    private static final int STATE_INIT         = 0;
    private static final int STATE_LOADING      = 1;
    private static final int STATE_LOADED       = 2;
    private static final int STATE_LOADING_BOTTOM = 3;

    public static void setStateFor(ForumSearchListActivity activity, int state) {
        activity.setState(state);
    }

    private void setState(int state) {
        this.state = state;
        // LOADED hides the full-screen progress but leaves the footer spinner as it was. INIT and
        // any other value clear both indicators.
        if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (state == STATE_LOADING_BOTTOM) {
            updateLoadingFooter(true);
        } else if (state == STATE_LOADED) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            updateLoadingFooter(false);
        }
    }

    private void updateLoadingFooter(boolean loading) {
        // Returns without recording the flag when there are no rows or no list. For example, the
        // setState call in onCreate does not change footerLoadingShown.
        if (items == null || resultList == null) {
            return;
        }
        footerLoadingShown = loading;
        int headersCount = resultList.getHeaderViewsCount();
        int firstVisibleItem = resultList.getFirstVisiblePosition();
        int visibleItemCount = resultList.getChildCount();
        int i;
        Common.Item item;
        for (i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item != null && item.type == 1) {
                // An item index is on screen when it falls in [first - headers, first - headers +
                // childCount). For example, first=5, headers=1 and 4 children give indices 4 to 7,
                // and index 4 maps to child 4-5+1=0.
                if (i >= firstVisibleItem - headersCount
                        && i < firstVisibleItem - headersCount + visibleItemCount) {
                    View view = resultList.getChildAt(i - firstVisibleItem + headersCount);
                    if (view != null) {
                        View loadingView = view.findViewById(R.id.more_item_progress);
                        if (footerLoadingShown) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Returns after the first footer row it finds, whether or not that row was on
                // screen, because only one footer is expected.
                return;
            }
        }
    }

    /**
     * blackStyle is passed straight to the shared helper. Every call here passes false.
     */
    private void updateEmptyView(boolean emptyShown, boolean blackStyle) {
        Utils.setEmptyViewVisible(emptyView, this, emptyShown, blackStyle);
    }

    public static void searchByTextFor(ForumSearchListActivity activity, String text) {
        activity.searchByText(text);
    }

    /**
     * Empty text shows a tip and starts nothing.
     */
    private void searchByText(String text) {
        if (TextUtils.isEmpty(text)) {
            CommonUI.showTipInfo(this, R.string.str_favonews_search_empty);
        } else {
            // The request is sent before setState so the full-screen progress covers the wait. The
            // keyboard is hidden last so the results area is not covered.
            if (searchRequestId == 0) {
                searchRequestId = BTEngine.singleton().getForumMgr().search(text, searchType, 0L, groupId, true);
                setState(STATE_LOADING);
                hideSoftInput(searchInput);
            }
        }
    }

    /**
     * Starts thumbnail loads for on-screen group rows and releases off-screen ones. Topic and
     * footer rows are skipped.
     */
    private void refreshVisibleThumbs() {
        if (resultList == null || items == null) {
            return;
        }
        int firstVisibleItem = resultList.getFirstVisiblePosition();
        int visibleItemCount = resultList.getChildCount();
        int headersCount = resultList.getHeaderViewsCount();
        int i;
        Bitmap bmp;
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item == null || item.type != 0) {
                continue;
            }
            ForumGroupItem groupItem = (ForumGroupItem) item;
            if (i >= firstVisibleItem - headersCount
                    && i < firstVisibleItem - headersCount + visibleItemCount) {
                // Rows already loading (1) or loaded (2) are left alone. Rows at 0 or 3 (a
                // finished load with no bitmap) are tried again each time this runs.
                if (groupItem.loadState == 1
                        || groupItem.loadState == 2) {
                    continue;
                }
                bmp = loadGroupThumb(groupItem);
                if (bmp != null) {
                    // A bitmap returned synchronously, for example from cache, is applied to the
                    // visible row at once, and no callback is expected for it.
                    groupItem.loadState = 2;
                    groupItem.loadTag = null;
                    View itemView = resultList.getChildAt(i - firstVisibleItem + headersCount);
                    if (itemView != null && itemView instanceof ForumGroupView) {
                        try {
                            ((ForumGroupView) itemView).setThumb(bmp);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Off-screen rows with a pending load keep state 1 when loadCancel returns false.
                // Any other off-screen row is reset to 0, so a loaded thumbnail is fetched again
                // when the row scrolls back into view.
                if (groupItem.loadState == 1) {
                    if (imageLoader.loadCancel(groupItem.loadTag)) {
                        groupItem.loadState = 0;
                        groupItem.loadTag = null;
                    }
                } else {
                    groupItem.loadState = 0;
                    groupItem.loadTag = null;
                }
            }
        }
    }

    /**
     * Cancels every pending group thumbnail. A row whose cancel returns false keeps state 1 and
     * its tag, so its callback can still be applied.
     */
    private void cancelThumbLoads() {
        if (items == null) {
            return;
        }
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item == null || item.type != 0) {
                continue;
            }
            ForumGroupItem groupItem = (ForumGroupItem) item;
            if (groupItem.loadState == 1) {
                if (imageLoader.loadCancel(groupItem.loadTag)) {
                    groupItem.loadState = 0;
                    groupItem.loadTag = null;
                }
            } else {
                // Rows that are not pending only lose their tag. States 2 and 3 are kept, so these
                // rows are not reloaded by refreshVisibleThumbs unless they go off screen.
                groupItem.loadTag = null;
            }
        }
    }

    /**
     * HIDE_NOT_ALWAYS lets the keyboard stay up if the user opened it explicitly.
     */
    private void hideSoftInput(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static entry for the list adapter to request a row's thumbnail when it binds a view.
     */
    public static Bitmap loadThumbFor(ForumSearchListActivity activity, ForumGroupItem item) {
        return activity.loadGroupThumb(item);
    }

    /**
     * Returns a bitmap only when it is available right away. Otherwise it records a pending load
     * (state 1) whose result comes back through applyThumb.
     */
    private Bitmap loadGroupThumb(ForumGroupItem item) {
        Bitmap bmp = null;
        if (item != null) {
            long gid = item.gid;
            if (!TextUtils.isEmpty(item.picture)) {
                File forumDirFile = new File(Config.getForumCategoryCachePath());
                // The cache directory is created on demand, because the http branch writes its
                // target path into it.
                if(!forumDirFile.exists()){
                    forumDirFile.mkdirs();
                }
                final int pictureWidth = getResources().getDimensionPixelSize(R.dimen.forum_banner_picture_width);
                final int pictureHeight = getResources().getDimensionPixelSize(R.dimen.forum_banner_picture_height);
                final int LOAD_LEVEL_DEFAULT = 2;
                String url = null;
                String thumbPath = null;
                long fid = 0;
                // A picture containing "http" is used as the URL directly. Any other picture is
                // parsed as FileData JSON and turned into a URL and local path.
                if (item.picture.contains("http")) {
                    url = item.picture;
                    String localTempName = null;
                    try {
                        // The cache name hashes gid plus picture, so the same group with a changed
                        // picture gets a new file. If hashing yields nothing, the name falls back
                        // to "<gid>.jpg".
                        localTempName = new MD5Digest().md5crypt(String.valueOf(item.gid) + item.picture);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(localTempName)) {
                        thumbPath = Config.getForumCategoryCachePath() + File.separator + item.gid + ".jpg";
                    } else {
                        thumbPath = Config.getForumCategoryCachePath() + File.separator + localTempName + ".jpg";
                    }
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData data = null;
                    try {
                        data = gson.fromJson(item.picture, FileData.class);
                    } catch (Exception e) {

                    }
                    // Unparseable JSON returns null without touching loadState. The row then keeps
                    // its previous state and is tried again by a later refreshVisibleThumbs.
                    if (data == null) {
                        return null;
                    }
                    fid = data.getFid() != null ? data.getFid() : 0;
                    // The helper returns the URL at index 0 and the local path at index 1. A null
                    // result leaves thumbPath empty, so no load starts and loadState is left
                    // unchanged.
                    String[] fillResult = ImageUrlUtil.getFillImageUrl(data, pictureWidth, pictureHeight);
                    if (fillResult != null) {
                        url = fillResult[0];
                        thumbPath = fillResult[1];
                    }
                }
                if (!TextUtils.isEmpty(thumbPath)) {
                    // The listener is stored as loadTag before the call and passed as the tag too,
                    // so cancelThumbLoads and refreshVisibleThumbs can later cancel this exact
                    // request.
                    ForumSearchImageLoadListener listener = new ForumSearchImageLoadListener(this, gid);
                    item.loadTag = listener;
                    bmp = BTEngine.singleton().getImageLoader().getImageThumbnail(thumbPath, url,
                            pictureWidth, pictureHeight, LOAD_LEVEL_DEFAULT, fid, listener, item.loadTag);
                    if (bmp != null) {
                        item.loadState = 2;
                    } else {
                        item.loadState = 1;
                    }
                }
            } else {
                // A row with no picture is marked pending and then completed at once with a null
                // bitmap. applyThumb sees state 1 and moves the row to 3, so it is not treated as
                // loaded.
                item.loadState = 1;
                applyThumb(gid, 0, null);
            }
        }
        return bmp;
    }

    /**
     * Static entry used by the image-load listener to deliver a finished thumbnail.
     */
    public static void applyThumbFor(ForumSearchListActivity activity, long id, int id1, Bitmap bmp) {
        activity.applyThumb(id, id1, bmp);
    }

    /**
     * errorCode is not read. Only the bitmap being null or non-null decides the outcome.
     */
    private void applyThumb(long id, int errorCode, Bitmap bmp) {
        if (destroyed) {
            return;
        }
        if (items == null || resultList == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item == null || item.type != 0) {
                continue;
            }
            ForumGroupItem groupItem = (ForumGroupItem) item;
            // Only the first group row with this gid is handled. If it is no longer pending (state
            // not 1), for example after a cancel reset it to 0, the late result is dropped.
            if (groupItem.gid == id) {
                if (groupItem.loadState != 1) {
                    return;
                }
                int firstVisibleItem = resultList.getFirstVisiblePosition();
                int visibleItemCount = resultList.getChildCount();
                int headersCount = resultList.getHeaderViewsCount();
                groupItem.loadTag = null;
                if (bmp != null) {
                    groupItem.loadState = 2;
                    // The state becomes 2 even when the row is off screen. The bitmap is only
                    // drawn if the row has a live view, using the same index-to-child mapping as
                    // updateLoadingFooter.
                    if (i >= firstVisibleItem - headersCount
                            && i < firstVisibleItem - headersCount + visibleItemCount) {
                        View itemView = resultList.getChildAt(i - firstVisibleItem + headersCount);
                        if (itemView != null && itemView instanceof ForumGroupView) {
                            try {
                                ((ForumGroupView) itemView).setThumb(bmp);
                            } catch (ClassCastException e) {
                            }
                        }
                    }
                } else {
                    // 3 marks a load that ended without a bitmap. refreshVisibleThumbs will try
                    // such a row again.
                    groupItem.loadState = 3;
                }
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {switch (scrollState) {
        // Thumbnails load only when the list comes to rest, so rows passing by during a fling do
        // not start loads.
        case SCROLL_STATE_IDLE:
            scrolling = false;
            refreshVisibleThumbs();
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;
        case SCROLL_STATE_FLING:
            scrolling = true;
            break;
        default:
            break;
    }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The action of the event is not checked, so both key down and key up reach searchByText.
        // The nonzero searchRequestId there keeps the second one from sending another request.
        // Returning false lets the EditText handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            searchByText(searchInput.getText().toString());
        }
        return false;
    }

    @Override
    public void onAddGroup(long gid) {
        // Ids of 0 or less are ignored. A valid id sends the add request and blocks the screen
        // with the wait dialog until the group-add listener responds.
        if (gid > 0) {
            groupAddRequestId = BTEngine.singleton().getForumMgr().requestGroupAdd(-4, gid, false, -1);
            showWaitDialog();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            case DIALOG_WAIT: {
                ProgressDialog dialog = new ProgressDialog(this);
                d = dialog;
                dialog.setMessage(getString(R.string.str_waiting));
                dialog.setIndeterminate(true);
                // The dialog is cancelable, and its cancel listener is bound to this activity so a
                // pending add can be abandoned.
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new ForumSearchDialogCancelListener(this));
                break;
            }
            default:
                d = super.onCreateDialog(id);
                break;
        }
        return d;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when this id was never shown, which
            // happens here whenever no wait dialog was opened.
            dismissDialog(DIALOG_WAIT);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Any exception from showDialog is swallowed, so a failure to show the wait dialog does not
     * stop the add request already sent.
     */
    protected void showWaitDialog() {
        try {
            showDialog(DIALOG_WAIT);
        } catch (Exception e) {
        }
    }
}
