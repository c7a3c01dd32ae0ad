/*
 * Shows the user's liked mall items in a pull-to-refresh list. It fetches further pages when the
 * list is scrolled to its footer, loads row thumbnails only for rows on screen, and offers a
 * delete dialog per item. onCreate switches to the full-screen loading state and asks the mall
 * manager for the first page. The message receivers registered for the list and delete request
 * paths are built with this activity and reach it through the public static methods, which rebuild
 * `items` and drive setListState. `items` holds item rows (type 0), plus a single shared footer
 * row (type 1) appended last while more pages can be fetched. Each item's thumbnail progress lives
 * in its loadState and loadTag, which the load, callback, scroll and cancel paths keep in step.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallLikeListItemView;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteConfirmClickListener;
import unnamed.ItemImageLoadListener;
import unnamed.MallUserLikeBackListener;
import unnamed.MallUserLikeItemClickListener;
import unnamed.UserLikeDeleteHandler;
import unnamed.UserLikeListAdapter;
import unnamed.UserLikeListLoadHandler;
import unnamed.WaitDialogCancelListener5;

public class MallUserLikeListActivity extends BaseActivity implements
        AbsListView.OnScrollListener, MallLikeListItemView.OnMoreClickListener, RefreshableView.RefreshListener {

    private RefreshableView refreshableView;
    private ListView listView;
    private View emptyView;
    private View progressView;

    /**
     * Current list mode, as coded above setListState. onScroll, loadMoreRecommItems and
     * onDoRefresh only start a request while it is 0, so a page or refresh request is not started
     * while another one is shown as running.
     */
    private int listState;
    private TitleBar titleBar;
    private UserLikeListAdapter listAdapter;
    /**
     * One footer instance reused across every rebuild. setLoadingVisible finds it by its type, 1,
     * to toggle its spinner.
     */
    private Common.Item footerItem = new Common.Item(1);
    private List<Common.Item> items = null;
    /**
     * Id returned by refreshUserLikeList for the latest next-page request. Only
     * loadMoreRecommItems stores it; the first load and pull-to-refresh leave it unchanged.
     */
    private long refreshRequestId = 0;
    /**
     * True between a touch scroll or fling and the next idle state. While it is set, onResume does
     * not start thumbnail loads.
     */
    private boolean isScrolling = false;
    /**
     * Target thumbnail size in pixels, handed to ImageUrlUtil.getFitinImageUrl when an item's url
     * is file JSON rather than an http link.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Last value passed to setLoadingVisible. It is kept even when the footer row is off screen,
     * and is exposed through isLoadingVisible.
     */
    private boolean loadingVisible;
    /**
     * Set in onDestroy so that onThumbLoaded ignores image callbacks that arrive afterwards.
     */
    private boolean isDestroyed = false;
    private boolean isPaused = false;

    /**
     * Only written and read through setPendingIndex and getPendingIndex.
     */
    private int pendingIndex = 0;

    // Accessors used by the listener and adapter classes
    public static ListView getListView(MallUserLikeListActivity activity) {
        return activity.listView;
    }

    public static List getItems(MallUserLikeListActivity activity) {
        return activity.items;
    }

    public static long getRefreshRequestId(MallUserLikeListActivity activity) {
        return activity.refreshRequestId;
    }

    public static boolean isLoadingVisible(MallUserLikeListActivity activity) {
        return activity.loadingVisible;
    }

    public static boolean isActivityPaused(MallUserLikeListActivity activity) {
        return activity.isPaused;
    }

    public static void setPendingIndex(MallUserLikeListActivity activity, int index) {
        activity.pendingIndex = index;
    }

    public static int getPendingIndex(MallUserLikeListActivity activity) {
        return activity.pendingIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        // The title extra is optional; an empty or absent value falls back to the default string
        // resource.
        String title = getIntent().getStringExtra("title");

        setContentView(R.layout.mall_user_like_list);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(R.string.str_mall_my_like);
        }
        // setLeftTool returns the created back control, which is cast so that MallUtils can
        // restyle its arrow and text colour.
        TextView leftView = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallUserLikeBackListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftView);

        emptyView = findViewById(R.id.fl_empty);
        progressView = findViewById(R.id.fl_loading);

        refreshableView = (RefreshableView) findViewById(R.id.rv_refresh);
        refreshableView.setRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnScrollListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_line)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new MallUserLikeItemClickListener(this));

        // The progress view covers the list from here until a call to updateListState moves to
        // another state.
        setListState(1, false, true);
        // First page: offset 0, with the same arguments onDoRefresh uses. The returned request id
        // is not kept.
        BTEngine.singleton().getMallMgr().refreshUserLikeList(false, 0L, true);
        // Read once here and used only by loadItemThumb.
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_recomm_thumb_width);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_recomm_thumb_height);
    }

    public static void onItemClicked(MallUserLikeListActivity activity, int index) {
        activity.openItemDetail(index);
    }

    /**
     * Only item rows (type 0) open a screen, and the row's custom value picks one of three detail
     * activities, all given the item's num_iid. Any other custom value does nothing. Only the
     * first activity is started for a result (request 105), which is what lets onActivityResult
     * rebuild the list when it returns.
     */
    private void openItemDetail(int index) {
        if (listAdapter != null) {
            Common.Item item = (Common.Item) listAdapter.getItem(index);
            if (item != null && item.type == 0) {
                MallRecommItem mallItem = (MallRecommItem) item;
                if(mallItem.custom == 0) {
                    Intent intent = new Intent(this, MallMommyBuyItemDetailActivity.class);
                    intent.putExtra("mall_numiid", mallItem.num_iid);
                    startActivityForResult(intent, 105);
                } else if(mallItem.custom == 1){
                    Intent intent = new Intent(this, MallItemDetailActivity.class);
                    intent.putExtra("mall_numiid", mallItem.num_iid);
                    startActivity(intent);
                } else if(mallItem.custom == 2){
                    Intent intent = new Intent(this, MallGroupBuyItemDetailActivity.class);
                    intent.putExtra("mall_numiid", mallItem.num_iid);
                    startActivity(intent);
                }
            }
        }
    }

    public static void onBack(MallUserLikeListActivity activity) {
        activity.back();
    }

    private void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 105 triggers a rebuild, from whatever
        // getRecommItems(-100L) holds at that moment.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105:
                    refreshRecommList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // One receiver for the like-list responses and one for the delete responses, each bound to
        // this activity.
        String uri = "/v4/mall/user/like/items/get";
        registerMessageReceiver(uri, new UserLikeListLoadHandler(this));
        uri = "/mall/user/like/item/delete";
        registerMessageReceiver(uri, new UserLikeDeleteHandler(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Rows whose loadState is 0 or 3 get a new load attempt here, for example after loads were
        // cancelled when the rows scrolled away. The attempt is skipped while a scroll is in
        // progress and deferred to the next idle state.
        if (!isScrolling) {
            loadVisibleThumbs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Detaching the adapter and nulling the list and `items` makes later callbacks fall into
        // the null checks in onThumbLoaded, setLoadingVisible and loadVisibleThumbs.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }

    }

    public static void refreshRecommList(MallUserLikeListActivity activity) {
        activity.refreshRecommList();
    }

    /**
     * Rebuilds `items` from getRecommItems(-100L). An existing row with the same num_iid is reused
     * and updated in place, so its in-flight thumbnail load survives. The reused row is removed
     * from the old list, so a second entry with that num_iid in the new data gets a fresh object
     * rather than the same one twice.
     */
    private void refreshRecommList() {
        List<MallItemRecommend> moreItems = BTEngine.singleton().getMallMgr().getRecommItems(-100L);
        List<Common.Item> newItems = new ArrayList<>();
        if (moreItems != null) {
            // A full page of 20 or more entries means another page may exist. For example, 20
            // entries become 20 rows plus the footer, while 19 entries give no footer.
            boolean canNext = moreItems.size() >= 20 ? true : false;
            for (int i = 0; i < moreItems.size(); i++) {
                final MallItemRecommend recomm = moreItems.get(i);
                if (recomm == null) continue;
                // A null num_iid is matched and stored as 0.
                long numIId = 0;
                if (recomm.getNumIId() != null) {
                    numIId = recomm.getNumIId();
                }
                MallRecommItem mallItem = null;
                if (items != null) {
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j) == null || items.get(j).type != 0)
                            continue;
                        MallRecommItem oldItem = (MallRecommItem) items.get(j);
                        if (oldItem.num_iid == numIId) {
                            mallItem = oldItem;
                            // 将旧数据移除 将新数据加入
                            mallItem.update(recomm);
                            items.remove(j);
                            break;
                        }
                    }
                }
                if (mallItem == null) {
                    mallItem = new MallRecommItem(recomm, 0);
                }
                newItems.add(mallItem);
            }
            // No footer is added when every entry was null, so the list stays empty and the empty
            // view can show.
            if (canNext && newItems.size() > 0) {
                newItems.add(footerItem);
            }
        }

        // At this point the old list holds only the rows that were not carried over. Their pending
        // loads are cancelled before they are dropped.
        clearLoadTags();
        items = newItems;

        // The adapter is created on the first data that arrives; later rebuilds only notify it.
        if (listAdapter == null) {
            listAdapter = new UserLikeListAdapter(this, this);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }

        // newItems is never null, and it only has a footer when it also has rows, so isEmpty is
        // true exactly when there are no item rows.
        if (items == null || items.isEmpty()) {
            setEmptyState(true, false);
        } else {
            setEmptyState(false, false);
        }
    }

    public static void addRecommItems(MallUserLikeListActivity activity, List list, boolean canNext) {
        activity.appendRecommItems(list, canNext);
    }

    /**
     * Appends a page of rows. The footer is removed first by scanning from the end and stopping at
     * the first type-1 row, then re-added after the new rows only if canNext is set. For example,
     * 20 rows plus the footer, with 5 new entries and canNext false, give 25 rows and no footer.
     * Entries are not checked against num_iids already in the list.
     */
    private void appendRecommItems(List<MallItemRecommend> newRecommItems, boolean canNext) {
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
        if (newRecommItems != null) {
            for (int i = 0; i < newRecommItems.size(); i++) {
                MallItemRecommend recomm = newRecommItems.get(i);
                if (recomm != null) {
                    MallRecommItem item = new MallRecommItem(recomm, 0);
                    items.add(item);
                }
            }
        }
        if (canNext) {
            items.add(footerItem);
        }
        // Runs over the whole list, including the rows just added. A pending load whose cancel
        // succeeds returns to state 0 and is retried on the next loadVisibleThumbs pass.
        clearLoadTags();
        if (listAdapter == null) {
            listAdapter = new UserLikeListAdapter(this, this);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    public static void showEmpty(MallUserLikeListActivity activity, boolean visible, boolean showRefresh) {
        activity.setEmptyState(visible, showRefresh);
    }

    private void setEmptyState(boolean visible, boolean showRefresh) {
        Utils.setEmptyViewVisible(emptyView, this, visible, showRefresh);
    }

    public static void updateListState(MallUserLikeListActivity activity, int state, boolean fromFooter,
            boolean isFirstRefresh) {
        activity.setListState(state, fromFooter, isFirstRefresh);
    }

    // state: 0 normal, 1 loading, 2 refreshing, 3 loading next page
    private void setListState(int state, boolean fromFooter, boolean isFirstRefresh) {
        // State 1 hides the list behind the progress view. State 3 shows the footer spinner and
        // disables pull-to-refresh while a page loads. State 2 hides the progress view and starts
        // the refresh animation unless fromFooter is set; onDoRefresh passes true. Any other
        // value, such as 0, restores the list and finishes any refresh.
        listState = state;
        if (listState == 1) {
            progressView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
        } else if (listState == 3) {
            setLoadingVisible(true);
            refreshableView.setRefreshEnabled(false);
        } else if (listState == 2) {
            progressView.setVisibility(View.GONE);
            if (!fromFooter) {
                // startRefresh receives the negation of isFirstRefresh.
                refreshableView.startRefresh(isFirstRefresh ? false : true);
            }
        } else {
            refreshableView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            setLoadingVisible(false);
            refreshableView.setRefreshEnabled(true);
            refreshableView.finishRefresh();
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Returns before storing the flag when the list or the data is gone, as happens after
        // onDestroy.
        if (items == null || listView == null) {
            return;
        }
        loadingVisible = visible;

        // An item index maps to child index i + headers - firstVisible. For example, with no
        // headers, first visible position 15 and 6 children, a footer at index 20 is child 5, and
        // only indices 15 to 20 are on screen.
        int firstViewIndex = listView.getHeaderViewsCount();
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int visibleCount = listView.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item != null && item.type == 1) {
                if (i >= firstVisibleIndex - firstViewIndex &&
                        i < firstVisibleIndex - firstViewIndex + visibleCount) {
                    View view = listView.getChildAt(i - firstVisibleIndex + firstViewIndex);
                    if (view != null) {
                        View loadView = view.findViewById(R.id.more_item_progress);
                        if (loadingVisible) {
                            if (loadView != null) {
                                loadView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (loadView != null) {
                                loadView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Only the first footer row is considered, whether or not its view is currently
                // attached.
                break;
            }
        }
    }

    public static Bitmap getItemThumb(MallUserLikeListActivity activity, MallRecommItem item) {
        return activity.loadItemThumb(item);
    }

    // loadState: 0 unknown, 1 loading, 2 succeeded, 3 failed
    private Bitmap loadItemThumb(MallRecommItem item) {
        // There are two url forms. An http link is loaded as is and cached under the MD5 of
        // num_iid concatenated with the url. Any other value is parsed as FileData JSON and turned
        // into a fitted image url and cache file name. The listener is stored in loadTag before
        // the loader call so that the same object can later be passed to loadCancel. A synchronous
        // hit gives state 2; otherwise the state is 1 until onThumbLoaded runs.
        Bitmap bitmap = null;
        if (item != null) {
            long itemId = item.num_iid;
            long fid = 0;
            String fileName = null;
            String tag = null;
            String rounded = null;
            int cornerPixels = 0;
            if (!TextUtils.isEmpty(item.url)) {
                // The cache directory is created on demand for both url forms.
                File filePath = new File(Config.getMallGoodCachePath());
                if(!filePath.exists()) {
                    filePath.mkdirs();
                }
                if (item.url.contains("http")) {
                    tag = item.url;
                    MD5Digest digest = null;
                    String md5 = null;
                    try {
                        digest = new MD5Digest();
                        // num_iid is a long, so + with the url string concatenates the two. md5
                        // stays null if the algorithm is unavailable.
                        md5 = digest.md5crypt(item.num_iid+item.url);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // Without a digest, the file is named after num_iid alone.
                    if(TextUtils.isEmpty(md5)) {
                        fileName = Config.getMallGoodCachePath()+File.separator+item.num_iid+".jpg";
                    } else {
                        fileName = Config.getMallGoodCachePath()+File.separator+md5+".jpg";
                    }
                } else {
                    final Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(item.url,
                                FileData.class);
                    } catch (Exception e) {
                    }
                    // Unparsable JSON returns null without touching loadState, so a row left at 0
                    // or 3 is tried again on each idle pass.
                    if (fileData == null) {
                        return null;
                    }
                    fid = fileData.getFid() != null ? fileData.getFid() : 0;

                    // In the returned array, index 0 is the request tag and 1 is the cache file
                    // name. Only when index 2 is "larger" are 4 and 5 read, as the rounding value
                    // and the corner radius in pixels.
                    String[] urls = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
                    // A null result leaves fileName empty, so no load starts and loadState is not
                    // changed.
                    if (urls != null) {
                        tag = urls[0];
                        fileName = urls[1];
                        if ("larger".equals(urls[2])) {
                            rounded = urls[4];
                            cornerPixels = Integer.parseInt(urls[5]);
                        }
                    }
                }

                if (!TextUtils.isEmpty(fileName)) {
                    ItemImageLoadListener listener = new ItemImageLoadListener(this, itemId);
                    item.loadTag = listener;
                    bitmap = BTEngine.singleton().getImageLoader().getBitmapFitIn(fileName,
                            tag, rounded, cornerPixels, fid, listener, item.loadTag);
                    if (bitmap != null) {
                        item.loadState = 2;
                    } else {
                        item.loadState = 1;
                    }
                }
            } else {
                // An empty url is treated as a finished failed load. onThumbLoaded sees state 1
                // with a null bitmap, sets the state to 3 and clears loadTag, provided the item is
                // in `items`.
                item.loadState = 1;
                onThumbLoaded(itemId, 0, bitmap);
            }
        }
        return bitmap;
    }

    public static void notifyThumbLoaded(MallUserLikeListActivity activity, long numIId, int tag, Bitmap bitmap) {
        activity.onThumbLoaded(numIId, tag, bitmap);
    }

    private void onThumbLoaded(long numIId, int tag, Bitmap bitmap) {
        // Late callbacks after onDestroy, or before any data arrives, are dropped.
        if (isDestroyed || items == null || listView == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);

            if (item != null && item.type == 0) {
                MallRecommItem mallItem = (MallRecommItem) item;

                if (mallItem != null && mallItem.num_iid == numIId) {
                    // Only a row still waiting is updated, so a result for a load that was
                    // cancelled and reset to 0, or already finished, is ignored. Only the first
                    // row with a matching num_iid is checked.
                    if (mallItem.loadState == 1) {
                        int firstVisibleIndex = listView.getFirstVisiblePosition();

                        int count = listView.getChildCount();
                        int viewIndex = listView.getHeaderViewsCount();
                        mallItem.loadTag = null;
                        if (bitmap != null) {
                            mallItem.loadState = 2;
                            // The bitmap is applied directly only when the row's view is attached,
                            // using the same index mapping as setLoadingVisible; an off-screen row
                            // only records state 2.
                            if (i >= firstVisibleIndex - viewIndex &&
                                    i < firstVisibleIndex - viewIndex + count) {
                                View view = listView.getChildAt(i - firstVisibleIndex + viewIndex);
                                if (view instanceof MallLikeListItemView) {
                                    MallLikeListItemView listItemView = null;
                                    try {
                                        listItemView = (MallLikeListItemView) view;
                                        listItemView.setThumb(bitmap);
                                    } catch (ClassCastException ex) {
                                    }
                                }
                            }
                        } else {
                            mallItem.loadState = 3;
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Rows on screen in state 0 or 3 get a load, and a synchronous hit is set on their view at
     * once. Rows off screen that are pending are reset to 0 only if loadCancel succeeds; otherwise
     * they stay at 1 so the callback can still finish them. Other off-screen rows, including
     * loaded ones in state 2, go back to 0 and are loaded again when they return to view.
     */
    private void loadVisibleThumbs() {
        if (listView == null || items == null) return;
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        int viewIndex = listView.getHeaderViewsCount();
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);

            if (item != null && item.type == 0) {
                MallRecommItem mallItem = (MallRecommItem) item;

                if (i >= firstVisibleIndex - viewIndex &&
                        i < firstVisibleIndex - viewIndex + count) {
                    if (mallItem != null && mallItem.loadState != 1 &&
                            mallItem.loadState != 2) {
                        Bitmap bitmap = loadItemThumb(mallItem);
                        if (bitmap != null) {
                            mallItem.loadState = 2;
                            mallItem.loadTag = null;
                            View view = listView.getChildAt(i - firstVisibleIndex + viewIndex);
                            if (view != null && view instanceof MallLikeListItemView) {
                                try {
                                    MallLikeListItemView listItemView = (MallLikeListItemView) view;
                                    listItemView.setThumb(bitmap);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                } else {
                    if (mallItem != null) {
                        if (mallItem.loadState == 1) {
                            if (imageLoader.loadCancel(mallItem.loadTag)) {
                                mallItem.loadState = 0;
                                mallItem.loadTag = null;
                            }
                        } else {
                            mallItem.loadState = 0;
                            mallItem.loadTag = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels pending loads in the same way as the off-screen branch of loadVisibleThumbs, but
     * keeps the loadState of rows that are not pending and only clears their tag.
     */
    private void clearLoadTags() {
        if (items == null) {
            return;
        }
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);

            if (item != null && item.type == 0) {
                MallRecommItem mallItem = (MallRecommItem) item;

                if (mallItem != null) {
                    if (mallItem.loadState == 1) {
                        if (imageLoader.loadCancel(mallItem.loadTag)) {
                            mallItem.loadState = 0;
                            mallItem.loadTag = null;
                        }
                    } else {
                        mallItem.loadTag = null;
                    }
                }
            }
        }
    }

    //ListView OnScrollListener
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // Thumbnails are requested only when scrolling stops, not for every row passed
                // during a fling.
                loadVisibleThumbs();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires while the last adapter row is visible and the list is idle, and only when the
        // last item is the footer. The offset is the size of the manager's cached list, not
        // items.size(), which counts the footer; for example, 20 cached entries give offset 20.
        if (firstVisibleItem + visibleItemCount == totalItemCount &&
                listState == 0) {
            if (items != null && items.size() > 0) {
                Common.Item item = items.get(items.size() - 1);
                if (item.type == 1) {
                    List<MallItemRecommend> recommItems = BTEngine.singleton().getMallMgr().getRecommItems(-100L);
                    loadMoreRecommItems(recommItems != null ? recommItems.size() : 0);
                }
            }
        }
    }

    private void loadMoreRecommItems(long offset) {
        // Moving to state 3 before the request makes the repeated onScroll calls that follow skip
        // until the state returns to 0.
        if (listState == 0) {
            setListState(3, false, false);
            refreshRequestId = BTEngine.singleton().getMallMgr().refreshUserLikeList(false, offset, false);
        }
    }

    //RefreshableView refreshListener
    @Override
    public void onDoRefresh(RefreshableView refreshableView) {
        // A pull made while not idle starts no request. fromFooter is true, so setListState does
        // not call startRefresh.
        if (listState == 0) {
            BTEngine.singleton().getMallMgr().refreshUserLikeList(false, 0L, true);
            setListState(2, true, false);
        }
    }

    @Override
    public void onMoreClick(long iid) {
        showMoreDialog(iid);
    }

    private void showMoreDialog(final long iid) {
        // This local array shadows the `items` field. The chosen index is handled by
        // DeleteConfirmClickListener together with the item's iid.
        String[] items = new String[2];
        items[0] = getString(R.string.str_delete);
        items[1] = getString(R.string.str_cancel);
        BTDialog.showListDialog(this, R.string.str_operation,
                items, true, new DeleteConfirmClickListener(this, iid));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // The wait dialog is indeterminate and not cancelable by the user, although a cancel
            // listener is still attached.
            case 256:
            	ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.str_do_waiting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new WaitDialogCancelListener5(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when this id was never shown, so
            // hiding without a prior show is ignored.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showWaitDialog() {
        try {
            // showDialog errors are swallowed, so the wait dialog may simply not appear.
            showDialog(256);
        } catch (Exception e) {
        }
    }
}
