/*
 * Screen where the user ticks which babies stay switched on. The engine's remind config stores the
 * opposite: the ids of unticked babies, in its off-babies list. onCreate takes those ids from
 * saved state or from Config, loadBabies turns the baby list into BabyItems marked checked unless
 * their id is in that list, and the adapter and listeners reach the items through the static
 * accessors. Avatars load only for visible rows once scrolling stops, and each item's index tracks
 * the load state. Back or the title bar calls saveAndFinish, which writes the new off list only
 * when it differs.
 */
package com.dw.btime.shopping;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BabyNewsBackListener;
import unnamed.AvatarLoadListener2;
import unnamed.BabyListAdapter;
import unnamed.BabyItem;
import unnamed.BabyItemView2;

public class SettingBabyNewsActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private BabyListAdapter adapter;
    private ListView listView;
    private List<BabyItem> babyItems;
    /**
     * Set in onDestroy so that late image callbacks are ignored in onImageLoaded.
     */
    private boolean destroyed = false;

    /**
     * True during touch scroll or fling, read by the adapter through isScrolling. Avatar loading
     * waits until scrolling returns to idle.
     */
    private boolean scrolling = false;
    /**
     * Thumbnail size in pixels from dimens. It is used both to build image URLs and to size the
     * decoded bitmaps.
     */
    private int thumbWidth = 0;
    private int thumbHeight = 0;

    // Accessors used by the adapter and listener classes
    public static List<BabyItem> getBabyItems(SettingBabyNewsActivity activity) {
        return activity.babyItems;
    }

    public static boolean isScrolling(SettingBabyNewsActivity activity) {
        return activity.scrolling;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_baby_news);
        View buttonBabyNews = findViewById(R.id.rl_baby_news);
        buttonBabyNews.setVisibility(View.GONE);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_setting_baby_news);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new BabyNewsBackListener(this));

        findViewById(R.id.txt_log_out).setVisibility(View.GONE);

        listView = (ListView)findViewById(R.id.lv_baby);
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.setting_divider)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.setting_divider_height));
        thumbWidth = (int) getResources().getDimension(R.dimen.setting_baby_item_photo_width);
        thumbHeight = (int) getResources().getDimension(R.dimen.setting_baby_item_photo_height);
        destroyed = false;
        ArrayList<Long> ids = null;
        // A saved "ids" key holds the unticked babies from before recreation. When none were
        // unticked, no key was written, ids stays null and every baby comes back ticked.
        if (savedInstanceState != null) {
            ids = (ArrayList<Long>) savedInstanceState.getSerializable("ids");
        } else {
            Config config =
                    BTEngine.singleton().getConfig();
            UserRemindConfig urc = config.getUserRemindConfig();
            if (urc != null && urc.getOffBabies() != null) {
                ArrayList<Long> tmpIds = urc.getOffBabies();
                ids = new ArrayList<Long>();
                // Null entries in the stored off list are skipped, so later comparisons against
                // ids never see a null.
                for (Long id : tmpIds) {
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
        }
        loadBabies(ids);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (babyItems != null) {
            ArrayList<Long> ids = new ArrayList<Long>();
            for (BabyItem babyItem : babyItems) {
                if (!babyItem.checked) {
                    ids.add(babyItem.babyId);
                }
            }
            if (ids.size() > 0) {
                outState.putSerializable("ids", ids);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed is set first so that image callbacks arriving during teardown do nothing. The
        // adapter is then detached and pending avatar loads are cancelled.
        destroyed = true;
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (adapter != null) {
            adapter = null;
        }
        releaseAvatars();
    }

    @Override
    public void onRegisterMessageReceiver() {
        //do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back saves the changes and then finishes; super is not called, because finish() happens
        // inside saveAndFinish.
        saveAndFinish();
    }

    /**
     * Both lists must be non-null. The comparison depends on order: [1,2] against [2,1] returns
     * false. A null in ids1 also returns false. The result only decides whether a save happens, so
     * a false mismatch costs just an extra write.
     */
    private boolean isSameIdList(ArrayList<Long> ids1, ArrayList<Long> ids2) {
        if (ids2 == ids1) {
            return true;
        }
        if (ids2.size() == ids1.size()) {
            int count = ids2.size();
            for (int i = 0; i < count; i++) {
                Long m = ids1.get(i);
                Long n = ids2.get(i);
                if (m != null) {
                    if (!m.equals(n)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static void saveAndFinish(SettingBabyNewsActivity activity) {
        activity.saveAndFinish();
    }

    /**
     * Builds the off list from unticked items in display order and compares it with the stored
     * list minus nulls. Only when they differ is a new UserRemindConfig created (if none exists),
     * updated and pushed to both Config and the engine. The activity finishes either way.
     */
    private void saveAndFinish() {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (BabyItem babyItem : babyItems) {
            if (!babyItem.checked) {
                ids.add(babyItem.babyId);
            }
        }
        ArrayList<Long> tmpIds = new ArrayList<Long>();
        Config config =
                BTEngine.singleton().getConfig();
        UserRemindConfig urc = config.getUserRemindConfig();
        if (urc != null && urc.getOffBabies() != null) {
            for (Long id : urc.getOffBabies()) {
                if (id != null) {
                    tmpIds.add(id);
                }
            }
        }
        if (!isSameIdList(ids, tmpIds)) {
            if (urc == null) {
                urc = new UserRemindConfig();
            }
            urc.setOffBabies(ids);
            config.setUserRemindConfig(urc);
            BTEngine.singleton().setUserRemindConfig(urc);
        }

        finish();
    }

    /**
     * Cancels every load still in progress (index 1) and drops cached bitmaps. index is left as it
     * is, so a cancelled item still reads as loading until loadItemImage or loadVisibleAvatars
     * sets it again.
     */
    private void releaseAvatars() {
        if (babyItems != null) {
            List<BabyItem> items = babyItems;
            final int N = items.size();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < N; i++) {
                BabyItem item = items.get(i);
                if (item.index == 1) {
                    loader.loadCancel(item.extra);
                    item.extra = null;
                }
                if (item.avatarBitmap != null) {
                    item.avatarBitmap = null;
                }
            }
        }
    }

    /**
     * Stable two-pass partition with null items dropped. Items with rights 1 come first, then the
     * rest, each group in its original order. For example, rights [0,1,2,1] gives [1,1,0,2].
     */
    private List<BabyItem> sortBabyItems(List<BabyItem> items) {
        List<BabyItem> ret = new ArrayList<BabyItem>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BabyItem item = items.get(i);
                if (item != null && item.rights == 1) {
                    ret.add(item);
                }
            }
            for (int i = 0; i < items.size(); i++) {
                BabyItem item = items.get(i);
                if (item != null && item.rights != 1) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * Rebuilds the items from the engine's baby list and skips babies with id 0. When an old item
     * has the same id and the same avatar file, its URL, bitmap, load state and listener are
     * carried over and it is removed from the old list. That keeps releaseAvatars from cancelling
     * a load that the new item now owns.
     */
    private void loadBabies(ArrayList<Long> ids) {
        List<BabyData> items = BTEngine.singleton().getBabyMgr().getBabyList();
        List<BabyItem> babyItems = new ArrayList<BabyItem>();
        List<BabyItem> itemsBak = this.babyItems;
        // A missing list counts as empty.
        int count = items != null ? items.size() : 0;
        if (items != null && count > 0) {
            for (int i = 0; i < count; i++) {
                BabyData data = items.get(i);
                if (data != null) {
                    BabyItem item = new BabyItem(data);
                    if (item.babyId != 0) {
                        if (itemsBak != null) {
                            int sz = itemsBak.size();
                            for (int j = 0; j < sz; j++) {
                                BabyItem tmp = itemsBak.get(j);
                                if (tmp != null && tmp.babyId == item.babyId) {
                                    // When the avatar file changed, nothing is copied and the old
                                    // entry stays in the list, so releaseAvatars cancels its load
                                    // and drops its bitmap.
                                    if (item.isSameAvatarFile(tmp)) {
                                        item.tag = tmp.tag;
                                        item.note = tmp.note;
                                        item.avatarBitmap = tmp.avatarBitmap;
                                        item.index = tmp.index;
                                        item.extra = tmp.extra;
                                        itemsBak.remove(j);
                                    }
                                    break;
                                }
                            }
                        }
                        boolean checked = true;
                        if (ids != null) {
                            for (Long id : ids) {
                                if (id != null && item.babyId == id) {
                                    checked = false;
                                    break;
                                }
                            }
                        }
                        item.checked = checked;
                        babyItems.add(item);
                    }
                }
            }
        }
        // By this point the old list holds only entries that were not carried over. Releasing them
        // before replacing babyItems frees their loads and bitmaps.
        releaseAvatars();
        this.babyItems = sortBabyItems(babyItems);
        // The adapter is created on the first load. Later calls only notify it, because it reads
        // babyItems through the static accessor.
        if (adapter == null) {
            adapter = new BabyListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public static void loadImage(SettingBabyNewsActivity activity, BabyItem item) {
        activity.loadItemImage(item);
    }

    /**
     * The URL pair (note, tag) is computed once from the avatar file and cached on the item; fid
     * is filled only while computing it. The listener is keyed by babyId and stored in extra so
     * the load can be cancelled later. index 1 marks the item as loading.
     */
    private void loadItemImage(BabyItem item) {
        if (item.avatarFile != null) {
            long fid = 0;
            if (TextUtils.isEmpty(item.tag)) {
                if (item.avatarFile != null && item.avatarFile.getFid() != null) {
                    fid = item.avatarFile.getFid();
                }
                String[] strs = ImageUrlUtil.getFillImageUrl(item.avatarFile, thumbWidth, thumbHeight);
                if (strs != null) {
                    item.note = strs[0];
                    item.tag = strs[1];
                }
            }
            if (!TextUtils.isEmpty(item.tag)) {
                AvatarLoadListener2 listener = new AvatarLoadListener2(this, item.babyId);
                item.extra = listener;
                BTEngine.singleton().getImageLoader().getBitmapFitOut(item.tag, item.note, thumbWidth, thumbHeight, fid, listener, item.extra);
                item.index = 1;
            }
        }
    }

    /**
     * The list positions from getFirstVisiblePosition up to but not including first plus
     * getChildCount count as visible. For example, start 3 and count 4 cover items 3 to 6. Visible
     * items not already loading start a load. Hidden items that are loading are reset only if the
     * loader confirms the cancel. Other hidden items drop their bitmap and go back to 0, so they
     * reload when they scroll back into view.
     */
    private void loadVisibleAvatars() {
        if (listView != null && babyItems != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            int start = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            for (int i = 0; i < babyItems.size(); i++) {
                BabyItem item = babyItems.get(i);
                if (i >= start && i < start + count) {
                    if (item.index != 1) {
                        loadItemImage(item);
                    }
                } else {
                    if (item.index == 1) {
                        if (loader.loadCancel(item.extra)) {
                            item.index = 0;
                            item.extra = null;
                        }
                    } else {
                        item.extra = null;
                        if (item.avatarBitmap != null) {
                            item.avatarBitmap = null;
                        }
                        item.index = 0;
                    }
                }
            }
        }
    }

    public static void notifyImageLoaded(SettingBabyNewsActivity activity, long tag, int loadType, Bitmap avatarBitmap) {
        activity.onImageLoaded(tag, loadType, avatarBitmap);
    }

    /**
     * The tag is the baby id given to AvatarLoadListener2. A result is dropped unless that item is
     * still loading. On success index becomes 2, but the bitmap is kept and pushed into the row
     * view only if the row is visible now. On failure index becomes 3 with no bitmap, and
     * loadVisibleAvatars retries it once it is visible after scrolling stops.
     */
    private void onImageLoaded(long tag, int loadType, final Bitmap avatarBitmap) {
        if (destroyed || babyItems == null || listView == null) {
            return;
        }
        for (int i = 0; i < babyItems.size(); i++) {
            BabyItem item = babyItems.get(i);
            if (item.babyId == tag) {
                if (item.index != 1) {
                    return;
                }
                int start = listView.getFirstVisiblePosition();
                int count = listView.getChildCount();
                item.extra = null;
                if (avatarBitmap != null) {
                    item.index = 2;
                    if (i >= start && i < start + count) {
                        item.avatarBitmap = avatarBitmap;
                        View view = listView.getChildAt(i - start);
                        if (view instanceof BabyItemView2) {
                            BabyItemView2 babyItemView = (BabyItemView2) view;
                            babyItemView.setAvatar(item.avatarBitmap);
                        }
                    } else {
                        item.avatarBitmap = null;
                    }
                } else {
                    item.index = 3;
                    item.avatarBitmap = null;
                }
                return;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisibleAvatars();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }
    }

    public static void setChecked(SettingBabyNewsActivity activity, long babyId, boolean checked) {
        activity.setBabyChecked(babyId, checked);
    }

    /**
     * Changes only the first item with that id. An unknown id or a list not yet loaded changes
     * nothing. The new state is written to the config only when saveAndFinish runs.
     */
    private void setBabyChecked(long babyId, boolean checked) {
        if (babyItems != null) {
            for (BabyItem babyItem : babyItems) {
                if(babyItem.babyId == babyId) {
                    babyItem.checked = checked;
                    break;
                }
            }
        }
    }
}
