/*
 * A base activity that shows a paged list of news entries and loads their thumbnails on demand.
 * onMoreNews turns each fetched NewsData into a NewsItem, appends it to mItems, and can add a
 * trailing "more" row. It then creates or refreshes FavoriteNewsAdapter, which reads mItems
 * straight from the activity. Thumbnail loading follows scrolling: while the list moves, getView
 * only takes bitmaps already in the cache; when it goes idle, startImageLoad requests images for
 * visible rows and cancels pending ones off screen. Results return through onImageLoaded into the
 * row's view holder, and each NewsItem's loadState and loadTag record its request state for all of
 * these paths.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.LitNewsImageListener;
import unnamed.LitNewsViewHolder;

import java.util.Date;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
public class LitNewsBaseActivity extends BaseActivity implements
        OnScrollListener {
    protected static final int                 PAGE_COUNT          = 20;

    /**
     * These values double as the adapter's view types, so they must stay within 0 to
     * getViewTypeCount() - 1, which is 0 and 1.
     */
    protected static final int                 TYPE_MORE           = 0;
    protected static final int                 TYPE_NEWS          = 1;

    protected int                              mState;
    protected RefreshableView                     mUpdateBar;
    protected View                             mEmpty;
    public ListView                        mListView;
    public List<Common.Item>                       mItems              = null;
    protected View                             mProgress;
    protected LitNewsBaseActivity.FavoriteNewsAdapter      mAdapter;
    /**
     * Set by onScrollStateChanged while the list is dragged or flung; when true, getView takes
     * thumbnails only from the cache and starts no requests.
     */
    protected boolean                          mIsScroll           = false;
    /**
     * Thumbnail size in pixels, read in onCreate; the same size is used for requests in loadImage
     * and for cache lookups in getView, so the lookups match what was requested.
     */
    protected int                              mThumbnialWidth     = 0;
    protected int                              mThumbnialHeight    = 0;
    
    /**
     * One shared footer instance: onMoreNews removes a trailing TYPE_MORE item before appending
     * and re-adds this one, so at most one sits at the end of mItems.
     */
    protected Common.Item                          mMoreItem           = new Common.Item(TYPE_MORE);

    public int                                 mRequestId          = 0;

    /**
     * Footer spinner flag, read by the adapter when it binds the more row, so a row bound later
     * still shows the current state.
     */
    protected boolean                          mIsGetMore;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mThumbnialWidth = getResources().getDimensionPixelSize(R.dimen.list_news_icon_width);
        mThumbnialHeight = getResources().getDimensionPixelSize(R.dimen.list_news_icon_height);
    }
    
    public void setEmptyVisible(boolean isError, boolean setViews) {
        Utils.setEmptyViewVisible(mEmpty, this, isError, setViews);
    }
    
    /**
     * 设置当前页面状态
     * @param state 当前的状态
     * @param isKeepRefresh 为false时调用mUpdateBar.startRefresh()
     */
    public void setState(int state, boolean isKeepRefresh) {
        // State 1 shows the full-page progress and hides the refresh bar, 3 shows the footer
        // spinner and disables pull refresh, and 2 starts the refresh animation unless
        // isKeepRefresh is true. Any other value restores the bar and hides both progress
        // indicators. mProgress must be non-null for state 1 and for the default branch.
        mState = state;
        
        if (mState == 1) {
            mProgress.setVisibility(View.VISIBLE);
            if (mUpdateBar != null) {
                mUpdateBar.setVisibility(View.GONE);
            }
        } else if (mState == 3) {
            setMoreProgressVisible(true);
            if (mUpdateBar != null) {
                mUpdateBar.setRefreshEnabled(false);
            }
        } else if (mState == 2) {
            if (!isKeepRefresh) {
                if (mUpdateBar != null) {
                    mUpdateBar.startRefresh();
                }
            }
        } else {
            if (mUpdateBar != null) {
                mUpdateBar.setVisibility(View.VISIBLE);
                mUpdateBar.setRefreshEnabled(true);
                mUpdateBar.finishRefresh();
            }
            mProgress.setVisibility(View.GONE);
            setMoreProgressVisible(false);
        }
    }
    
    private void setMoreProgressVisible(boolean isVisible) {
        // Only the row currently on screen is changed here; a row bound later reads mIsGetMore in
        // getView instead.
        mIsGetMore = isVisible;
        if (mListView != null) {
            if (mIsGetMore) {
                int footerCount = mListView.getFooterViewsCount();//headerCount没有处理
                int count = mListView.getChildCount();
                if (count > footerCount) {
                    // The more row is taken to be the last child before the footers, e.g. 8
                    // children and no footers gives child 7; if that child is a news row,
                    // findViewById returns null and nothing changes.
                    View view = mListView.getChildAt(count - footerCount - 1);
                    View moreProgress = view.findViewById(R.id.more_progress);
                    if (moreProgress != null) {
                        moreProgress.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                int footerCount = mListView.getFooterViewsCount();//headerCount没有处理
                int count = mListView.getChildCount();
                if (count > footerCount) {
                    View view = mListView.getChildAt(count - footerCount - 1);
                    View moreProgress = view.findViewById(R.id.more_progress);
                    if (moreProgress != null) {
                        moreProgress.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the list, items and adapter makes startImageLoad and onImageLoaded return early
        // if a load finishes after destruction.
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }

        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }

        mAdapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            // On idle, thumbnails are requested for the rows now on screen, since getView skipped
            // network loads while scrolling.
            mIsScroll = false;
            startImageLoad();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            mIsScroll = true;
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            mIsScroll = true;
            break;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
    
    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        if (mAdapter == null)
            return;

        // ListView positions count header views, so they are shifted to mItems indices, e.g. one
        // header and position 3 gives item 2; getItem returns null for indices outside the list.
        position = position - mListView.getHeaderViewsCount();
        if (mAdapter.getItem(position) == null) {
            return;
        }
        
        Common.Item info = (Common.Item)mAdapter.getItem(position);
        // The more row is not clickable; only news rows open the web page.
        if (info.type != TYPE_NEWS) {
            return;
        }
        
        LitNewsBaseActivity.NewsItem favoriteNewsItem = (LitNewsBaseActivity.NewsItem)info;
        Intent intent = new Intent(this, TreasuryWebActivity.class);
        intent.putExtra("treasury_content_type", 1008);
        intent.putExtra("treasury_item_id", favoriteNewsItem.aId);
        intent.putExtra("webview_url", favoriteNewsItem.url);
      
        intent.putExtra("treasury_item_liked", favoriteNewsItem.liked);
        intent.putExtra("treasury_item_des", favoriteNewsItem.des);
        intent.putExtra("treasury_item_secret", favoriteNewsItem.secret);
        intent.putExtra("treasury_item_title", favoriteNewsItem.title);
        intent.putExtra("treasury_item_picture", favoriteNewsItem.picture);
        intent.putExtra("treasury_item_comment_num", favoriteNewsItem.commentNum);
        
        // The item's fields are passed as extras so the web screen can show and act on this entry
        // without fetching it again.
        startActivityForResult(intent, 76);
    }

    @SuppressLint("SimpleDateFormat")
    public void onMoreNews(List<NewsData> newses, boolean isFetchToEnd) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else {
            // The old footer is removed first so new entries land after the existing ones, e.g.
            // [a, b, more] plus [c] gives [a, b, c, more] when isFetchToEnd is true, or [a, b, c]
            // when it is false.
            if (mItems.size() > 0) {
                Common.Item info = mItems.get(mItems.size() - 1);
                if (info.type == TYPE_MORE) {
                    mItems.remove(mItems.size() - 1);
                }
            }
        }
        if (newses != null) {
            // A single formatter built from CommonUI.getDataFormat is shared by every item in this
            // batch.
            SimpleDateFormat sdf = new SimpleDateFormat(CommonUI.getDataFormat(this));
            for (int i = 0; i < newses.size(); i++) {
                NewsData newsItem = newses.get(i);
                LitNewsBaseActivity.NewsItem item = new LitNewsBaseActivity.NewsItem(newsItem, sdf);
                mItems.add(item);
            }
        }
        if (isFetchToEnd) {
            mItems.add(mMoreItem);
        }

        // The adapter reads mItems directly, so later batches only need notifyDataSetChanged;
        // mListView must already be set when the first batch arrives.
        if (mAdapter == null) {
            mAdapter = new LitNewsBaseActivity.FavoriteNewsAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    // 停止获取图片
    protected void stopImageLoad() {
        if (mItems == null) {
            return;
        }

        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item.type != TYPE_NEWS) {
                continue;
            }
            LitNewsBaseActivity.NewsItem favoriteNewsItem = (LitNewsBaseActivity.NewsItem)item;

            // A pending request is reset only when loadCancel reports success; otherwise state 1
            // stays, so onImageLoaded still accepts the result when it arrives.
            if (favoriteNewsItem.loadState == 1) {
                if (imageLoader.loadCancel(favoriteNewsItem.loadTag)) {
                    favoriteNewsItem.loadState = 0;
                    favoriteNewsItem.loadTag = null;
                }
            } else {
                favoriteNewsItem.loadTag = null;
            }
        }
    }

    // 开始获取图片
    protected void startImageLoad() {
        if ((mListView == null) || (mItems == null))
            return;

        int headerCount = mListView.getHeaderViewsCount();
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int visibleItemCount = mListView.getChildCount();

        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            final Common.Item item = mItems.get(i);
            if (item.type != TYPE_NEWS) {
                continue;
            }
            LitNewsBaseActivity.NewsItem favoriteNewsItem = (LitNewsBaseActivity.NewsItem)item;

            // The visible range is converted to mItems indices, e.g. first visible position 5, one
            // header and 6 children gives items 4 to 9.
            if ((i >= firstVisiblePosition - headerCount)
                    && (i < firstVisiblePosition - headerCount + visibleItemCount)) {
                // States 0 and 3 are requested again; a pending (1) or loaded (2) item is left as
                // it is.
                if ((favoriteNewsItem.loadState != 1)
                        && (favoriteNewsItem.loadState != 2)) {
                    loadImage(favoriteNewsItem);
                }
            } else {
                // Off-screen pending loads are cancelled, and other off-screen items go back to 0,
                // including loaded ones, so they are requested again when they scroll back into
                // view.
                if (favoriteNewsItem.loadState == 1) {
                    if (imageLoader.loadCancel(favoriteNewsItem.loadTag)) {
                        favoriteNewsItem.loadState = 0;
                        favoriteNewsItem.loadTag = null;
                    }
                } else {
                    favoriteNewsItem.loadState = 0;
                    favoriteNewsItem.loadTag = null;
                }
            }
        }
    }

    /**
     * Static entry point that takes the activity explicitly and forwards to the private handler.
     */
    public static void onImageLoaded(LitNewsBaseActivity activity,
            int newsId, int errCode, Bitmap bitmap) {
        activity.onImageLoaded(newsId, errCode, bitmap);
    }

    private void onImageLoaded(int newsId, int errCode, Bitmap bitmap) {
        if ((mItems == null) || (mItems == null) || (mListView == null)) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item.type != TYPE_NEWS) {
                continue;
            }

            LitNewsBaseActivity.NewsItem favoriteNewsItem = (LitNewsBaseActivity.NewsItem)item;
            // Items are matched by aId and only the first match is handled; items with no id all
            // share aId 0.
            if (newsId == favoriteNewsItem.aId) {
                // A result for an item that is no longer pending, such as one whose request was
                // cancelled or reset, is ignored.
                if (favoriteNewsItem.loadState != 1) {
                    return;
                }

                int firstPos = mListView.getFirstVisiblePosition();
                int visibleCount = mListView.getChildCount();
                int headerCount = mListView.getHeaderViewsCount();

                favoriteNewsItem.loadTag = null;

                if (bitmap != null) {
                    // If the row scrolled off before the bitmap arrived, the item returns to 0 and
                    // is loaded again when it next becomes visible.
                    if ((i < firstPos - headerCount)
                            || (i >= firstPos - headerCount + visibleCount)) {
                        favoriteNewsItem.loadState = 0;
                        return;
                    }
                    favoriteNewsItem.loadState = 2;
                    // The child index is the item index minus the first visible item index, e.g.
                    // item 6, first position 5 and one header gives child 2.
                    View v = mListView.getChildAt(i - (firstPos - headerCount));
                    LitNewsViewHolder viewHolder = (LitNewsViewHolder) v.getTag();
                    if (viewHolder != null) {
                        viewHolder.imageView.setImageBitmap(bitmap);
                    }
                } else {
                    // An error code of -1 sets the item back to 0. Any other code sets 3, which
                    // loadImage does not skip, so a later idle pass or bind requests it again.
                    if (errCode == -1) {
                        favoriteNewsItem.loadState = 0;
                    } else {
                        favoriteNewsItem.loadState = 3;
                    }
                }
                return;
            }
        }
    }

    protected Bitmap loadImage(LitNewsBaseActivity.NewsItem newsItem) {
        Bitmap bitmap = null;
        // Only a pending item is skipped; an item with an empty picture starts no request, keeps
        // its state and returns null.
        if (newsItem.loadState != 1) {
            if (!TextUtils.isEmpty(newsItem.picture)) {
                int fileId = newsItem.aId;
                newsItem.cachedFile = LitNewsMgr.getLocalCacheFileName(newsItem.picture);

                // The listener is kept as loadTag and passed both as the callback and as the tag,
                // so stopImageLoad and startImageLoad can hand the same object to loadCancel.
                newsItem.loadTag = new LitNewsImageListener(this, fileId);
                bitmap = BTEngine
                        .singleton()
                        .getImageLoader()
                        .getImageThumbnail(
                                newsItem.cachedFile, newsItem.picture,
                                mThumbnialWidth, mThumbnialHeight,
                                2, 0L,
                                (LitNewsImageListener) newsItem.loadTag,
                                newsItem.loadTag);

                // A non-null result means the thumbnail was available at once (state 2); null
                // means a request is now pending (state 1) and its result comes through
                // onImageLoaded.
                if (bitmap != null) {
                    newsItem.loadState = 2;
                } else {
                    newsItem.loadState = 1;
                }
            }
        }
        
        return bitmap;
    }

    /**
     * A list row built from one NewsData; update copies its fields and maps null numeric values to
     * 0.
     */
    public static class NewsItem extends Common.Item {
        public NewsItem(NewsData newsItem, SimpleDateFormat sdf) {
            super(LitNewsBaseActivity.TYPE_NEWS);
            update(newsItem, sdf);
        }

        public void update(NewsData newsItem, SimpleDateFormat sdf) {

            if(newsItem == null)
                return;

            if (newsItem.getId() != null) {
                aId = newsItem.getId();
            } else {
                aId = 0;
            }
            this.title = newsItem.getTitle();
            this.publishTime = newsItem.getPublishTime();
            this.picture = newsItem.getPicture();
            this.des = newsItem.getDes();
            this.url = newsItem.getUrl();
            this.secret = newsItem.getSecret();

            if (newsItem.getType() != null) {
                aType = newsItem.getType();
            } else {
                aType = 0;
            }
            if (newsItem.getStartMonth() != null) {
                startMonth = newsItem.getStartMonth();
            } else {
                startMonth = 0;
            }
            if (newsItem.getEndMonth() != null) {
                endMonth = newsItem.getEndMonth();
            } else {
                endMonth = 0;
            }
            // Unlike the other numbers, liked and commentNum keep their previous values when the
            // source gives null, so calling update again does not reset them.
            if(newsItem.getLiked() != null){
                liked = newsItem.getLiked();
            }
            if(newsItem.getCommentNum() != null){
                commentNum = newsItem.getCommentNum();
            }

            // A missing publish time leaves the date empty.
            if (newsItem.getPublishTime() != null) {
                date = sdf.format(newsItem.getPublishTime());
            } else {
                date = null;
            }
        }

        public int aId;
        public String title;
        public Date publishTime;
        public String date;
        public String picture;
        public String des;
        public String url;
        public int aType;
        public String secret;
        public int startMonth;
        public int endMonth;

        public boolean liked;
        public int commentNum;

        /**
         * Cache file name set by loadImage; getView uses it for cache-only lookups while
         * scrolling, so an item never loaded has none.
         */
        public String cachedFile;
        /**
         * 0 means idle, 1 a pending request, 2 a bitmap obtained and 3 a load failed with a code
         * other than -1.
         */
        public int loadState = 0;
        public Object loadTag = null;
    }

    /**
     * Adapter over the activity's live mItems list with two row types: news rows and the trailing
     * more row.
     */
    public static class FavoriteNewsAdapter extends BaseAdapter {
        private LayoutInflater                   inflater;
        final LitNewsBaseActivity activity;

        private int itemPadding;

        public FavoriteNewsAdapter(LitNewsBaseActivity activity, Context context) {
            this.activity = activity;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            itemPadding = context.getResources().getDimensionPixelSize(R.dimen.list_news_item_padding);
        }

        @Override
        public int getCount() {
            // No copy is kept, so every change to mItems must be followed by notifyDataSetChanged.
            return activity.mItems == null ? 0 : activity.mItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (activity.mItems == null || position < 0
                    || position >= activity.mItems.size()) {
                return null;
            }
            return activity.mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            Common.Item item = (Common.Item)getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both TYPE_MORE (0) and TYPE_NEWS (1), since getItemViewType returns the
            // item type directly.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item data = (Common.Item)getItem(position);
            View view = convertView;
            // A recycled view always matches the row type, because getItemViewType keeps the two
            // layouts apart.
            if (view == null) {
                if (data.type == 1) {
                    LitNewsViewHolder viewHolder = new LitNewsViewHolder(activity, null);
                    view = inflater.inflate(R.layout.list_news_item, null);
                    viewHolder.summaryView = (TextView) view.findViewById(R.id.summary);
                    viewHolder.titleView = (TextView) view.findViewById(R.id.title);

                    viewHolder.imageView = (ImageView) view.findViewById(R.id.icon);
                    viewHolder.dateView = (TextView) view.findViewById(R.id.date);

                    view.setTag(viewHolder);
                } else {
                    view = inflater.inflate(R.layout.list_more_item, parent, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.more_progress);
                    view.setTag(holder);
                }
            }

            if (data.type == 1) {
                //页面padding
                if (position == 0) {
                    view.setPadding(view.getPaddingLeft(), itemPadding, view.getPaddingRight(), 0);
                } else if (position == getCount() - 1) {
                    view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), itemPadding);
                } else {
                    view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
                }
                // With a single row, the first branch gave only top padding, so bottom padding is
                // added as well, e.g. count 1 gives itemPadding on both sides.
                if (getCount() == 1) {
                    view.setPadding(view.getPaddingLeft(), itemPadding, view.getPaddingRight(), itemPadding);
                }

                LitNewsBaseActivity.NewsItem newsItem = (LitNewsBaseActivity.NewsItem) data;
                LitNewsViewHolder viewHolder = (LitNewsViewHolder) view.getTag();

                viewHolder.titleView.setText(newsItem.title);
                viewHolder.summaryView.setText(newsItem.date);

                // The placeholder is set before any bitmap so a recycled view never shows the
                // previous row's image.
                viewHolder.imageView.setImageDrawable(new ColorDrawable(
                        0xfff0f0f0));

                Bitmap bitmap = null;
                // While scrolling only an already cached bitmap is used; once idle, loadImage may
                // start a request whose result comes later through onImageLoaded.
                if (activity.mIsScroll) {
                    if (!TextUtils.isEmpty(newsItem.cachedFile)) {
                        bitmap = BTEngine
                                .singleton()
                                .getImageLoader()
                                .getCacheBitmap(newsItem.cachedFile,
                                        activity.mThumbnialWidth, activity.mThumbnialHeight,
                                        0.0f, 2);
                    }
                } else {
                    bitmap = activity.loadImage(newsItem);
                }

                // A bitmap obtained here, from the cache or at once from the loader, marks the
                // item loaded and drops its tag, so startImageLoad will not request it again.
                if (bitmap != null) {
                    newsItem.loadState = 2;
                    newsItem.loadTag = null;
                }

                if (bitmap != null) {
                    viewHolder.imageView.setImageBitmap(bitmap);
                }
                //最后一项隐藏dateView
                if (position == getCount() - 1) {
                    viewHolder.dateView.setVisibility(View.GONE);
                } else {
                    viewHolder.dateView.setVisibility(View.VISIBLE);
                }
            } else {
                Common.MoreItemHolder holder = (Common.MoreItemHolder)view.getTag();
                // The spinner follows mIsGetMore, which setMoreProgressVisible keeps in step with
                // the footer state.
                if (activity.mIsGetMore) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }
}
