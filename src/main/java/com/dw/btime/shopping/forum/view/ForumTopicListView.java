/*
 * Shows the recommended forum topic list as one pager page, with pull-to-refresh, paging through a
 * footer row and lazy thumbnail loading. onCreate stores the activity, registers the
 * recommend-list message receiver, shows cached content or a first-load spinner, and requests the
 * first page. buildList rebuilds the rows from the manager's "recommand" cache, while
 * applyTopicList appends a loaded page. loadState gates requests so only one refresh or load-more
 * starts from NORMAL. Each ItemPhoto's loadState tracks its thumbnail; loads start for visible
 * rows when scrolling stops, and results come back through onThumbLoaded into applyThumb.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.IForum;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.forum.ForumSearchListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForumSearchItem2;
import unnamed.ForumTopicListAdapter2;
import unnamed.ForumTopicListImageLoadListener;
import unnamed.ForumTopicListItemClickListener2;
import unnamed.ForumTopicListMessageListener2;

/**
 * Listens for scroll events to page and load thumbnails, for pull-to-refresh, and for page
 * activity results, which it ignores.
 */
public class ForumTopicListView extends FrameLayout implements OnScrollListener, ForumMainActivity.OnPageActivityResultListener, RefreshableView.RefreshListener {

    private BaseActivity activity;
    private RefreshableView refreshView;
    private View loadingView;
    private View emptyView;
    private ListView listView;

    private ForumTopicListAdapter2 adapter;

    /**
     * True during touch scroll or fling; onResume skips thumbnail loading while it is set.
     */
    private boolean scrolling = false;
    /**
     * Set by onDestroy and cleared by onCreate; applyThumb drops late image results while it is
     * true.
     */
    private boolean destroyed = false;
    /**
     * Mirrors the last value given to setFooterLoading, which leaves it unchanged when items or
     * listView is null.
     */
    private boolean footerLoading;
    /**
     * A single shared type-0 row appended whenever more pages exist; applyTopicList removes the
     * last type-0 row before appending, so this instance never appears twice.
     */
    private Common.Item footerItem = new Common.Item(0);
    private List<Common.Item> items = null;
    /**
     * Update time of the last loaded topic, passed to loadMore as the paging cursor; it keeps its
     * old value when the last entry lacks a time.
     */
    private long lastUpdateTime;

    /**
     * Values stored in ItemPhoto.loadState: 1 means a load is pending and loadTag holds its
     * listener, 2 means the bitmap was delivered, 3 means it failed; 0 means not started.
     */
    private static final int MSG_LOAD_TAG = 1;
    private static final int MSG_LOAD_RES = 2;
    private static final int MSG_LOAD_ERROR = 3;

    /**
     * Only NORMAL lets onDoRefresh, loadMore and onScroll start a request; the other states mark a
     * request or first load in progress.
     */
    private @interface LoadState {
        int NORMAL = 0;
        int FIRST_LOAD = 1;
        int REFRESH = 2;
        int LOAD_MORE = 3;
    }
    private int loadState = LoadState.NORMAL;
    /**
     * Ids returned by ForumMgr for the most recent refresh and load-more requests, readable
     * through the static getters.
     */
    private int refreshRequestId = 0;
    private int loadMoreRequestId = 0;
    private int type;

    /**
     * Static methods that take the view expose its private state and actions to outside helper
     * classes.
     */
    public static BaseActivity getActivity(ForumTopicListView view) {
        return view.activity;
    }

    public static ListView getListView(ForumTopicListView view) {
        return view.listView;
    }

