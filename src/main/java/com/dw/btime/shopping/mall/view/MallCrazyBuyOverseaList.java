/*
 * Builds the overseas tab of the crazy-buy mall list: a search-enabled banner header above a fixed
 * list holding one sale entry with three local category tiles, drawn through an
 * OverseaListAdapter. Both onCreate and refresh call fillSaleItems, which rebuilds mItems and then
 * either creates the adapter or notifies it. refresh only rebuilds once the mall manager already
 * holds sale items for -10001; otherwise it shows state 1 and asks the manager to fetch global
 * items. Row images go through loadImage, which works out a cache path and calls the engine image
 * loader. Results that arrive later come back through notifyImageLoaded into applyLoadedImage,
 * which updates the item's load state and puts the bitmap into its row if that row is on screen.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OverseaListImageLoadedListener;
import unnamed.OverseaListAdapter;

/**
 * Serves as the handler for list item clicks, banner clicks and recommendation clicks, and passes
 * each one to mCrazyUrlClickListener when one is set. The lint suppression covers inflating the
 * header with a null parent in setupHead.
 */
@SuppressLint("InflateParams")
public class MallCrazyBuyOverseaList extends MallCrazyBuyBaseListView implements MallRecommItemView.OnItemClickListener {
    /**
     * Four fixed item ids, recognised only through isLocalId.
     */
    public static final int LOCAL_ID1 = 1376;
    public static final int LOCAL_ID2 = 1378;
    public static final int LOCAL_ID3 = 1449;
    public static final int LOCAL_ID4 = 1448;
    /**
     * Category ids that fillSaleItems gives to its three tiles.
     */
    public static final int LOCAL_CATEGORY_ID1 = 26;
    public static final int LOCAL_CATEGORY_ID2 = 27;
    public static final int LOCAL_CATEGORY_ID3 = 28;
    /**
     * Created on the first fillSaleItems call and only notified after that.
     */
    private OverseaListAdapter adapter;
    private boolean initialized = false;

