/*
 * Shows the user's favorite news, built from the favorites cached by LitNewsMgr, and pages more in
 * from the server. onCreate draws whatever is cached, sends a first-page request for 20 items and
 * registers a receiver for "/news/favorite/get" whose listener can rebuild the rows through
 * onFavoritesUpdated. Pull-to-refresh and scrolling onto the trailing more row send further
 * requests, but only while mState is 0; each request stores its id in mRequestId and moves mState
 * to 2 or 3. Results from opened items arrive through onActivityResult and change the matching row
 * in place.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.FavoriteNewsBackListener;
import unnamed.FavoriteNewsSearchListener;
import unnamed.FavoriteNewsTitleClickListener;
import unnamed.FavoriteNewsItemClickListener;
import unnamed.FavoriteNewsMessageListener;

public class FavoriteNewsActivity extends LitNewsBaseActivity implements RefreshListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra("title");

        setContentView(R.layout.favorite_news_activity);
        mProgress = findViewById(R.id.ll_progress);

        mUpdateBar = (RefreshableView)findViewById(R.id.rv_update);
        mUpdateBar.setRefreshListener(this);
        TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.setTitle(name);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new FavoriteNewsBackListener(this));
        titleBar.setRightTool(TitleBar.TOOL_SEARCH);
        titleBar.setOnSearchListener(new FavoriteNewsSearchListener(this));

        titleBar.setOnClickTitleListener(new FavoriteNewsTitleClickListener(this));

        mEmpty = findViewById(R.id.empty_bg);
        mListView = (ListView)findViewById(R.id.lv_news);
        mListView.setOnScrollListener(this);
        mListView.setDivider(new ColorDrawable(android.R.color.transparent));
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(android.R.color.transparent));

        LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
        List<NewsData> favorites = litNewsMgr.getFavoriteList();
        // With nothing cached the state is set to 1 and no rows are built yet; otherwise the rows
        // are drawn at once with a new adapter (updateView false), before any network reply.
        if(favorites==null || favorites.isEmpty()){
            setState(1, false);
        }else{
            setState(0, false);
            refreshList(false);
        }
        // The first page (20 items from start id 0) is always requested, so even favorites already
        // shown from the cache are fetched again.
        mRequestId = litNewsMgr.requestFavoriteNews(20, 0L, true);

        mListView.setOnItemClickListener(new FavoriteNewsItemClickListener(this));

        registerMessageReceiver("/news/favorite/get", new FavoriteNewsMessageListener(this));
    }

    @Override
    public boolean onKeyUp(int curKey, KeyEvent event){
        switch (curKey) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        // Returning false reports the key as not handled, even though the activity has already
        // been finished.
        return false;
    }

    public static void onBackAction(FavoriteNewsActivity activity) {
        activity.goBack();
    }

    private void goBack(){
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the result for request code 76, which carries the item id, its liked flag
            // and its comment count.
            case 76: {
                if (resultCode == RESULT_OK && data != null) {
                    int id = data.getIntExtra("treasury_item_id", 0);
                    boolean isFavor = data.getBooleanExtra("treasury_item_liked", false);
                    // -1 marks a missing comment count, so an absent extra leaves the row's count
                    // unchanged.
                    int commentNum = data.getIntExtra("treasury_item_comment_num", -1);
                    if (mItems != null) {
                        for (int i = 0; i < mItems.size(); i++) {
                            Common.Item im = mItems.get(i);
                            if (im != null && im.type == 1) {
                                NewsItem news = (NewsItem) im;
                                if (news.aId == id) {
                                    // An item that is no longer liked is dropped from the list;
                                    // one that is still liked only gets its comment count updated.
                                    if(!isFavor){
                                        mItems.remove(i);
                                        if(mAdapter !=null){
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }else if (commentNum != -1) {
                                        news.commentNum = commentNum;
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // The loop stops at the first match; after remove(i) the later
                                    // rows shift down one index, so going on would skip the next
                                    // row.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt from the manager's cache each time the screen comes back, so changes
        // made elsewhere show up; an existing adapter is only notified.
        refreshList(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshFirstPage(boolean userAction){
        // Ignored unless mState is 0; the call moves mState to 2, so a second pull issues no
        // duplicate request until the state is set back to 0.
        if(mState == 0){
            LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
            mRequestId = litNewsMgr.requestFavoriteNews(20, 0, true);
            setState(2, userAction);
        }
    }

    private void loadMoreFavorites(){
        if(mState == 0) {
            // startId stays 0 when the list is empty, which is the same start value that the
            // first-page request uses.
            long startId = 0;
            if (mItems != null && mItems.size() > 0) {
                Common.Item lastItem = mItems.get(mItems.size() - 1);
                if (lastItem != null) {
                    // The last entry may be the "more" item; then use the news item before it
                    if (lastItem.type == 0) {
                        if (mItems.size() > 1) {
                            // Assumes the row before the more row is a NewsItem; for example, rows
                            // [news 11, news 7, more] give startId 7.
                            NewsItem last = (NewsItem) mItems.get(mItems.size() - 2);
                            if (last != null)
                                startId = last.aId;
                        }
                    }
                    else
                        startId = ((NewsItem)lastItem).aId;
                }
            }
            LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
            // Unlike the first-page calls, this one passes false as the third argument, and it
            // moves mState to 3.
            mRequestId = litNewsMgr.requestFavoriteNews(20, startId, false);
            setState(3, false);
        }
    }

    public static void onFavoritesUpdated(FavoriteNewsActivity activity, boolean updateView) {
        activity.refreshList(updateView);
    }

    /**
     * Rebuilds mItems from the manager's favorite list, appends the more row when a further page
     * may exist, and then refreshes or replaces the adapter. An existing NewsItem with the same id
     * is reused and updated rather than created again. The SuppressLint covers the
     * SimpleDateFormat built from CommonUI's pattern without an explicit locale.
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshList(boolean updateView){
        LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
        boolean hasMore = true;
        List<NewsData> favorites = litNewsMgr.getFavoriteList();
        // A full last page means more favorites may follow
        if (favorites == null || !(favorites.size() % 20 == 0)) {
            // For example, 40 favorites give 40 % 20 == 0 and keep hasMore true, while 35 set it
            // false; an empty list also passes the test but gets no more row, because of the size
            // check below.
            hasMore = false;
        }
        List<Common.Item> items = new ArrayList<>();
        if(favorites != null){
            NewsItem news;
            NewsData newsData;
            int id;
            SimpleDateFormat dateFormat = new SimpleDateFormat(CommonUI.getDataFormat(this));
            for(int i=0; i<favorites.size(); i++) {
                newsData = favorites.get(i);
                if (null != newsData) {
                    news = null;
                    // id stays -1 when the data has no id, so such data can only match a row whose
                    // aId is -1.
                    id = -1;
                    if (newsData.getId() != null) {
                        id = newsData.getId().intValue();
                    }
                    if(mItems != null)
                    for(int j=0; j<mItems.size(); j++){
                        if(mItems.get(j).type == 1){
                            news = (NewsItem)mItems.get(j);
                            if(news.aId == id){
                                news.update(newsData, dateFormat);
                                // The matched row is removed from the old list so a later favorite
                                // with the same id cannot claim it again; only rows of type 1 are
                                // compared.
                                mItems.remove(j);
                                break;
                            }else{
                                news = null;
                            }
                        }
                    }
                    // No existing row had this id, so a new item is formatted from the data with
                    // the shared date format.
                    if(news == null)
                        news = new NewsItem(newsData, dateFormat);
                    items.add(news);
                }
            }
        }
        stopImageLoad();
        mItems = items;
        // The more row (type 0) is what onScroll and loadMoreFavorites look for at the end of the
        // list.
        if (hasMore && mItems.size() > 0) {
            mItems.add(mMoreItem);
        }
        // Without updateView, or when no adapter exists yet, a new FavoriteNewsAdapter is created
        // and set on the ListView.
        if (updateView && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter = new FavoriteNewsAdapter(this, this);
            mListView.setAdapter(mAdapter);
        }
        // The empty background follows the final row count, and the more row counts toward it.
        if (mItems != null && mItems.size() > 0) {
            setEmptyVisible(false, false);
        }else{
            setEmptyVisible(true, false);
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // Pull-to-refresh reloads the first page and passes true as the userAction flag to
        // setState.
        refreshFirstPage(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible and mState is 0, and loads more only when that row is
        // the more row; a list whose size is not a multiple of 20 has no more row and never
        // triggers a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount && mState == 0) {
            if (mItems != null && mItems.size() > 0) {
                Common.Item lastItem = mItems.get(mItems.size() - 1);
                if (lastItem != null && lastItem.type == 0) {
                    loadMoreFavorites();
                }
            }
        }
    }
}
