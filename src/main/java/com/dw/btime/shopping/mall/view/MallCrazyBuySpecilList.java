/*
 * Shows a mall list tab built from a single list of typed rows: an optional sale-tip row (type 3),
 * at most one sale-block row (type 4), a row per sale topic (type 2) and a trailing "more" row,
 * under a banner header. onCreate and refresh draw whatever topics MallMgr already caches through
 * rebuildItems, then request the first page. Later pages are requested from onScroll through
 * loadMore and appended by applyTopics. Images are fetched lazily in loadImage and written back by
 * applyTopicImage, which matches rows by topic tid or tip id. mItems, the adapter and mState are
 * shared by all of these paths.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.bravero.webser.remind.api.SaleTip;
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
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SpecilImageLoadListener;
import unnamed.SpecilListAdapter;
import unnamed.SpecilTopicsMessageListener;

@SuppressLint("InflateParams")
public class MallCrazyBuySpecilList extends MallCrazyBuyBaseListView
        implements MallCrazyBuyNoticeItemView.OnSaleTipClickListener {
    /**
     * Created on the first rebuild or append and dropped in onDestroy; while null, the next
     * rebuild or append creates a new adapter and installs it on the list.
     */
    private SpecilListAdapter adapter;

    public MallCrazyBuySpecilList(Context context) {
        super(context);
        // A ColorDrawable of 0 draws fully transparent, so the rows are separated only by the gap
        // set on the next line.
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.shop_cell_space_s));
    }

    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        List<SaleFieldTopic> items = mgr.getSaleFieldTopics();
        if (items != null && !items.isEmpty()) {
            rebuildItems();
            setState(0, false);
        } else {
            setState(1, true);
        }
        mgr.requestSpecilItems(0, true);
    }

    @Override
    protected void setupHead() {
        // Inflated with a null root because the result is added to the list as a header view, not
        // attached to a parent here.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View topView = inflater.inflate(R.layout.mall_crazy_top_activity_specil, null);
        mHeadView = topView.findViewById(R.id.head_view);
        mBannerView = (MallBannerView) mHeadView.findViewById(R.id.banner);
        mBannerView.setOnBannerClickListener(this);
        mListView.addHeaderView(topView);
    }

    @Override
    public boolean isCurrentTab() {
        return mCurrentTab == 1;
    }

    private void updateBanner() {
        boolean hasBanner = false;
        // The slide entry is read under the key -10000L, the same key rebuildItems uses for
        // getSaleItems. The banner is shown only when that entry exists and its list is non-empty.
        SaleItem item = BTEngine.singleton().getMallMgr().getSlideSaleItem(-10000L);
        if (item != null && (item.getList() != null && !item.getList().isEmpty())) {
            hasBanner = true;
        }

        if (hasBanner) {
            if (mBannerView != null) {
                mBannerView.setViewpagerLoop(true);
                mBannerView.setAutoScroll(true);
                // Looping and auto-scroll are switched on before the data is handed over along
                // with the handler and the 6.25f value.
                mBannerView.update(item, mHandler, 6.25f);
            }
            setBannerHeadViewVisible(true);
        } else {
            setBannerHeadViewVisible(false);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to get an index
        // into the adapter's data. For example, with one header, list position 3 is data row 2.
        if (adapter != null && mListView != null) {
            position -= mListView.getHeaderViewsCount();
            Common.Item i = (Common.Item) adapter.getItem(position);
            // Only topic rows (type 2) react. They open the topic's url through the listener and
            // log the topic title, and a failure in logging is swallowed so the click itself is
            // not affected.
            if (i != null && i.type == 2) {
                SaleFieldTopicItem item = (SaleFieldTopicItem) i;
                if (mCrazyUrlClickListener != null) {
                    mCrazyUrlClickListener.onQbb6Click(item.url);
                }
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Type", item.title);
                    Flurry.logEvent("Click Hot Sale Topic", map);
                } catch (Exception ex) {}
            }
        }
    }

    @Override
    public void refresh() {
        // Repeats onCreate's steps, but only when mustRefresh allows it.
        super.refresh();
        if (mustRefresh()) {
            MallMgr mgr = BTEngine.singleton().getMallMgr();
            List<SaleFieldTopic> items = mgr.getSaleFieldTopics();
            if (items != null && !items.isEmpty()) {
                rebuildItems();
                setState(0, false);
            } else {
                setState(1, true);
            }
            mgr.requestSpecilItems(0, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference means any later applyTopics or rebuildItems builds and installs a
        // new adapter.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // Pull-to-refresh starts a first-page request only in state 0, then moves to state 2. This
        // also keeps it from overlapping a load-more, which leaves state 0 for state 3.
        if (mState == 0) {
            BTEngine.singleton().getMallMgr().requestSpecilItems(0, true);
            setState(2, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolls are handled only while tab 1 is current.
        if (mCurrentTab == 1) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Loading more needs three things: the last row is on screen, the state is 0, and the
            // last item is type 0. The next page then starts at the number of topics already
            // cached. For example, with 20 topics cached the request starts at 20.
            if (firstVisibleItem + visibleItemCount == totalItemCount && mState == 0
                    && mItems != null && mItems.size() > 0
                    && ((Common.Item) mItems.get(mItems.size() - 1)).type == 0) {
                int count = 0;
                List<SaleFieldTopic> topics = BTEngine.singleton().getMallMgr().getSaleFieldTopics();
                if (topics != null) {
                    count = topics.size();
                }
                loadMore(count);
            }
        }
    }

    private void loadMore(int start) {
        // The state 0 check together with the switch to state 3 stops repeated scroll events from
        // sending duplicate page requests. The returned id is kept in mMoreRequestId.
        if (mState == 0) {
            setState(3, false);
            mMoreRequestId = BTEngine.singleton().getMallMgr().requestSpecilItems(start, false);
        }
    }

    /**
     * A public static way in for code outside the class, which cannot call the private
     * applyTopics.
     */
    public static void setTopicItems(MallCrazyBuySpecilList view, List topics, boolean hasMore) {
        view.applyTopics(topics, hasMore);
    }

    /**
     * Appends one page of topics to the existing rows and does not rebuild them. Matching by tid
     * is not done here, so a topic already present would get a second row.
     */
    private void applyTopics(List<SaleFieldTopic> saleFieldTopics, boolean hasMore) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            // The scan runs from the end and removes only the last type 0 row, so the tail marker
            // is taken off before the new topics are added after it.
            for (int i = mItems.size() - 1; i >= 0; --i) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 0) {
                    mItems.remove(i);
                    break;
                }
            }
        }

        if (saleFieldTopics != null) {
            for (int i = 0; i < saleFieldTopics.size(); ++i) {
                SaleFieldTopic topic = saleFieldTopics.get(i);
                if (topic != null) {
                    SaleFieldTopicItem item = new SaleFieldTopicItem(2, topic);
                    mItems.add(item);
                }
            }
        }
        // The "more" row is appended again only when the server reported more data, which is also
        // what lets onScroll ask for the next page later.
        if (hasMore) {
            mItems.add(mMoreItem);
        }
        // Image loads already in progress are stopped before the adapter sees the changed rows.
        stopImageLoad();
        if (adapter == null) {
            adapter = new SpecilListAdapter(this, mActivity);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRegisterMessageReciver() {
        super.onRegisterMessageReciver();
        // Topic-list responses for this path are delivered to a SpecilTopicsMessageListener that
        // holds this view.
        mActivity.registerMessageReceiver("/v4/mall/sale/topic/list/get",
                new SpecilTopicsMessageListener(this));
    }

    /**
     * Re-checks the stored sale tip after a remind result and inserts or replaces the tip row in
     * place, without rebuilding the other rows.
     */
    public void updateListAfterGetRemind() {
        Config config = BTEngine.singleton().getConfig();
        SaleTip saleTip = config.getMallSaleTip();
        int mallTipId = config.getMallSaleTipId();
        if (saleTip != null) {
            int saleId = 0;
            if (saleTip.getId() != null) {
                saleId = saleTip.getId();
            }
            Date currDate = new Date();
            boolean valid = false;
            if (saleTip.getStartTime() != null && saleTip.getEndTime() != null) {
                // Both comparisons are strict, so a tip is valid only strictly between its start
                // and end times; a tip missing either time is never valid.
                if (currDate.after(saleTip.getStartTime())
                        && currDate.before(saleTip.getEndTime())) {
                    valid = true;
                }
            }
            // A tip is shown when its id is 0 or differs from the id saved in Config. onTipClick
            // saves the clicked tip's id there, so a clicked tip with a non-zero id stays hidden
            // afterwards.
            if ((saleId == 0 || saleId != mallTipId) && valid) {
                if (mItems != null) {
                    boolean has = false;
                    // Only the first type 3 row is examined. If it belongs to a different tip it
                    // is removed and the new tip is put at index 0; if it is the same tip the row
                    // is kept as it is. Breaking right after the removal keeps the loop index from
                    // skipping a row.
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mItems.get(i) != null && mItems.get(i).type == 3) {
                            SaleFieldTipItem item = (SaleFieldTipItem) mItems.get(i);
                            if (item.saleId != saleId) {
                                mItems.remove(i);
                                has = false;
                            } else {
                                has = true;
                            }
                            break;
                        }
                    }
                    if (!has) {
                        mItems.add(0, new SaleFieldTipItem(3, saleTip));
                    }
                }
            }
        }
        // The adapter is notified even when nothing changed, for example when no tip is stored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A public static way in to the private rebuildItems for code outside the class.
     */
    public static void rebuildItems(MallCrazyBuySpecilList view) {
        view.rebuildItems();
    }

    /**
     * Builds a fresh row list from the cached data and reuses existing row objects wherever an id
     * matches. Each reused row is removed from the old mItems while searching, so it can be
     * matched at most once.
     */
    private void rebuildItems() {
        updateBanner();
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        Config config = BTEngine.singleton().getConfig();
        List<SaleFieldTopic> topics = mgr.getSaleFieldTopics();
        List<Common.Item> items = new ArrayList<Common.Item>();
        List<SaleItem> saleItems = mgr.getSaleItems(-10000L);
        SaleTip saleTip = config.getMallSaleTip();
        int mallTipId = config.getMallSaleTipId();
        if (saleTip != null) {
            int saleId = 0;
            if (saleTip.getId() != null) {
                saleId = saleTip.getId();
            }
            Date currDate = new Date();
            boolean valid = false;
            if (saleTip.getStartTime() != null && saleTip.getEndTime() != null) {
                if (currDate.after(saleTip.getStartTime())
                        && currDate.before(saleTip.getEndTime())) {
                    valid = true;
                }
            }
            // The listener gets onBuyCountReset(true) when the tip will be shown and false when it
            // will not. Neither call is made when no tip is stored.
            if ((saleId == 0 || saleId != mallTipId) && valid) {
                if (mCrazyUrlClickListener != null) {
                    mCrazyUrlClickListener.onBuyCountReset(true);
                }
                SaleFieldTipItem oldItem = null;
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mItems.get(i) != null && mItems.get(i).type == 3) {
                            SaleFieldTipItem item = (SaleFieldTipItem) mItems.get(i);
                            // A tip row with the same sale id is updated from the new tip and
                            // reused, keeping its loaded image state; otherwise a new type 3 row
                            // is made.
                            if (item.saleId == saleId) {
                                item.update(saleTip);
                                mItems.remove(i);
                                oldItem = item;
                                break;
                            }
                        }
                    }
                }
                if (oldItem == null) {
                    oldItem = new SaleFieldTipItem(3, saleTip);
                }
                items.add(oldItem);
            } else {
                if (mCrazyUrlClickListener != null) {
                    mCrazyUrlClickListener.onBuyCountReset(false);
                }
            }
        }
        // Only the first sale item of type 2 with a non-empty list becomes a row (type 4), because
        // the loop breaks after it is added.
        if (saleItems != null) {
            for (int i = 0; i < saleItems.size(); ++i) {
                SaleItem item1 = saleItems.get(i);
                if (item1.getList() != null && !item1.getList().isEmpty()) {
                    if (item1 != null && item1.getType() != null && item1.getType().intValue() == 2) {
                        MallSaleUIItem item = new MallSaleUIItem(4, item1);
                        items.add(item);
                        break;
                    }
                }
            }
        }
        if (topics != null) {
            // A page counts as full at 20 or more topics. For example, 20 cached topics add the
            // "more" row and 19 do not.
            boolean hasMore = topics.size() >= 20 ? true : false;
            for (int i = 0; i < topics.size(); ++i) {
                SaleFieldTopic topic = topics.get(i);
                if (topic != null) {
                    SaleFieldTopicItem oldItem = null;
                    if (mItems != null) {
                        long tid = -1L;
                        // A topic without a tid is matched with -1.
                        if (topic.getTid() != null) {
                            tid = topic.getTid();
                        }
                        // Reusing the old row object keeps its cacheFile, loadTag and loadState,
                        // so its image is not loaded again.
                        for (int j = 0; j < mItems.size(); j++) {
                            if (mItems.get(j) != null && mItems.get(j).type == 2) {
                                SaleFieldTopicItem item = (SaleFieldTopicItem) mItems.get(j);
                                if (item.tid == tid) {
                                    oldItem = item;
                                    oldItem.update(topic);
                                    mItems.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (oldItem == null) {
                        oldItem = new SaleFieldTopicItem(2, topic);
                    }
                    items.add(oldItem);
                }
            }
            if (items.size() > 0 && hasMore) {// 更多按钮
                items.add(mMoreItem);
            }
            stopImageLoad();
            // mItems is replaced only when the topic list exists. When it is null, the old rows
            // stay and the tip and sale rows built above are not used.
            mItems = items;
        }
        if (adapter == null) {
            adapter = new SpecilListAdapter(this, mActivity);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty view follows whether any rows remain after the rebuild.
        if (mItems != null && mItems.size() > 0) {
            setEmptyVisible(false, false);
        } else {
            setEmptyVisible(true, false);
        }
    }

    @Override
    public Bitmap loadImage(Common.Item item) {
        if (item != null) {
            long tid = 0L;
            String pictureUrl = null;
            int displayWidth = 0, displayHeight = 0;
            SaleFieldTopicItem saleFieldTopicItem = null;
            SaleFieldTipItem saleFieldTipItem = null;
            if (item.type == 2) {
                saleFieldTopicItem = (SaleFieldTopicItem) item;
                tid = saleFieldTopicItem.tid;
                pictureUrl = saleFieldTopicItem.picture;
                displayWidth = saleFieldTopicItem.displayWidth;
                displayHeight = saleFieldTopicItem.displayHeight;
            } else if (item.type == 3) {
                saleFieldTipItem = (SaleFieldTipItem) item;
                // Tip rows are keyed by their id instead of a tid. That is the value
                // applyTopicImage compares tip rows against.
                tid = saleFieldTipItem.id;
                pictureUrl = saleFieldTipItem.picture;
                // Tip icons take their size from dimension resources instead of the row, and the
                // size is stored back on the row.
                displayWidth = getResources().getDimensionPixelSize(
                        R.dimen.mall_sale_tip_icon_width);
                displayHeight = getResources().getDimensionPixelSize(
                        R.dimen.mall_sale_tip_icon_height);
                saleFieldTipItem.displayWidth = displayWidth;
                saleFieldTipItem.displayHeight = displayHeight;
            }
            if (!TextUtils.isEmpty(pictureUrl)) {
                File dir = new File(Config.getMallGoodCachePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String url = pictureUrl;
                String cacheFile = null;
                long fileId = 0L;
                // A picture containing "http" is treated as a plain URL. It is cached under the
                // MD5 of the id followed by the URL, or under "<id>.jpg" when MD5 is unavailable.
                // Any other value is parsed as a JSON FileData.
                if (pictureUrl.contains("http")) {
                    String goodsImageFileName = null;
                    try {
                        goodsImageFileName = new MD5Digest().md5crypt(tid + pictureUrl);
                    } catch (NoSuchAlgorithmException e1) {
                        e1.printStackTrace();
                    }
                    if (TextUtils.isEmpty(goodsImageFileName)) {
                        cacheFile = Config.getMallGoodCachePath() + File.separator + tid + ".jpg";
                    } else {
                        cacheFile = Config.getMallGoodCachePath() + File.separator
                                + goodsImageFileName + ".jpg";
                    }
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData pictureFileData = null;
                    try {
                        pictureFileData = gson.fromJson(pictureUrl, FileData.class);
                    } catch (Exception ex) {
                        pictureFileData = null;
                    }
                    // A picture that fails to parse produces no bitmap, and the row's load state
                    // is left as it was.
                    if (pictureFileData == null) {
                        return null;
                    }
                    if (pictureFileData.getFid() != null) {
                        fileId = pictureFileData.getFid();
                    }
                    // The helper returns a pair: element 0 is the URL to fetch and element 1 is
                    // the cache path.
                    String fillUrl[] = ImageUrlUtil.getFillImageUrl(pictureFileData, displayWidth,
                            displayHeight);
                    if (fillUrl != null) {
                        url = fillUrl[0];
                        cacheFile = fillUrl[1];
                    }
                }

                // With no cache path there is no load, and the method returns null at the end.
                if (!TextUtils.isEmpty(cacheFile) ) {
                    if (item.type == 2) {
                        saleFieldTopicItem.cacheFile = cacheFile;
                    } else if (item.type == 3) {
                        saleFieldTipItem.cacheFile = cacheFile;
                    }
                    // The same listener is stored as the row's loadTag and passed to the loader as
                    // both the callback and the tag.
                    SpecilImageLoadListener imageLoadListener = new SpecilImageLoadListener(this, tid);
                    Bitmap bitmap = null;
                    if (item.type == 2) {
                        saleFieldTopicItem.loadTag = imageLoadListener;
                        // Topic rows use getBitmapFitOut and tip rows use getImageThumbnail. A
                        // bitmap returned at once marks the row loaded (2); null leaves it pending
                        // (1).
                        bitmap = BTEngine.singleton().getImageLoader()
                                .getBitmapFitOut(cacheFile, url, displayWidth, displayHeight,
                                        fileId, imageLoadListener, saleFieldTopicItem.loadTag,
                                        true);
                        if (bitmap != null) {
                            saleFieldTopicItem.loadState = 2;
                        } else {
                            saleFieldTopicItem.loadState = 1;
                        }
                        return bitmap;
                    } else if (item.type == 3) {
                        saleFieldTipItem.loadTag = imageLoadListener;
                        bitmap = BTEngine.singleton().getImageLoader()
                                .getImageThumbnail(cacheFile, url, displayWidth, displayHeight,
                                        2, fileId, imageLoadListener,
                                        saleFieldTipItem.loadTag);
                        if (bitmap != null) {
                            saleFieldTipItem.loadState = 2;
                        } else {
                            saleFieldTipItem.loadState = 1;
                        }
                        return bitmap;
                    }
                }
            } else {
                // A row with no picture is marked pending and then finished with a null bitmap at
                // once, so applyTopicImage moves it to state 3.
                if (item.type == 2) {
                    saleFieldTopicItem.loadState = 1;
                } else if (item.type == 3) {
                    saleFieldTipItem.loadState = 1;
                }
                applyTopicImage(tid, 0, null);
            }
        }
        return null;
    }

    /**
     * A public static way in to the private applyTopicImage for code outside the class.
     */
    public static void setTopicImage(MallCrazyBuySpecilList view, long id, int index, Bitmap bitmap) {
        view.applyTopicImage(id, index, bitmap);
    }

    /**
     * Finishes an image load for the first row whose tid or tip id equals saleId. Only a row still
     * pending (loadState 1) is changed: a bitmap sets state 2 and is drawn into the row's view if
     * that view is on screen, and a null bitmap sets state 3.
     */
    private void applyTopicImage(long saleId, int index, Bitmap bitmap) {
        // Results that arrive after destruction, or before rows or the list exist, are ignored.
        if (!mDestroy && mItems != null && mListView != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 2) {
                    SaleFieldTopicItem topicItem = (SaleFieldTopicItem) item;
                    if (topicItem.tid == saleId) {
                        if (topicItem.loadState == 1) {
                            int firstPos = mListView.getFirstVisiblePosition();
                            int count = mListView.getChildCount();
                            int headerCount = mListView.getHeaderViewsCount();
                            topicItem.loadTag = null;
                            if (bitmap != null) {
                                topicItem.loadState = 2;
                                // Data row i sits at list position i plus the header count, so it
                                // is on screen when that position lies in [firstPos, firstPos +
                                // count). For example, with one header, firstPos 3 and count 4,
                                // rows 2 to 5 are visible, and row 4 is child 2.
                                if (i >= firstPos - headerCount && i < (firstPos - headerCount + count)) {
                                    View v = mListView
                                            .getChildAt(i - firstPos + headerCount);
                                    // The child is checked against the row's view class before it
                                    // is updated, because a recycled or header child can be of a
                                    // different kind.
                                    if (v instanceof SaleFieldTopicItemView) {
                                        try {
                                            ((SaleFieldTopicItemView) v)
                                                    .setBanner(bitmap);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            } else {
                                topicItem.loadState = 3;
                            }
                        }
                        break;
                    }
                } else  if (item != null && item.type == 3) {
                    // Tip rows are matched by their id and get the icon set on their notice view.
                    SaleFieldTipItem tipItem = (SaleFieldTipItem) item;
                    if (tipItem.id == saleId) {
                        if (tipItem.loadState == 1) {
                            int firstPos = mListView.getFirstVisiblePosition();
                            int count = mListView.getChildCount();
                            int headerCount = mListView.getHeaderViewsCount();
                            tipItem.loadTag = null;
                            if (bitmap != null) {
                                tipItem.loadState = 2;
                                if (i >= firstPos - headerCount && i < (firstPos - headerCount + count)) {
                                    View v = mListView
                                            .getChildAt(i - firstPos + headerCount);
                                    if (v instanceof MallCrazyBuyNoticeItemView) {
                                        try {
                                            ((MallCrazyBuyNoticeItemView) v).setIcon(bitmap);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            } else {
                                tipItem.loadState = 3;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Rows may have changed while the screen was paused, so the adapter is told to redraw them
        // on resume.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTipClick() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 3) {
                    SaleFieldTipItem saleFieldTipItem = (SaleFieldTipItem) item;
                    if (!TextUtils.isEmpty(saleFieldTipItem.url) && mCrazyUrlClickListener != null) {
                        BTEngine.singleton().getConfig().setMallSaleTipId(saleFieldTipItem.saleId);
                        mCrazyUrlClickListener.onQbb6Click(saleFieldTipItem.url);
                        mItems.remove(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBannerClick(int index) {
        // The banner index is checked against the slide entry's list before use. Clicks open the
        // entry's url and log its name, and a failure in logging is swallowed.
        SaleItem saleItem = BTEngine.singleton().getMallMgr()
                .getSlideSaleItem(-10000L);
        if (saleItem != null) {
            List<SaleItemData> sList = saleItem.getList();
            if (sList != null && index >= 0 && index < sList.size()) {
                SaleItemData item = sList.get(index);
                if (item != null) {
                    if (mCrazyUrlClickListener != null) {
                        mCrazyUrlClickListener.onQbb6Click(item.getUrl());
                    }
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Type", item.getName());
                        Flurry.logEvent("Click Hot Sale Banner", map);
                    } catch (Exception ex){}
                }
            }
        }
    }

}
