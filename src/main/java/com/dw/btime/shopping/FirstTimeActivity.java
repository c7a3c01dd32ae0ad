/*
 * Shows one baby's first-time records as a two-column list, with the baby's avatar in a header and
 * placeholder cells for first-time events not yet recorded. The list is built from the activity
 * manager's cached first-time list: rebuildItems does the first full build, and loadActivities
 * appends later pages behind it. Images for the cells and the avatar load lazily through the
 * shared image loader, and each photo keeps a load state. That state is 0 idle, 1 pending, 2 shown
 * and 3 failed, and scroll events, onResume and the loader callbacks move it between these values.
 * While the screen is paused, list changes only set reloadPending, and the next onResume does the
 * rebuild. Helpers in package unnamed reach private state through the static accessors at the end.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.FirstTimeData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTListView;
import com.dw.btime.shopping.view.FTListItem;
import com.dw.btime.shopping.view.FTListItemView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FirstTimeBackListener;
import unnamed.FirstTimeAddListener;
import unnamed.FirstTimeRefreshListener;
import unnamed.FirstTimeImageLoadListener;
import unnamed.FirstTimeListMessageListener;
import unnamed.FirstTimeLatestActiListener;
import unnamed.FirstTimeActiRemoveListener;
import unnamed.FirstTimeActiClearListener;
import unnamed.FirstTimeItemImageListener;
import unnamed.FirstTimeAdapter2;

/**
 * Implements the scroll listener so that images load only when the list settles, instead of on
 * every frame of a fling.
 */
