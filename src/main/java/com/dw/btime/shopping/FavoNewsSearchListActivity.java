/*
 * Search screen over news items with a text box, an action label, a key grid and a result list.
 * Typing switches the action between a search label and a cancel label, and Enter sends the text
 * to startSearch, which issues one request at a time through the treasury manager; a static
 * startSearch wrapper exposes the same path to other classes. The static showSearchResult replaces
 * the list with a first page and showMoreSearchResult appends one. Each result is decoded from
 * JSON into a NewsItem, reusing an existing entry with the same id, and a trailing type-0 entry
 * marks that another page can be loaded once the list is scrolled to its end.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;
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

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.FavoNewsSearchClearListener;
import unnamed.FavoNewsSearchClickListener;
import unnamed.FavoNewsSearchItemClickListener;
import unnamed.FavoNewsSearchListItemClickListener;
import unnamed.FavoNewsSearchMessageListener;
import unnamed.SearchKeyAdapter;

public class FavoNewsSearchListActivity extends LitNewsBaseActivity implements TextWatcher, View.OnKeyListener {

    private View moreView;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView actionText;
    /**
     * Starts in SEARCH_MODE_SEARCH, the empty-box mode in which the action label reads cancel;
     * afterTextChanged moves it to SEARCH_MODE_KEYWORD while the box holds any text.
     */
    private int searchMode = SEARCH_MODE_SEARCH;
    /**
     * While null or empty, showSearchKeys builds no grid adapter and hides the bottom progress
     * view.
     */
    private List<LibSearchKey> searchKeys = null;

    private SearchKeyAdapter resultAdapter;
    private GridView resultGrid;
    /**
     * Id of the latest load-more request, kept apart from mRequestId, which startSearch checks and
     * sets.
     */
    private long lastSearchId = 0;
    /**
     * Term reused when a further page is loaded on scroll; inside this class it is assigned only
     * through setKeyword.
     */
    private String keyword;
    private static final int SEARCH_MODE_SEARCH = 1;
    private static final int SEARCH_MODE_KEYWORD = 0;

    // Accessors used by the listener and adapter classes.
    public static EditText getSearchEdit(FavoNewsSearchListActivity activity) {
        return activity.searchEdit;
    }

    public static int getSearchMode(FavoNewsSearchListActivity activity) {
        return activity.searchMode;
    }

    public static List getSearchKeys(FavoNewsSearchListActivity activity) {
        return activity.searchKeys;
    }

    public static SearchKeyAdapter getResultAdapter(FavoNewsSearchListActivity activity) {
        return activity.resultAdapter;
    }

    public static void setKeyword(FavoNewsSearchListActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static String getKeyword(FavoNewsSearchListActivity activity) {
        return activity.keyword;
    }

    public static long getLastSearchId(FavoNewsSearchListActivity activity) {
        return activity.lastSearchId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_favourite_news);
        mProgress = findViewById(R.id.progress_bar);
        mEmpty = findViewById(R.id.empty_view);

        // State 0 is what onScroll and loadMoreResults require before loading more; the empty view
        // stays hidden until a search returns.
        setState(0, false);
        setEmptyVisible(false, false);
        actionText = (TextView) findViewById(R.id.tv_action);
        actionText.setOnClickListener(new FavoNewsSearchClickListener(this));

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new FavoNewsSearchClearListener(this));
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnKeyListener(this);

        moreView = findViewById(R.id.bottom_progress_bar);
        resultGrid = (GridView) findViewById(R.id.key_grid);
        resultGrid.setOnItemClickListener(new FavoNewsSearchItemClickListener(this));

        mListView = (ListView) findViewById(R.id.lv_result);
        // This activity is its own scroll listener, so onScroll below drives paging.
        mListView.setOnScrollListener(this);
        mListView.setDivider(new ColorDrawable(android.R.color.transparent));
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(android.R.color.transparent));
        mListView.setOnItemClickListener(new FavoNewsSearchListItemClickListener(this));

        // searchKeys is still null here, so this call only hides the bottom progress view.
        showSearchKeys(searchKeys);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading restarts only when the list is not mid-scroll.
        if (!mIsScroll) {
            startImageLoad();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 76 returns a news entry's liked state and comment count; the first row of type 1
        // whose aId matches is updated in place and the adapter refreshed. A count of -1, also the
        // default when the extra is missing, leaves the stored count unchanged.
        if (resultCode == RESULT_OK && requestCode == 76) {
            if (data != null) {
                int itemId = data.getIntExtra("treasury_item_id", 0);
                boolean liked = data.getBooleanExtra("treasury_item_liked", false);
                int commentNum = data.getIntExtra("treasury_item_comment_num", -1);
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        Common.Item item = mItems.get(i);
                        if (item != null && item.type == 1) {
                            if (item instanceof NewsItem) {
                                NewsItem newsItem = (NewsItem) item;
                                if (newsItem.aId == itemId) {
                                    newsItem.liked = liked;
                                    if (commentNum != -1) {
                                        newsItem.commentNum = commentNum;
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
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

    private void setMoreProgressVisible(boolean visible){
        // Changes visibility only when it differs: GONE and INVISIBLE both count as hidden and
        // become VISIBLE, while hiding always uses GONE.
        if(moreView != null){
            if(visible){
                if(moreView.getVisibility() == View.GONE || moreView.getVisibility() == View.INVISIBLE){
                    moreView.setVisibility(View.VISIBLE);
                }
            }else{
                if(moreView.getVisibility() == View.VISIBLE){
                    moreView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the key list, grid adapter and adapter reference after super.onDestroy so they are
        // not held past this activity.
        if (searchKeys != null) {
            searchKeys.clear();
            searchKeys = null;
        }
        if (resultGrid != null) {
            resultGrid.setAdapter(null);
            resultGrid = null;
        }
        if (resultAdapter != null) {
            resultAdapter = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, whitespace included, selects keyword mode; only an empty box returns
        // to search mode.
        if (!TextUtils.isEmpty(s.toString())) {
            searchMode = SEARCH_MODE_KEYWORD;
        } else {
            searchMode = SEARCH_MODE_SEARCH;
        }
        updateActionButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void setClearVisible(boolean visible) {
        if (clearButton != null) {
            if (visible) {
                if(clearButton.getVisibility() == View.GONE || clearButton.getVisibility() == View.INVISIBLE){
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                if(clearButton.getVisibility() == View.VISIBLE){
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void updateActionButton() {
        if (actionText != null) {
            // Keyword mode shows the search label and the clear button; search mode shows the
            // cancel label and hides the clear button.
            if (searchMode == SEARCH_MODE_KEYWORD) {
                actionText.setText(R.string.str_favonews_search);
                setClearVisible(true);
            } else {
                actionText.setText(R.string.str_cancel);
                setClearVisible(false);
            }
        }
    }

    public static void showSearchResult(FavoNewsSearchListActivity activity, List list) {
        activity.applySearchItems(list);
    }

    private void applySearchItems(List<SearchItem> list) {
        List<Common.Item> items = new ArrayList<Common.Item>();
        boolean hasMore = false;
        if (list != null) {
            // A page of 20 or more results counts as having more: 20 results get the load-more
            // entry appended, 19 do not. A page whose entries all fail to decode gets none either,
            // since items must be non-empty.
            hasMore = list.size() >= 20;
            SimpleDateFormat format = new SimpleDateFormat(CommonUI.getDataFormat(this));
            for (int i = 0; i < list.size(); i++) {
                // Entries with bad JSON or a type other than 0 come back null and are dropped, so
                // items can be shorter than list.
                NewsItem newsItem = createNewsItem(list.get(i), format);
                if (newsItem != null) {
                    items.add(newsItem);
                }
            }
        }
        if (items.size() > 0 && hasMore) {
            items.add(mMoreItem);
        }
        // Image loading stops before mItems is swapped; the adapter is created on first use and
        // only notified afterwards.
        stopImageLoad();
        mItems = items;
        if (mAdapter == null) {
            mAdapter = new FavoriteNewsAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The empty view shows when no result survived decoding.
        if (mItems != null && mItems.size() > 0) {
            setEmptyVisible(false, false);
        } else {
            setEmptyVisible(true, false);
        }
        setMoreProgressVisible(false);
    }

    // Reuses an existing entry with the same news id, taking it out of the current list.
    private NewsItem createNewsItem(SearchItem searchItem, SimpleDateFormat format) {
        // A null item, a null type or empty data yields null.
        if (searchItem == null || searchItem.getType() == null || TextUtils.isEmpty(searchItem.getData())) {
            return null;
        }
        String data = searchItem.getData();
        Gson gson = GsonUtil.createGson();
        // Only type 0 entries are decoded as news; JSON errors are swallowed and also yield null.
        if (searchItem.getType().intValue() == 0) {
            NewsData newsData = null;
            try {
                newsData = gson.fromJson(data, NewsData.class);
            } catch (Exception e) {
            }
            if (newsData != null) {
                // A missing id becomes -1, so it can only match an existing entry whose aId is -1.
                int newsId = newsData.getId() != null ? newsData.getId().intValue() : -1;
                NewsItem newsItem = null;
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        // Rows of type 1 are cast to NewsItem; update refreshes the old entry from
                        // the new data before it is reused.
                        if (mItems.get(i).type == 1) {
                            NewsItem existing = (NewsItem) mItems.get(i);
                            if (existing.aId == newsId) {
                                existing.update(newsData, format);
                                // Because the match leaves mItems here, appendSearchItems moves an
                                // already listed item to the new end position instead of showing
                                // it twice; applySearchItems discards the old list anyway.
                                mItems.remove(i);
                                newsItem = existing;
                                break;
                            }
                        }
                    }
                }
                if (newsItem == null) {
                    newsItem = new NewsItem(newsData, format);
                }
                return newsItem;
            }
        }
        return null;
    }

    public static void hideSoftKeyboard(FavoNewsSearchListActivity activity, EditText editText) {
        activity.hideKeyboard(editText);
    }

    private void hideKeyboard(EditText editText) {
        // Null is ignored; the field's window token is used to close the keyboard.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSearchKeys(List<LibSearchKey> keys) {
        // With keys, the grid adapter is created once and later only notified, and the bottom
        // progress view is shown; with none it is hidden.
        if (keys != null && !keys.isEmpty()) {
            if (resultAdapter == null) {
                resultAdapter = new SearchKeyAdapter(this, this);
                resultGrid.setAdapter(resultAdapter);
            } else {
                resultAdapter.notifyDataSetChanged();
            }
            setMoreProgressVisible(true);
        } else {
            setMoreProgressVisible(false);
        }
    }

    public static void startSearch(FavoNewsSearchListActivity activity, String keyword) {
        activity.startSearch(keyword);
    }

    private void startSearch(String keyword) {
        // An empty keyword only shows a tip. A request is sent only while mRequestId is 0, so once
        // it holds the returned id, further submits are ignored until it is reset outside this
        // method; the keyboard is hidden after sending.
        if (TextUtils.isEmpty(keyword)) {
            CommonUI.showTipInfo(this, R.string.str_favonews_search_empty);
        } else if( mRequestId == 0 ){
            mRequestId = BTEngine.singleton().getTreasuryMgr().search(keyword, 2048, 0, true);
            setState(1, false);
            hideKeyboard(searchEdit);
        }
    }

    private void loadMoreResults(String keyword) {
        // Runs only while mState is 0. The offset counts listed news rows: 20 news rows plus a
        // trailing type-0 marker make size 21 and offset 20; without the marker, offset equals
        // size.
        if(mState == 0){
            int offset = 0;
            if (mItems != null && mItems.size() > 0) {
                Common.Item moreItem = mItems.get(mItems.size()-1);
                if (moreItem != null) {
                    if (moreItem.type == 0) {
                        offset = mItems.size()-1;
                    } else {
                        offset = mItems.size();
                    }
                }
            }

            setState(3, false);
            // The id goes to lastSearchId rather than mRequestId, so a pending page load does not
            // block startSearch.
            lastSearchId = BTEngine.singleton().getTreasuryMgr().search(keyword, 2048, offset, false);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/lib/items/search", new FavoNewsSearchMessageListener(this));
    }

    public static void showMoreSearchResult(FavoNewsSearchListActivity activity, List list, boolean hasMore) {
        activity.appendSearchItems(list, hasMore);
    }

    private void appendSearchItems(List<SearchItem> list, boolean hasMore) {
        // A null list becomes a new one; otherwise the last type-0 entry, the load-more marker, is
        // found from the end and removed before new rows are added.
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 0) {
                    mItems.remove(i);
                    break;
                }
            }
        }
        if (list != null) {
            SimpleDateFormat format = new SimpleDateFormat(CommonUI.getDataFormat(this));
            for (int i = 0; i < list.size(); i++) {
                NewsItem newsItem = createNewsItem(list.get(i), format);
                if (newsItem != null) {
                    mItems.add(newsItem);
                }
            }
        }
        // Here hasMore comes from the caller, whereas applySearchItems derives it from the page
        // size.
        if (hasMore) {
            mItems.add(mMoreItem);
        }
        stopImageLoad();
        // As in applySearchItems, the adapter is built on first use and only notified after that.
        if (mAdapter == null) {
            mAdapter = new FavoriteNewsAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter reaches here on both key-down and key-up; startSearch's mRequestId check keeps the
        // second call from sending again once the first has stored an id. Returning false lets the
        // EditText handle the key as well.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            startSearch(searchEdit.getText().toString());
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last row is on screen: first 15 plus 6 visible equals a total of 21. A
        // page loads only if the state is 0 and the last entry is the type-0 marker, using the
        // stored keyword.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            if(mState == 0 && mItems != null && mItems.size() > 0){
                Common.Item item = mItems.get(mItems.size()-1);
                if (item != null && item.type == 0) {
                    loadMoreResults(keyword);
                }
            }
        }
    }
}
