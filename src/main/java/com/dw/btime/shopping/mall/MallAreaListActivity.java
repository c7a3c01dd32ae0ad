/*
 * Shows a two-column list of recommended mall items for either a set or a brand, chosen by which
 * intent id is positive. setId wins whenever both are positive, except in the banner accessors.
 * onCreate sends the first-page request to MallMgr. updateList rebuilds the rows from MallMgr's
 * cached items, and onMoreRecomm appends a later page to the existing rows. Paging is driven by
 * onScroll: reaching the trailing more row while mState is 0 requests the next page, using the
 * cached item count as the offset. onDestroy clears MallMgr's cache for whichever id was used.
 */
package com.dw.btime.shopping.mall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallItemRecommend;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MallAreaListBackListener;
import unnamed.MallAreaListTitleClickListener;
import unnamed.MallAreaListScrollTopListener;
import unnamed.MallAreaListMessageHandler;
import unnamed.MallAreaListBannerMessageHandler;

public class MallAreaListActivity extends MallRecommBaseListActivity implements RefreshableView.RefreshListener  {
    private long setId;
    private int brandId;
    private long numIid;
    /**
     * Assigned from outside through setBannerImage and read back through getBannerImage.
     */
    private ImageView bannerImage;
    private int bannerHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setId = getIntent().getLongExtra("mall_setid", 0);
        brandId = getIntent().getIntExtra("mall_brand_id", 0);
        numIid = getIntent().getLongExtra("mall_numiid", 0);
        String title = getIntent().getStringExtra("title");
        setContentView(R.layout.mall_area_list_activity);