public class FirstTimeActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Cell kinds for placeholder cells, which stand for first-time events with no record yet.
     * rebuildItems writes them into type1 or type2, and TYPE_NULL is also what getContentType
     * returns for a null activity.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_NULL_MOM = 1;
    public static final int TYPE_NULL_SWIM = 2;
    public static final int TYPE_NULL_CAR = 3;
    public static final int TYPE_NULL_BIRTH = 4;

    /**
     * Cell kinds for real records, chosen by getContentType from the media that the activity's
     * items contain.
     */
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_PHOTO = 6;
    public static final int TYPE_AUDIO = 7;
    public static final int TYPE_DES = 8;

    private BTListView listView;
    private FirstTimeAdapter2 adapter;
    /**
     * Rows of the list, each holding up to two activities (acti1 and acti2) with their cell kinds
     * (type1 and type2). It stays null until rebuildItems creates it, and onDestroy sets it back
     * to null.
     */
    private List<FTListItem> items;

    /**
     * Taken from the "bid" extra; 0 when the extra is absent, and then the baby lookup decides
     * whether the screen stays open.
     */
    private long babyId = 0;
    private BabyData baby = null;

    private Date birthday;
    private View progressView;
    private View emptyView;
    /**
     * Set in onPause and cleared in onResume. While it is true, list updates are deferred through
     * reloadPending instead of touching the adapter.
     */
    private boolean paused = false;
    /**
     * True during touch-scroll and fling. onResume skips image loading while it is set, and the
     * idle scroll state loads the images.
     */
    private boolean scrolling = false;
    /**
     * Set when the list changed while paused. The next onResume then does a full rebuildItems
     * instead of only loading the visible images.
     */
    private boolean reloadPending = false;
    /**
     * Set once a recorder or comment screen returns RESULT_OK, so that finishWithResult passes
     * RESULT_OK back to this screen's caller.
     */
    private boolean hasChanged = false;
    /**
     * Holds the code returned by the latest refresh or more-list request on the activity manager.
     * Helpers read and reset it through the accessors.
     */
    private int requestResult = 0;

    /**
     * Only read and written through the isRefreshing and setRefreshing accessors.
     */
    private boolean refreshing;

    private ImageView avatarView;
    /**
     * Avatar load state: 0 idle, 1 waiting for the loader, 2 shown, 3 failed. Only states 1 and 2,
     * for the same file, stop loadAvatar from starting a new load.
     */
    private int avatarLoadState = 0;
    /**
     * Local cache file of the avatar currently loading or shown. It is compared with the newly
     * computed file to avoid reloading the same image.
     */
    private String avatarFile;
    /**
     * The listener passed to the loader for the pending avatar request. onAvatarBitmapLoaded
     * ignores any callback whose tag is not equal to it.
     */
    private Object avatarLoadTag = null;

    /**
     * One shared row instance, appended after the last real row when more pages exist on the
     * server. loadActivities removes the last type-1 row before it appends a new page.
     */
    private FTListItem loadMoreItem = new FTListItem(1);

    /**
     * Closes at once if the "bid" extra names no known baby, so every later method can assume baby
     * and the views are set. If the cache holds no first-time list, a server refresh is requested
     * and no rows are built yet. Otherwise the cached list is shown at once and refreshed only
     * when the manager asks for it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);

        BTEngine engine = BTEngine.singleton();
        baby = engine.getBabyMgr().getBaby(babyId);
        // finish() does not stop the rest of onCreate, so this return is what keeps setContentView
        // and the list setup from running against a null baby.
        if (baby == null) {
            finish();
            return;
        }
        birthday = baby.getBirthday();
        // Right 0 or 1 is the level that may add records: it shows the add button here and is
        // checked again in openAddRecorder.
        int right = Utils.getBabyRight(baby);

        setContentView(R.layout.first_time);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_first_time_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new FirstTimeBackListener(this));
        if (right == 0 || right == 1) {
            titleBar.setRightTool(TitleBar.TOOL_ADD);
            titleBar.setOnAddListener(new FirstTimeAddListener(this));
        }

        progressView = findViewById(R.id.progress_area);
        emptyView = findViewById(R.id.empty_area);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.str_first_time_empty);

        listView = (BTListView) findViewById(R.id.lv_list);
        listView.setLineVisible(false);
        listView.setOnScrollListener(this);
        listView.setonRefreshListener(new FirstTimeRefreshListener(this));

        // The header must be added before any adapter is set by rebuildItems, and avatarView is
        // only assigned here, so loadAvatar depends on this call.
        addListHeader();

        ActivityMgr mgr = engine.getActivityMgr();
        List<Activity> list = mgr.getFirstTimeList(babyId);
        // No cached rows: only the request is sent, and the list stays without an adapter until
        // rows are delivered.
        if (list == null || list.isEmpty()) {
            requestResult = mgr.refreshFirstTimeList(babyId);
        } else {
            // Cached rows are shown first, so the screen is filled even when a refresh follows.
            rebuildItems();
            engine = BTEngine.singleton();
            mgr = engine.getActivityMgr();
            if (mgr.isNeedRefreshFirstTime()) {
                requestResult = mgr.refreshFirstTimeList(babyId);
            }
        }
        // Adds a transparent, non-selectable spacer at the bottom whose height comes from the
        // footer dimension, so the last row is not flush with the screen edge.
        addListFooter();
    }

    /**
     * Inflates the avatar header with no parent and keeps its ImageView, the only view that
     * loadAvatar writes to.
     */
    private void addListHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.first_time_head, null);
        listView.addHeaderView(view);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
    }

    /**
     * The spacer is added with isSelectable false and null data, so taps on it are not treated as
     * list item clicks.
     */
    private void addListFooter() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.ft_list_footer_height)));
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        listView.addFooterView(imageView, null, false);
    }

    /**
     * Parses the baby's avatar JSON into FileData, turns it into a local file, URL and optional
     * larger variant sized width by height, and asks the loader for it. A synchronous bitmap is
     * cropped round and shown at once (state 2). A null return shows the default image and waits
     * for onAvatarBitmapLoaded (state 1). Called from every onResume, so it has to be idempotent.
     */
    private void loadAvatar(int width, int height) {
        FileData fileData = null;
        Gson gson = GsonUtil.createGson();
        if (baby != null) {
            String avatar = baby.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // A bad avatar JSON is only logged. fileData stays null and the default image is
                // shown.
                try {
                    fileData = gson.fromJson(avatar, FileData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing avatarFile means a later valid avatar never matches the early-return check, so
        // it always starts a fresh load.
        if (fileData == null) {
            avatarFile = null;
            avatarView.setImageResource(R.drawable.ic_default_avater);
        } else {
            // fid stays 0 when the file data carries no id, and that 0 is passed to the loader as
            // is.
            long fid = 0;
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String originFile = null;
            String originUrl = null;
            String largerFile = null;
            int largerType = 0;
            String[] urls = ImageUrlUtil.getFillImageUrl(
                    fileData, width, height);
            if (urls != null) {
                // getFillImageUrl puts the URL in slot 0 and the file in slot 1, as
                // getFitinImageUrl does in loadActivityBitmap.
                originUrl = urls[0];
                originFile = urls[1];
                // When slot 2 reads "larger", slots 4 and 5 give a larger local file and its type,
                // and both go to the loader with the main file. Otherwise largerFile stays null
                // and largerType stays 0.
                if ("larger".equals(urls[2])) {
                    largerFile = urls[4];
                    largerType = Integer.parseInt(urls[5]);
                }
            }

            if (TextUtils.isEmpty(originFile)) {
                avatarView.setImageResource(R.drawable.ic_default_avater);
            } else {
                // Same file already loading or shown: nothing to do. This is what keeps repeated
                // onResume calls cheap.
                if (originFile.equals(avatarFile)
                        && (avatarLoadState == 2 || avatarLoadState == 1)) {
                    return;
                }

                BTEngine engine = BTEngine.singleton();
                ImageLoader loader = engine.getImageLoader();
                // A load for a different file is still pending, so it is cancelled first. Its late
                // callback would then fail the tag check in onAvatarBitmapLoaded.
                if (avatarLoadState == 1) {
                    loader.loadCancel(avatarLoadTag);
                    avatarLoadState = 0;
                    avatarLoadTag = null;
                }
                avatarFile = originFile;
                // The same listener object is passed both as callback and as tag, and it is also
                // stored as avatarLoadTag, which is what makes the equals check in
                // onAvatarBitmapLoaded match.
                FirstTimeImageLoadListener listener = new FirstTimeImageLoadListener(this);
                Bitmap bitmap = loader.getBitmapFitIn(originFile, originUrl, largerFile, largerType, fid, listener, listener);
                if (bitmap == null) {
                    avatarView.setImageResource(R.drawable.ic_default_avater);
                    avatarLoadState = 1;
                    avatarLoadTag = listener;
                } else {
                    try {
                        bitmap = Utils.getCircleCornerBitmap(bitmap, 0);
                        avatarView.setImageBitmap(bitmap);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // State 2 is set even if the circle crop throws. The image is then not
                    // updated, but the same file is not loaded again on the next resume.
                    avatarLoadState = 2;
                    avatarLoadTag = null;
                }
            }
        }
    }

    /**
     * Loader callback for the avatar. It acts only when the tag equals the pending avatarLoadTag
     * and the state is still 1, so callbacks from cancelled or replaced requests are dropped.
     */
    private void onAvatarBitmapLoaded(Object tag, int status, Bitmap bitmap) {
        if (avatarLoadTag == null || !avatarLoadTag.equals(tag)) {
            return;
        }
        // The tag is cleared before the state check, so a second callback with the same tag is
        // also ignored.
        avatarLoadTag = null;
        if (avatarLoadState != 1) {
            return;
        }
        if (bitmap != null) {
            avatarLoadState = 2;
            try {
                bitmap = Utils.getCircleCornerBitmap(bitmap, 0);
                avatarView.setImageBitmap(bitmap);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null bitmap with status 0 returns to idle and any other status marks failure. Both
            // let the next onResume try again, since only states 1 and 2 short-circuit loadAvatar.
            if (status == 0) {
                avatarLoadState = 0;
            } else {
                avatarLoadState = 3;
            }
        }
    }

    /**
     * Binds one listener per activity message path, each built with this screen. They reach the
     * list through the static accessors below.
     */
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/acti/get", new FirstTimeListMessageListener(this));
        registerMessageReceiver("/acti/new", new FirstTimeLatestActiListener(this));
        registerMessageReceiver("/acti/update", new FirstTimeActiRemoveListener(this));
        registerMessageReceiver("/acti/del", new FirstTimeActiClearListener(this));
    }

    /**
     * Rebuilds the cell of activity actId from the manager's current copy of it. Nothing happens
     * if the manager no longer has that activity or the list has not been built. The scan stops at
     * the first row holding the id, in either column.
     */
    private void replaceActivityItem(long actId) {
        BTEngine engine = BTEngine.singleton();
        ActivityMgr mgr = engine.getActivityMgr();
        Activity acty = mgr.findActivity(babyId, actId);
        if (acty == null) {
            return;
        }
        boolean should = false;
        if (items == null) {
            return;
        } else {
            for (int i = 0; i < items.size(); i++) {
                FTListItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.acti1 != null && item.acti1.actId == actId) {
                    // The new ActiListItem starts with fresh photo entries, so its images load
                    // again on the next updateVisibleImages pass.
                    item.acti1 = new ActiListItem(this, baby, acty, 0);
                    should = true;
                    break;
                } else if (item.acti2 != null && item.acti2.actId == actId) {
                    item.acti2 = new ActiListItem(this, baby, acty, 0);
                    should = true;
                    break;
                }
            }
        }
        if (should) {
            // While paused, no adapter call is made; onResume rebuilds the whole list from the
            // manager instead.
            if (paused) {
                reloadPending = true;
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps a local record with id oriActId for the record now stored as actId. Only cells whose
     * actState counts as local are matched. Photo load results are copied by index into the new
     * cell, so an image already cached or in flight is not fetched again. The list is then
     * notified, or the rebuild is deferred while paused.
     */
    private void updateLocalActivity(long oriActId, long actId) {
        BTEngine engine = BTEngine.singleton();
        ActivityMgr mgr = engine.getActivityMgr();
        Activity acty = mgr.findActivity(babyId, actId);
        if (acty == null) {
            return;
        }
        boolean should = false;
        int position = -1;
        if (items == null) {
            return;
        } else {
            for (int i = 0; i < items.size(); i++) {
                FTListItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.acti1 != null && ActivityMgr.isLocal(item.acti1.actState)
                        && item.acti1.actId == oriActId) {
                    ActiListItem actiListItem = new ActiListItem(this, baby, acty, 0);
                    // Copies cachedFile, loadState and loadTag from old photo j to new photo j. A
                    // pending request therefore keeps its tag, and its callback, which looks
                    // photos up by actId and index, finds the new entry at the same index.
                    if (item.acti1.photoList != null && item.acti1.photoList.size() > 0) {
                        ActiListItem.ItemPhoto itemPhoto = null;
                        for (int j = 0; j < item.acti1.photoList.size(); j++) {
                            if (actiListItem.photoList != null &&
                                    j < actiListItem.photoList.size()) {
                                itemPhoto = actiListItem.photoList.get(j);
                            }
                            if (itemPhoto != null) {
                                ActiListItem.ItemPhoto tmpPhoto = item.acti1.photoList.get(j);
                                if (tmpPhoto != null) {
                                    itemPhoto.cachedFile = tmpPhoto.cachedFile;
                                    itemPhoto.loadState = tmpPhoto.loadState;
                                    itemPhoto.loadTag = tmpPhoto.loadTag;
                                }
                            }
                        }
                    }
                    item.acti1 = actiListItem;
                    // The row object itself was changed; set writes the same object back at i.
                    items.set(i, item);
                    should = true;
                    position = i;
                    break;
                } else if (item.acti2 != null && ActivityMgr.isLocal(item.acti2.actState)
                        && item.acti2.actId == oriActId) {
                    ActiListItem actiListItem = new ActiListItem(this, baby, acty, 0);
                    if (item.acti2.photoList != null && item.acti2.photoList.size() > 0) {
                        ActiListItem.ItemPhoto itemPhoto = null;
                        for (int j = 0; j < item.acti2.photoList.size(); j++) {
                            if (actiListItem.photoList != null &&
                                    j < actiListItem.photoList.size()) {
                                itemPhoto = actiListItem.photoList.get(j);
                            }
                            if (itemPhoto != null) {
                                ActiListItem.ItemPhoto tmpPhoto = item.acti2.photoList.get(j);
                                if (tmpPhoto != null) {
                                    itemPhoto.cachedFile = tmpPhoto.cachedFile;
                                    itemPhoto.loadState = tmpPhoto.loadState;
                                    itemPhoto.loadTag = tmpPhoto.loadTag;
                                }
                            }
                        }
                    }
                    item.acti2 = actiListItem;
                    items.set(i, item);
                    should = true;
                    position = i;
                    break;
                }
            }
            if (should) {
                // The deferred path returns before the scroll, so after a paused update the list
                // keeps its position when onResume rebuilds it.
                if (paused) {
                    reloadPending = true;
                    return;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (position >= 0) {
                    // Moves the list to the replaced row's index in items, so the updated record
                    // comes into view.
                    listView.setSelection(position);
                }
            }
        }
    }

    /**
     * Appends one more page of activities to the rows already built. The last row of type 1 is
     * removed first. The page is then paired into rows, and loadMoreItem is re-added at the end
     * when more is true. The page's rows are only added to the end, and existing rows are never
     * re-paired.
     */
    private void loadActivities(List<Activity> list, boolean more) {
        if (items != null) {
            // The search runs from the end and removes only the first match, which is the last row
            // of type 1 in the list.
            for (int i = items.size() - 1; i >= 0; i--) {
                FTListItem item = items.get(i);
                if (item != null && item.type == 1) {
                    items.remove(i);
                    break;
                }
            }
        }
        List<FTListItem> listItems = null;
        if (list != null && list.size() > 0) {
            listItems = new ArrayList<FTListItem>();
            List<Activity> scdList = new ArrayList<Activity>();
            for (int i = 0; i < list.size(); i++) {
                Activity acty = list.get(i);
                if (acty == null) {
                    continue;
                }
                // Even indexes start a new row in acti1, and odd indexes wait in scdList to fill
                // acti2 of row i in order. Example: a0..a4 gives rows [a0,a1], [a2,a3] and [a4,
                // empty]. The parity is taken from the page index, so a null entry still counts
                // toward it.
                if (i % 2 == 0) {
                    FTListItem item = new FTListItem(0);
                    item.type1 = getContentType(acty);
                    item.acti1 = new ActiListItem(this, baby, acty, 0);
                    listItems.add(item);
                } else {
                    scdList.add(acty);
                }
            }
            // The k-th odd activity belongs to the k-th new row, because rows were created in the
            // same order as the even indexes.
            for(int i = 0; i < scdList.size(); i++) {
                Activity acty = scdList.get(i);
                FTListItem item = listItems.get(i);
                item.type2 = getContentType(acty);
                item.acti2 = new ActiListItem(this, baby, acty, 0);
                listItems.set(i, item);
            }
        }
        if(listItems != null) {
            // items is non-null at this point only because rebuildItems has run before
            // any page arrives. Calling this first would throw.
            items.addAll(listItems);
        }
        // more comes from the caller. When it is false, no load-more row is added, and the type-1
        // row removed above stays removed.
        if (more) {
            items.add(loadMoreItem);
        }
        // The adapter is only created here when no earlier build created it; otherwise the
        // existing adapter is told the rows changed.
        if (adapter == null) {
            adapter = new FirstTimeAdapter2(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds every row from the manager's cached first-time list. Records are paired into
     * two-column rows in list order, and placeholder cells are added for missing event kinds while
     * fewer than four records exist. loadMoreItem is appended if the server has more. The adapter
     * is created the first time and only notified after that. Also hides the progress and empty
     * views when rows exist.
     */
    private void rebuildItems() {
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        List<Activity> list = mgr.getFirstTimeList(babyId);
        // Read before any rows are built; it only decides whether loadMoreItem is appended at the
        // end.
        boolean canLoadMore = mgr.hasMoreFirstTimeOnCloud(babyId);

        boolean hasType17 = false;
        boolean hasType10 = false;
        boolean hasType3 = false;
        boolean hasType19 = false;

        // The same list object is reused and cleared, so anything that already holds items, such
        // as the adapter, sees the new rows.
        if (items == null) {
            items = new ArrayList<FTListItem>();
        } else {
            items.clear();
        }
        int pos = 0;
        if (list != null && list.size() > 0) {
            Gson gson = GsonUtil.createGson();
            List<Activity> scdList = new ArrayList<Activity>();
            for (int i = 0; i < list.size(); i++) {
                Activity acty = list.get(i);
                if (acty != null) {
                    // Each record's item of type 7 carries FirstTimeData as JSON. Its FTid marks
                    // which placeholder is not needed: 3 for TYPE_NULL_MOM, 17 for TYPE_NULL_SWIM,
                    // 19 for TYPE_NULL_CAR and 10 for TYPE_NULL_BIRTH.
                    ActivityItem firstItem = findItemByType(acty.getItemList(), 7);
                    if (firstItem != null) {
                        String data = firstItem.getData();
                        if (!TextUtils.isEmpty(data)) {
                            FirstTimeData ftData = gson.fromJson(data, FirstTimeData.class);
                            if (ftData != null && ftData.getFTid() != null) {
                                if (ftData.getFTid() == 3) {
                                    hasType3 = true;
                                } else if (ftData.getFTid() == 17) {
                                    hasType17 = true;
                                } else if (ftData.getFTid() == 19) {
                                    hasType19 = true;
                                } else if (ftData.getFTid() == 10) {
                                    hasType10 = true;
                                }
                            }
                        }
                    }
                    // Same even/odd pairing as loadActivities: even indexes open a row in acti1,
                    // and odd ones fill acti2 of earlier rows in order.
                    if (i % 2 == 0) {
                        FTListItem item = new FTListItem(0);
                        item.type1 = getContentType(acty);
                        item.acti1 = new ActiListItem(this, baby, acty, 0);
                        items.add(item);
                    } else {
                        scdList.add(acty);
                    }
                }
            }
            for(int i = 0; i < scdList.size(); i++) {
                Activity acty = scdList.get(i);
                FTListItem item = items.get(i);
                item.type2 = getContentType(acty);
                item.acti2 = new ActiListItem(this, baby, acty, 0);
                items.set(i, item);
            }
            // fill the first four cells with placeholders for first-time events not recorded yet
            int count = TYPE_AUDIO - 3;
            // count is how many placeholders may still be added. Example: 1 record gives 4 - 1 =
            // 3, and 4 or more records give no placeholders.
            count -= list.size();
            if (count > 0) {
                if (!hasType3) {
                    // list.size() + pos is the number of cells filled so far. If it is even, the
                    // placeholder opens a new row. If it is odd, it fills type2 of the last row.
                    // Example: 1 record with no matching FTid. MOM goes to row 0 type2 (1 + 0 is
                    // odd), SWIM opens row 1 (1 + 1 is even), CAR fills row 1 type2, and count
                    // reaches 0 before BIRTH.
                    if ((list.size() + pos) % 2 == 0) {
                        FTListItem item = new FTListItem(0);
                        item.type1 = TYPE_NULL_MOM;
                        items.add(item);
                        pos++;
                        count--;
                    } else {
                        // This takes the last row in items. With an odd cell count, that is the
                        // row whose acti2 is empty.
                        FTListItem item = items.get(items.size() - 1);
                        item.type2 = TYPE_NULL_MOM;
                        items.set(items.size() - 1, item);
                        pos++;
                        count--;
                    }
                }
                if (count > 0) {
                    if (!hasType17) {
                        if ((list.size() + pos) % 2 == 0) {
                            FTListItem item = new FTListItem(0);
                            item.type1 = TYPE_NULL_SWIM;
                            items.add(item);
                            pos++;
                            count--;
                        } else {
                            FTListItem item = items.get(items.size() - 1);
                            item.type2 = TYPE_NULL_SWIM;
                            items.set(items.size() - 1, item);
                            pos++;
                            count--;
                        }
                    }
                    if (count > 0) {
                        if (!hasType19) {
                            if ((list.size() + pos) % 2 == 0) {
                                FTListItem item = new FTListItem(0);
                                item.type1 = TYPE_NULL_CAR;
                                items.add(item);
                                pos++;
                                count--;
                            } else {
                                FTListItem item = items.get(items.size() - 1);
                                item.type2 = TYPE_NULL_CAR;
                                items.set(items.size() - 1, item);
                                pos++;
                                count--;
                            }
                        }
                        if (count > 0) {
                            if (!hasType10) {
                                if ((list.size() + pos) % 2 == 0) {
                                    FTListItem item = new FTListItem(0);
                                    item.type1 = TYPE_NULL_BIRTH;
                                    items.add(item);
                                    count--;
                                    pos++;
                                } else {
                                    FTListItem item = items.get(items.size() - 1);
                                    item.type2 = TYPE_NULL_BIRTH;
                                    items.set(items.size() - 1, item);
                                    count--;
                                    pos++;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no cached records, all four placeholders are shown as two full rows, in the
            // same order as the placeholder chain above.
            FTListItem item = new FTListItem(0);
            item.type1 = TYPE_NULL_MOM;
            item.type2 = TYPE_NULL_SWIM;
            items.add(item);
            FTListItem item2 = new FTListItem(0);
            item2.type1 = TYPE_NULL_CAR;
            item2.type2 = TYPE_NULL_BIRTH;
            items.add(item2);
        }
        // A load-more row is never added to an empty list. Since the no-records branch always adds
        // two rows, items is non-empty here in every path.
        if (items != null && items.size() > 0 && canLoadMore) {
            items.add(loadMoreItem);
        }
        if (adapter == null) {
            adapter = new FirstTimeAdapter2(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every path above leaves at least two cells, so in practice this branch always hides the
        // progress and empty views.
        if (items == null || items.size() <= 0) {
            showEmptyState();
        } else {
            setEmptyVisible(false);
            setProgressVisible(false);
        }
    }

    /**
     * Picks one cell kind by the media present, checked in this order: item type 1 gives
     * TYPE_VIDEO, then 0 gives TYPE_PHOTO, then 2 gives TYPE_AUDIO, and anything else gives
     * TYPE_DES. A null activity gives 0, the same value as TYPE_NULL.
     */
    private int getContentType(Activity acty) {
        int res = 0;
        if (acty != null) {
            List<ActivityItem> actyItems = acty.getItemList();
            boolean hasVideo = findItemByType(actyItems, 1) != null;
            if (hasVideo) {
                return TYPE_VIDEO;
            }
            boolean hasPhoto = findItemByType(actyItems, 0) != null;
            if (hasPhoto) {
                return TYPE_PHOTO;
            }
            boolean hasAudio = findItemByType(actyItems, 2) != null;
            if (hasAudio) {
                return TYPE_AUDIO;
            }
            return TYPE_DES;
        }
        return res;
    }

    /**
     * Asks the manager for the next page and keeps its return code in requestResult, where helpers
     * can read it through the accessor.
     */
    private void requestMoreList() {
        BTEngine engine = BTEngine.singleton();
        ActivityMgr mgr = engine.getActivityMgr();
        requestResult = mgr.requestMoreFirstTimeList(babyId);
    }

    /**
     * Returns the first item whose type equals type, skipping null items and items with a null
     * type. Returns null for a null or empty list.
     */
    private ActivityItem findItemByType(List<ActivityItem> list, int type) {
        if (list != null) {
            for(int i = 0; i < list.size(); i++) {
                ActivityItem item = list.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getType() != null && item.getType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Order matters here: paused is cleared first, so that updates arriving from now on apply
     * directly instead of being deferred again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        // A pending rebuild replaces the whole list with new cells, so loading images for the old
        // rows would be wasted.
        if (reloadPending) {
            rebuildItems();
            reloadPending = false;
        } else if (!scrolling) {
            updateVisibleImages();
        }
        int avatarWidth = getResources().getDimensionPixelSize(R.dimen.ft_avatar_width);
        int avatarHeight = getResources().getDimensionPixelSize(R.dimen.ft_avatar_height);
        // Runs on every resume. Repeated calls for the same file return early inside loadAvatar.
        loadAvatar(avatarWidth, avatarHeight);
    }

    /**
     * Only raises the flag. Image loads in progress are not cancelled here.
     */
    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
    }

    /**
     * Back goes through finishWithResult, so the caller gets RESULT_OK when records changed.
     * Returning false without calling super means the default key handling of the base class is
     * not invoked here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    /**
     * Request code 21 comes from openAddRecorder and 29 from openComment. Either result marks the
     * list as changed so finishWithResult reports RESULT_OK to the caller, and the rebuild is deferred
     * while paused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            if(requestCode == 21) {
                hasChanged = true;
                if (paused) {
                    reloadPending = true;
                } else {
                    rebuildItems();
                }
            } else if(requestCode == 29) {
                hasChanged = true;
                if (paused) {
                    reloadPending = true;
                } else {
                    rebuildItems();
                }
            }
        }
    }

    /**
     * Without changes no result is set, so the caller receives the platform default
     * RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Drops the list view, adapter and rows. Callbacks that arrive later then hit the null checks
     * in updateVisibleImages and onItemBitmapLoaded and do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Changes visibility only when it differs from the request. A null view, as when onCreate
     * finished before setContentView, makes this a no-op.
     */
    private void setProgressVisible(boolean visible) {
        if (progressView != null) {
            if (visible) {
                if (progressView.getVisibility() == View.GONE || progressView.getVisibility() == View.INVISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same pattern as setProgressVisible, for the empty-state area whose text onCreate sets.
     */
    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                if (emptyView.getVisibility() == View.GONE || emptyView.getVisibility() == View.INVISIBLE) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the progress area before showing the empty text, so both are never visible at the same
     * time.
     */
    private void showEmptyState() {
        setProgressVisible(false);
        setEmptyVisible(true);
    }

    /**
     * Repeats the right check from onCreate, so a helper calling this for a reader-only baby does
     * nothing. The result comes back to onActivityResult under request code 21.
     */
    private void openAddRecorder(int selectedIndex, String selectTitle) {
        int right = Utils.getBabyRight(baby);
        if(right == 0 || right == 1) {
            Intent intent = new Intent(this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            // A negative index or an empty title is left out of the intent, so the recorder gets
            // no preselected event.
            if (selectedIndex >= 0) {
                intent.putExtra("ft_selected_index", selectedIndex);
            }
            if (!TextUtils.isEmpty(selectTitle)) {
                intent.putExtra("ft_selected_title", selectTitle);
            }
            // Action type 7 is sent together with the optional index and title as extras for
            // AddRecoder.
            intent.putExtra("action_type", 7);
            startActivityForResult(intent, 21);
        }
    }

    /**
     * Opens the comment screen for one record. For a video, or for exactly one photo, it also
     * passes that media's cached file and URL. Records with several photos pass only bid and
     * actId. The result comes back under request code 29.
     */
    private void openComment(ActiListItem acti) {
        if (acti != null) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("actId", acti.actId);
            // actiType 1 marks a video cell, the same test that loadActivityBitmap and
            // onItemBitmapLoaded use.
            if (acti.actiType == 1 && acti.video != null) {
                ActiListItem.ItemPhoto photo = acti.video;
                intent.putExtra("filename", photo.cachedFile);
                intent.putExtra("url", photo.url);
            } else if (acti.photoList.size() == 1) {
                ActiListItem.ItemPhoto photo = acti.photoList.get(0);
                intent.putExtra("filename", photo.cachedFile);
                intent.putExtra("url", photo.url);
            }

            startActivityForResult(intent, 29);
        }
    }

    /**
     * Left empty on purpose; image loading is driven only by scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Touch and fling only set the flag. Images are loaded once, when the list comes to rest.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;

        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;
            updateVisibleImages();
            break;

        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;
        }
    }

    /**
     * Walks every row. Rows on screen get their first photo, or the video thumbnail, loaded, and
     * each bitmap returned at once is pushed straight into its row view. Rows off screen have
     * pending loads cancelled and their state reset to 0, so they load again when they come back.
     * Nothing happens before rows exist or after onDestroy.
     */
    private void updateVisibleImages() {
        if (listView == null || items == null) {
            return;
        }
        // The list positions count header rows but items does not. The offset below converts
        // between the two.
        int hCount = listView.getHeaderViewsCount();
        int pos = listView.getFirstVisiblePosition();
        int visibleCount = listView.getChildCount();
        BTEngine engine = BTEngine.singleton();
        ImageLoader loader = engine.getImageLoader();
        for(int i = 0; i < items.size(); i++) {
            FTListItem item = items.get(i);
            if(item == null) {
                continue;
            }
            // Row i is on screen when pos - hCount <= i < pos - hCount + visibleCount. Example: 1
            // header, first visible position 3 and 5 children make rows 2 to 6 visible. Row i is
            // then child i - 3 + 1.
            boolean visible = i >= (pos - hCount) && i < (pos - hCount + visibleCount);
            if(item.acti1 != null) {
                if(visible) {
                    if(item.acti1.video != null) {
                        // States 1 and 2 mean a request is already in flight or the image is
                        // shown. Only idle or failed videos are requested again.
                        if(item.acti1.video.loadState != 1 && item.acti1.video.loadState != 2) {
                            //加载视频控件的第一帧
                            Bitmap bitmap = loadActivityBitmap(item.acti1, 0, false);
                            if(bitmap != null) {
                                item.acti1.video.loadState = 2;
                                item.acti1.video.loadTag = null;
                                View view = listView.getChildAt(i - pos + hCount);
                                try {
                                    ((FTListItemView) view).setImageOrVideoBitmap(bitmap, true, true);
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if(item.acti1.photoList != null) {
                        // Only the first photo of a cell is loaded (j < 1). needCount is true when
                        // the cell holds more than one photo, and loadActivityBitmap then sizes
                        // that photo from its real dimensions instead of the display box.
                        boolean needCount = item.acti1.photoList.size() > 1;
                        for(int j = 0; j < item.acti1.photoList.size() && j < 1; j++) {
                            ActiListItem.ItemPhoto photo = item.acti1.photoList.get(j);
                            if(photo.loadState == 1 || photo.loadState == 2) {
                                continue;
                            }
                            Bitmap bitmap = loadActivityBitmap(item.acti1, j, needCount);
                            if(bitmap != null) {
                                photo.loadState = 2;
                                photo.loadTag = null;
                                // The boolean flags tell the row view whether the bitmap is a
                                // video frame and which column it belongs to: true for acti1 and
                                // false for acti2, the same values onItemBitmapLoaded passes.
                                View view = listView.getChildAt(i - pos + hCount);
                                try {
                                    ((FTListItemView) view).setImageOrVideoBitmap(bitmap, false, true);
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // A pending load is reset only when the loader confirms the cancel. If the
                    // cancel fails, the state stays 1 and the callback still lands in
                    // onItemBitmapLoaded.
                    if(item.acti1.video != null) {
                        if(item.acti1.video.loadState == 1) {
                            if(loader.loadCancel(item.acti1.video.loadTag)) {
                                item.acti1.video.loadState = 0;
                                item.acti1.video.loadTag = null;
                            }
                        } else {
                            // Shown or failed media off screen go back to 0, so a failed image is
                            // retried once its row is visible again.
                            item.acti1.video.loadState = 0;
                            item.acti1.video.loadTag = null;
                        }
                    } else if(item.acti1.photoList != null) {
                        for(int j = 0; j < item.acti1.photoList.size() && j < 1; j++) {
                            ActiListItem.ItemPhoto photo = item.acti1.photoList.get(j);
                            if(photo.loadState == 1) {
                                if(loader.loadCancel(photo.loadTag)) {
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
            // The same visible/off-screen handling for the second column. Here the already-loading
            // check uses continue, which skips to the next row.
            if(item.acti2 != null) {
                if(visible) {
                    if(item.acti2.video != null) {
                        if(item.acti2.video.loadState == 1 || item.acti2.video.loadState == 2) {
                            continue;
                        }
                        //加载视频控件的第一帧
                        Bitmap bitmap = loadActivityBitmap(item.acti2, 0, false);
                        if(bitmap != null) {
                            item.acti2.video.loadState = 2;
                            item.acti2.video.loadTag = null;
                            View view = listView.getChildAt(i - pos + hCount);
                            try {
                                ((FTListItemView) view).setImageOrVideoBitmap(bitmap, true, false);
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if(item.acti2.photoList != null) {
                        boolean needCount = item.acti2.photoList.size() > 1;
                        for(int j = 0; j < item.acti2.photoList.size() && j < 1; j++) {
                            ActiListItem.ItemPhoto photo = item.acti2.photoList.get(j);
                            if(photo.loadState == 1 || photo.loadState == 2) {
                                continue;
                            }
                            Bitmap bitmap = loadActivityBitmap(item.acti2, j, needCount);
                            if(bitmap != null) {
                                photo.loadState = 2;
                                photo.loadTag = null;
                                View view = listView.getChildAt(i - pos + hCount);
                                try {
                                    ((FTListItemView) view).setImageOrVideoBitmap(bitmap, false, false);
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    if(item.acti2.video != null) {
                        if(item.acti2.video.loadState == 1) {
                            if(loader.loadCancel(item.acti2.video.loadTag)) {
                                item.acti2.video.loadState = 0;
                                item.acti2.video.loadTag = null;
                            }
                        } else {
                            item.acti2.video.loadState = 0;
                            item.acti2.video.loadTag = null;
                        }
                    } else if(item.acti2.photoList != null) {
                        for(int j = 0; j < item.acti2.photoList.size() && j < 1; j++) {
                            ActiListItem.ItemPhoto photo = item.acti2.photoList.get(j);
                            if(photo.loadState == 1) {
                                if(loader.loadCancel(photo.loadTag)) {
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
        }
    }

    /**
     * Picks the video or the photo at index and parses its JSON data once, caching it in fileData.
     * It then works out a target size and the local file or URL, and asks the loader for the
     * bitmap. A bitmap returned at once is marked shown (state 2). A null return leaves the photo
     * pending (state 1) with a new listener as its tag. Returns null without a request when there
     * is no media, the data does not parse, or no file can be found.
     */
    private Bitmap loadActivityBitmap(ActiListItem item, int index, boolean needCount) {
        if(item.actiType == 1) {
            if(item.video == null) {
                return null;
            }
        } else {
            // An index past the photo list, or an empty list, returns null, so callers can probe
            // indexes without range checks.
            if(item.photoList.size() <= 0 || index >= item.photoList.size()) {
                return null;
            }
        }
        ActiListItem.ItemPhoto photo;
        if(item.actiType == 1) {
            photo = item.video;
        } else {
            photo = item.photoList.get(index);
        }
        // The parsed object is kept on the photo, so later passes reuse it. Local media parse as
        // LocalFileData and uploaded media as FileData, and the casts below rely on that split.
        if(photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if(photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(photo.fileData == null) {
                return null;
            }
        }
        int width = 0, height = 0;
        long fid = 0;
        String originFile = null;
        String originUrl = null;
        String largerFile = null;
        int largerType = 0;
        // With several photos, the real pixel size is used and shrunk to the display box when it
        // is larger. Otherwise, or with one photo, the display box is used as it is.
        if(needCount) {
            if(photo.local) {
                LocalFileData fileData = (LocalFileData) photo.fileData;
                if(fileData.getHeight() != null) {
                    height = fileData.getHeight().intValue();
                }
                if(fileData.getWidth() != null) {
                    width = fileData.getWidth().intValue();
                }
            } else {
                FileData fileData = (FileData) photo.fileData;
                if(fileData.getHeight() != null) {
                    height = fileData.getHeight().intValue();
                }
                if(fileData.getWidth() != null) {
                    width = fileData.getWidth().intValue();
                }
                if(fileData.getFid() != null) {
                    fid = fileData.getFid();
                }
            }
            // Scaling only happens when both real dimensions are known and at least one exceeds
            // the box. Missing or zero sizes fall back to the display size.
            if(width > 0 && height > 0 && (width > photo.displayWidth || height > photo.displayHeight)) {
                int[] newSize = Utils.getFitOutSize(width, height, photo.displayWidth, photo.displayHeight);
                width = newSize[0];
                height = newSize[1];
            } else {
                width = photo.displayWidth;
                height = photo.displayHeight;
            }
        } else {
            width = photo.displayWidth;
            height = photo.displayHeight;
        }
        // A local file is read from its existing path, with no URL and no larger variant. An
        // uploaded file goes through the fit-in URL builder with the same slot layout as the
        // avatar.
        if(photo.local) {
            originFile = ((LocalFileData) photo.fileData).getExistFilePath();
        } else {
            FileData fileData = (FileData) photo.fileData;
            if(fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String[] urls = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
            if(urls != null) {
                originUrl = urls[0];
                originFile = urls[1];
                if("larger".equals(urls[2])) {
                    largerFile = urls[4];
                    largerType = Integer.parseInt(urls[5]);
                }
            }
        }

        if(originFile == null) {
            return null;
        }
        BTEngine engine = BTEngine.singleton();
        ImageLoader loader = engine.getImageLoader();
        // A pending request for the same file is kept, and null is returned so that the caller
        // does not draw anything. A pending request for another file is cancelled before the new
        // one starts.
        if(photo.loadState == 1) {
            if(originFile.equals(photo.cachedFile)) {
                return null;
            } else {
                loader.loadCancel(photo.loadTag);
                photo.loadTag = null;
                photo.loadState = 0;
            }
        }
        // cachedFile and url are stored before the load, so a later pass can tell that the same
        // file is pending. openComment also sends these values.
        photo.cachedFile = originFile;
        photo.url = originUrl;
        long actId = item.actId;
        // The listener carries actId and index, the same pair that onItemBitmapLoaded uses to find
        // the photo again. It also becomes the photo's loadTag, which is what the off-screen
        // cancel uses.
        FirstTimeItemImageListener listener = new FirstTimeItemImageListener(this, actId, index);
        photo.loadTag = listener;
        Bitmap bitmap;
        // Local videos get a thumbnail from the file and local photos are decoded at the computed
        // size. Uploaded media are fetched with the optional larger variant.
        if(photo.local) {
            if(item.actiType == 1) {
                bitmap = loader.getVideoThumbnail(photo.cachedFile, fid, listener, photo.loadTag);
            } else {
                bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, width, height, fid, listener, true, photo.loadTag);
            }
        } else {
            bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, largerFile, largerType, fid, listener, photo.loadTag);
        }
        // A null return is read as a request still in flight. The pending state and tag stay until
        // the callback or a cancel clears them.
        if(bitmap == null) {
            photo.loadState = 1;
        } else {
            photo.loadState = 2;
            photo.loadTag = null;
        }
        return bitmap;
    }

    /**
     * Delivers an async result to the first row holding actId, in either column. It acts only
     * while that photo is still pending (state 1), so results for photos reset or replaced
     * meanwhile are dropped. A bitmap is drawn only if the row is on screen. Otherwise the state
     * goes back to 0, so the image is requested again when the row returns.
     */
    private void onItemBitmapLoaded(long actId, int index, int errorCode, Bitmap bitmap) {
        if(items == null || listView == null) {
            return;
        }
        for(int i = 0; i < items.size(); i++) {
            FTListItem item = items.get(i);
            if(item == null) {
                continue;
            }
            // The search ends at the first row holding the id, whether or not the photo is
            // updated; a record appears in only one cell.
            if(item.acti1 != null && item.acti1.actId == actId) {
                if(item.acti1.actiType == 1) {
                    if(item.acti1.video == null) {
                        return;
                    }
                } else {
                    // For photo cells the index must still be in range, since the cell may have
                    // been rebuilt with fewer photos. For video cells the index is ignored.
                    if(index < 0 || item.acti1.photoList.size() <= index) {
                        return;
                    }
                }
                ActiListItem.ItemPhoto photo;
                boolean isVideo = false;
                if(item.acti1.actiType == 1) {
                    isVideo = true;
                    photo = item.acti1.video;
                } else {
                    photo = item.acti1.photoList.get(index);
                }
                // The tag is not compared here; the pending state alone decides whether this
                // result is used.
                if(photo.loadState == 1) {
                    int hCount = listView.getHeaderViewsCount();
                    int pos = listView.getFirstVisiblePosition();
                    int visibleCount = listView.getChildCount();
                    photo.loadTag = null;
                    if(bitmap != null) {
                        photo.loadState = 2;
                        // Same visibility window as updateVisibleImages. A non-FTListItemView
                        // child, such as the header or the footer, is skipped without drawing.
                        if(i >= (pos - hCount) && i < (pos - hCount + visibleCount)) {
                            View view = listView.getChildAt(i - pos + hCount);
                            if(view instanceof FTListItemView) {
                                ((FTListItemView) view).setImageOrVideoBitmap(bitmap, isVideo, true);
                            }
                        } else {
                            photo.loadState = 0;
                        }
                    } else {
                        // Error code -1 goes back to idle, so the next pass requests again. Other
                        // errors mark the photo as failed until it scrolls off screen and is
                        // reset.
                        if(errorCode == -1) {
                            photo.loadState = 0;
                        } else {
                            photo.loadState = 3;
                        }
                    }
                }
                return;
            } else if(item.acti2 != null && item.acti2.actId == actId) {
                if(item.acti2.actiType == 1) {
                    if(item.acti2.video == null) {
                        return;
                    }
                } else {
                    if(index < 0 || item.acti2.photoList.size() <= index) {
                        return;
                    }
                }
                ActiListItem.ItemPhoto photo;
                boolean isVideo = false;
                if(item.acti2.actiType == 1) {
                    isVideo = true;
                    photo = item.acti2.video;
                } else {
                    photo = item.acti2.photoList.get(index);
                }
                if(photo.loadState == 1) {
                    int hCount = listView.getHeaderViewsCount();
                    int pos = listView.getFirstVisiblePosition();
                    int visibleCount = listView.getChildCount();
                    photo.loadTag = null;
                    if(bitmap != null) {
                        photo.loadState = 2;
                        if(i >= (pos - hCount) && i < (pos - hCount + visibleCount)) {
                            View view = listView.getChildAt(i - pos + hCount);
                            if(view instanceof FTListItemView) {
                                ((FTListItemView) view).setImageOrVideoBitmap(bitmap, isVideo, false);
                            }
                        } else {
                            photo.loadState = 0;
                        }
                    } else {
                        if(errorCode == -1) {
                            photo.loadState = 0;
                        } else {
                            photo.loadState = 3;
                        }
                    }
                }
                return;
            }
        }
    }

    // Accessors for the screen's helpers in package unnamed
    public static List<FTListItem> getItems(FirstTimeActivity a) {
        // The accessors return the live fields. Callers share the same row list, adapter and view
        // that this screen changes and that onDestroy sets to null.
        return a.items;
    }

    public static FirstTimeAdapter2 getAdapter(FirstTimeActivity a) {
        return a.adapter;
    }

    public static BTListView getListView(FirstTimeActivity a) {
        return a.listView;
    }

    public static long getBabyId(FirstTimeActivity a) {
        return a.babyId;
    }

    public static Date getBirthday(FirstTimeActivity a) {
        return a.birthday;
    }

    public static boolean isPaused(FirstTimeActivity a) {
        return a.paused;
    }

    public static boolean isScrolling(FirstTimeActivity a) {
        return a.scrolling;
    }

    /**
     * The refreshing flag has no other reader or writer in this class; only helpers using these
     * two accessors give it meaning.
     */
    public static boolean isRefreshing(FirstTimeActivity a) {
        return a.refreshing;
    }

    public static void setRefreshing(FirstTimeActivity a, boolean refreshing) {
        a.refreshing = refreshing;
    }

    public static void setReloadPending(FirstTimeActivity a, boolean pending) {
        a.reloadPending = pending;
    }

    public static int getRequestResult(FirstTimeActivity a) {
        return a.requestResult;
    }

    public static void setRequestResult(FirstTimeActivity a, int requestResult) {
        a.requestResult = requestResult;
    }

    /**
     * The wrappers below carry the same rules as the private methods. For example, loadActivities
     * still needs an earlier rebuildItems, and rebuildItems or updateVisibleImages-driven work
     * needs listView to exist.
     */
    public static void rebuildItems(FirstTimeActivity a) {
        a.rebuildItems();
    }

    public static void requestMoreList(FirstTimeActivity a) {
        a.requestMoreList();
    }

    public static void finishWithResult(FirstTimeActivity a) {
        a.finishWithResult();
    }

    public static void openAddRecorder(FirstTimeActivity a, int selectedIndex, String selectTitle) {
        a.openAddRecorder(selectedIndex, selectTitle);
    }

    public static void openComment(FirstTimeActivity a, ActiListItem acti) {
        a.openComment(acti);
    }

    public static void replaceActivityItem(FirstTimeActivity a, long actId) {
        a.replaceActivityItem(actId);
    }

    public static void updateLocalActivity(FirstTimeActivity a, long oriActId, long actId) {
        a.updateLocalActivity(oriActId, actId);
    }

    /**
     * more should be true only when the server reports further pages; when it is false, the
     * load-more row is not restored after the page is added.
     */
    public static void loadActivities(FirstTimeActivity a, List<Activity> list, boolean more) {
        a.loadActivities(list, more);
    }

    public static Bitmap loadActivityBitmap(FirstTimeActivity a, ActiListItem item, int index, boolean needCount) {
        return a.loadActivityBitmap(item, index, needCount);
    }

    /**
     * Routes the avatar loader's result back in. Tag, status and bitmap are checked there against
     * the pending request.
     */
    public static void onAvatarBitmapLoaded(FirstTimeActivity a, Object tag, int status, Bitmap bitmap) {
        a.onAvatarBitmapLoaded(tag, status, bitmap);
    }

    /**
     * errorCode -1 is the value that returns a photo to idle for a retry; any other failure code
     * marks it failed.
     */
    public static void onItemBitmapLoaded(FirstTimeActivity a, long actId, int index, int errorCode, Bitmap bitmap) {
        a.onItemBitmapLoaded(actId, index, errorCode, bitmap);
    }
}
