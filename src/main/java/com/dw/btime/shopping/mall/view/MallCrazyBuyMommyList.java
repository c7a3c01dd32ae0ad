/*
 * Shows the recommendation list that MallMgr caches for category 100, as the list for tab 3.
 * onCreate and refresh rebuild the rows from that cache and ask MallMgr to fetch from offset 0.
 * Pull-to-refresh fetches again. Scrolling onto the trailing more row asks for the next page at an
 * offset equal to the cached count. A message receiver is registered for the mamiyin items path,
 * and static wrappers expose the private rebuild, append and thumbnail methods to outside classes.
 * Type-1 rows are products whose images loadImage fetches lazily; setItemThumb then patches them
 * into visible rows, and the type-0 row is the shared more item.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MommyListImageLoadedListener;
import unnamed.MommyListMessageListener;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
public class MallCrazyBuyMommyList extends MallCrazyBuyBaseListView {

    private MallCrazyBuyMommyList.RecommNewAdapter recommAdapter;
    /**
     * Both sizes go into every thumbnail load and every cache lookup, so loadImage and the adapter
     * ask for bitmaps of the same size; imageWidth is copied from mScreenWidth in the constructor.
     */
    int imageWidth;
    /**
     * Field initializers run after the base constructor, so getResources is already usable here.
     */
    int imageHeight = getResources().getDimensionPixelSize(R.dimen.mall_mommy_image_height);

    public MallCrazyBuyMommyList(Context context) {
        super(context);
        imageWidth = mScreenWidth;
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.mall_revision_k));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (recommAdapter != null) {
            // The ListView position counts header views while the adapter indexes mItems from 0,
            // so headers are subtracted; a tap on a header gives a negative index and getItem
            // returns null.
            int pos = position - mListView.getHeaderViewsCount();
            Common.Item item = (Common.Item) recommAdapter.getItem(pos);
            // Only type-1 rows are products; a tap on the type-0 more row is ignored.
            if (item != null && item.type == 1) {
                Intent i = new Intent(mActivity, MallItemDetailActivity.class);
                i.putExtra("mall_numiid", ((MallRecommItem) item).num_iid);
                mActivity.startActivity(i);
                // Analytics failures are swallowed so they cannot affect the navigation already
                // started above.
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Type", ((MallRecommItem) item).title);
                    Flurry.logEvent("Click Mamiyin Recommend", params);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean isCurrentTab() {
        return mCurrentTab == 3;
    }

    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        // Passed as the offset argument, so this first fetch always starts at 0.
        long lastTimeNotify = 0;
        List<MallItemRecommend> items = mallMgr.getRecommItems(
                100L);
        // Cached items are shown at once, and with none state 1 is set instead; the fetch below
        // runs in both cases.
        if (items != null && !items.isEmpty()) {
            rebuildItems();
            setState(0, false);
        } else {
            setState(1, true);
        }
        mallMgr.refreshRecommItems(100L, lastTimeNotify, true);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mustRefresh()) {
            long lastTimeNotify = 0;
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            List<MallItemRecommend> items = mallMgr.getRecommItems(
                    100L);
            // Unlike onCreate, refresh only fetches when the cache is empty; with cached items it
            // just rebuilds the rows and makes no request.
            if (items != null && !items.isEmpty()) {
                rebuildItems();
                setState(0, false);
            } else {
                setState(1, true);
                mallMgr.refreshRecommItems(100L, lastTimeNotify, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears MallMgr's cache for category 100 when the list goes away; dropping the adapter
        // means a later rebuildItems would create and attach a new one.
        BTEngine.singleton().getMallMgr().clearCache(100L);
        if (recommAdapter != null) {
            recommAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        long lastTimeNotify = 0;
        // A pull refresh only starts from state 0, so it cannot overlap a load that has set
        // another state, such as 3 for load-more.
        if (mState == 0) {
            BTEngine.singleton().getMallMgr().refreshRecommItems(
                    100L, lastTimeNotify, true);
            setState(2, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events are only handled while this list's tab (3) is current.
        if (mCurrentTab == 3) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Fires when the last row is visible. Together with the state check and the trailing
            // type-0 more row, this asks for one page at a time; with 20 cached items the next
            // request uses offset 20.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount &&
                    mState == 0) {
                List<Common.Item> items = mItems;
                if (items != null && items.size() > 0 &&
                        items.get(items.size() - 1).type == 0) {
                    List<MallItemRecommend> rItems = BTEngine.singleton().getMallMgr().getRecommItems(
                            100L);
                    long offset = rItems != null ? rItems.size() : 0;
                    loadMoreItems(offset);
                }
            }
        }
    }

    /**
     * State 3 is set before the request, so later scroll callbacks skip loading because they
     * require state 0; the request id is kept in mMoreRequestId.
     */
    private void loadMoreItems(long offset) {
        if (mState == 0) {
            setState(3, false);
            mMoreRequestId = BTEngine.singleton().getMallMgr().refreshRecommItems(
                    100L, offset, false);
        }
    }

    @Override
    protected Bitmap loadImage(Common.Item item) {
        Bitmap thumb = null;
        if (item != null && item.type == 1) {
            MallRecommItem mallRecommItem = (MallRecommItem) item;
            final long numIid = mallRecommItem.num_iid;
            if (!TextUtils.isEmpty(mallRecommItem.url)) {
                final String cachePath = Config.getMallGoodCachePath();
                File cachePathFile = new File(cachePath);
                if (!cachePathFile.exists()) {
                    cachePathFile.mkdirs();
                }
                String cacheFilePath = null;
                String url = null;
                final long itemId;
                // A plain http url is cached under an md5 of id and url; otherwise the url holds FileData json
                if (mallRecommItem.url.contains("http")) {
                    url = mallRecommItem.url;
                    String file = null;
                    try {
                        // The md5 covers num_iid and url joined together, so the same image url
                        // under two items gets two cache files. If md5 is unavailable, file stays
                        // null and the name falls back to num_iid.jpg.
                        file = new MD5Digest().md5crypt(mallRecommItem.num_iid + mallRecommItem.url);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(file)) {
                        cacheFilePath = cachePath + File.separator + mallRecommItem.num_iid + ".jpg";
                    } else {
                        cacheFilePath = cachePath + File.separator + file + ".jpg";
                    }
                    // A plain url carries no file id, so 0 is passed to the image loader.
                    itemId = 0;
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(mallRecommItem.url, FileData.class);
                    } catch (Exception e) {
                    }
                    // Unparseable json ends the load with no bitmap and leaves loadState
                    // unchanged.
                    if (fileData == null) {
                        return null;
                    }
                    if (fileData.getFid() != null) {
                        itemId = fileData.getFid();
                    } else {
                        itemId = 0;
                    }
                    // Index 0 is the sized download url and index 1 its local cache path; a null
                    // result leaves cacheFilePath null, and the load below is skipped.
                    String[] selfUrl = ImageUrlUtil.getFillImageUrl(fileData, imageWidth, imageHeight);
                    if (selfUrl != null) {
                        url = selfUrl[0];
                        cacheFilePath = selfUrl[1];
                    }
                }

                // The listener is keyed by num_iid and is also stored as the item's loadTag, which
                // setItemThumb clears once a result arrives. A bitmap returned at once gives state
                // 2; none gives state 1, which setItemThumb later resolves.
                if (!TextUtils.isEmpty(cacheFilePath)) {
                    mallRecommItem.cachedFile = cacheFilePath;
                    MommyListImageLoadedListener imageLoadedListener = new MommyListImageLoadedListener(this, numIid);
                    mallRecommItem.loadTag = imageLoadedListener;
                    thumb = BTEngine.singleton().getImageLoader().
                            getImageThumbnail(mallRecommItem.cachedFile, url, imageWidth, imageHeight, 2, itemId,
                                    imageLoadedListener, mallRecommItem.loadTag);
                    if (thumb != null) {
                        mallRecommItem.loadState = 2;
                    } else {
                        mallRecommItem.loadState = 1;
                    }
                }

            } else {
                // Set to 1 first because setItemThumb only acts on state 1; with a null bitmap
                // that call then moves the item straight to state 3.
                mallRecommItem.loadState = 1;
                setItemThumb(mallRecommItem.num_iid, 0, null);
            }
        }
        return thumb;
    }


    /**
     * Matches on num_iid and updates only the first matching item, and only while that item is in
     * state 1; items in other states are left as they are.
     */
    private void setItemThumb(long fid, int width,
                              Bitmap bitmap) {
        if (mDestroy || mItems == null || mListView == null) {
            return;
        }
        Common.Item item;
        for (int i = 0; i < mItems.size(); i++) {
            item = mItems.get(i);
            if (item != null && item.type == 1) {
                MallRecommItem mallRecommItem = (MallRecommItem) item;
                if (mallRecommItem != null && mallRecommItem.num_iid == fid) {
                    if (mallRecommItem.loadState == 1) {
                        int firstPosition = mListView.getFirstVisiblePosition();
                        int childCount = mListView.getChildCount();
                        int headCount = mListView.getHeaderViewsCount();
                        mallRecommItem.loadTag = null;
                        if (bitmap != null) {
                            mallRecommItem.loadState = 2;
                            // Translates a data index into a child index. With one header, first
                            // visible position 3 and 5 children, items 2 to 6 are on screen, and
                            // item 4 is child 4 - 3 + 1 = 2.
                            if (i >= firstPosition - headCount && i < firstPosition - headCount + childCount) {
                                View view = mListView.getChildAt(i - firstPosition + headCount);
                                if (view instanceof MallNewRecommItemView) {
                                    try {
                                        ((MallNewRecommItemView) view).setThumb(bitmap);
                                    } catch (ClassCastException e) {
                                    }
                                }
                            }
                        } else {
                            // A load that finished without a bitmap gives state 3.
                            mallRecommItem.loadState = 3;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onRegisterMessageReciver() {
        super.onRegisterMessageReciver();
        // Added on top of the base class receivers registered by the super call.
        mActivity.registerMessageReceiver("/v4/mall/mamiyin/items/get",
                new MommyListMessageListener(this));
    }

    /**
     * Static wrappers like this one let classes outside this file reach the private rebuild,
     * append and thumbnail methods.
     */
    public static void refreshItems(MallCrazyBuyMommyList mallCrazyBuyMommyList) {
        mallCrazyBuyMommyList.rebuildItems();
    }

    private void rebuildItems() {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        List<MallItemRecommend> items = mallMgr.getRecommItems(
                100L);
        List<Common.Item> itemList = new ArrayList<Common.Item>();
        if (items != null) {
            // A full page means 20 or more cached items; only then, and only if at least one item
            // was non-null, is the more row appended.
            boolean hasMore = items.size() >= 20;
            for (int i = 0; i < items.size(); i++) {
                MallItemRecommend recommItem = items.get(i);
                if (recommItem != null) {
                    MallRecommItem item = new MallRecommItem(recommItem,
                            1);
                    itemList.add(item);
                }
            }
            if (hasMore && itemList.size() > 0) {
                itemList.add(mMoreItem);
            }
        }
        // Image loads for the old rows are stopped before the list is replaced.
        stopImageLoad();
        mItems = itemList;
        // The adapter is created and attached on first use; later calls only notify it.
        if (recommAdapter == null) {
            recommAdapter = new MallCrazyBuyMommyList.RecommNewAdapter(this, mActivity);
            mListView.setAdapter(recommAdapter);
        } else {
            recommAdapter.notifyDataSetChanged();
        }
        // Unlike setItems, a rebuild also toggles the empty view.
        if (mItems != null && !mItems.isEmpty()) {
            setEmptyVisible(false, false);
        } else {
            setEmptyVisible(true, false);
        }
    }

    public static void setItems(MallCrazyBuyMommyList mallCrazyBuyMommyList, List<MallItemRecommend> recommItems, boolean hasMore) {
        mallCrazyBuyMommyList.setItems(recommItems, hasMore);
    }

    /**
     * Appends a page instead of rebuilding. It removes only the last type-0 row, found by
     * searching from the end, then adds the new items, and puts the more row back at the end when
     * hasMore is true. For example, 20 rows plus the more row, followed by 10 items with hasMore
     * false, gives 30 rows and no more row.
     */
    private void setItems(List<MallItemRecommend> items,
                          boolean hasMore) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            Common.Item item;
            for (int i = mItems.size() - 1; i >= 0; i--) {
                item = mItems.get(i);
                if (item != null && item.type == 0) {
                    mItems.remove(i);
                    break;
                }
            }
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MallItemRecommend recommItem = items.get(i);
                if (recommItem != null) {
                    MallRecommItem item = new MallRecommItem(recommItem,
                            1);
                    mItems.add(item);
                }
            }
        }
        if (hasMore) {
            mItems.add(mMoreItem);
        }
        stopImageLoad();
        if (recommAdapter == null) {
            recommAdapter = new MallCrazyBuyMommyList.RecommNewAdapter(this, mActivity);
            mListView.setAdapter(recommAdapter);
        } else {
            recommAdapter.notifyDataSetChanged();
        }
    }

    public static void setItemThumb(MallCrazyBuyMommyList mallCrazyBuyMommyList, long fid, int width, Bitmap bitmap) {
        mallCrazyBuyMommyList.setItemThumb(fid, width, bitmap);
    }

    public static class RecommNewAdapter extends BaseAdapter {
            final MallCrazyBuyMommyList mommyList;
            private Context context;

            public RecommNewAdapter(MallCrazyBuyMommyList mommyList, Context context) {
                this.mommyList = mommyList;
                this.context = context;
            }

            @Override
            public int getCount() {
                if (mommyList.mItems == null) {
                    return 0;
                }
                return mommyList.mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mommyList.mItems == null || position < 0 || position >= mommyList.mItems.size() ? null :
                        mommyList.mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Returns the item's type directly, so every item must be type 0 or 1 to stay below
             * getViewTypeCount, as ListView requires.
             */
            @Override
            public int getItemViewType(int position) {
                Common.Item item = (Common.Item) getItem(position);
                return item.type;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                Common.Item item = (Common.Item) getItem(position);
                // New views are built per type, and ListView only hands back recycled views of the
                // same type, so the casts below match.
                if (view == null) {
                    if (item.type == 1) {
                        view = new MallNewRecommItemView(context);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.mall_good_item_more,
                                parent, false);
                        view = LayoutInflater.from(context).inflate(R.layout.mall_good_item_more,
                                parent, false);
                        Common.MoreItemHolder holder = new Common.MoreItemHolder();
                        holder.progressBar = view.findViewById(R.id.pb_more);
                        view.setTag(holder);

                    }
                }
                if (item.type == 1) {
                    Bitmap bitmap = null;
                    MallRecommItem recommItem = (MallRecommItem) item;
                    try {
                        ((MallNewRecommItemView) view).setInfo(recommItem, mommyList.mScreenWidth, position == getCount() - 1);
                        // While the list is scrolling only an already cached bitmap is looked up
                        // and no new load starts; otherwise loadImage may start one.
                        if (mommyList.mIsScroll) {
                            if (!TextUtils.isEmpty(recommItem.cachedFile)) {
                                bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(recommItem.cachedFile, mommyList.imageWidth, mommyList.imageHeight, 0.0F, 2);
                            }
                        } else {
                            bitmap = mommyList.loadImage(recommItem);
                        }
                        // A bitmap from either path marks the item done and clears its loadTag,
                        // the same as setItemThumb does for a late result.
                        if (bitmap != null) {
                            recommItem.loadState = 2;
                            recommItem.loadTag = null;
                        }
                        ((MallNewRecommItemView) view).setThumb(bitmap);
                    } catch (Exception e) {
                    }
                } else {
                    Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
                    if (holder != null) {
                        // The spinner on the more row follows mIsGetMore.
                        if (mommyList.mIsGetMore) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                return view;
            }
        }
}
