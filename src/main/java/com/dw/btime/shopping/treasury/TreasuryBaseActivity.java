/*
 * Shows one server list of library content in a list view and keeps it current through load,
 * refresh, paging and return from detail screens. A subclass starts the first request and passes
 * the answer to refreshOK; updateList turns the answer into row items in mItems, and the inner
 * adapter draws those items. Scrolling to the last row calls loadMore, whose answer comes back
 * through onMoreList and is appended to mItems. mState blocks a refresh or a further page while
 * another load is running. Row taps open detail screens, and onUpdateItem copies the like and
 * comment results back onto the rows.
 */
package com.dw.btime.shopping.treasury;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.TagInfo;
import com.bravero.webser.commons.api.SearchItem;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumDoubleItem;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItemView;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.treasury.view.SearchTopicItem;
import com.dw.btime.shopping.treasury.view.TreasurySearchTopicView;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.bravero.webser.baby.api.BabyData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItemClickListener;
import unnamed.ItemImageLoadListener2;
import unnamed.LoadingAnimHandler;
import unnamed.MusicServiceConnection4;
import unnamed.PlayClickListener;

/**
 * Base of the library's plain lists (tag lists and favourites): one list of articles (type 0),
 * recipes (2) or albums (5, two per row), filled from the cache and then from the server, paged
 * by scrolling to the end, with a pull refresh, an optional tag grid above it, and the title bar
 * play tool while the music service has something to play.
 */