    /**
     * Dividers are drawn in colour 0 at the item-space dimension, so rows are separated by a gap.
     * Header rows get no divider.
     */
    public MallCrazyBuyOverseaList(Context context) {
        super(context);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.mall_crazybuy_item_space));
    }

    /**
     * Static, so callers can test an id without a list instance. It is an exact match against the
     * four constants, so every other value, 0 included, gives false.
     */
    public static boolean isLocalId(long nId) {
        return nId == LOCAL_ID1 || nId == LOCAL_ID2 || nId == LOCAL_ID3 || nId == LOCAL_ID4;
    }

    /**
     * Matches exactly the ids that fillSaleItems assigns to its tiles.
     */
    public static boolean isLocalCategoryId(long cid) {
        return cid == LOCAL_CATEGORY_ID1 || cid == LOCAL_CATEGORY_ID2 || cid == LOCAL_CATEGORY_ID3;
    }

    /**
     * Fills the fixed items before any refresh runs. It then sets state 0, turns off
     * pull-to-refresh on the update bar and hides the empty view.
     */
    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        fillSaleItems();
        setState(0, false);
        mUpdateBar.setRefreshEnabled(false);
        setEmptyVisible(false, false);
    }

    /**
     * Counts as the current tab only when mCurrentTab equals 2.
     */
    @Override
    protected boolean isCurrentTab() {
        return mCurrentTab == 2;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (adapter != null && mListView != null) {
            // The position from the ListView counts header rows, so they are subtracted before the
            // adapter is indexed. For example, with one header, tapping position 1 reads adapter
            // item 0.
            int pos = position - mListView.getHeaderViewsCount();
            Common.Item item = (Common.Item) adapter.getItem(pos);
            // Only type 6 rows react. The first data item's url goes to the click listener, and
            // its name is logged as the Type argument.
            if (item != null && item.type == 6) {
                MallSaleUIItem sale = (MallSaleUIItem) item;
                MallSaleUIItem.MallSaleDataItem dataItem = null;
                if (sale != null && sale.dataList != null
                        && !sale.dataList.isEmpty()) {
                    dataItem = sale.dataList.get(0);
                }
                if (dataItem != null) {
                    if (mCrazyUrlClickListener != null) {
                        mCrazyUrlClickListener.onQbb6Click(dataItem.url);
                    }

                    // Any exception from the analytics call is swallowed, so it does not escape
                    // the click handler.
                    try {
                        Map<String, String> arguments = new HashMap<String, String>();
                        arguments.put("Type", dataItem.name);
                        Flurry.logEvent("Click Global Selected", arguments);
                    } catch (Exception e) {

                    }
                }
            }
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // The whole reload depends on mustRefresh. When it returns false, none of the code below
        // runs.
        if (!mustRefresh()) {
            return;
        }
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        // The stored sales choose the path. With none, the view shows state 1 while
        // refreshGlobalItems fetches them. Otherwise the fixed items are rebuilt and the state
        // goes back to 0.
        List<SaleItem> sales = mgr.getSaleItems(-10001L);
        if (sales == null || sales.isEmpty()) {
            setState(1, true);
            mgr.refreshGlobalItems();
        } else {
            fillSaleItems();
            setState(0, false);
        }
    }

    /**
     * Builds the list from local resources only: one type 4 MallSaleUIItem holding three tiles,
     * each with a drawable, a local category id and a name from a string resource. No sale data
     * from the manager is read here.
     */
    private void fillSaleItems() {
        // The banner is reset on every fill, including the fill called from onCreate.
        setupBanner();
        List<Common.Item> itemList = new ArrayList<>();
        MallSaleUIItem item = new MallSaleUIItem(4, null);
        List<MallSaleUIItem.MallSaleDataItem> dataList = new ArrayList<>();
        MallSaleUIItem.MallSaleDataItem dataItem = new MallSaleUIItem.MallSaleDataItem(4, null);
        dataItem.res = R.drawable.ic_global_quick;
        dataItem.id = LOCAL_CATEGORY_ID1;
        dataItem.name = getResources().getString(R.string.str_mall_bb_kjdg);
        dataList.add(dataItem);

        dataItem = new MallSaleUIItem.MallSaleDataItem(4, null);
        dataItem.res = R.drawable.ic_global_direct;
        dataItem.id = LOCAL_CATEGORY_ID2;
        dataItem.name = getResources().getString(R.string.str_mall_bb_cqwh);
        dataList.add(dataItem);

        dataItem = new MallSaleUIItem.MallSaleDataItem(4, null);
        dataItem.res = R.drawable.ic_global_house;
        dataItem.id = LOCAL_CATEGORY_ID3;
        dataItem.name = getResources().getString(R.string.str_mall_bb_gwlm);
        dataList.add(dataItem);
        item.dataList = dataList;
        itemList.add(item);

        // stopImageLoad runs before mItems is replaced with the new list.
        stopImageLoad();
        mItems = itemList;
        // Only the first fill creates and attaches the adapter. Later fills just notify it so the
        // list redraws from the new mItems.
        if (adapter == null) {
            adapter = new OverseaListAdapter(this, null);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every fill scrolls the list back to the top.
        mListView.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void setupHead() {
        // The header is inflated with a null parent. The banner inside gets this view as its click
        // listener, which is how taps reach onBannerClick.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.mall_crazybuy_list_head, null);
        mHeadView = headerView.findViewById(R.id.header);
        mBannerView = (MallBannerView) mHeadView.findViewById(R.id.banner);
        mBannerView.setOnBannerClickListener(this);
        mListView.addHeaderView(headerView);
    }

    /**
     * Sets up a banner that does not loop or auto-scroll, drawn from a local drawable with
     * mHandler and 2.08f, and adds a search hint. The header is made visible even when mBannerView
     * is null.
     */
    private void setupBanner() {
        if (mBannerView != null) {
            mBannerView.setViewpagerLoop(false);
            mBannerView.setAutoScroll(false);
            mBannerView.setSearchSupport(true);
            mBannerView.update(R.drawable.mall_banner_de, mHandler, 2.08f);
            mBannerView.updateSearchHint(getResources().getString(R.string.str_mall_search_hint));
        }
        setBannerHeadViewVisible(true);
    }

    /**
     * Returns the bitmap when the image loader can supply it at once; otherwise it returns null
     * while a load runs and reports later through OverseaListImageLoadedListener. Type 7 items use
     * their url and photo size. Type 6 items use the first data item's picture and display size,
     * and return null when there is no data item.
     */
    @Override
    public Bitmap loadImage(Common.Item item) {
        if (item != null) {
            String text = null;
            String url = null;
            int devWidth = 0;
            int devHeight = 0;
            MallSaleUIItem.MallSaleDataItem dataItem = null;
            MallRecommItem recommItem = null;
            int type = -1;
            long id = 0;
            if (item.type == 7) {
                recommItem = (MallRecommItem) item;
                id = recommItem.num_iid;
                text = recommItem.url;
                devWidth = recommItem.photoWidth;
                devHeight = recommItem.photoHeight;
                type = 7;
            } else if (item.type == 6) {
                MallSaleUIItem sale = (MallSaleUIItem) item;
                id = sale.sid;
                if (sale.dataList != null && !sale.dataList.isEmpty()) {
                    dataItem = sale.dataList.get(0);
                }
                if (dataItem == null) {
                    return null;
                }
                type = 6;
                text = dataItem.picture;
                devWidth = dataItem.displayWidth;
                devHeight = dataItem.displayHeight;
            }
            // Text containing "http" is treated as a direct url. Any other text is parsed as
            // FileData JSON.
            boolean network = false;
            if (!TextUtils.isEmpty(text)) {
                // The cache directory is created when needed, before any path inside it is built.
                File file = new File(Config.getMallGoodCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (text.contains("http")) {
                    network = true;
                }
                String drawPath = null;
                long category = 0;
                if (network) {
                    String fileName = null;
                    MD5Digest digest;
                    try {
                        digest = new MD5Digest();
                        StringBuilder builder = new StringBuilder();
                        // The cache name is the MD5 of the id followed by the url, so the same url
                        // under two ids gives two files. For example, id 12 with url U hashes the
                        // string "12U".
                        fileName = digest.md5crypt(builder.append(id).append(text).toString());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    StringBuilder pathBuilder = new StringBuilder();
                    // If hashing failed, fileName stays null and the path falls back to the id
                    // plus ".jpg" in the cache directory.
                    if (TextUtils.isEmpty(fileName)) {
                        drawPath = pathBuilder.append(Config.getMallGoodCachePath()).append(File.separator).append(id).append(".jpg").toString();
                    } else {
                        drawPath = pathBuilder.append(Config.getMallGoodCachePath()).append(File.separator).append(fileName).append(".jpg").toString();
                    }
                } else {
                    FileData fileData = null;
                    Gson gson = GsonUtil.createGson();
                    try {
                        // Malformed JSON is swallowed and leaves fileData null, and the method
                        // then returns null.
                        fileData = gson.fromJson(text, FileData.class);
                    } catch (Exception e) {
                    }
                    if (fileData == null) {
                        return null;
                    }
                    // For type 6 with a positive width and height, the display size is
                    // recalculated to fill the screen width and written back to the data item. For
                    // example, a 1000x500 image on a 720 px screen gives r = 2.0 and a height of
                    // 360.
                    if (item.type == 6) {
                        int width = 0;
                        int height = 0;
                        if (fileData.getWidth() != null) {
                            width = fileData.getWidth();
                        }
                        if (fileData.getHeight() != null) {
                            height = fileData.getHeight();
                        }
                        if (width > 0 && height > 0) {
                            devWidth = this.mScreenWidth;
                            dataItem.displayWidth = devWidth;
                            float r = (float) width / (float) height;
                            devHeight = (int) (this.mScreenWidth / r);
                            dataItem.displayHeight = devHeight;
                        }
                    }
                    // The file id, when present, is passed to the loader as its category argument.
                    if (fileData.getFid() != null) {
                        category = fileData.getFid();
                    }
                    // From the helper's result, slot 0 replaces the url to fetch and slot 1
                    // becomes the cache path. If there is no result, drawPath stays null and no
                    // load starts.
                    String[] params = ImageUrlUtil.getFillImageUrl(fileData, devWidth, devHeight);
                    if (params != null) {
                        text = params[0];
                        drawPath = params[1];
                        String quality = params[2];
                        if ("larger".equals(quality)) {
                            String w = params[4];
                            int h = Integer.parseInt(params[5]);
                        }
                    }
                }
                // The cache path is stored on the item. A new listener then becomes the item's
                // loadTag and is passed to the loader as the tag. loadState becomes 2 when a
                // bitmap returns at once, or 1 while the load is pending.
                if (!TextUtils.isEmpty(drawPath)) {
                    if (item.type == 6) {
                        dataItem.cacheFile = drawPath;
                    } else if (item.type == 7) {
                        recommItem.cachedFile = drawPath;
                    }
                    // The listener carries the id and type, so applyLoadedImage can find the same
                    // item again when the load finishes.
                    OverseaListImageLoadedListener listener = new OverseaListImageLoadedListener(this, id, type);
                    Bitmap bitmap = null;
                    if (item.type == 6) {
                        dataItem.loadTag = listener;
                        bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(drawPath, text, devWidth, devHeight, category, listener, dataItem.loadTag, true);
                        if (bitmap != null) {
                            dataItem.loadState = 2;
                        } else {
                            dataItem.loadState = 1;
                        }
                    } else if (item.type == 7) {
                        recommItem.loadTag = listener;
                        bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(drawPath,
                                text, recommItem.photoWidth, recommItem.photoHeight,
                                2, category, listener, recommItem.loadTag);
                        if (bitmap != null) {
                            recommItem.loadState = 2;
                        } else {
                            recommItem.loadState = 1;
                        }
                    }
                    return bitmap;
                }
            } else {
                // With no text there is nothing to fetch. The item is marked 1 and
                // applyLoadedImage is called at once with a null bitmap, so a matching item in
                // mItems moves to state 3.
                if (item.type == 6) {
                    dataItem.loadState = 1;
                } else if (item.type == 7) {
                    recommItem.loadState = 1;
                }
                applyLoadedImage(id, 0, null, type);
            }
        }
        return null;
    }

    // Static entry point for helper classes outside this class.
    public static void notifyImageLoaded(MallCrazyBuyOverseaList list, long nIid, int seq, Bitmap bitmap, int type) {
        // Passes straight through to the instance method, so list must not be null.
        list.applyLoadedImage(nIid, seq, bitmap, type);
    }

    /**
     * Scans mItems for the first entry matching both the id and the type; that first match ends
     * the scan whatever its state. An entry is changed only while its loadState is 1: its loadTag
     * is cleared, a bitmap sets state 2 and a null sets state 3. Nothing happens after the view is
     * destroyed.
     */
    private void applyLoadedImage(long nIid, int seq, Bitmap bitmap, int type) {
        if (mDestroy) {
            return;
        }
        if (mItems != null && mListView != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 7) {
                    if (type == 7) {
                        // Type 7 rows hold two recommendations: recommItem1 feeds the left thumb
                        // and recommItem2 the right thumb.
                        MallDoubleRecommItem recommItem = (MallDoubleRecommItem) item;
                        if (recommItem.recommItem1 != null && recommItem.recommItem1.num_iid == nIid) {
                            if (recommItem.recommItem1.loadState == 1) {
                                int firstPos = mListView.getFirstVisiblePosition();
                                int count = mListView.getChildCount();
                                int headerViews = mListView.getHeaderViewsCount();
                                recommItem.recommItem1.loadTag = null;
                                if (bitmap != null) {
                                    recommItem.recommItem1.loadState = 2;
                                    // This checks visibility in adapter indexes. For example, with
                                    // firstPos 3, one header and 5 children, items 2 to 6 are
                                    // visible, and item 4 maps to child 4 - 3 + 1 = 2.
                                    if (i >= (firstPos - headerViews) && i < (firstPos - headerViews + count)) {
                                        View v = mListView.getChildAt(i - firstPos + headerViews);
                                        if (v instanceof MallRecommItemView) {
                                            try {
                                                MallRecommItemView recommItemView = (MallRecommItemView) v;
                                                recommItemView.setLeftThumb(bitmap);
                                                return;
                                            } catch (ClassCastException e) {
                                                // should never happen
                                            }
                                        }
                                    }
                                    // For a row that is not on screen, the bitmap is recorded only
                                    // as state 2.
                                    return;
                                } else {
                                    recommItem.recommItem1.loadState = 3;
                                }
                            }
                            return;
                        }
                        if (recommItem.recommItem2 != null && recommItem.recommItem2.num_iid == nIid) {
                            if (recommItem.recommItem2.loadState == 1) {
                                int firstPos = mListView.getFirstVisiblePosition();
                                int count = mListView.getChildCount();
                                int headerViews = mListView.getHeaderViewsCount();
                                recommItem.recommItem2.loadTag = null;
                                if (bitmap != null) {
                                    recommItem.recommItem2.loadState = 2;
                                    if (i >= (firstPos - headerViews) && i < (firstPos - headerViews + count)) {
                                        View v = mListView.getChildAt(i - firstPos + headerViews);
                                        if (v instanceof MallRecommItemView) {
                                            try {
                                                MallRecommItemView recommItemView = (MallRecommItemView) v;
                                                recommItemView.setRightThumb(bitmap);
                                                return;
                                            } catch (ClassCastException e) {
                                                // should never happen
                                            }
                                        }
                                    }
                                    return;
                                } else {
                                    recommItem.recommItem2.loadState = 3;
                                }
                            }
                            return;
                        }
                    }
                } else if (item != null && item.type == 6) {
                    if (type == 6) {
                        MallSaleUIItem sale = (MallSaleUIItem) item;
                        // Type 6 rows are matched on sale.sid and use the first data item, the
                        // same one loadImage used.
                        if (sale.sid == nIid && sale.dataList != null && !sale.dataList.isEmpty()) {
                            MallSaleUIItem.MallSaleDataItem dataItem = sale.dataList.get(0);
                            if (dataItem != null) {
                                if (dataItem.loadState == 1) {
                                    int firstPos = mListView.getFirstVisiblePosition();
                                    int count = mListView.getChildCount();
                                    int headerViews = mListView.getHeaderViewsCount();
                                    dataItem.loadTag = null;
                                    if (bitmap != null) {
                                        dataItem.loadState = 2;
                                        if (i >= (firstPos - headerViews) && i < (firstPos - headerViews + count)) {
                                            View v = mListView.getChildAt(i - firstPos + headerViews);
                                            // The thumb is set only when the visible child is a
                                            // MallBoutiqueItemView.
                                            if (v instanceof MallBoutiqueItemView) {
                                                try {
                                                    MallBoutiqueItemView itemView = (MallBoutiqueItemView) v;
                                                    itemView.setThumb(bitmap);
                                                    return;
                                                } catch (ClassCastException e) {
                                                    // should never happen
                                                }
                                            }
                                        }
                                        return;
                                    } else {
                                        dataItem.loadState = 3;
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the recommendation's id and sequence number unchanged to the click listener, if one
     * is set.
     */
    @Override
    public void onItemClick(long nIId, int seq) {
        if (mCrazyUrlClickListener != null) {
            mCrazyUrlClickListener.onRecomItemClick(nIId, seq);
        }
    }

    // Static entry point for helper classes outside this class.
    public static Common.Item getSaleItem(MallCrazyBuyOverseaList list, int sid) {
        return list.findSaleItem(sid);
    }

    /**
     * Checks type 6 entries one by one against sid. It returns the first match, or null when none
     * matches or mItems is null.
     */
    private Common.Item findSaleItem(int sid) {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 6) {
                    MallSaleUIItem sale = (MallSaleUIItem) item;
                    if (sale.sid == sid) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every banner tap, whatever its position, sends the same fixed url to the listener.
     */
    @Override
    public void onBannerClick(int position) {
        if (mCrazyUrlClickListener != null) {
            mCrazyUrlClickListener.onQbb6Click("http://www.kjb2c.com/");
        }
    }
}