    /**
     * Only builds and wires the views; activity stays null until onCreate, so anything that needs
     * it must wait for that call.
     */
    public ForumTopicListView(Context context, int type) {
        super(context);
        this.type = type;

        View contentView = LayoutInflater.from(context).inflate(R.layout.forum_topic_list, this, true);
        refreshView = (RefreshableView) contentView.findViewById(R.id.refreshable_view);
        refreshView.setRefreshListener(this);
        // The layout is shared with ForumTopicListActivity, whose title bar and list (lv_list)
        // this page does not use; its list is list_view, which takes the refreshable view's
        // content place.
        refreshView.removeView(contentView.findViewById(R.id.lv_list));
        // The shared layout's title bar is hidden because the page sits inside ForumMainActivity.
        contentView.findViewById(R.id.title_bar).setVisibility(GONE);
        loadingView = contentView.findViewById(R.id.loading_view);
        // Searched from this frame, which already contains the inflated layout because inflate
        // attached it.
        emptyView = findViewById(R.id.empty_view);

        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new ForumTopicListItemClickListener2(this));
    }

    public static boolean isScrolling(ForumTopicListView view) {
        return view.scrolling;
    }

    public static boolean isFooterLoading(ForumTopicListView view) {
        return view.footerLoading;
    }

    public static List<Common.Item> getItems(ForumTopicListView view) {
        return view.items;
    }

    public static int getRefreshRequestId(ForumTopicListView view) {
        return view.refreshRequestId;
    }

    public static int getLoadMoreRequestId(ForumTopicListView view) {
        return view.loadMoreRequestId;
    }

    public static int getType(ForumTopicListView view) {
        return view.type;
    }

    /**
     * Must run before any data arrives: it sets the activity that items, the adapter and intents
     * use, and registers the receiver before the request is sent.
     */
    public void onCreate(BaseActivity activity) {
        this.destroyed = false;
        this.activity = activity;

        registerReceiver(activity);

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<NewTopicData> recomDatas = forumMgr.getTopicPosts("hot");
        List<NewTopicData> ownDatas = forumMgr.getTopicPosts("owned");
        // When the "hot" or "owned" cache holds posts, buildList runs and the list is shown at
        // once in NORMAL; otherwise FIRST_LOAD shows the spinner and hides the refreshable list.
        if((recomDatas != null && !recomDatas.isEmpty()) || (ownDatas != null && !ownDatas.isEmpty())) {
            buildList();
            applyState(LoadState.NORMAL, false, true);
        }else {
            applyState(LoadState.FIRST_LOAD, false, true);
        }
        // A refresh is always requested, even with cached content; cursor 0 with true is the same
        // first-page call that onDoRefresh makes.
        refreshRequestId = forumMgr.refreshTopicRecommendList(0, true);
    }

    public static void onItemClicked(ForumTopicListView view, AdapterView parent, View child, int position, long id) {
        view.handleItemClick(parent, child, position, id);
    }

    /**
     * Type 1 rows open the topic detail, type 2 opens search, and the type-0 footer or a missing
     * item does nothing.
     */
    private void handleItemClick(AdapterView<?> parent, View child, int position, long id) {
        if (adapter == null || adapter.getItem(position) == null)
            return;

        Common.Item item = (Common.Item) adapter.getItem(position);
        if (item.type == 1) {
            ForumTopicRecommItem recomItem = (ForumTopicRecommItem) item;
            // Reads the current topic from the manager's "recommand" cache by tid; if the topic is
            // no longer cached, the click is ignored.
            NewTopicData data = BTEngine.singleton().getForumMgr().getTopicPost("recommand", recomItem.tid);
            if (data == null)
                return;

            Topic topic = data.getTopic();
            if (topic == null)
                return;

            Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
            intent.putExtra("forum_topic_id", recomItem.tid);
            if (topic.getPostNum() != null) {
                // Sends the post count minus one, the same adjustment ForumTopicRecommItem.postNum
                // uses, so a count of 5 is sent as 4.
                intent.putExtra("forum_topic_post_num", topic.getPostNum().intValue() - 1);
            }
            intent.putExtra("forum_topic_title", topic.getTitle());
            if (topic.getOwnerPost() != null) {
                intent.putExtra("forum_topic_own_post_num", topic.getOwnerPost());
            }
            if (topic.getPhotoPost() != null) {
                intent.putExtra("forum_topic_photo_post_num", topic.getPhotoPost());
            }
            if (topic.getUid() != null) {
                intent.putExtra("owner_id", topic.getUid());
            }
            if (topic.getReceiveMsg() != null) {
                intent.putExtra("forum_topic_receiver_msg", topic.getReceiveMsg());
            }
            if (topic.getGroupid() != null) {
                intent.putExtra("forum_topic_group_id", topic.getGroupid());
            }
            intent.putExtra("scope", "recommand");
            // -2 is the same tag id that buildList and applyTopicList pass to every recommended
            // item.
            intent.putExtra("forum_topic_group_tag_id", -2);
            intent.putExtra("forum_from_recomm", true);
            activity.startActivityForResult(intent, 66);
        } else if (item.type == 2) {
            // search entry at the top of the list
            Intent intent = new Intent(activity, ForumSearchListActivity.class);
            intent.putExtra("type", IForum.FORUM_SEARCH_TYPE_TOPIC);
            activity.startActivity(intent);
        }
    }

    /**
     * Restarts thumbnail loads for the rows now on screen; when a scroll is in progress, the next
     * idle scroll state does this instead.
     */
    public void onResume() {
        if (!scrolling) {
            updatePhotoLoads();
        }
    }

    public void onPause() {
    }

    /**
     * Clearing items and the adapter makes setFooterLoading, updatePhotoLoads, cancelPhotoLoads
     * and applyThumb return early afterwards.
     */
    public void onDestroy() {
        this.destroyed = true;

        if (listView != null) listView.setAdapter(null);
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
    }

    public void onPageSelected() {

    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Any exception thrown while jumping to the first row is ignored.
     */
    public void onScrollToTop() {
        try {
            if (listView != null)
                listView.setSelection(0);
        } catch (Exception e){}
    }

    private void registerReceiver(BaseActivity activity) {
        if (activity != null) {
            activity.registerMessageReceiver("/forum/topic/recommand/list/get", new ForumTopicListMessageListener2(this, activity));
        }
    }

    /**
     * Ignored unless idle; startRefresh true stops applyState from calling
     * refreshView.startRefresh itself.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if (loadState == LoadState.NORMAL) {
            refreshRequestId = BTEngine.singleton().getForumMgr().refreshTopicRecommendList(0, true);
            applyState(LoadState.REFRESH, true, false);
        }
    }

    private void updateEmptyView(boolean show, boolean networkErr) {
        Utils.setEmptyViewVisible(emptyView, activity, show, networkErr);
    }

    /**
     * The state changes before the request is sent, so onScroll callbacks that fire while waiting
     * see LOAD_MORE and do not request again.
     */
    private void loadMore(long ftime) {
        if (loadState == LoadState.NORMAL) {
            applyState(LoadState.LOAD_MORE, false, false);
            loadMoreRequestId = BTEngine.singleton().getForumMgr().refreshTopicRecommendList(ftime, false);
        }
    }

    /**
     * FIRST_LOAD swaps the list for the loading view; LOAD_MORE shows the footer spinner and
     * disables pull-to-refresh; REFRESH hides the loading view and starts the refresh animation
     * only when startRefresh is false; NORMAL restores the list, footer, pull and refresh
     * indicator.
     */
    private void applyState(int state, boolean startRefresh, boolean show) {
        loadState = state;
        if (state == LoadState.FIRST_LOAD) {
            loadingView.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
        } else if (state == LoadState.LOAD_MORE) {
            setFooterLoading(true);
            refreshView.setRefreshEnabled(false);
        }else if(state == LoadState.REFRESH) {
            loadingView.setVisibility(GONE);
            if (!startRefresh) {
                refreshView.startRefresh(!show);
            }
        }else {
            refreshView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            setFooterLoading(false);
            refreshView.setRefreshEnabled(true);
            refreshView.finishRefresh();
        }
    }

    /**
     * Only the first type-0 row is considered, and its spinner changes only if that row is on
     * screen; the loop breaks at that row either way.
     */
    private void setFooterLoading(boolean loadding) {
        if (items == null || listView == null)
            return;

        footerLoading = loadding;
        int headOff = listView.getHeaderViewsCount();
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item != null && item.type == 0) {
                // Maps a list index to a child view. For example, firstPos 10, no headers and 6
                // children make indices 10 to 15 visible, so index 14 is child 4.
                if (i >= firstPos - headOff && i < firstPos - headOff + lastPos) {
                    View child = listView.getChildAt(i - firstPos + headOff);
                    if (child != null) {
                        View view = child.findViewById(R.id.ali_footer_loading);
                        if (footerLoading) {
                            if (view != null) view.setVisibility(VISIBLE);
                        } else {
                            if (view != null) view.setVisibility(GONE);
                        }
                    }

                }
                break;
            }
        }
    }

    public static void showEmptyView(ForumTopicListView view, boolean visible, boolean networkErr){
        view.updateEmptyView(visible, networkErr);
    }

    public static void setState(ForumTopicListView view, int state, boolean startRefresh, boolean show) {
        view.applyState(state, startRefresh, show);
    }

    public static void rebuildList(ForumTopicListView view) {
        view.buildList();
    }

    public static void onTopicListLoaded(ForumTopicListView view, List<NewTopicData> datas, boolean hasMore) {
        view.applyTopicList(datas, hasMore);
    }

    /**
     * Visible topic rows start loads for photos that are neither pending nor loaded. Off-screen
     * rows cancel pending loads and reset the others to 0, so they load again when they scroll
     * back into view.
     */
    private void updatePhotoLoads() {
        if (listView == null || items == null)
            return;

        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getChildCount();
        int headOff = listView.getHeaderViewsCount();

        ImageLoader loader =BTEngine.singleton().getImageLoader();
        for(int i = 0;i<items.size();i++){
            Common.Item item = items.get(i);
            if(item == null || item.type != 1)
                continue;

            ForumTopicRecommItem recomItem = (ForumTopicRecommItem) item;

            if(recomItem.photoList == null || recomItem.photoList.isEmpty())
                continue;

            if (i >= firstPos - headOff && i < firstPos - headOff + lastPos) {
                // visible range
                for (int j = 0; j < recomItem.photoList.size(); j++) {
                    ActiListItem.ItemPhoto photo = recomItem.photoList.get(j);
                    // Not-started (0) and failed (3) photos are both retried here.
                    if (photo != null && photo.loadState != MSG_LOAD_TAG && photo.loadState != MSG_LOAD_RES) {
                        Bitmap bmp = loadPhotoThumb(recomItem, j);
                        // A non-null bitmap means the image was available right away and
                        // loadPhotoThumb already set the state to 2; otherwise the photo stays
                        // pending until applyThumb gets the result.
                        if (bmp != null) {
                            photo.loadState = MSG_LOAD_RES;
                            photo.loadTag = null;
                            View child = listView.getChildAt(i - firstPos + headOff);
                            // Rows that are not ForumRecommTopicView are skipped through the
                            // ignored ClassCastException.
                            try{
                                ((ForumRecommTopicView)child).setThumb(bmp, j);
                            }catch(ClassCastException e){
                            }
                        }
                    }
                }
            } else {
                for (int j = 0; j < recomItem.photoList.size(); j++) {
                    ActiListItem.ItemPhoto photo = recomItem.photoList.get(j);
                    if (photo.loadState == MSG_LOAD_TAG) {
                        boolean cancelRet = loader.loadCancel(photo.loadTag);
                        // The state resets only when the cancel succeeds; otherwise the photo
                        // stays pending, so applyThumb still accepts the late result.
                        if (cancelRet) {
                            photo.loadState = 0;
                            photo.loadTag = null;
                        }
                    } else {
                        photo.loadState = 0;
                        photo.loadTag = null;
                    }
                }
            }
        }
    }

    /**
     * Cancels every pending thumbnail load in the current items and marks those photos as not
     * started.
     */
    private void cancelPhotoLoads(){
        if(items == null){
            return;
        }

        ImageLoader loader =BTEngine.singleton().getImageLoader();
        for(int i = 0;i<items.size();i++){
            Common.Item item = items.get(i);
            if(item == null || item.type != 1)
                continue;

            ForumTopicRecommItem recomItem = (ForumTopicRecommItem) item;
            if(recomItem.photoList == null || recomItem.photoList.isEmpty())
                continue;

            for(int j=0;j<recomItem.photoList.size();j++){
                ActiListItem.ItemPhoto photo = recomItem.photoList.get(j);
                if(photo != null && photo.loadState == MSG_LOAD_TAG){
                    loader.loadCancel(photo.loadTag);
                    photo.loadState = 0;
                    photo.loadTag = null;
                }
            }

        }
    }

    /**
     * Puts the search row first, then a topic row per cached entry, then the footer if there are
     * 20 or more entries. An existing item with the same tid is updated and reused instead of
     * created again. The new list replaces items, and the empty view reflects whether any cached
     * data exists.
     */
    private void buildList() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        List<NewTopicData> datas =  mgr.getTopicPosts("recommand");
        List<Common.Item> itemList = new ArrayList<Common.Item>();

        ForumSearchItem2 searchItem = new ForumSearchItem2(ForumTopicListView.this,
                getResources().getString(R.string.str_for_global) +  getResources().getString(R.string.str_for_share_article));
        itemList.add(searchItem);

        boolean hasMore = false;
        if(datas != null){
            // The cursor comes only from the last entry; if that entry or its time is null, the
            // previous lastUpdateTime stays.
            if(datas.size() > 0 && datas.get(datas.size() - 1) != null && datas.get(datas.size() - 1).getTopic() != null
                    && datas.get(datas.size() - 1).getTopic().getUpdateTime() != null){
                lastUpdateTime = datas.get(datas.size() - 1).getTopic().getUpdateTime().getTime();
            }

            // A full cache of 20 or more entries is taken to mean more pages exist; 19 entries add
            // no footer.
            if (datas.size() >= 20) {
                hasMore = true;
            }

            for(int i=0;i<datas.size();i++){
                NewTopicData data = datas.get(i);
                if(data == null)
                    continue;

                long tid = 0;
                if(data.getTopic() != null && data.getTopic().getTid() != null){
                    tid = data.getTopic().getTid();
                }
                ForumTopicRecommItem item = null;
                // item is reset to null after each non-matching row, so after the loop it is
                // non-null only on a tid match.
                if(items != null){
                    for(int j=0;j<items.size();j++){
                        if(items.get(j).type == 1){
                            item = (ForumTopicRecommItem) items.get(j);
                            if(item.tid == tid){
                                item.update(activity, data, "recommand", -2);
                                // Removing the matched item from the old list lets each old item
                                // be reused at most once; a repeated tid in the data gets a new
                                // item.
                                items.remove(j);
                                break;
                            }
                        }
                        item = null;
                    }
                }
                if(item == null){
                    item = new ForumTopicRecommItem(activity, data, "recommand", -2, 1);
                }
                itemList.add(item);
            }
        }
        if (hasMore) {
            itemList.add(footerItem);
        }

        // Runs on the old items before they are replaced, so their pending loads are cancelled.
        cancelPhotoLoads();
        this.items =  itemList;

        if (adapter == null) {
            adapter = new ForumTopicListAdapter2(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Data decides this, not row count, because the search row is always present.
        if (datas != null && datas.size() > 0) {
            updateEmptyView(false, false);
        } else {
            updateEmptyView(true, false);
        }
    }

    /**
     * Appends a page. The trailing footer is removed by scanning back for the last type-0 row, the
     * new topics are added without a tid check, and the footer is re-added if hasMore. For
     * example, [search, t1..t20, footer] plus 20 more with hasMore becomes [search, t1..t40,
     * footer].
     */
    private void applyTopicList(List<NewTopicData> datas, boolean hasMore) {
        if(items == null){
            items = new ArrayList<Common.Item>();
        }else if(items.size() > 0){
            for(int i=items.size() - 1;i>=0;i--){
                Common.Item item = items.get(i);
                if(item == null || item.type != 0)
                    continue;

                items.remove(i);
                break;
            }
        }

        if(datas != null){
            int size = datas.size();
            for(int i = 0;i<size;i++){
                NewTopicData data = datas.get(i);
                if(data == null)
                    continue;

                // Only a non-null last entry with a time moves the cursor; a null last entry is
                // skipped and leaves the cursor unchanged.
                if(i == size - 1 && data.getTopic() != null && data.getTopic().getUpdateTime() != null){
                    lastUpdateTime = data.getTopic().getUpdateTime().getTime();
                }
                ForumTopicRecommItem item = new ForumTopicRecommItem(activity, data, "recommand",
                        -2, 1);
                items.add(item);
            }
        }

        if (hasMore) {
            items.add(footerItem);
        }

        // Covers the whole list, including the new rows; new photos start at 0, so only older
        // pending loads are cancelled.
        cancelPhotoLoads();
        if (adapter == null) {
            adapter = new ForumTopicListAdapter2(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * scroll listener
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The last row is visible when first plus visible equals total, for example 30 + 8 == 38;
        // more loads only when the state is idle and that last item is the footer.
        if (firstVisibleItem + visibleItemCount == totalItemCount && loadState == LoadState.NORMAL) {
            List<Common.Item> items = this.items;
            if (items != null && items.size() > 0) {
                Common.Item item = items.get(items.size() - 1);
                if (item.type == 0) {
                    loadMore(lastUpdateTime);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            // Thumbnails load only once the list comes to rest, so rows passed during a fling do
            // not start loads.
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                updatePhotoLoads();
                break;
        }
    }

    public static Bitmap loadThumb(ForumTopicListView view, ForumTopicRecommItem item, int pos) {
        return view.loadPhotoThumb(item, pos);
    }

    /**
     * Parses and caches FileData from gsonData the first time, derives the URL and local path for
     * the display size, and asks the ImageLoader. It returns the bitmap and sets state 2 when one
     * is available at once; otherwise it sets state 1 and the listener reports later.
     */
    private Bitmap loadPhotoThumb(ForumTopicRecommItem item,int pos) {
        if(item == null || item.photoList == null || item.photoList.isEmpty() || (pos < 0 || pos >= item.photoList.size()))
            return null;

        final long tid = item.tid;

        ActiListItem.ItemPhoto photo = item.photoList.get(pos);
        if(photo == null)
        {
            applyThumb(tid, pos, 0, null);
            return null;
        }

        Gson gson = GsonUtil.createGson();
        if (photo.fileData == null) {
            try {
                // A parse failure leaves fileData null and the state unchanged, so the next
                // updatePhotoLoads pass tries again.
                photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (photo.fileData == null)
                return null;
        }

        String url = null;
        String path = null;
        long fileTag = 0;

        int w = photo.displayWidth;
        int h = photo.displayHeight;

        FileData fileData = (FileData) photo.fileData ;
        if (fileData == null)
            return null;

        if (fileData.getFid() != null) {
            // The file id becomes the loader's file tag, or 0 when there is none.
            fileTag = fileData.getFid();
        }
        String[] urlAndPath = ImageUrlUtil.getFillImageUrl(fileData, w, h);
        if (urlAndPath != null) {
            url = urlAndPath[0];
            path = urlAndPath[1];
        }
        // Stored even when empty, and then no load is started.
        photo.cachedFile = path;
        final int fpos = pos;
        if (TextUtils.isEmpty(path))
            return null;

        // The listener carries the topic id and photo index that applyThumb uses to find the
        // photo; it is also the load tag that loadCancel later receives.
        ForumTopicListImageLoadListener loadListener = new ForumTopicListImageLoadListener(this, tid, fpos);
        photo.loadTag = loadListener;
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        Bitmap bmp = loader.getImageThumbnail(path, url, w, h,
                2, fileTag, loadListener, photo.loadTag);
        if (bmp != null) {
            photo.loadState = MSG_LOAD_RES;
        }else{
            photo.loadState = MSG_LOAD_TAG;
        }
        return bmp;
    }

    public static void onThumbLoaded(ForumTopicListView view, long tid, final int pos, final int thumbSize, final Bitmap bmp){
        view.applyThumb(tid, pos, thumbSize, bmp);
    }

    /**
     * Finds the first topic row with this tid and updates the photo only if it is still pending,
     * so results for cancelled or reset loads are dropped. Success sets state 2 and draws the
     * thumbnail when the row is visible; failure sets state 3, which updatePhotoLoads retries.
     */
    private void applyThumb(long tid, final int pos, final int thumbSize, final Bitmap bmp){
        if(destroyed)
            return;

        if(items == null || listView == null)
            return;

        ForumTopicRecommItem item = null;

        for(int i=0;i<items.size();i++){
            if(items.get(i) == null || items.get(i).type != 1)
                continue;

            item = (ForumTopicRecommItem) items.get(i);
            if(item.tid == tid)
            {

                ActiListItem.ItemPhoto photo = item.photoList.get(pos);
                if (photo.loadState == MSG_LOAD_TAG)
                {
                    int firstPos = listView.getFirstVisiblePosition();
                    int lastPos = listView.getChildCount();
                    int headOff = listView.getHeaderViewsCount();
                    photo.loadTag = null;
                    if (bmp != null) {
                        photo.loadState = MSG_LOAD_RES;

                        if (i >= firstPos - headOff && i < firstPos - headOff + lastPos) {
                            View child = listView.getChildAt(i - firstPos + headOff);
                            if (child instanceof ForumRecommTopicView){
                                try{
                                    ((ForumRecommTopicView)child).setThumb(bmp, pos);
                                }catch(ClassCastException e){
                                }
                            }
                        }
                    } else {
                        photo.loadState = MSG_LOAD_ERROR;
                    }
                }
                break;
            }
        }

    }
}
