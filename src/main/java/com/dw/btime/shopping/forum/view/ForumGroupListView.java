/*
 * Shows the forum's joined groups and then recommended groups under a rotating banner header,
 * inside a pull-to-refresh container, and routes taps to the group, search, banner and topic
 * screens. The host activity drives it. onCreate wires the message receivers, animations and
 * banner, draws whatever groups ForumMgr has cached and asks for a refresh, then onResume, onPause
 * and onDestroy follow the page's lifecycle. The listener classes from package unnamed are built
 * with this view, and the static accessors at the end expose its private state and methods to
 * them. Group thumbnails load lazily: only rows on screen are requested, each item's loadState
 * moves between 0 idle, 1 loading, 2 shown and 3 failed, and loads for off-screen or discarded
 * rows are cancelled.
 */
package com.dw.btime.shopping.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.IForum;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.forum.ForumMainActivity.OnPageActivityResultListener;
import com.dw.btime.shopping.forum.ForumSearchListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ForumGroupListHandler;
import unnamed.ForumGroupQuitMessageListener;
import unnamed.ForumGroupDeleteMessageListener;
import unnamed.ForumGroupImageLoadListener2;
import unnamed.ForumGroupMapTypeToken;
import unnamed.ForumGroupSetImageRunnable;
import unnamed.ForumGroupItemClickListener2;
import unnamed.ForumGroupItemLongClickListener;
import unnamed.ForumGroupActionClickListener;
import unnamed.ForumGroupDialogItemListener;
import unnamed.ForumGroupQuitDialogListener;
import unnamed.ForumGroupLoadMessageListener;
import unnamed.ForumGroupListResultListener;
import unnamed.ForumGroupListAdapter2;
import unnamed.ForumListTitleItem;

/**
 * The animation, scroll, image-load and refresh listeners are registered on their sources inside
 * this class; onPageActivityResult and onAddGroup are entry points for callers.
 */