public abstract class TreasuryBaseActivity extends BaseActivity implements AbsListView.OnScrollListener,
        RefreshableView.RefreshListener, MusicService.OnMusicPlayStateListener, TreasuryAlbumItemView.OnItemClickListener,
        TreasurySearchTopicView.onTopicClickListener {
    /** A page of the server lists holds this many items; a full page means more may follow. */
    protected static final int PAGE_COUNT = 20;

    /**
     * Row item types. They are not the content types 0, 2 and 5 that getItemType and loadPicture
     * use. The adapter maps them onto its four view types.
     */
    private static final int ITEM_ARTICLE = 0;
    private static final int ITEM_RECIPE = 3;
    private static final int ITEM_ALBUM = 6;
    private static final int ITEM_MORE = 8;
    private static final int ITEM_TOPIC = 4;

    /** The list's title: the tag name on tag lists. */
    public String mForumKeyword;
    public TitleBar mTitleBar;
    public View mProgress;
    public RefreshableView mUpdateBar;
    public View mEmpty;
    public ListView mListView;
    public List<Common.Item> mItems;
    /** 0 idle, 1 first load, 2 refreshing, 3 loading more. */
    public int mState = 0;
    public boolean mGetContent = false;
    public boolean mGetIsOK = false;
    /** True while the tags are being requested; list refreshes wait for them. */
    public boolean mGetTags = false;
    public boolean mPause = false;
    public boolean mIsBack = false;
    /**
     * Holds the id of the pending next-page request, or 0 when none is pending. loadMore sets it
     * and will not run while it is nonzero, and onMoreList clears it.
     */
    public int mMoreRequestId = 0;
    /**
     * Set once the bound music service connects, and cleared in onDestroy after the callback is
     * unregistered.
     */
    public MusicService mService;
    /**
     * A LoadingAnimHandler for this activity. setTitlebarPlay schedules its message 100, and
     * onDestroy removes it.
     */
    public Handler mHandler;
    /**
     * The title bar's play tool, or null when that tool is not an ImageView.
     */
    public ImageView mPlayIv;
    public int mLevel = 0;
    /** Selected baby tab and the baby it stands for; albums are listed for that baby. */
    public int mCurIndex = 0;
    public long mCurBid = 0;
    protected View[] mBabyTabs;

    /**
     * Created by the first updateList call and kept afterwards. It reads mItems on every call, so
     * changing the list only needs a notify.
     */
    private ListAdapter mAdapter;
    private ServiceConnection mConnection;
    /**
     * True while the list is moving. loadPicture then only looks in the cache.
     */
    private boolean mScrolling = false;
    /**
     * Picture size for list thumbnails: a quarter of the screen width, with the height at three
     * quarters of that.
     */
    private int mThumbWidth;
    private int mThumbHeight;

    /** Content type of the list: 0 articles, 2 recipes, 5 albums. */
    protected abstract int getItemType();

    /** True on the favourites list, where paging asks for liked items. */
    protected abstract boolean isFav();

    /** Keeps the id of the first-page request the subclass is waiting for. */
    protected abstract void setRequestId(int requestId);

    /**
     * Tag used by the tag list requests. It is 0 unless a subclass overrides it.
     */
    protected int getTagId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before anything can schedule message 100 on it.
        mHandler = new LoadingAnimHandler(this);
        mThumbWidth = getResources().getDisplayMetrics().widthPixels / 4;
        // Example: on a 1080-pixel-wide screen the thumbnail is 270 by 202, because 270 * 3 / 4 =
        // 202 in integer division.
        mThumbHeight = mThumbWidth * 3 / 4;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // Redraws the rows on return, so like states changed while away and pictures that loaded
        // are shown.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A message still scheduled by setTitlebarPlay is dropped, so the handler does not fire
        // after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(100);
        }
        if (mService != null) {
            // The callback is unregistered before unbinding, so the service stops reporting play
            // states to this activity.
            mService.unregisterCallback(this);
        }
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
        mService = null;
    }

    /**
     * mConnection also serves as the bound flag: a second call does nothing, and onDestroy unbinds
     * only when it is set.
     */
    protected void bindMusicService() {
        if (mConnection == null) {
            mConnection = new MusicServiceConnection4(this);
            bindService(new Intent(this, MusicService.class), mConnection, BIND_AUTO_CREATE);
        }
    }

    /** Shows the title bar play tool for a started player; its icon animates while playing. */
    public void setTitlebarPlay(MusicService.State state) {
        // Any other player state leaves the title bar as it is, so the tool appears only once the
        // player has been started.
        if (mTitleBar == null || (state != MusicService.State.Playing && state != MusicService.State.Paused
                && state != MusicService.State.Stopped)) {
            return;
        }
        View tool = mTitleBar.setRightTool(TitleBar.TOOL_PLAY);
        mPlayIv = tool instanceof ImageView ? (ImageView) tool : null;
        mTitleBar.setOnPlayListener(new PlayClickListener(this));
        if (mHandler != null) {
            // The earlier scheduled message is always cancelled, and a new one is scheduled after
            // 150 ms only for Playing, so Paused and Stopped leave nothing pending.
            mHandler.removeMessages(100);
            if (state == MusicService.State.Playing) {
                mHandler.sendEmptyMessageDelayed(100, 150);
            }
        }
    }

    @Override
    public void onPaused() {
        // Called by the music service when playback pauses; the tool stays visible but nothing is
        // rescheduled.
        setTitlebarPlay(MusicService.State.Paused);
    }

    public void setEmptyVisible(boolean visible, boolean netError) {
        Utils.setEmptyViewVisible(mEmpty, this, visible, netError);
    }

    /**
     * Moves to a load state and sets the progress view and the update bar to match it, then
     * redraws the rows so the more row's spinner follows mState.
     */
    public void setState(int state, boolean animate) {
        mState = state;
        if (state == 1) {
            if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
            if (mUpdateBar != null) mUpdateBar.setVisibility(View.GONE);
        } else if (state == 2) {
            if (mProgress != null) mProgress.setVisibility(View.GONE);
            // animate is true when the user's pull has already started the refresh.
            if (mUpdateBar != null && !animate) {
                mUpdateBar.startRefresh();
            }
        } else if (state == 3) {
            // While a further page loads, pull refresh is turned off; onDoRefresh also refuses to
            // start while mState is not 0.
            if (mUpdateBar != null) mUpdateBar.setRefreshEnabled(false);
        } else {
            // State 0, or any unknown value, restores the idle screen: the bar is shown, refresh
            // is enabled again and a running refresh animation is finished.
            if (mProgress != null) mProgress.setVisibility(View.GONE);
            if (mUpdateBar != null) {
                mUpdateBar.setVisibility(View.VISIBLE);
                mUpdateBar.setRefreshEnabled(true);
                mUpdateBar.finishRefresh();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list (or appends a page when append is set) with the given items of one type.
     * A full page adds a "more" row, so scrolling to it loads the next page.
     */
    public void updateList(List<LibArticle> articles, List<LibRecipe> recipes, List<LibAlbum> albums,
                           List<SearchItem> topics, int type, boolean hasMore, boolean append) {
        // A new list is always built. When appending, the old rows are copied without the more
        // row, so the old topic row stays in its place and the more row is added again at the end
        // if needed.
        List<Common.Item> items = new ArrayList<Common.Item>();
        if (append && mItems != null) {
            for (Common.Item item : mItems) {
                if (item != null && item.type != ITEM_MORE) {
                    items.add(item);
                }
            }
        }
        // count is the size of the server list, including null entries, so a page of 20 with a
        // null entry still counts as full.
        int count = 0;
        if (type == 0 && articles != null) {
            for (LibArticle article : articles) {
                if (article != null) {
                    items.add(new TreasuryArticleItem(article, ITEM_ARTICLE));
                }
            }
            count = articles.size();
        } else if (type == 2 && recipes != null) {
            for (LibRecipe recipe : recipes) {
                if (recipe != null) {
                    items.add(new TreasuryRecipeItem(recipe, ITEM_RECIPE));
                }
            }
            count = recipes.size();
        } else if (type == 5 && albums != null) {
            TreasuryAlbumDoubleItem row = null;
            for (LibAlbum album : albums) {
                if (album == null) {
                    continue;
                }
                TreasuryAlbumItem albumItem = new TreasuryAlbumItem(album, ITEM_ALBUM);
                // A new row is started when there is none yet or the current one already holds two
                // albums.
                if (row == null || row.item2 != null) {
                    // A half-filled last row of the previous page is filled first.
                    Common.Item last = items.isEmpty() ? null : items.get(items.size() - 1);
                    // Example: the previous page ended with 3 albums, so its last row holds only
                    // item1. The first new album becomes that row's item2, and the second new
                    // album starts a new row.
                    if (row == null && last instanceof TreasuryAlbumDoubleItem
                            && ((TreasuryAlbumDoubleItem) last).item2 == null) {
                        row = (TreasuryAlbumDoubleItem) last;
                        row.item2 = albumItem;
                        continue;
                    }
                    row = new TreasuryAlbumDoubleItem(ITEM_ALBUM);
                    row.item1 = albumItem;
                    items.add(row);
                } else {
                    row.item2 = albumItem;
                }
            }
            count = albums.size();
        }
        // A full page adds the more row even when hasMore is false. Example: 20 articles with
        // hasMore false still give a more row; if the next page comes back empty, no more row is
        // added and paging stops.
        if (hasMore || count >= PAGE_COUNT) {
            items.add(new Common.Item(ITEM_MORE));
        }
        // items is stored before the topic row is inserted; because it is the same list object,
        // the insertion also shows in mItems.
        mItems = items;
        if (topics != null && !topics.isEmpty()) {
            // Forum topics on the same subject are shown after the first few items.
            SearchTopicItem topicItem = new SearchTopicItem(topics, 4, ITEM_TOPIC);
            // Example: with 10 rows the topic row goes in at index 4, after the fourth row; with 2
            // rows it is added at the end.
            items.add(Math.min(4, items.size()), topicItem);
        }
        if (mAdapter == null) {
            // The list view takes the adapter only here, so mListView must be set before the first
            // update.
            mAdapter = new ListAdapter();
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The first page arrived: the list is replaced and the empty view follows its size. */
    public void refreshOK(List<LibArticle> articles, List<LibRecipe> recipes, List<LibAlbum> albums,
                          List<SearchItem> topics, int type, boolean hasMore, boolean append) {
        // Going idle first restores the update bar. updateList then refreshes the rows again with
        // the new content.
        setState(0, false);
        updateList(articles, recipes, albums, topics, type, hasMore, append);
        // A more row counts as an item, so the empty view is shown only when no rows were built at
        // all.
        setEmptyVisible(mItems == null || mItems.isEmpty(), false);
    }

    /** A further page arrived. */
    public void onMoreList(List<LibArticle> articles, List<LibRecipe> recipes, List<LibAlbum> albums,
                           int type, boolean hasMore) {
        // Cleared before the update, so reaching the new end of the list can ask for the page
        // after this one.
        mMoreRequestId = 0;
        updateList(articles, recipes, albums, null, type, hasMore, true);
    }

    /**
     * Opens a tag list of the tapped grid cell with the same content type as this list. A tag with
     * no type is passed as id -1, and cells that are not TagInfo are ignored.
     */
    public static void openTagList(TreasuryBaseActivity activity, AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof TagInfo) {
            TagInfo tag = (TagInfo) obj;
            Intent intent = new Intent(activity, TreasuryTagListActivity.class);
            intent.putExtra("treasury_content_type", activity.getItemType());
            intent.putExtra("treasury_tag_id", tag.getType() == null ? -1 : tag.getType().intValue());
            intent.putExtra("treasury_tag_name", tag.getName());
            activity.startActivity(intent);
        }
    }

    /** Returns the id of the baby at the given tab, or 0 when there is none. */
    public long changeBaby(int index) {
        // index is the tab position within the baby manager's list. Out-of-range, null babies and
        // babies without a bid all give 0.
        List<BabyData> babies = BTEngine.singleton().getBabyMgr().getBabyList();
        if (babies != null && index >= 0 && index < babies.size() && babies.get(index) != null
                && babies.get(index).getBID() != null) {
            return babies.get(index).getBID();
        }
        return 0;
    }

    /**
     * Only the tab at index is selected; an index outside the tabs clears every tab.
     */
    public void setBabyTabState(int index) {
        if (mBabyTabs != null) {
            for (int i = 0; i < mBabyTabs.length; i++) {
                if (mBabyTabs[i] != null) {
                    mBabyTabs[i].setSelected(i == index);
                }
            }
        }
    }

    /** Asks for the first page of albums of this tag for the selected baby. */
    public static void requestAlbums(TreasuryBaseActivity activity) {
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        // Starts at 0, the first page, with the same true flag that onDoRefresh uses, while
        // loadMore passes false. The returned id is given to the subclass, which uses it to
        // recognise the answer.
        activity.setRequestId(mgr.requestTreasuryAlbums(0, activity.mCurBid, activity.getTagId(), activity.getItemType(), true));
        activity.mGetContent = true;
        // State 1 shows the full-screen progress view and hides the update bar until refreshOK
        // resets it.
        activity.setState(1, false);
    }

    /** A detail screen came back: its like state and comment count are copied to the row. */
    protected void onUpdateItem(int id, boolean liked, int commentNum) {
        if (mItems == null) {
            return;
        }
        // Walks backward so that removing row i does not shift the rows still to be checked.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Common.Item item = mItems.get(i);
            if (item instanceof TreasuryArticleItem && ((TreasuryArticleItem) item).artId == id) {
                TreasuryArticleItem article = (TreasuryArticleItem) item;
                article.liked = liked;
                // A negative commentNum leaves the count unchanged, so a screen that did not
                // report a count does not overwrite it.
                if (commentNum >= 0) article.commentNum = commentNum;
                // On favourites, an unliked article or recipe leaves the list. Album rows only
                // have their like flag updated.
                if (isFav() && !liked) mItems.remove(i);
            } else if (item instanceof TreasuryRecipeItem && ((TreasuryRecipeItem) item).recId == id) {
                TreasuryRecipeItem recipe = (TreasuryRecipeItem) item;
                recipe.liked = liked;
                if (commentNum >= 0) recipe.commentNum = commentNum;
                if (isFav() && !liked) mItems.remove(i);
            } else if (item instanceof TreasuryAlbumDoubleItem) {
                TreasuryAlbumDoubleItem row = (TreasuryAlbumDoubleItem) item;
                if (row.item1 != null && row.item1.albId == id) row.item1.liked = liked;
                if (row.item2 != null && row.item2.albId == id) row.item2.liked = liked;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Opens the tapped article or recipe; position counts list rows without headers. */
    public void onListItemClick(ListView list, View view, int position, long id, boolean fav) {
        // position must be an index into mItems, so a caller with list headers subtracts them
        // first.
        if (mItems == null || position < 0 || position >= mItems.size()) {
            return;
        }
        Common.Item item = mItems.get(position);
        // Album, topic and more rows reach the final branch and return without starting anything.
        Intent intent = new Intent(this, TreasuryWebActivity.class);
        if (item instanceof TreasuryArticleItem) {
            TreasuryArticleItem article = (TreasuryArticleItem) item;
            intent.putExtra("treasury_content_type", 0);
            intent.putExtra("treasury_item_id", article.artId);
            intent.putExtra("webview_url", article.url);
            intent.putExtra("treasury_item_liked", article.liked);
            intent.putExtra("treasury_item_des", article.des);
            intent.putExtra("treasury_item_secret", article.secret);
            intent.putExtra("treasury_item_title", article.title);
            intent.putExtra("treasury_item_picture", article.picture);
            intent.putExtra("treasury_item_comment_num", article.commentNum);
        } else if (item instanceof TreasuryRecipeItem) {
            TreasuryRecipeItem recipe = (TreasuryRecipeItem) item;
            intent.putExtra("treasury_content_type", 2);
            intent.putExtra("treasury_item_id", recipe.recId);
            intent.putExtra("webview_url", recipe.url);
            intent.putExtra("treasury_item_liked", recipe.liked);
            intent.putExtra("treasury_item_des", recipe.des);
            intent.putExtra("treasury_item_secret", recipe.secret);
            intent.putExtra("treasury_item_title", recipe.title);
            intent.putExtra("treasury_item_picture", recipe.picture);
            intent.putExtra("treasury_item_comment_num", recipe.commentNum);
        } else {
            return;
        }
        // Articles and recipes use request code 76 and albums use 78, so a result handler can tell
        // them apart.
        startActivityForResult(intent, 76);
    }

    /** An album of a two-album row was tapped. */
    @Override
    public void onItemClick(int position, boolean isLeft) {
        // position comes from setPosition in getView, so it is the mItems index of the tapped row.
        if (mItems == null || position < 0 || position >= mItems.size()
                || !(mItems.get(position) instanceof TreasuryAlbumDoubleItem)) {
            return;
        }
        TreasuryAlbumDoubleItem row = (TreasuryAlbumDoubleItem) mItems.get(position);
        // isLeft picks item1; the right half can be empty on the last row.
        TreasuryAlbumItem album = isLeft ? row.item1 : row.item2;
        if (album != null) {
            Intent intent = new Intent(this, TreasuryAlbumActivity.class);
            intent.putExtra("treasury_album_source", album.source);
            intent.putExtra("treasury_album_pic", album.picture);
            intent.putExtra("treasury_album_title", album.title);
            intent.putExtra("treasury_album_des", album.des);
            intent.putExtra("treasury_album_fav_count", album.likeNum);
            intent.putExtra("treasury_album_is_fav", album.liked);
            intent.putExtra("treasury_album_id", album.albId);
            intent.putExtra("treasury_album_play_num", album.playNum);
            startActivityForResult(intent, 78);
        }
    }

    /** The pull refresh asks for the first page again. */
    @Override
    public void onDoRefresh(RefreshableView view) {
        // A refresh is ignored unless the list is idle, so it never overlaps a first load or a
        // page load.
        if (mState != 0) {
            return;
        }
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        int type = getItemType();
        // An unknown content type sends no request and leaves the id at 0.
        int requestId = 0;
        if (isFav()) {
            if (type == 0) requestId = mgr.requestTreasuryFavArticles(0, true);
            else if (type == 2) requestId = mgr.requestTreasuryFavRecipes(0, true);
            else if (type == 5) requestId = mgr.requestTreasuryFavAlbums(0, true);
        } else {
            if (type == 0) requestId = mgr.requestArticlesByCid(getTagId(), 0, true);
            else if (type == 2) requestId = mgr.requestRecipesByCid(getTagId(), 0, true);
            else if (type == 5) requestId = mgr.requestRecommAlbumsByCid(getTagId(), 0, true);
        }
        setRequestId(requestId);
        mGetContent = true;
        // State 2 is set with animate true, so the update bar is left as the user's pull left it.
        setState(2, true);
    }

    /** A forum topic of the topic row was tapped; slots 1 to 4 are the row's topics. */
    @Override
    public void onTopicClick(int slot, int position) {
        // The guard also ignores stale positions after the list has shrunk.
        if (mItems == null || position < 0 || position >= mItems.size()
                || !(mItems.get(position) instanceof SearchTopicItem)) {
            return;
        }
        SearchTopicItem topicItem = (SearchTopicItem) mItems.get(position);
        // A slot outside 1 to 4, or an empty slot, gives null and nothing opens.
        Topic topic = slot == 1 ? topicItem.topic1 : slot == 2 ? topicItem.topic2
                : slot == 3 ? topicItem.topic3 : slot == 4 ? topicItem.topic4 : null;
        if (topic != null && topic.getTid() != null) {
            Intent intent = new Intent(this, ForumTopicDetailActivity.class);
            intent.putExtra("forum_topic_id", topic.getTid());
            intent.putExtra("forum_topic_title", topic.getTitle());
            if (topic.getPostNum() != null) {
                // The detail screen receives one less than the topic's post count.
                intent.putExtra("forum_topic_post_num", topic.getPostNum().intValue() - 1);
            }
            if (topic.getUid() != null) {
                intent.putExtra("owner_id", topic.getUid());
            }
            intent.putExtra("scope", "scope_search");
            intent.putExtra("forum_topic_group_id", -100L);
            startActivity(intent);
        }
    }

    /** All forum topics found for this list's title. */
    @Override
    public void onMoreTopic() {
        // Lists forum topics searched by mForumKeyword, which subclasses set to the title, under
        // the same scope and group values that onTopicClick uses.
        Intent intent = new Intent(this, ForumTopicListActivity.class);
        intent.putExtra("scope", "scope_search");
        intent.putExtra("forum_topic_group_id", -100L);
        intent.putExtra("treasury_search_key", mForumKeyword);
        intent.putExtra("title", getResources().getString(R.string.str_related_topic));
        startActivity(intent);
    }

    /** Asks for the page after the last listed item. */
    private void loadMore() {
        // Runs only when the list is idle, no page is pending and the last row is the more row;
        // onScroll calls it repeatedly, and these guards keep it to one request at a time.
        if (mState != 0 || mMoreRequestId != 0 || mItems == null || mItems.isEmpty()
                || mItems.get(mItems.size() - 1).type != ITEM_MORE) {
            return;
        }
        long lastId = 0;
        // Searches back from the end, past the more row and the topic row, and stops at the first
        // content row that has a nonzero id.
        for (int i = mItems.size() - 1; i >= 0 && lastId == 0; i--) {
            Common.Item item = mItems.get(i);
            if (item instanceof TreasuryArticleItem) {
                lastId = ((TreasuryArticleItem) item).artId;
            } else if (item instanceof TreasuryRecipeItem) {
                lastId = ((TreasuryRecipeItem) item).recId;
            } else if (item instanceof TreasuryAlbumDoubleItem) {
                TreasuryAlbumDoubleItem row = (TreasuryAlbumDoubleItem) item;
                // In an album row the right album is later in the list, so its id is preferred.
                lastId = row.item2 != null ? row.item2.albId : (row.item1 != null ? row.item1.albId : 0);
            }
        }
        // The server lists items from the given id down, so the next page starts below the last.
        lastId = lastId - 1;
        // Example: if the last listed article has id 1050, the request starts at 1049. If no row
        // has an id, lastId goes from 0 to -1.
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        int type = getItemType();
        if (isFav()) {
            if (type == 0) mMoreRequestId = mgr.requestTreasuryFavArticles(lastId, false);
            else if (type == 2) mMoreRequestId = mgr.requestTreasuryFavRecipes(lastId, false);
            else if (type == 5) mMoreRequestId = mgr.requestTreasuryFavAlbums(lastId, false);
        } else {
            if (type == 0) mMoreRequestId = mgr.requestArticlesByCid(getTagId(), lastId, false);
            else if (type == 2) mMoreRequestId = mgr.requestRecipesByCid(getTagId(), lastId, false);
            else if (type == 5) mMoreRequestId = mgr.requestRecommAlbumsByCid(getTagId(), lastId, false);
        }
        // State 3 is set only when a request was actually sent. An unknown type sends nothing and
        // leaves the list idle.
        if (mMoreRequestId != 0) {
            setState(3, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether touch scrolling or flinging, counts as scrolling.
        mScrolling = scrollState != SCROLL_STATE_IDLE;
        if (!mScrolling && mAdapter != null) {
            // Pictures are loaded only once the list rests.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, including any headers and footers the list counts, is on
        // screen. It fires on every scroll event, so loadMore's own checks prevent duplicate
        // requests.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    /** Returns the cached picture of an item, or starts loading it and returns null. */
    private Bitmap loadPicture(long itemId, String picture, int type) {
        // Items without a picture get no picture, and no load is started for them.
        if (TextUtils.isEmpty(picture)) {
            return null;
        }
        String url = picture;
        String file = null;
        long fid = 0;
        // A plain web address is cached under a file named from the MD5 of the item id and the
        // address. If the digest fails, the item id is used as the name instead.
        if (picture.contains("http")) {
            String name = null;
            try {
                name = new MD5Digest().md5crypt(itemId + picture);
            } catch (Exception e) {
            }
            // The cache folder is created on each call, so a deleted folder is made again.
            new File(Config.getTreasuryBannerCachePath()).mkdirs();
            file = Config.getTreasuryBannerCachePath() + File.separator + (TextUtils.isEmpty(name) ? String.valueOf(itemId) : name) + ".jpg";
        } else {
            FileData fileData = null;
            try {
                // Any other value is read as FileData JSON; text that does not parse gives no
                // picture.
                fileData = GsonUtil.createGson().fromJson(picture, FileData.class);
            } catch (Exception e) {
            }
            if (fileData == null) {
                return null;
            }
            if (fileData.getFid() != null) fid = fileData.getFid();
            // The helper returns a pair: the download address first, then the local cache file,
            // both sized to the thumbnail.
            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, mThumbWidth, mThumbHeight);
            if (urls == null) {
                return null;
            }
            url = urls[0];
            file = urls[1];
        }
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        // While the list moves, only getCacheBitmap is asked and no listener is registered.
        // Pictures that are not cached stay blank until the idle notify draws the rows again.
        if (mScrolling) {
            return loader.getCacheBitmap(file, mThumbWidth, mThumbHeight, 0.0F, 2);
        }
        // The listener carries the item id and content type, which applyLoadedBitmap uses to find
        // the row when the picture arrives.
        ItemImageLoadListener2 listener = new ItemImageLoadListener2(this, itemId, type);
        return loader.getImageThumbnail(file, url, mThumbWidth, mThumbHeight, 2, fid, listener, listener);
    }

    /** A picture arrived: it is put on the item's row if that row is on screen. */
    public static void applyLoadedBitmap(TreasuryBaseActivity activity, long itemId, int state, int type, Bitmap bitmap) {
        if (bitmap == null || activity.mItems == null || activity.mListView == null) {
            return;
        }
        ListView list = activity.mListView;
        // Converts list positions to mItems indexes. Example: with the first visible position at 5
        // and one header, first is 4, so item 6 is drawn by child 2.
        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        for (int i = 0; i < activity.mItems.size(); i++) {
            Common.Item item = activity.mItems.get(i);
            // Items that are not on screen have no child view and are skipped; they get their
            // picture when their row is drawn.
            View row = (i >= first && i - first < list.getChildCount()) ? list.getChildAt(i - first) : null;
            if (row == null) {
                continue;
            }
            // Ids are matched together with the content type, so an article and a recipe with the
            // same number are not confused.
            if ((item instanceof TreasuryArticleItem && ((TreasuryArticleItem) item).artId == itemId && type == 0)
                    || (item instanceof TreasuryRecipeItem && ((TreasuryRecipeItem) item).recId == itemId && type == 2)) {
                if (row instanceof TreasuryArticleItemView) {
                    ((TreasuryArticleItemView) row).setPicture(bitmap);
                }
            } else if (item instanceof TreasuryAlbumDoubleItem && type == 5 && row instanceof TreasuryAlbumItemView) {
                TreasuryAlbumDoubleItem albums = (TreasuryAlbumDoubleItem) item;
                if (albums.item1 != null && albums.item1.albId == itemId) {
                    ((TreasuryAlbumItemView) row).setThumb1(bitmap);
                } else if (albums.item2 != null && albums.item2.albId == itemId) {
                    ((TreasuryAlbumItemView) row).setThumb2(bitmap);
                }
            }
        }
    }

    /**
     * Adapter over mItems; each row kind reuses its own view class through the view types.
     */
    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return (mItems == null || position < 0 || position >= mItems.size()) ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Four view types: 0 for articles and recipes, 1 for album rows, 2 for the more row
            // and 3 for the topic row. getItemViewType must stay below this count.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            Common.Item item = (Common.Item) getItem(position);
            // A null item is drawn as the more row, matching getView's final branch.
            if (item == null || item.type == ITEM_MORE) {
                return 2;
            }
            if (item.type == ITEM_TOPIC) {
                return 3;
            }
            return item.type == ITEM_ALBUM ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item item = (Common.Item) getItem(position);
            // Articles and recipes share one view class; setInfo receives the item for its kind
            // and null for the other.
            if (item instanceof TreasuryArticleItem || item instanceof TreasuryRecipeItem) {
                TreasuryArticleItemView view = convertView instanceof TreasuryArticleItemView
                        ? (TreasuryArticleItemView) convertView : new TreasuryArticleItemView(TreasuryBaseActivity.this);
                Bitmap bitmap;
                if (item instanceof TreasuryArticleItem) {
                    TreasuryArticleItem article = (TreasuryArticleItem) item;
                    view.setInfo(article, null, false, 0, 0, 0, 0, 0, 0, 0, 0);
                    bitmap = loadPicture(article.artId, article.picture, 0);
                } else {
                    TreasuryRecipeItem recipe = (TreasuryRecipeItem) item;
                    view.setInfo(null, recipe, false, 0, 0, 0, 0, 0, 0, 0, 0);
                    bitmap = loadPicture(recipe.recId, recipe.picture, 2);
                }
                // The bitmap is null until the picture is cached; a later load puts it on the row
                // through applyLoadedBitmap.
                view.setPicture(bitmap);
                return view;
            } else if (item instanceof TreasuryAlbumDoubleItem) {
                TreasuryAlbumItemView view = convertView instanceof TreasuryAlbumItemView
                        ? (TreasuryAlbumItemView) convertView : new TreasuryAlbumItemView(TreasuryBaseActivity.this);
                TreasuryAlbumDoubleItem row = (TreasuryAlbumDoubleItem) item;
                int width = getResources().getDisplayMetrics().widthPixels;
                // Example: on a 1080-pixel screen the border is 30 and each album cell is (1080 -
                // 90) / 2 = 495 wide, which leaves three borders around the two cells.
                int border = width / 36;
                view.setInfo(row, width, (width - border * 3) / 2, border);
                // The position and listener let the row report a tap back to onItemClick with its
                // mItems index.
                view.setPosition(position);
                view.setListener(TreasuryBaseActivity.this);
                view.setThumb1(row.item1 == null ? null : loadPicture(row.item1.albId, row.item1.picture, 5));
                view.setThumb2(row.item2 == null ? null : loadPicture(row.item2.albId, row.item2.picture, 5));
                return view;
            }
            // The topic row reports taps to onTopicClick and onMoreTopic through the listener set
            // here.
            if (item instanceof SearchTopicItem) {
                TreasurySearchTopicView view = convertView instanceof TreasurySearchTopicView
                        ? (TreasurySearchTopicView) convertView : new TreasurySearchTopicView(TreasuryBaseActivity.this);
                view.setInfo((SearchTopicItem) item);
                view.setPosition(position);
                view.setListener(TreasuryBaseActivity.this);
                return view;
            }
            // A recycled view is reused as is, because only the more layout uses view type 2.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(TreasuryBaseActivity.this).inflate(R.layout.list_more, parent, false);
            }
            View progress = view.findViewById(R.id.pb_more);
            if (progress != null) {
                // The spinner is shown only while a further page loads. setState redraws the list
                // on each state change, so the spinner follows mState.
                progress.setVisibility(mState == 3 ? View.VISIBLE : View.INVISIBLE);
            }
            return view;
        }
    }
}