        // Read once here and exposed through getBannerHeight.
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.item_banner_height);

        mTitleBar = (TitleBar) findViewById(R.id.area_tb);
        if(!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        TextView mTvRight = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        MallUtils.updateTitleBar(this, mTitleBar);
        MallUtils.updateTitleBarLeft(mTvRight);
        mTitleBar.setOnBackListener(new MallAreaListBackListener(this));
        mTitleBar.setOnClickTitleListener(new MallAreaListTitleClickListener(this));

        mEmpty = findViewById(R.id.empty_view);
        mProgress = findViewById(R.id.progress_view);
        mUpdateBar = (RefreshableView) findViewById(R.id.refresh_view);
        mUpdateBar.setRefreshListener(this);
        mGotoTopLayout = (RelativeLayout) findViewById(R.id.goto_top_layout);
        mGotoTopBtn = (ImageButton) findViewById(R.id.goto_top_btn);
        mGotoTopBtn.setOnClickListener(new MallAreaListScrollTopListener(this));
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnScrollListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(new ColorDrawable(android.R.color.transparent));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.mall_module_divider_height));

        setupBannerHead();

        // Only state 0 lets onDoRefresh and loadMoreItems send requests, so the list stays in
        // state 1 until that state is changed back.
        setState(1, false, true);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        // When neither id is positive, no request is sent.
        if(setId > 0){
            mRequestId = mgr.refreshAreaItems(setId, 0, true);
        }else if(brandId > 0){
            mRequestId = mgr.refreshBrandItems(brandId, 0, true);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/set/items/get", new MallAreaListMessageHandler(this));
        registerMessageReceiver("/v4/mall/brand/items/get", new MallAreaListBannerMessageHandler(this));
    }

    @Override
    protected long getBannerId() {
        // Here the brand takes precedence over the set. For example, brandId 5 with setId 9 gives
        // id 5 and type 258, while setId 9 alone gives 9 and 257.
        return brandId > 0 ? brandId : setId;
    }

    @Override
    protected int getBannerType() {
        return brandId > 0 ? 258 : 257;
    }

    @Override
    public void updateList() {
        List<MallItemRecommend> recommendItems = null;
        if(setId > 0){
            recommendItems = BTEngine.singleton().getMallMgr().getAreaRecommItems(setId);
        }else if(brandId > 0){
            recommendItems = BTEngine.singleton().getMallMgr().getBrandRecommItems(brandId);
        }

        List<Common.Item> items = new ArrayList<>();
        if(recommendItems != null){
            // A cache of 20 or more items ends with the more row, which onScroll treats as the
            // signal to load the next page.
            boolean hasMore = recommendItems.size() >= 20;
            for(int i = 0; i < recommendItems.size(); i ++){
                // Each even index starts a new row with that item in the first slot.
                if(i % 2 > 0){
                    continue;
                }
                MallItemRecommend recommItem = recommendItems.get(i);
                if(recommItem != null){
                    MallDoubleRecommItem mallDoubleRecommItem = new MallDoubleRecommItem(0);
                    mallDoubleRecommItem.recommItem1 = new MallRecommItem(recommItem, 0);
                    items.add(mallDoubleRecommItem);
                }
            }

            for(int i = 0; i < recommendItems.size(); i ++){
                if(i % 2 <= 0){
                    continue;
                }
                MallItemRecommend recommItem = recommendItems.get(i);
                if(recommItem != null){
                    // Each odd index goes into the second slot of row i / 2. For example, items a,
                    // b, c, d, e give rows (a,b), (c,d), (e, empty).
                    int index = i / 2;
                    if(index >= 0 && index < items.size()) {
                        MallDoubleRecommItem doubleRecommItem = (MallDoubleRecommItem) items.get(index);
                        if(doubleRecommItem != null) {
                            doubleRecommItem.recommItem2 = new MallRecommItem(recommItem, 0);
                        }
                    }
                }
            }

            if(hasMore && items.size() > 0){
                items.add(mMoreItem);
            }
        }
        // Image loading stops before the row list is replaced and restarts only from
        // onScrollStateChanged when scrolling goes idle.
        stopImageLoad();
        mItems = items;
        if(mAdapter == null){
            mAdapter = new RecommAdapter(this, this);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // The empty view stays hidden when there are rows or when checkBannerExsit reports a
        // banner.
        if((mItems != null && !mItems.isEmpty()) || checkBannerExsit()){
            setEmptyVisible(false, false);
        }else{
            setEmptyVisible(true, false);
        }
    }

    @Override
    public void onMoreRecomm(List<MallItemRecommend> recommendItems, boolean more) {
        if(mItems == null){
            mItems = new ArrayList<Common.Item>();
        }else if(mItems.size() > 0){
            // Removes the last type-1 row, the more row, scanning from the end so the trailing one
            // is found first.
            for(int i = mItems.size() - 1; i >= 0; i --) {
                Common.Item item = mItems.get(i);
                if(item != null && item.type == 1){
                    mItems.remove(i);
                    break;
                }
            }
        }

        if(recommendItems != null){
            // If the last existing row has an empty second slot, the first new item fills it. That
            // item is removed from the caller's list, which shifts the remaining items' pairing.
            // For example, rows ending (e, empty) with the new page f, g, h become (e,f), (g,h).
            Common.Item tmpItem = mItems.get(mItems.size() - 1);
            if(tmpItem != null && tmpItem.type == 0){
                MallDoubleRecommItem mallDoubleRecommItem = (MallDoubleRecommItem)tmpItem;
                if(mallDoubleRecommItem.recommItem2 == null){
                    MallItemRecommend recommItem = recommendItems.remove(0);
                    if(recommItem != null) {
                        mallDoubleRecommItem.recommItem2 = new MallRecommItem(recommItem, 0);
                    }
                }
            }

            // The existing row count before the new rows are added; it offsets the row index of
            // odd items in the second loop.
            int itemSize = mItems.size();
            for(int i = 0; i < recommendItems.size(); i ++){
                if(i % 2 > 0){
                    continue;
                }
                MallItemRecommend recommItem = recommendItems.get(i);
                if(recommItem != null){
                    MallDoubleRecommItem mallDoubleRecommItem = new MallDoubleRecommItem(0);
                    mallDoubleRecommItem.recommItem1 = new MallRecommItem(recommItem, 0);
                    mItems.add(mallDoubleRecommItem);
                }
            }

            for(int i = 0; i < recommendItems.size(); i ++){
                if(i % 2 <= 0){
                    continue;
                }
                MallItemRecommend recommItem = recommendItems.get(i);
                if(recommItem != null){
                    // Odd item i joins new row i / 2 after the old rows. For example, with 3 old
                    // rows, i = 1 goes to row 3.
                    int index = i / 2 + itemSize;
                    if(index >= 0 && index < mItems.size()) {
                        MallDoubleRecommItem doubleRecommItem = (MallDoubleRecommItem) mItems.get(index);
                        if(doubleRecommItem != null) {
                            doubleRecommItem.recommItem2 = new MallRecommItem(recommItem, 0);
                        }
                    }
                }
            }
        }

        // The more row is re-added only when the caller reports more data, so the last page ends
        // paging.
        if(more){
            mItems.add(mMoreItem);
        }
        stopImageLoad();
        if(mAdapter == null){
            mAdapter = new RecommAdapter(this, this);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    // Accessor used by the back listener class
    public static void close(MallAreaListActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(setId > 0){
            // Only the cache for the id this page used is cleared, following the same
            // set-over-brand order as the requests.
            BTEngine.singleton().getMallMgr().clearAreaCache(setId);
        }else if(brandId > 0){
            BTEngine.singleton().getMallMgr().clearBrandCache(brandId);
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // Pull-to-refresh is ignored while any load is in progress; a refresh sets state 2.
        if(mState != 0){
            return;
        }

        MallMgr mgr = BTEngine.singleton().getMallMgr();
        if(setId > 0){
            mRequestId = mgr.refreshAreaItems(setId, 0, true);
        }else if(brandId > 0){
            mRequestId = mgr.refreshBrandItems(brandId, 0, true);
        }
        setState(2, true, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // mIsScroll marks active scrolling. Image loading resumes only when scrolling goes
                // idle.
                mIsScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mIsScroll = false;
                startImageLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs only when the last adapter row is visible. It returns early unless the state is
        // idle and the final row is the more row of type 1.
        if((firstVisibleItem + visibleItemCount) == totalItemCount){
            if(mState != 0){
                return;
            }
            List<Common.Item> items = mItems;
            if(items == null || items.size() <= 0){
                return;
            }
            Common.Item moreItem = items.get(items.size() - 1);
            if(moreItem.type != 1){
                return;
            }
            List<MallItemRecommend> recommendItems = null;
            if(setId > 0){
                recommendItems = BTEngine.singleton().getMallMgr().getAreaRecommItems(setId);
            }else if(brandId > 0){
                recommendItems = BTEngine.singleton().getMallMgr().getBrandRecommItems(brandId);
            }
            // The offset is the number of items already cached for this set or brand; after one
            // full page of 20 it is 20.
            loadMoreItems(recommendItems != null ? recommendItems.size() : 0);
        }
    }

    private void loadMoreItems(long firstId){
        if(mState != 0){
            return;
        }

        // State 3 blocks further refreshes and page loads until it is reset. The request id goes
        // into mMoreRequestId, separate from mRequestId used by refreshes.
        setState(3, false, false);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        if(setId > 0){
            mMoreRequestId = mgr.refreshAreaItems(setId, firstId, false);
        }else if(brandId > 0){
            mMoreRequestId = mgr.refreshBrandItems(brandId, firstId, false);
        }
    }

    @Override
    public void onItemClick(long id, int type) {
        super.onItemClick(id, type);
        try{
            // The event records the source set or brand id and the clicked item id. Any exception
            // is swallowed, so logging can never break the click handled by the base class.
            Map<String, String> maps = new HashMap<>();
            String str = "";
            if(setId > 0){
                maps.put("From", String.valueOf(setId));
                str = "click mall area shop item";
            }else if(brandId > 0){
                maps.put("From", String.valueOf(brandId));
                str = "click mall brand shop item";
            }
            maps.put("id", String.valueOf(id));
            Flurry.logEvent(str, maps);
        }catch (Exception e){

        }
    }

    public static ImageView getBannerImage(MallAreaListActivity activity) {
        return activity.bannerImage;
    }

    public static void setBannerImage(MallAreaListActivity activity, ImageView bannerImage) {
        activity.bannerImage = bannerImage;
    }

    public static int getBannerHeight(MallAreaListActivity activity) {
        return activity.bannerHeight;
    }
}