public class ForumGroupListView extends FrameLayout implements Animation.AnimationListener,
        AbsListView.OnScrollListener, ImageLoader.OnLoadedListener, ForumMainActivity.OnPageActivityResultListener,
        ForumGroupView.OnAddGroupClickListener, RefreshableView.RefreshListener {
    private BaseActivity activity;
    private RefreshableView refreshView;
    private View emptyView;
    private View emptyLayout;
    /**
     * Set only through setRefreshState; onDoRefresh starts a new request only while it is 0.
     */
    private int refreshState;
    private ListView listView;
    private int screenWidth;
    /**
     * Target size for group thumbnails, read from dimension resources in the constructor and
     * passed both to ImageUrlUtil.getFillImageUrl and to the image loader.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private ForumGroupListAdapter2 adapter;
    /**
     * Last value passed to showLoadingItem, that is, whether the footer's spinner is meant to be
     * visible.
     */
    private boolean showProgress;
    /**
     * True while the list is touch-scrolled or flung; onResume skips thumbnail loading while it is
     * set, and the idle scroll state clears it and loads the visible rows.
     */
    private boolean scrolling = false;
    /**
     * Set by onDestroy so that thumbnail callbacks arriving afterwards are dropped in
     * onThumbLoaded; onCreate clears it again.
     */
    private boolean destroyed = false;
    /**
     * Rows backing the adapter, in display order; type 2 entries are ForumGroupItem. Null before
     * the first reload or update and after onDestroy, and every reader checks for that.
     */
    private List<Common.Item> items = null;
    /**
     * Single loading-footer entry appended after the groups; updateGroups removes the last type-0
     * entry before appending again, so one instance is reused across rebuilds.
     */
    private Common.Item footerItem = new Common.Item(0);
    /**
     * Of the three request ids only addRequestId is assigned in this class, in onAddGroup;
     * joinRequestId is written through setJoinRequestId, and all three are exposed to the helper
     * listeners.
     */
    private int refreshRequestId = 0;
    private int addRequestId = 0;
    private int joinRequestId = 0;
    private Animation bannerHideAnimation;
    private Animation bannerDismissAnimation;
    private Animation inAnimation;
    private Animation outAnimation;
    private ViewFlipper bannerFlipper;
    private ImageView bannerCloseButton;
    private View bannerView;
    /**
     * Set between onPause and onResume; this class only writes it and exposes it through isPaused.
     */
    private boolean paused = false;
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new ForumGroupListHandler(this);
    /**
     * Optional host callback; showWaitDialog and dismissWaitDialog do nothing while it is null.
     */
    private ForumGroupListView$OnShowProgressListener progressListener;

    /**
     * Inflates the layout straight into this FrameLayout and wires the list listeners; the
     * activity is not known yet, so onCreate has to run before taps, banners or loads can use it.
     */
    public ForumGroupListView(Context context, int screenWidth){
        super(context);
        this.screenWidth = screenWidth;
        View view = LayoutInflater.from(context).inflate(R.layout.forum_group_list, this, true);

        refreshView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        refreshView.setRefreshListener(this);
        emptyView = view.findViewById(R.id.forum_group_refresh_empty);
        emptyLayout = findViewById(R.id.forum_group_empty_area);
        listView = (ListView) view.findViewById(R.id.forum_group_list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new ForumGroupItemClickListener2(this));
        listView.setOnItemLongClickListener(new ForumGroupItemLongClickListener(this));
        itemWidth = getResources().getDimensionPixelSize(R.dimen.forum_banner_picture_width);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.forum_banner_picture_height);
    }

    public void setOnShowProgressListener(ForumGroupListView$OnShowProgressListener l) {
        this.progressListener = l;
    }

    /**
     * Must run before the other lifecycle calls: it stores the activity that later methods use,
     * registers the message receivers, and resets destroyed so a reused view accepts thumbnail
     * callbacks again.
     */
    public void onCreate(BaseActivity activity) {
        destroyed = false;
        this.activity = activity;
        registerReceivers(activity);

        // The animations are loaded before initBannerView because that method hands inAnimation
        // and outAnimation to the flipper; in the reverse order it would receive null animations.
        inAnimation = AnimationUtils.loadAnimation(
                this.activity, R.anim.forum_bunner_left_in);
        bannerHideAnimation = AnimationUtils.loadAnimation(
                this.activity, R.anim.forum_bunner_right_in);
        outAnimation = AnimationUtils.loadAnimation(
                this.activity, R.anim.forum_bunner_left_out);
        bannerDismissAnimation = AnimationUtils.loadAnimation(
                this.activity, R.anim.forum_bunner_right_out);

        // This view listens to all four animations so that onAnimationEnd can react when the out
        // and dismiss animations finish.
        inAnimation.setAnimationListener(this);
        bannerHideAnimation.setAnimationListener(this);
        outAnimation.setAnimationListener(this);
        bannerDismissAnimation.setAnimationListener(this);

        initBannerView();

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();

        List<ForumGroup> mygroups = forumMgr.getGroupsByTag(-1);
        List<ForumGroup> availgroups = forumMgr.getGroupsByTag(0);
        forumMgr.getGroupsByTag(-5);
        // With cached joined or recommended groups the page shows them at once in state 0;
        // otherwise state 1 shows the empty view and hides the list. refreshBanners runs before
        // reloadGroups while the adapter is still null, so the banner header is allowed to attach.
        if ((mygroups != null && !mygroups.isEmpty()) ||
                (availgroups != null && !availgroups.isEmpty())){
            refreshBanners();
            reloadGroups();
            setRefreshState(0, false, true);
        } else {
            setRefreshState(1, false, true);
        }

        // A refresh from the start is requested in both cases, whatever the cache held.
        forumMgr.refreshGroups(true);
    }


    @SuppressLint("InflateParams")
    private void initBannerView() {
        // Inflated without a parent because it becomes a list header only when setBannerVisible
        // adds it.
        bannerView = LayoutInflater.from(activity).inflate(R.layout.forum_main_head, null);
        bannerFlipper = (ViewFlipper)bannerView.findViewById(R.id.forum_banner_flipper);
        bannerFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick();
            }
        });
        bannerCloseButton = (ImageView)bannerView.findViewById(R.id.forum_banner_delete);
        bannerCloseButton.setOnClickListener(new ForumGroupActionClickListener(this));
        bannerFlipper.setInAnimation(inAnimation);
        bannerFlipper.setOutAnimation(outAnimation);
    }

    /**
     * Long-press menu. Only joined group rows get one, offering leave or cancel, and
     * ForumGroupDialogItemListener receives the chosen entry along with the group id.
     */
    private void showItemMenu(final int position) {
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        Common.Item item = (Common.Item) adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.type == 2) {
            ForumGroupItem groupItem = (ForumGroupItem) item;
            final long groupId = groupItem.gid;

            if (groupItem.hasJoin) {
                String[] items = new String[2];
                items[0] = getResources().getString(R.string.str_forum_leave_group);
                items[1] = getResources().getString(R.string.str_cancel);
                BTDialog.showListDialog(activity, R.string.str_operation, items,
                        true, new ForumGroupDialogItemListener(this, groupId));
            }
        }
    }

    /**
     * Asks for confirmation before leaving; the quit listener receives the group id.
     */
    private void showDeleteDialog(final long groupId) {
        BTDialog.showCommonDialog(activity, R.string.str_prompt,
                R.string.str_forum_confirm_leave_group, null, true, R.string.str_ok,
                R.string.str_cancel, new ForumGroupQuitDialogListener(this,
                        groupId));
    }

    /**
     * Adds or removes the banner as the list header. The header-count guard keeps the banner from
     * being added twice, and it treats any header that is present as the banner.
     */
    private void setBannerVisible(boolean visible) {
        if (bannerView != null) {
            if (visible) {
                if (listView != null && listView.getHeaderViewsCount() <= 0) {
                    listView.addHeaderView(bannerView, null, false);
                }
            } else {
                if (listView != null && listView.getHeaderViewsCount() > 0) {
                    listView.removeHeaderView(bannerView);
                }
            }
        }
    }

    /**
     * Rebuilds the flipper pages from ForumMgr's current banner list. Once an adapter exists, it
     * returns early unless the header is already attached. An empty list hides the header, a
     * single banner stops flipping, and two or more banners flip every 4000 ms.
     */
    private void refreshBanners() {
        if ((adapter != null && listView != null && listView.getHeaderViewsCount() <= 0) ||
                bannerFlipper == null) {
            return;
        }

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<ForumBanner> forumBanners = forumMgr.getForumBanners();
        if (forumBanners == null || forumBanners.isEmpty()) {
            setBannerVisible(false);
            return;
        }
        setBannerVisible(true);
        if (forumBanners.size() <= 1){
            bannerFlipper.stopFlipping();
        } else {
            bannerFlipper.setAutoStart(true);
            bannerFlipper.setFlipInterval(4000);
            if (bannerFlipper.isAutoStart() && !bannerFlipper.isFlipping()) {
                bannerFlipper.startFlipping();
            }
        }
        // Pages are rebuilt from scratch each time, so the ids held in their tags always come from
        // the latest list.
        bannerFlipper.removeAllViews();
        int bannerHeight;
        {
            // The first banner's picture type decides the aspect ratio of the flipper
            int picType = -1;
            ForumBanner banner = forumBanners.get(0);
            if (banner != null && banner.getPicType() != null) {
                picType = banner.getPicType();
            }
            // Each type keeps a fixed width-to-height ratio. With screenWidth 1080, type 2 gives
            // 168 (1080 / 6.4 = 168.75, truncated), type 1 gives 388 and type 0 gives 471; a
            // missing or unknown type falls back to the type 2 ratio.
            if (picType == 2) {
                bannerHeight = (int) (screenWidth / 6.4f);
            } else if (picType == 1) {
                bannerHeight = (int) (screenWidth / 2.78f);
            } else if (picType == 0) {
                bannerHeight = (int) (screenWidth / 2.29f);
            } else {
                bannerHeight = (int) (screenWidth / 6.4f);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerFlipper.getLayoutParams();
            // A flipper without layout params gets MATCH_PARENT width; existing params are edited
            // in place to the screen width and the new height.
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                bannerFlipper.setLayoutParams(lp);
            } else {
                lp.width = screenWidth;
                lp.height = bannerHeight;
            }
        }
        // One params object, sized like the flipper, is shared by every page.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
        for (int i = 0; i < forumBanners.size(); i++) {
            ForumBanner banner = forumBanners.get(i);
            if (banner == null) {
                continue;
            }
            // The tag holds the banner id, or 0 when the id is null. onBannerClick and
            // removeBanner read it back to find the banner and stop on negative values.
            int id = 0;
            if (banner.getId() != null) {
                id = banner.getId();
            }
            ImageView item = new ImageView(activity);
            item.setLayoutParams(lp);
            // The default drawable stays until either a cached bitmap comes back below or the
            // loader calls onLoad with this ImageView as user data.
            item.setImageResource(R.drawable.ic_forum_banner_default);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setTag(id);
            bannerFlipper.addView(item);

            Bitmap bitmap = loadBannerImage(banner, item, bannerHeight);
            if (bitmap != null) {
                item.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The cache file name is the MD5 of the picture URL, falling back to the banner id when there
     * is no picture or MD5 is unavailable; with neither, no request is made and null is returned.
     * The loader gets this view as listener and the ImageView as user data, so onLoad knows which
     * page to fill.
     */
    private Bitmap loadBannerImage(ForumBanner banner, ImageView item, int bannerHeight) {
        Bitmap bitmap = null;
        if (banner != null) {
            String filename = "";
            try {
                if (!TextUtils.isEmpty(banner.getPicture())) {
                    filename = new MD5Digest().md5crypt(banner.getPicture());
                } else {
                    if (banner.getId() != null) {
                        filename = String.valueOf(banner.getId());
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                if (banner.getId() != null) {
                    filename = String.valueOf(banner.getId());
                }
            }
            if (!TextUtils.isEmpty(filename)) {
                String filePath = Config.getForumPromotionCachePath() + File.separator + filename
                        + ".jpg";
                bitmap = BTEngine.singleton().getImageLoader()
                        .getImageThumbnail(filePath, banner.getPicture(), screenWidth, bannerHeight,
                                2, 0, this, item);
            }
        }
        return bitmap;
    }

    /**
     * Routes a tap by row type. A group row opens its topic list (request 69), type 3 opens group
     * search (98), and every other type except 1, footer included, opens the full group list (99).
     * The results return through onPageActivityResult.
     */
    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        Common.Item item = (Common.Item) adapter.getItem(position);
        if (item.type == 2) {
            ForumGroupItem groupItem = (ForumGroupItem) item;
            Intent intent = new Intent(activity, ForumGroupTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", groupItem.gid);
            // Tag -1 marks a joined group and 0 a recommended one, the same tags reloadGroups
            // passes to getGroupsByTag.
            if (groupItem.hasJoin) {
                intent.putExtra("forum_topic_group_tag_id", -1);
            } else {
                intent.putExtra("forum_topic_group_tag_id", 0);
            }
            intent.putExtra("title", groupItem.name);
            intent.putExtra("from_group_joined", true);
            activity.startActivityForResult(intent, 69);
        } else if (item.type == 3) {
            Intent intent = new Intent(activity, ForumSearchListActivity.class);
            intent.putExtra("type", IForum.FORUM_SEARCH_TYPE_GROUP);
            activity.startActivityForResult(intent, 98);
        } else if (item.type != 1) {
            Intent intent =  new Intent(activity, ForumAllGroupListActivity.class);
            activity.startActivityForResult(intent, 99);
        }
    }

    /**
     * Rebuilds items from ForumMgr's cached joined (tag -1) and recommended (tag 0) groups,
     * reusing the previous ForumGroupItem for a group id so its thumbnail state carries over. The
     * order is: joined title (only when getIsSimplify() is 0 or less), joined groups, recommended
     * title, recommended groups, then the footer under the same simplify condition.
     */
    private void reloadGroups() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<ForumGroup> mygroups = forumMgr.getGroupsByTag(-1);
        List<ForumGroup> availgroups = forumMgr.getGroupsByTag(0);
        List<Common.Item> items = new ArrayList<Common.Item>();

        int mygroupsSize = 0;
        if (mygroups != null) {
            mygroupsSize = mygroups.size();
        }
        if (mygroups != null) {
            if (!mygroups.isEmpty() && BTEngine.singleton().getForumMgr().getIsSimplify() <= 0) {
                items.add(new ForumListTitleItem(this, getResources().getString(R.string.str_forum_my_groups_count,
                        mygroupsSize)));
            }
            for (int i = 0; i < mygroups.size(); i++) {
                ForumGroup group = mygroups.get(i);
                if (group == null) {
                    continue;
                }
                long gid = 0;
                if (group.getGroupid() != null) {
                    gid = group.getGroupid();
                }

                // A reused item is updated and taken out of the old list, so each old item is
                // matched at most once and the old list is left holding only the rows being
                // discarded.
                ForumGroupItem groupItem = null;
                if (this.items != null) {
                    for (int j = 0; j < this.items.size(); j++) {
                        if (this.items.get(j).type == 2) {
                            ForumGroupItem tmp = (ForumGroupItem) this.items.get(j);
                            if (tmp.gid == gid) {
                                groupItem = tmp;
                                groupItem.update(group);
                                this.items.remove(j);
                                break;
                            }
                        }
                    }
                }
                if (groupItem == null) {
                    groupItem = new ForumGroupItem(group, 2);
                }
                items.add(groupItem);
            }
        }

        if (availgroups != null) {
            if (!availgroups.isEmpty()) {
                items.add(new ForumListTitleItem(this,
                        getResources().getString(R.string.str_forum_recommended_groups)));
            }
            for (int i = 0; i < availgroups.size(); i++) {
                ForumGroup group = availgroups.get(i);
                if (group == null) {
                    return;
                }
                long gid = 0;
                if (group.getGroupid() != null) {
                    gid = group.getGroupid();
                }

                ForumGroupItem groupItem = null;
                if (this.items != null) {
                    for (int j = 0; j < this.items.size(); j++) {
                        if (this.items.get(j).type == 2) {
                            ForumGroupItem tmp = (ForumGroupItem) this.items.get(j);
                            if (tmp.gid == gid) {
                                groupItem = tmp;
                                groupItem.update(group);
                                this.items.remove(j);
                                break;
                            }
                        }
                    }
                }
                if (groupItem == null) {
                    groupItem = new ForumGroupItem(group, 2);
                }
                items.add(groupItem);
            }
        }
        if (items != null && items.size() > 0 &&
                BTEngine.singleton().getForumMgr().getIsSimplify() <= 0)
            items.add(footerItem);

        // cancelThumbLoads still sees the old list here, now holding only discarded rows, so their
        // pending loads are cancelled while reused items keep theirs. Example: old [title, gid 5,
        // gid 7, footer] with joined [7] and recommended [9] gives [title, 7 reused, title, 9 new,
        // footer], and the load for gid 5 is cancelled.
        cancelThumbLoads();
        this.items = items;
        // The adapter is created once; later rebuilds only notify it.
        if (adapter == null) {
            adapter = new ForumGroupListAdapter2(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // An empty result shows the empty layout, passing failed as false.
        if (this.items != null && this.items.size() > 0) {
            setEmptyVisible(false, false);
        } else {
            setEmptyVisible(true, false);
        }
    }

    /**
     * Visible thumbnails are requested again on resume unless a scroll is under way, in which case
     * the idle scroll state loads them.
     */
    public void onResume() {
        if (!scrolling) {
            loadVisibleThumbs();
        }
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Any exception from setSelection is ignored.
     */
    public void onScrollToTop() {
        try {
            if (listView != null) {
                listView.setSelection(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this, items, adapter and bannerFlipper are null, so refreshBanners, removeBanner,
     * onBannerClick, showLoadingItem and the thumbnail methods return without work.
     */
    public void onDestroy() {
        destroyed = true;
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (bannerFlipper != null) {
            bannerFlipper.removeAllViews();
            bannerFlipper = null;
        }
        adapter = null;
    }

    public void onPageSelected() {
    }

    /**
     * Hooks four forum message paths to the helper listeners: single group get, group list get,
     * group add and group delete. A null activity registers nothing.
     */
    private void registerReceivers(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        activity.registerMessageReceiver("/forum/group/get",
                new ForumGroupLoadMessageListener(this, activity));

        activity.registerMessageReceiver("/forum/group/list/get",
                new ForumGroupListResultListener(this, activity));

        activity.registerMessageReceiver("/forum/group/add",
                new ForumGroupQuitMessageListener(this, activity));

        activity.registerMessageReceiver("/forum/group/delete",
                new ForumGroupDeleteMessageListener(this));
    }

    /**
     * Appends a page of groups to the current list. It drops the last footer entry (searching from
     * the end and stopping at the first), adds one new item per non-null group without matching
     * ids against existing rows, and re-adds the footer when moreStatus is true.
     */
    private void updateGroups(List<ForumGroup> groups, boolean moreStatus) {
        if (items == null) {
            items = new ArrayList<Common.Item>();
        } else if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Common.Item tmp = items.get(i);
                if (tmp == null) {
                    continue;
                }
                if (tmp.type == 0) {
                    items.remove(i);
                    break;
                }
            }
        }

        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                ForumGroup group = groups.get(i);
                if (group != null) {
                    ForumGroupItem groupItem = new ForumGroupItem(group, 2);
                    items.add(groupItem);
                }
            }
        }

        if (moreStatus) {
            items.add(footerItem);
        }

        // Here the list being cancelled is the live one, so every pending thumbnail load is
        // cancelled, not only the old ones. Rows whose cancel succeeds go back to 0 and are
        // requested again the next time loadVisibleThumbs runs.
        cancelThumbLoads();
        if (adapter == null) {
            adapter = new ForumGroupListAdapter2(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh entry point. A pull during the first load, another refresh or a load-more is
     * ignored. The true headerView argument makes state 2 skip its startRefresh call.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if (refreshState == 0) {
            boolean fromStart = true;
            BTEngine.singleton().getForumMgr().refreshGroups(fromStart);
            setRefreshState(2, true, false);
        }
    }

    private void setEmptyVisible(boolean show, boolean failed) {
        Utils.setEmptyViewVisible(emptyLayout, activity, show, failed);
    }

    // States: 0 idle, 1 first loading, 2 pull refreshing, 3 loading more
    private void setRefreshState(int idle, boolean headerView, boolean empty) {
        // The parameter named idle is the new state. State 3 shows the footer spinner and disables
        // pulling. State 0 shows the list, hides the empty view and spinner, re-enables pulling
        // and ends the refresh animation. In state 2, startRefresh receives !empty and runs only
        // when headerView is false.
        refreshState = idle;
        if (idle == 1) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else if (idle == 3) {
            showLoadingItem(true);
            refreshView.setRefreshEnabled(false);
        } else if (idle == 2) {
            emptyView.setVisibility(View.GONE);
            if (!headerView) {
                refreshView.startRefresh(!empty);
            }
        } else {
            refreshView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            showLoadingItem(false);
            refreshView.setRefreshEnabled(true);
            refreshView.finishRefresh();
        }
    }

    /**
     * Finds the first type-0 row and, if it is on screen, toggles its item_progress view; the loop
     * stops at that row whether or not it is visible. List index i is adapter position i +
     * headerCount, so its child index is i - firstVisible + headerCount. With one header,
     * firstVisible 3 and 6 children, rows 2 to 7 are shown and row 4 is child 2.
     */
    private void showLoadingItem(boolean show) {
        if (items == null || listView == null) {
            return;
        }
        showProgress = show;
        int headerCount = listView.getHeaderViewsCount();
        int firstVisible = listView.getFirstVisiblePosition();
        int nChild = listView.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item tmp = items.get(i);
            if (tmp == null) {
                continue;
            }
            if (tmp.type == 0) {
                if (i >= firstVisible - headerCount && i < firstVisible - headerCount + nChild) {
                    View v = listView.getChildAt(i - firstVisible + headerCount);
                    if (v != null) {
                        View progress = v
                                .findViewById(R.id.item_progress);
                        if (showProgress) {
                            if (progress != null) {
                                progress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Thumbnail loading is held back while touch-scrolling or flinging and happens once the
        // list comes to rest.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisibleThumbs();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
        }
    }

    private void showWaitDialog() {
        if (progressListener != null) {
            progressListener.onShowWaitDlg();
        }
    }

    private void dismissWaitDialog() {
        if (progressListener != null) {
            progressListener.onDismissWaitDlg();
        }
    }

    /**
     * Both checks read the result code from msg.arg1 through ErrorCode.
     */
    private boolean isMessageOk(Message msg) {
        return ErrorCode.isOK(msg.arg1);
    }

    private boolean isMessageError(Message msg) {
        return ErrorCode.isError(msg.arg1);
    }

    /**
     * Walks every group row. On-screen rows in state 0 or 3 are requested, and a bitmap returned
     * at once is drawn immediately and marks the row 2. Off-screen rows lose their state so they
     * are requested again when they come back, but a row still loading is reset only if the loader
     * confirms the cancel; otherwise it stays 1 so its callback is still accepted.
     */
    private void loadVisibleThumbs() {
        if (listView == null || items == null) {
            return;
        }
        int firstVisible = listView.getFirstVisiblePosition();
        int nChilds = listView.getChildCount();
        // Minus headerview
        int headerCount = listView.getHeaderViewsCount();
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item tmpItem = items.get(i);
            if (tmpItem == null) {
                continue;
            }
            if (tmpItem.type == 2) {
                ForumGroupItem item = (ForumGroupItem) tmpItem;
                if (i >= firstVisible - headerCount && i < firstVisible - headerCount + nChilds) {
                    if (item.loadState != 1 && item.loadState != 2) {
                        Bitmap bitmap = loadGroupThumb((ForumGroupItem) item);
                        if (bitmap != null) {
                            item.loadState = 2;
                            item.loadTag = null;
                            View container = listView.getChildAt(i - firstVisible + headerCount);
                            // The type check skips children that are not ForumGroupView, and any
                            // exception from setThumb is ignored.
                            if (container != null && container instanceof ForumGroupView) {
                                try {
                                    ((ForumGroupView) container).setThumb(bitmap);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    if (item.loadState == 1) {
                        if (loader.loadCancel(item.loadTag)) {
                            item.loadState = 0;
                            item.loadTag = null;
                        }
                    } else {
                        item.loadState = 0;
                        item.loadTag = null;
                    }
                }
            }
        }
    }

    /**
     * For each group row, a pending load is cancelled and reset to 0 when the loader agrees; rows
     * in other states only drop their tag and keep their state.
     */
    private void cancelThumbLoads() {
        if (items == null) {
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item tmpItem = items.get(i);
            if (tmpItem == null) {
                continue;
            }
            if (tmpItem.type == 2) {
                ForumGroupItem item = (ForumGroupItem) tmpItem;
                if (item.loadState == 1) {
                    if (loader.loadCancel(item.loadTag)) {
                        item.loadState = 0;
                        item.loadTag = null;
                    }
                } else {
                    item.loadTag = null;
                }
            }
        }
    }

    /**
     * picture is either a plain URL (any text containing "http") or JSON for a FileData. For a
     * URL, the cache file is the MD5 of the gid followed by the URL, so gid 12 hashes "12" plus
     * the URL, with 12.jpg as the name if hashing fails. For FileData, getFillImageUrl supplies
     * the URL and cache path at the item size, and the file id goes to the loader.
     */
    private Bitmap loadGroupThumb(ForumGroupItem item) {
        Bitmap bitmap = null;
        if (item != null) {
            long groupId = item.gid;
            if (!TextUtils.isEmpty(item.picture)) {
                // The category cache directory is created on demand before any path inside it is
                // used.
                File path = new File(Config.getForumCategoryCachePath());
                if (!path.exists()) {
                    path.mkdirs();
                }
                String filePath = null;
                String url = null;
                long fid = 0;
                if (item.picture.contains("http")) {
                    url = item.picture;
                    String filename = null;
                    try {
                        filename = new MD5Digest().md5crypt(item.gid + item.picture);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(filename)) {
                        filePath = Config.getForumCategoryCachePath() + File.separator + item.gid
                                + ".jpg";
                    } else {
                        filePath = Config.getForumCategoryCachePath() + File.separator + filename
                                + ".jpg";
                    }
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(item.picture, FileData.class);
                    } catch (Exception e) {
                        fileData = null;
                    }
                    // Unparseable JSON returns null without touching loadState, so the row is
                    // tried again on the next visible pass.
                    if (fileData == null) {
                        return bitmap;
                    }
                    if (fileData.getFid() != null) {
                        fid = fileData.getFid();
                    }
                    String[] thumb = ImageUrlUtil.getFillImageUrl(fileData, itemWidth, itemHeight);
                    if (thumb != null) {
                        url = thumb[0];
                        filePath = thumb[1];
                    }
                }
                item.cachedFile = filePath;
                if (!TextUtils.isEmpty(filePath)) {
                    ForumGroupImageLoadListener2 listener = new ForumGroupImageLoadListener2(this, groupId);
                    // The listener doubles as loadTag, the handle later given to loadCancel. When
                    // filePath is empty nothing is requested and the state is left as it was.
                    item.loadTag = listener;
                    bitmap = BTEngine.singleton().getImageLoader()
                            .getImageThumbnail(filePath, url, itemWidth, itemHeight,
                                    2, fid, listener, item.loadTag);
                    // A cached hit marks the row 2 right away; otherwise it stays 1 until the
                    // listener reports through onThumbLoaded.
                    if (bitmap != null) {
                        item.loadState = 2;
                    } else {
                        item.loadState = 1;
                    }
                }
            } else {
                // Without a picture, the row is set to 1 first because onThumbLoaded only acts on
                // loading rows; the null bitmap then marks it 3.
                item.loadState = 1;
                onThumbLoaded(groupId, 0, null);
            }
        }
        return bitmap;
    }

    /**
     * Applies a finished load to the first row with this group id. Results for rows no longer in
     * state 1, such as ones whose load was cancelled and reset, are dropped. A null bitmap marks
     * the row 3, which loadVisibleThumbs retries. The bitmap is drawn only if the row is on
     * screen, using the same index mapping as showLoadingItem.
     */
    private void onThumbLoaded(final long groupId, int err, final Bitmap bitmap) {
        if (destroyed) {
            return;
        }
        if (items == null || listView == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.Item tmpItem = items.get(i);
            if (tmpItem == null) {
                continue;
            }
            if (tmpItem.type == 2) {
                ForumGroupItem item = (ForumGroupItem) tmpItem;
                if (item.gid == groupId) {
                    if (item.loadState == 1) {
                        int firstVisible = listView.getFirstVisiblePosition();
                        int nChilds = listView.getChildCount();
                        int headerCount = listView.getHeaderViewsCount();
                        item.loadTag = null;
                        if (bitmap != null) {
                            item.loadState = 2;
                            if (i >= firstVisible - headerCount
                                    && i < firstVisible - headerCount + nChilds) {
                                View container = listView.getChildAt(
                                        i - firstVisible + headerCount);
                                if (container instanceof ForumGroupView) {
                                    try {
                                        ((ForumGroupView) container).setThumb(bitmap);
                                    } catch (ClassCastException e) {
                                    }
                                }
                            }
                        } else {
                            item.loadState = 3;
                        }
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After an out or dismiss animation ends, the flipper's in and out animations are set back
        // to the left-in and left-out pair, and message 0 goes to bannerHandler 4000 ms later, the
        // same span as the flip interval.
        if (animation.equals(bannerDismissAnimation) || animation.equals(outAnimation)) {
            if (bannerFlipper != null) {
                bannerFlipper.setInAnimation(inAnimation);
                bannerFlipper.setOutAnimation(outAnimation);
            }
            if (bannerHandler != null) {
                Message msg = bannerHandler.obtainMessage(0);
                bannerHandler.sendMessageDelayed(msg, 4000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Resolves the current page's tag to a banner, logs the open, and decodes the banner's data as
     * JSON: a NewTopicRes for topic banners and a string map for the rest. A parse failure leaves
     * both null so nothing opens, and the outer catch ignores any other exception, such as a bad
     * number in a module URL.
     */
    private void onBannerClick() {
        try {
            if (bannerFlipper != null) {
                View view = bannerFlipper.getCurrentView();
                if (view != null) {
                    int filterId = (Integer) ((ImageView) view).getTag();
                    if (filterId < 0) {
                        return;
                    }
                    ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                    List<ForumBanner> banners = forumMgr.getForumBanners();
                    ForumBanner bannerItem = findBannerById(banners, filterId);
                    if (bannerItem == null || bannerItem.getType() == null) {
                        return;
                    }
                    int type = bannerItem.getType();
                    String url = bannerItem.getData();
                    String name = bannerItem.getName();
                    HashMap<String, String> logParams = new HashMap<>();
                    logParams.put("Result", name);
                    Flurry.logEvent("Open Forum Banner", logParams);
                    if (!TextUtils.isEmpty(url)) {
                        Gson gson = GsonUtil.createGson();
                        NewTopicRes res = null;
                        HashMap<String, String> params = null;
                        try {
                            if (type == IForum.FORUM_BANNER_TOPIC) {
                                res = gson.fromJson(url, NewTopicRes.class);
                            } else {
                                params = gson.fromJson(url, new ForumGroupMapTypeToken(this).getType());
                            }
                        } catch (Exception e) {
                            res = null;
                            params = null;
                        }
                        // Webview banners open Help with the map's url and action 1004; browser
                        // banners send ACTION_VIEW followed by the gesture and ad-screen
                        // broadcasts.
                        if (type == IForum.FORUM_BANNER_WEBVIEW) {
                            if (params != null) {
                                url = params.get("url");
                                if (!TextUtils.isEmpty(url)) {
                                    //Webview
                                    Intent intent = new Intent(activity, Help.class);
                                    intent.putExtra("webview_url", url);
                                    intent.putExtra("webview_action", 1004);
                                    activity.startActivity(intent);
                                }
                            }
                        } else if (type == IForum.FORUM_BANNER_BROWSER) {
                            if (params != null) {
                                url = params.get("url");
                                if (!TextUtils.isEmpty(url)) {
                                    //Browser
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(intent);
                                    Utils.sendGestureBroadcast(activity, false);
                                    Utils.sendAdScreenBroadcast(activity, true);
                                }
                            }
                        } else if (type == IForum.FORUM_BANNER_APPSTORE) {
                            if (params != null) {
                                url = params.get("urlAndroid");
                                if (!TextUtils.isEmpty(url)) {
                                    // App-store banners first try a download of urlAndroid; only a
                                    // negative download id falls back to opening the URL in a
                                    // viewer.
                                    long downloadId = Utils.downloadFile(activity, url, name);
                                    if (downloadId < 0) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                url));
                                        activity.startActivity(intent);
                                        Utils.sendGestureBroadcast(activity, false);
                                        Utils.sendAdScreenBroadcast(activity, true);
                                    }
                                }
                            }
                        } else if (type == IForum.FORUM_BANNER_TOPIC) {
                            if (res != null) {
                                // Topic banners cache the response's users and the topic in
                                // ForumMgr before the detail screen opens with request code 66 and
                                // group tag -5.
                                Topic topic = res.getTopic();
                                forumMgr.addUsersToCache(res.getUserList());
                                if (topic != null && topic.getTid() != null) {
                                    forumMgr.setMsgTopic(topic);
                                    Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
                                    intent.putExtra("forum_topic_id", topic.getTid());
                                    intent.putExtra("forum_topic_title", topic.getTitle());
                                    if (topic.getPostNum() != null) {
                                        // The post count is passed minus one, so 10 posts become
                                        // 9.
                                        intent.putExtra("forum_topic_post_num",
                                                topic.getPostNum() - 1);
                                    }
                                    if (topic.getOwnerPost() != null) {
                                        intent.putExtra("forum_topic_own_post_num",
                                                topic.getOwnerPost());
                                    }
                                    if (topic.getUid() != null) {
                                        intent.putExtra("owner_id",
                                                topic.getUid());
                                    }
                                    if (topic.getReceiveMsg() != null) {
                                        intent.putExtra("forum_topic_receiver_msg",
                                                topic.getReceiveMsg());
                                    }
                                    if (topic.getGroupid() != null)
                                    {
                                        intent.putExtra("forum_topic_group_id",
                                                topic.getGroupid());
                                    }
                                    intent.putExtra("forum_topic_group_tag_id",
                                            -5);
                                    intent.putExtra("frommsg", true);
                                    intent.putExtra("scope",
                                            "latest");
                                    activity.startActivityForResult(intent,
                                            66);
                                }
                            }
                        } else if (type == IForum.FORUM_BANNER_MODEL) {
                            if (params != null) {
                                url = params.get("url");
                                // A module URL whose first part is yuer.event, with a positive id
                                // as the second part and a non-empty secret as the third, opens
                                // the event post list. Anything else goes to BTUrl, and loadUrl
                                // needs the activity to be a ForumMainActivity.
                                String[] modeArray = Utils.parseModuleUrl(url);
                                boolean parseFailed = true;
                                String eventid = "yuer.event";
                                if (modeArray != null && eventid.equals(modeArray[0])) {
                                    long topicId = Long.valueOf(modeArray[1]);
                                    String secret = modeArray[2];
                                    if (topicId > 0 && !TextUtils.isEmpty(secret)) {
                                        parseFailed = false;
                                        Intent intent = new Intent(activity, EventPostListActivity.class);
                                        intent.putExtra("event_topic_id", topicId);
                                        intent.putExtra("is_module_skip", true);
                                        intent.putExtra("secret", secret);
                                        activity.startActivity(intent);
                                    }
                                }
                                if (parseFailed) {
                                    BTUrl btUrl = BTUrl.parser(params.get("url"));
                                    if (btUrl != null && activity != null) {
                                        ((ForumMainActivity) activity).loadUrl(btUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first banner with this id, or null. getId() is unboxed for the comparison, so
     * values are compared, not Integer references.
     */
    private ForumBanner findBannerById(List<ForumBanner> banners, int filterId) {
        ForumBanner ad = null;
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                ForumBanner valueItem = banners.get(i);
                if (valueItem != null && valueItem.getId() != null &&
                        valueItem.getId() == filterId) {
                    ad = valueItem;
                    break;
                }
            }
        }
        return ad;
    }

    /**
     * Records the current page's banner as removed in ForumMgr, then reads the banner list again.
     * An empty list hides the whole header; otherwise only this page leaves the flipper, and
     * flipping stops when at most one banner remains. An id that is not in the list changes
     * nothing.
     */
    private void removeBanner() {
        if(bannerFlipper != null){
            View view = bannerFlipper.getCurrentView();
            if(view != null){
                ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                int filterId = (Integer)((ImageView)view).getTag();
                if(filterId < 0){
                    return;
                }
                ForumBanner banner = findBannerById(
                        forumMgr.getForumBanners(), filterId);
                if(banner != null){
                    forumMgr.addForumRemovedBanner(filterId);
                } else {
                    return;
                }
                List<ForumBanner> banners = forumMgr.getForumBanners();
                if(banners == null || banners.isEmpty()){
                    setBannerVisible(false);
                } else {
                    if(banners.size() <= 1){
                        bannerFlipper.stopFlipping();
                    }
                    bannerFlipper.removeView(view);
                }
            }
        }
    }

    @Override
    public void onLoad(Object userData, String url, int errCode, final Bitmap bitmap) {
        // userData is the ImageView passed in loadBannerImage; runOnUiThread makes the view change
        // happen on the UI thread whichever thread calls back.
        ImageView iv = (ImageView) userData;
        if (activity != null) {
            activity.runOnUiThread(new ForumGroupSetImageRunnable(this, iv, bitmap));
        }
    }

    @Override
    public void onProgress(String url, int progress, int total) {
    }

    @Override
    public void onAddGroup(long groupId) {
        // Non-positive ids are ignored. The request id is stored in addRequestId, readable through
        // getAddRequestId, and the wait dialog stays up until dismissWaitDialog is called.
        if (groupId > 0) {
            addRequestId = BTEngine.singleton().getForumMgr().requestGroupAdd(0, groupId, false,
                    -1);
            showWaitDialog();
        }
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code -1 is Activity.RESULT_OK. Returning with it from any screen this class opens
        // (69, 98, 99 or 66) rebuilds the list from ForumMgr's cache without asking for a refresh.
        if (resultCode == -1) {
            if (requestCode == 69 ||
                    requestCode == 98 ||
                    requestCode == 99 ||
                    requestCode == 66) {
                reloadGroups();
            }
        }
    }

    // Accessors for the helper classes of package unnamed.
    public static void dismissWaitDialog(ForumGroupListView a) {
        a.dismissWaitDialog();
    }
    public static BaseActivity getActivity(ForumGroupListView a) {
        return a.activity;
    }
    public static ForumGroupListAdapter2 getAdapter(ForumGroupListView a) {
        return a.adapter;
    }
    public static int getAddRequestId(ForumGroupListView a) {
        return a.addRequestId;
    }
    public static ViewFlipper getBannerFlipper(ForumGroupListView a) {
        return a.bannerFlipper;
    }
    public static int getItemHeight(ForumGroupListView a) {
        return a.itemHeight;
    }
    public static int getItemWidth(ForumGroupListView a) {
        return a.itemWidth;
    }
    public static List<Common.Item> getItems(ForumGroupListView a) {
        // Returns the live list itself, not a copy, so a caller sees and changes the rows this
        // view displays.
        return a.items;
    }
    public static int getJoinRequestId(ForumGroupListView a) {
        return a.joinRequestId;
    }
    public static ListView getListView(ForumGroupListView a) {
        return a.listView;
    }
    public static void handleItemClick(ForumGroupListView a, AdapterView<?> p0, View p1, int p2, long p3) {
        a.handleItemClick(p0, p1, p2, p3);
    }
    public static boolean isMessageError(ForumGroupListView a, Message p0) {
        return a.isMessageError(p0);
    }
    public static boolean isMessageOk(ForumGroupListView a, Message p0) {
        return a.isMessageOk(p0);
    }
    public static boolean isPaused(ForumGroupListView a) {
        return a.paused;
    }
    public static boolean isScrolling(ForumGroupListView a) {
        return a.scrolling;
    }
    public static Bitmap loadGroupThumb(ForumGroupListView a, ForumGroupItem p0) {
        return a.loadGroupThumb(p0);
    }
    public static void onBannerClick(ForumGroupListView a) {
        a.onBannerClick();
    }
    public static void onThumbLoaded(ForumGroupListView a, final long p0, int p1, final Bitmap p2) {
        a.onThumbLoaded(p0, p1, p2);
    }
    public static void refreshBanners(ForumGroupListView a) {
        a.refreshBanners();
    }
    public static void reloadGroups(ForumGroupListView a) {
        a.reloadGroups();
    }
    public static void removeBanner(ForumGroupListView a) {
        a.removeBanner();
    }
    public static void setEmptyVisible(ForumGroupListView a, boolean p0, boolean p1) {
        a.setEmptyVisible(p0, p1);
    }
    public static void setJoinRequestId(ForumGroupListView a, int v) {
        // The only write of joinRequestId in this class; getJoinRequestId reads it back.
        a.joinRequestId = v;
    }
    public static void setRefreshState(ForumGroupListView a, int p0, boolean p1, boolean p2) {
        a.setRefreshState(p0, p1, p2);
    }
    public static void showDeleteDialog(ForumGroupListView a, final long p0) {
        a.showDeleteDialog(p0);
    }
    public static void showItemMenu(ForumGroupListView a, final int p0) {
        a.showItemMenu(p0);
    }
    public static void showWaitDialog(ForumGroupListView a) {
        a.showWaitDialog();
    }
    public static int getRefreshRequestId(ForumGroupListView a) {
        return a.refreshRequestId;
    }
    public static void updateGroups(ForumGroupListView a, List<ForumGroup> groups, boolean moreStatus) {
        a.updateGroups(groups, moreStatus);
    }
}
