/*
 * Shows a baby's media album as two alternating lists: a summary list of media groups and a
 * thumbnail grid for one chosen group. In picker mode it also collects selected photo paths and
 * returns them to the caller. onCreate reads the mode from intent extras and makes this activity
 * the listener of both list views. onBrowserTo switches to the grid and returnToStatisList
 * switches back, with currentView naming the visible one. The selection lives in selectedFiles and
 * selectedDates; it is exchanged with LargeViewActivity under request code 10 and packed into the
 * result by finishSelection.
 */
package com.dw.btime.shopping.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SelectBabyActivity;
import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

import unnamed.MamiYinGuideClickListener;
import unnamed.AlbumBabyListListener;
import unnamed.AlbumSelectionConfirmListener;
import unnamed.AlbumTitleClickListener;
import unnamed.AlbumCancelListener;
import unnamed.AlbumBackListener;
import unnamed.AlbumShareListener;
import unnamed.AlbumImportClickListener;
import unnamed.AlbumActionClickListener;
import unnamed.AlbumImportChoiceListener;
import unnamed.AlbumToolbarBackListener;

/**
 * Receives every callback of both list views, since onCreate passes this activity as each of their
 * listeners, so thumbnail clicks, selection checks and empty or progress toggles from either list
 * all land here.
 */
public class AlbumActivity extends BTUrlBaseActivity implements AlbumListView.OnAlbumUpdateListener,
        AlbumListView.OnClickThumbnailListener, AlbumListView.OnSelectedListener,
        AlbumStatisListView.OnBrowserToListener,
        AlbumStatisListView.OnShowEmptyViewListener,
        AlbumStatisListView.OnShowProgressListener{
    /**
     * Values held by currentView; they are also read from the "last_select_view" extra and stored
     * into MallMgr, so they must stay stable across launches.
     */
    public static final int VIEW_LIST = 1;
    public static final int VIEW_ALBUM = 2;
    /**
     * Taken from the "bid" extra with 0 as default; in mall mode a value of 0 or less makes
     * onCreate open the baby chooser.
     */
    private long babyId;
    private AlbumStatisListView statisListView;
    private AlbumListView albumListView;
    private View emptyView;
    private View progressView;
    private View rightToolView;
    private TextView mallEntryView;
    /**
     * year, month and type name the group shown in the grid; outside mall mode a fresh start
     * resets them to 0, 0 and 7.
     */
    private int year;
    private int month;
    private int type;
    /**
     * Set whenever album data may have changed; handleBackNavigation returns RESULT_OK from the
     * summary view only when this is true. It survives recreation through onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private boolean updated = false;
    private boolean paused = false;
    private boolean multiSelect = true;
    private boolean fromMall = true;
    private boolean mediaPicker = false;
    /**
     * The maxPhotos cap is enforced in onSelected only when this is true.
     */
    private boolean needCheckMax = false;
    private int mediaType;
    /**
     * When true, finishSelection for a mall pick may show a dialog instead of returning at once.
     */
    private boolean needMallSelectDialog = true;
    private TitleBar titleBar;
    private TextView selectedCountView;
    /**
     * 0 or less shows the plain count in the bottom bar; a positive value also shows the cap.
     */
    private int maxPhotos = 0;
    /**
     * Insertion order is kept, so the "filename" result lists photos in the order they were
     * picked; the set also drops duplicate picks.
     */
    private LinkedHashSet<String> selectedFiles = new LinkedHashSet<String>();
    /**
     * Pick date per path, kept in step with selectedFiles by the add and remove helpers of
     * LargeViewActivity.
     */
    private HashMap<String, Long> selectedDates = new HashMap<String, Long>();
    /**
     * Scroll positions and files from the last mall pick, passed to the list views so they can
     * reopen where the user left off; lastSelectedFiles stays null when the extra is missing or
     * empty.
     */
    private int lastSelectStatusPos;
    private int lastSelectAlbumPos;
    private LinkedHashSet<String> lastSelectedFiles = null;
    private int lastBrowseType = 7;
    private int currentView = VIEW_LIST;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen size is read before setContentView because it decides thumbnail size and how many
        // items the grid loads first.
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // w becomes the longer screen side, h the shorter one
        if (w <= h) {
            int tmp = w;
            w = h;
            h = tmp;
        }
        int cols = getResources().getInteger(R.integer.album_thumbnial_column);
        // A column count of 0 or less falls back to 4, which also keeps the division below from
        // dividing by zero.
        if (cols <= 0) {
            cols = 4;
        }
        // Thumbnail side is the short screen side split into cols, capped at 240. Example:
        // 1080x1920 with 4 columns gives 1080/4 = 270, capped to 240.
        int thumbSize = h / cols;
        if (thumbSize > 240) {
            thumbSize = 240;
        }
        // Enough thumbnails to fill the long side; integer division drops a partial row. With the
        // numbers above: 1920/240 = 8 rows, times 4 = 32.
        int minLoadNum = w / thumbSize * cols;

        setContentView(R.layout.album);
        registerDownloadObserver();
        registerApkReceiver();
        emptyView = findViewById(R.id.album_empty_ll);
        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);
        mediaPicker = intent.getBooleanExtra("media_picker", false);
        // Only a picker launch reads the selection settings; other launches use media type 7 and
        // no mall mode.
        if (mediaPicker) {
            mediaType = intent.getIntExtra("media_type", 7);
            multiSelect = intent.getBooleanExtra("multi_sel", true);
            maxPhotos = intent.getIntExtra("max_photos", 0);
            fromMall = intent.getBooleanExtra("is_from_mall", false);
            needCheckMax = intent.getBooleanExtra("need_check_max", false);
            needMallSelectDialog = intent.getBooleanExtra("need_mall_select_dlg", false);
            // A mall launch restores the group, scroll positions, visible list and earlier picks
            // from the last visit.
            if (fromMall) {
                year = intent.getIntExtra("last_select_year", 0);
                month = intent.getIntExtra("last_select_month", 0);
                type = intent.getIntExtra("last_select_type", 7);
                lastSelectStatusPos = intent.getIntExtra("last_select_status_pos", 0);
                lastSelectAlbumPos = intent.getIntExtra("last_select_album_pos", 0);
                currentView = intent.getIntExtra("last_select_view", VIEW_LIST);
                ArrayList<String> lastFiles = intent.getStringArrayListExtra("last_select_file");
                if (lastFiles != null && !lastFiles.isEmpty()) {
                    // The set is created lazily, so it stays null when no files came in.
                    if (lastSelectedFiles == null) {
                        lastSelectedFiles = new LinkedHashSet<String>();
                    }
                    for (int i=0; i<lastFiles.size(); i++) {
                        lastSelectedFiles.add(lastFiles.get(i));
                    }
                }
            }
        } else {
            mediaType = 7;
            fromMall = false;
        }
        mallEntryView = (TextView) emptyView.findViewById(R.id.mamiyin_entry);
        mallEntryView.setOnClickListener(new MamiYinGuideClickListener(this));
        // The mall guide link in the empty view appears only when picking for the mall.
        if (isMallPicker()) {
            mallEntryView.setVisibility(View.VISIBLE);
        } else {
            mallEntryView.setVisibility(View.GONE);
        }
        // Saved state overrides the intent for group and visible list; the selection and baby are
        // restored only in picker mode.
        if (savedInstanceState != null) {
            month = savedInstanceState.getInt("month", 0);
            year = savedInstanceState.getInt("year", 0);
            type = savedInstanceState.getInt("type", 7);
            currentView = savedInstanceState.getInt("current_view", VIEW_LIST);
            if (mediaPicker) {
                babyId = savedInstanceState.getLong("bid", babyId);
                // A missing entry yields null, which is replaced by an empty set because later
                // code calls contains and size on it.
                selectedFiles = (LinkedHashSet<String>) savedInstanceState.getSerializable("selected_files");
                ArrayList<String> dates = savedInstanceState.getStringArrayList("selected_dates");
                if (selectedFiles == null) {
                    selectedFiles = new LinkedHashSet<String>();
                }
                // Dates are rebuilt from the flat list written by onSaveInstanceState, keyed by
                // the restored paths.
                selectedDates = LargeViewActivity.initSelectingDate(selectedFiles, dates);
            }
        } else {
            // In mall mode the values read from the intent above are kept.
            if (!fromMall) {
                month = 0;
                year = 0;
                type = 7;
            }
        }
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickTitleListener(new AlbumTitleClickListener(this));
        // A picker gets a cancel tool on the right and its left tool from updateLeftTool;
        // otherwise a back tool, plus an import button only for baby rights 1 or 0.
        if (mediaPicker) {
            rightToolView = null;
            titleBar.setRightTool(TitleBar.TOOL_CANCEL);
            titleBar.setOnCancelListener(new AlbumCancelListener(this));
        } else {
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new AlbumBackListener(this));
            int right = Utils.getBabyRight(BTEngine.singleton().getBabyMgr().getBaby(babyId));
            if (right == 1 || right == 0) {
                // The share slot is reused and relabeled as import; it is kept in rightToolView so
                // switching views can hide and show it.
                rightToolView = titleBar.setRightTool(TitleBar.TOOL_SHARE);
                Button rightBtn = (Button) rightToolView.findViewById(R.id.ibtn_cancel);
                if (rightBtn != null) {
                    rightBtn.setText(R.string.str_album_import);
                }
                titleBar.setOnShareListener(new AlbumShareListener(this));
            }
        }

        progressView = findViewById(R.id.prg_list);
        progressView.setVisibility(View.GONE);
        albumListView = (AlbumListView) findViewById(R.id.lv_album);
        // The grid shows local media only outside picker mode and allows selection only inside it.
        albumListView.setShowLocalMedia(!mediaPicker);
        albumListView.setSelectable(mediaPicker);
        albumListView.setLastSelectPos(lastSelectAlbumPos);
        albumListView.setIsFromMall(fromMall);
        albumListView.setLastSelectedFiles(lastSelectedFiles);
        albumListView.setActivity(this);
        albumListView.setThumbnailSize(thumbSize, thumbSize);
        albumListView.setMinLoadMediaNum(minLoadNum);
        albumListView.setBabyId(babyId);
        albumListView.setOnAlbumUpdateListener(this);
        albumListView.setOnShowEmptyViewListener(this);
        albumListView.setOnShowProgressListener(this);
        albumListView.setOnClickThumbnailListener(this);
        albumListView.setOnSelectedListener(this);
        statisListView = (AlbumStatisListView) findViewById(R.id.lv_album_list);
        statisListView.setActivity(this);
        statisListView.setLastSelectPos(lastSelectStatusPos);
        statisListView.setMediaType(mediaType);
        statisListView.showLastUpload(!mediaPicker);
        statisListView.setBabyId(babyId);
        statisListView.setIsFromMall(fromMall);
        statisListView.setOnShowEmptyViewListener(this);
        statisListView.setOnShowProgressListener(this);
        statisListView.setOnBrowserToListener(this);
        // Only the list named by currentView is started and shown; the head view appears only for
        // a mall pick.
        if (currentView == VIEW_ALBUM) {
            statisListView.setVisibility(View.GONE);
            albumListView.setVisibility(View.VISIBLE);
            if (isMallPicker()) {
                albumListView.setNeedHeadView(true);
            } else {
                albumListView.setNeedHeadView(false);
            }
            albumListView.onStart(year, month, type, 0, "baby");
        } else {
            statisListView.setVisibility(View.VISIBLE);
            albumListView.setVisibility(View.GONE);
            if (isMallPicker()) {
                statisListView.setNeedHeadView(true);
            } else {
                statisListView.setNeedHeadView(false);
            }
            // Same start arguments used after the baby changes in onActivityResult.
            statisListView.onStart(0, 0, -1, -1);
        }

        View albumBottomTool = findViewById(R.id.album_bottom);
        selectedCountView = (TextView) albumBottomTool.findViewById(R.id.selected);
        selectedCountView.setOnClickListener(new AlbumImportClickListener(this));
        View actionView = albumBottomTool.findViewById(R.id.action);
        actionView.setOnClickListener(new AlbumActionClickListener(this));
        // The bottom bar with count and action is shown only for multi-select pickers, and gets
        // its first count text here.
        if (mediaPicker && multiSelect) {
            albumBottomTool.setVisibility(View.VISIBLE);
            updateSelectedCount();
        } else {
            albumBottomTool.setVisibility(View.GONE);
        }
        // Title and left tool depend on currentView, so they are set after it is final.
        updateTitle(year, month, type, false);
        updateLeftTool();
        // A mall pick needs a baby; without one the chooser opens and its answer arrives under
        // request code 70.
        if (fromMall && babyId <= 0) {
            openSelectBaby();
        }
    }

    public int getCurrentView() {
        return currentView;
    }

    /**
     * True only when picking media for the mall; it decides head views and the guide link.
     */
    private boolean isMallPicker() {
        return mediaPicker && fromMall;
    }

    /**
     * Opens the help screen on a fixed guide page.
     */
    public void toMamiYinGuide() {
        Intent intent = new Intent(this, Help.class);
        intent.putExtra("webview_url", "http://static.example/cnt0/html/0/18/index.html");
        startActivity(intent);
    }

    /**
     * The chosen import option is handled by AlbumImportChoiceListener.
     */
    private void showImportDialog() {
        String[] items = getResources().getStringArray(R.array.import_media_3);
        BTDialog.showListDialog(this, R.string.str_add_media_title, items,
                true, new AlbumImportChoiceListener(this));
    }

    /**
     * An empty path is ignored. Otherwise one activity holding a single local video item is added
     * through ActivityMgr, updated is set, and the summary list is refreshed if it is visible.
     */
    @Override
    protected void onCaptureVideo(String path, String thumbPath, Uri srcUri, int width, int height, long actTime, int duration) {
        if (!TextUtils.isEmpty(path)) {
            Activity act = new Activity();
            ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();

            ActivityItem item = new ActivityItem();
            LocalFileData data = new LocalFileData();
            String fileType = Utils.getFileType(path);
            data.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(fileType));
            data.setFilePath(path);
            data.setSrcFilePath(thumbPath);
            data.setDuration(duration);
            data.setWidth(width);
            data.setHeight(height);
            // The item carries its file details as Gson JSON of LocalFileData.
            String local = GsonUtil.createGson().toJson(data);
            item.setData(local);
            item.setActid(null);
            item.setLocal(1);
            item.setType(1);
            items.add(item);
            if (items.size() > 0)  {
                act.setItemNum(items.size());
                act.setItemList(items);
            }
            act.setPrivacy(null);
            act.setVisible(Utils.getActVisibleByType(0, babyId));
            act.setDes(null);
            // The activity time is the capture time passed in; the creation time is now.
            act.setActiTime(new Date(actTime));
            act.setCreateTime(new Date(System.currentTimeMillis()));
            act.setBID(babyId);
            act.setOwner(BTEngine.singleton().getUserMgr().getUID());
            act.setOwnerName(ActiListItem.getLocalCommentOwner(BTEngine.singleton().getUserMgr().getUID(), babyId));
            act.setLocal(1);
            BTEngine.singleton().getActivityMgr().addActivity(act);
            updated = true;
            // Only the summary list is refreshed here; the grid is not touched.
            if (currentView == VIEW_LIST) {
                statisListView.updateAllList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both lists are destroyed whichever one is visible, since both were set up in onCreate.
        super.onDestroy();
        unRegisterDownloadObserver();
        if (albumListView != null) {
            albumListView.onDestroy();
        }
        if (statisListView != null) {
            statisListView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (currentView == VIEW_LIST) {
            if (albumListView != null) {
                albumListView.onResume();
            }
        } else {
            if (statisListView != null) {
                statisListView.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (currentView == VIEW_LIST) {
            if (albumListView != null) {
                albumListView.onPause();
            }
        } else {
            if (statisListView != null) {
                statisListView.onPause();
            }
        }
    }

    /**
     * The hardware back key takes the same path as the title bar back tool.
     */
    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("updated", updated);
        outState.putInt("current_view", currentView);
        outState.putLong("bid", babyId);
        outState.putInt("month", month);
        outState.putInt("year", year);
        outState.putInt("type", type);
        // Dates are flattened in selectedFiles order so onCreate can pair them back with
        // initSelectingDate.
        outState.putSerializable("selected_files", selectedFiles);
        outState.putStringArrayList("selected_dates", LargeViewActivity.covert2LinkedList(selectedFiles, selectedDates));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // updated is restored here rather than in onCreate.
        updated = savedInstanceState.getBoolean("updated", false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 returns from LargeViewActivity, 70 from the baby chooser, 21 and 127 from the screens
        // opened by onSelectPhotoList.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                if (mediaPicker) {
                    // The large view sends back the whole selection, which replaces the local one;
                    // null becomes an empty set.
                    selectedFiles = (LinkedHashSet<String>) data
                            .getSerializableExtra("selected_file");
                    if (selectedFiles == null) {
                        selectedFiles = new LinkedHashSet<String>();
                    }
                    ArrayList<String> dates = data.getStringArrayListExtra("selected_dates");
                    selectedDates = LargeViewActivity.initSelectingDate(selectedFiles, dates);
                    boolean ok = data.getBooleanExtra("ok", false);
                    // "ok" means the user confirmed in the large view, so this screen finishes
                    // too; otherwise the grid redraws its checkmarks and the count updates.
                    if (ok) {
                        finishSelection();
                    } else {
                        albumListView.notifyDataSetChanged();
                        updateSelectedCount();
                    }
                }
                // Data changes are recorded even outside picker mode, and the grid reloads when it
                // is visible.
                boolean update = data.getBooleanExtra("data_updated", false);
                if (update) {
                    updated = true;
                    if (currentView == VIEW_ALBUM) {
                        albumListView.updateAllList();
                    }
                }
            }
        } else if (requestCode == 38) {
            if (resultCode == RESULT_OK) {
                updated = true;
            }
        } else if (requestCode == 70) {
            if (resultCode == RESULT_OK && data != null) {
                boolean isCancel = data.getBooleanExtra("is_cancel", false);
                boolean isBack = data.getBooleanExtra("is_back", false);
                // Cancel resets the stored mall position to the summary list with no baby, then
                // leaves with RESULT_CANCELED.
                if (isCancel) {
                    if (fromMall) {
                        saveLastSelectState(0, VIEW_LIST, 0, 0, 1,
                                0, 0);
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                } else if (isBack) {
                    // Back from the chooser closes this screen only when there is still no baby;
                    // with a baby the current view stays.
                    if (babyId <= 0) {
                        if (fromMall) {
                            saveLastSelectState(0, VIEW_LIST, 0, 0, 1,
                                    0, 0);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } else {
                    long newBabyId = data.getLongExtra("bid", 0);
                    // A result of 0 or the same baby changes nothing; a new baby is handed to both
                    // lists and the summary restarts for it.
                    if (newBabyId != 0 && babyId != newBabyId) {
                        babyId = newBabyId;
                        albumListView.setBabyId(babyId);
                        statisListView.setBabyId(babyId);
                        statisListView.onStart(0, 0, -1, -1);
                    }
                }
            }
        } else if (requestCode == 127
                || requestCode == 21) {
            // Only the summary list is refreshed; the grid keeps its content.
            if (resultCode == RESULT_OK) {
                updated = true;
                if (currentView == VIEW_LIST)
                    statisListView.updateAllList();
            }
        }
    }

    /**
     * Writes the browsing position into the MallMgr singleton: baby, visible list, group and both
     * scroll positions.
     */
    private void saveLastSelectState(long lastSelectBid, int lastSelView,
                                     int lastSelYear, int lastSelMon, int lastSelType,
                                     int lastSelStatusPos, int lastSelAlbumPos) {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();

        mallMgr.setLastSelectBid(lastSelectBid);

        mallMgr.setLastSelMon(lastSelMon);
        mallMgr.setLastSelYear(lastSelYear);
        mallMgr.setLastSelType(lastSelType);

        mallMgr.setLastStatusPos(lastSelStatusPos);
        mallMgr.setLastSelView(lastSelView);
        mallMgr.setLastAlbumPos(lastSelAlbumPos);
    }

    private void handleBackNavigation() {
        // From the grid, back returns to the summary; only from the summary does it finish, with
        // the result from updated.
        if (currentView == VIEW_LIST) {
            if (updated) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            returnToStatisList();
        }
    }

    private void returnToStatisList() {
        // Counts and period are read from the grid before it is stopped and handed to the
        // summary's onStart.
        int photoNum = albumListView.getPhotoNum();
        int videoNum = albumListView.getVideoNum();
        int year = albumListView.getYear();
        int month = albumListView.getMonth();

        lastBrowseType = 7;
        // Hides any empty view left by the grid before the summary reports its own state.
        showEmptyView(false, false);

        // currentView changes before updateTitle and updateLeftTool, which read it.
        currentView = VIEW_LIST;
        statisListView.setVisibility(View.VISIBLE);

        statisListView.onStart(year, month, photoNum, videoNum);
        albumListView.setVisibility(View.GONE);
        albumListView.onStop();
        if (rightToolView != null) {
            rightToolView.setVisibility(View.VISIBLE);
        }
        updateTitle(0, 0, 0, false);
        updateLeftTool();
    }

    private void updateEmptyView(boolean show, boolean show1) {
        Utils.setEmptyViewVisible(this.emptyView, this, show, show1);
    }

    /**
     * Null or empty photo lists are ignored. One built activity opens AddRecoder (request 21); any
     * other count, including an empty non-null list, opens TimeLineLocalActivity (request 127).
     */
    @Override
    protected void onSelectPhotoList(ArrayList<String> photos,
                                     long[] dates, int[] orientations, int[] sizes, boolean bigPhoto) {
        if (photos != null && photos.size() > 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("From", "import");
            Flurry.logEvent("Select photo", params);

            ArrayList<Activity> actList = createActivities(babyId, photos, dates, orientations, sizes);

            if (actList != null) {
                if (actList.size() == 1) {
                    Intent intent = new Intent(this, AddRecoder.class);
                    intent.putExtra("bid", babyId);
                    intent.putStringArrayListExtra("filename", photos);
                    intent.putExtra("filedate", dates);
                    startActivityForResult(intent, 21);
                } else {
                    Intent intent = new Intent(this, TimeLineLocalActivity.class);
                    intent.putExtra("bid", babyId);
                    startActivityForResult(intent, 127);
                }
            }
        }
    }

    @Override
    public void onAlbumUpdate() {
        updated = true;
    }

    /**
     * The summary always shows one fixed title. In the grid, a favorites source wins; then year
     * and month -1 show the recent title; then year 300012 or 0/0 show a title by type, 1 versus
     * all others; any other pair is formatted into the year-month string.
     */
    private void updateTitle(int year, int month, int type, boolean fromLike) {
        if (currentView == VIEW_ALBUM) {
            if (fromLike) {
                titleBar.setTitle(R.string.tl_album_kind_favor);
            } else {
                if (year == -1 && month == -1) {
                    titleBar.setTitle(R.string.tl_album_kind_recent);
                } else {
                    if (year == 300012 || (year == 0 && month == 0)) {
                        if (type == 1) {
                            titleBar.setTitle(R.string.tl_album_kind_baby);
                        } else {
                            titleBar.setTitle(R.string.tl_album_kind_video);
                        }
                    } else {
                        titleBar.setTitle(getString(R.string.str_album_year_month, year, month));
                    }
                }
            }
        } else {
            titleBar.setTitle(R.string.str_album_title);
        }
    }

    /**
     * Only pickers change the left tool: back in the grid, the baby list in the summary. Outside
     * picker mode the back tool from onCreate stays.
     */
    private void updateLeftTool() {
        if (mediaPicker) {
            if (currentView == VIEW_ALBUM) {
                titleBar.setLeftTool(TitleBar.TOOL_BACK);
                titleBar.setOnBackListener(new AlbumToolbarBackListener(this));
            } else {
                titleBar.setLeftTool(TitleBar.TOOL_BABY_LIST);
                titleBar.setOnBabyListListener(new AlbumBabyListListener(this));
            }
        }
    }

    /**
     * The answer is handled in onActivityResult under request code 70.
     */
    private void openSelectBaby() {
        Intent intent = new Intent(this, SelectBabyActivity.class);
        intent.putExtra("is_from_mall", fromMall);
        startActivityForResult(intent, 70);
    }

    /**
     * State is set first so that updateTitle and updateLeftTool see the grid. The summary is
     * stopped before the grid starts, and the import tool is hidden while the grid shows.
     */
    @Override
    public void onBrowserTo(int year, int month, int type, long suggestedDate, String srcTag) {
        currentView = VIEW_ALBUM;
        this.year = year;
        this.month = month;
        this.type = type;
        lastBrowseType = type;

        statisListView.setVisibility(View.GONE);
        statisListView.onStop();
        albumListView.setVisibility(View.VISIBLE);
        if (isMallPicker()) {
            albumListView.setNeedHeadView(true);
        } else {
            albumListView.setNeedHeadView(false);
        }
        albumListView.onStart(year, month, type, suggestedDate, srcTag);
        if (rightToolView != null) {
            rightToolView.setVisibility(View.GONE);
        }
        updateTitle(year, month, type, "babyLiked".equals(srcTag));
        updateLeftTool();
    }

    @Override
    public void onLastUploadRecorder() {
        // Year and month -1 make updateTitle show the recent title.
        onBrowserTo(-1, -1, 3, 0L, "baby");
    }

    @Override
    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyView(boolean visible, boolean needCreate) {
        // The mall guide link is shown only for a mall pick and only when needCreate is false.
        updateEmptyView(visible, needCreate);
        if (mallEntryView != null) {
            if (!needCreate && isMallPicker()) {
                mallEntryView.setVisibility(View.VISIBLE);
            } else {
                mallEntryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClickThumbnail(long actId, long itemId, int year, int month, int type, String ownerType) {
        // Opens the large view under request code 10; in picker mode it also gets the current
        // selection and limits, and its result replaces the local selection.
        Intent intent = new Intent(this, LargeViewActivity.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("actId", actId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("album_type", type);
        intent.putExtra("album_review", true);
        if ("babyLiked".equals(ownerType)) {
            intent.putExtra("is_fav", true);
        } else {
            intent.putExtra("is_fav", false);
        }
        if (mediaPicker) {
            intent.putExtra("media_picker", mediaPicker);
            intent.putExtra("multi_sel", multiSelect);
            intent.putExtra("max_photos", maxPhotos);
            intent.putExtra("selected_file", selectedFiles);
            intent.putExtra("selected_dates", LargeViewActivity.covert2LinkedList(selectedFiles, selectedDates));
            intent.putExtra("is_from_mall", fromMall);
            intent.putExtra("need_check_max", needCheckMax);
        }
        startActivityForResult(intent, 10);
    }

    @Override
    public boolean onSelected(String photo, long date, boolean isSel) {
        // Returning false rejects the change. For mall picks, a photo that fails the size check
        // against 800 is refused with a tip.
        if (isSel) {
            if (fromMall && Utils.checkPhotoSizeInvalid(photo, 800)) {
                CommonUI.showTipInfo(this, R.string.str_album_photo_too_small);
                return false;
            } else if (multiSelect) {
                if (!selectedFiles.contains(photo)) {
                    // With the cap on, a new pick is refused once the count reaches maxPhotos.
                    // Example: max 3 with 3 selected shows the limit tip and returns false.
                    if (needCheckMax) {
                        if (maxPhotos <= selectedFiles.size()) {
                            CommonUI.showTipInfo(this,  getString(R.string.str_album_max_pick, maxPhotos));
                            return false;
                        } else {
                            if (selectedFiles.add(photo)) {
                                LargeViewActivity.addSelectingDate(selectedDates, photo, date);
                            }
                            updateSelectedCount();
                        }
                    } else {
                        if (selectedFiles.add(photo)) {
                            LargeViewActivity.addSelectingDate(selectedDates, photo, date);
                        }
                        updateSelectedCount();
                    }
                }
            } else {
                // Single select returns at once with just this photo. The position is saved after
                // finish(), which still runs because finish() does not stop this method.
                ArrayList<String> list = new ArrayList<String>(1);
                list.add(photo);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("filename", list);
                setResult(RESULT_OK, intent);
                finish();
                if (fromMall) {
                    saveLastSelectState(babyId, currentView,
                            albumListView.getYear(),
                            albumListView.getMonth(),
                            albumListView.getType(),
                            statisListView.getListFirstVisibleItem(),
                            albumListView.getListFirstVisibleItem());
                }
            }
        } else {
            // Deselecting removes the date only when the path was present.
            if (selectedFiles.remove(photo)) {
                LargeViewActivity.removeSelectingDate(selectedDates, photo);
            }
            updateSelectedCount();
        }
        return true;
    }

    @Override
    public boolean isSelected(String photo) {
        return selectedFiles.contains(photo);
    }

    /**
     * Example: 2 selected with maxPhotos 9 formats the max string with 2 and 9; with maxPhotos 0
     * only 2 is shown.
     */
    private void updateSelectedCount() {
        int total = selectedFiles.size();
        if (maxPhotos <= 0) {
            selectedCountView.setText(getString(R.string.str_album_done_count, total));
        } else {
            selectedCountView.setText(getString(R.string.str_album_done_count_max, total, maxPhotos));
        }
    }

    private void finishSelection() {
        // The mall position is saved before either branch, so it is kept even when the dialog
        // appears.
        if (fromMall) {
            saveLastSelectState(babyId, currentView, albumListView.getYear(),
                    albumListView.getMonth(),
                    albumListView.getType(),
                    statisListView.getListFirstVisibleItem(),
                    albumListView.getListFirstVisibleItem());
        }
        // A mall pick with fewer than maxPhotos selected and the dialog enabled asks the user
        // first instead of returning.
        if (fromMall && maxPhotos > selectedFiles.size() && needMallSelectDialog) {
            showMaxReachedDialog();
        } else {
            Intent intent = new Intent();
            // An empty selection still returns RESULT_OK, but without the filename and filedate
            // extras.
            if (selectedFiles.size() > 0) {
                intent.putStringArrayListExtra("filename",
                        new ArrayList<String>(selectedFiles));
                intent.putStringArrayListExtra("filedate",
                        LargeViewActivity.covert2LinkedList(selectedFiles, selectedDates));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showMaxReachedDialog() {
        // The button that uses the current selection is handled by AlbumSelectionConfirmListener.
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_album_max_reached, null, true,
                R.string.str_album_dlg_cancel, R.string.str_album_use_selected, new AlbumSelectionConfirmListener(this));
    }

    private void viewSelectedPhotos() {
        // Does nothing when nothing is selected; otherwise the large view opens on just the
        // selected files and answers under request code 10.
        if (selectedFiles.size() > 0) {
            Intent intent = new Intent(this, LargeViewActivity.class);
            intent.putExtra("album_review", true);
            intent.putExtra("media_picker", mediaPicker);
            intent.putExtra("multi_sel", multiSelect);
            intent.putExtra("max_photos", maxPhotos);
            intent.putExtra("view_selected_file", true);
            intent.putExtra("selected_file", selectedFiles);
            intent.putExtra("selected_dates",
                    LargeViewActivity.covert2LinkedList(selectedFiles, selectedDates));
            intent.putStringArrayListExtra("filename",
                    new ArrayList<String>(selectedFiles));
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public long getDownloadId() {
        // mDownloadId is not declared here and comes from the base class.
        return mDownloadId;
    }

    // Static bridges for the helper classes of this screen.
    public static LinkedHashSet<String> getSelectedFiles(AlbumActivity o) { return o.selectedFiles; }
    public static HashMap<String, Long> getSelectedDates(AlbumActivity o) { return o.selectedDates; }
    /**
     * Returns the same field as getCurrentView, in the static form the helper listeners call.
     */
    public static int getCurrentView2(AlbumActivity o) { return o.currentView; }
    public static AlbumListView getAlbumListView(AlbumActivity o) { return o.albumListView; }
    public static AlbumStatisListView getStatisListView(AlbumActivity o) { return o.statisListView; }
    public static boolean isFromMall(AlbumActivity o) { return o.fromMall; }
    public static long getBabyId(AlbumActivity o) { return o.babyId; }
    /**
     * Lets the helper listener classes run private actions of this screen.
     */
    public static void finishSelection(AlbumActivity o) { o.finishSelection(); }
    public static void viewSelectedPhotos(AlbumActivity o) { o.viewSelectedPhotos(); }
    public static void handleBackNavigation(AlbumActivity o) { o.handleBackNavigation(); }
    public static void showImportDialog(AlbumActivity o) { o.showImportDialog(); }
    public static void openSelectBaby(AlbumActivity o) { o.openSelectBaby(); }
    public static void saveLastSelectState(AlbumActivity o, long lastSelectBid, int lastSelView, int lastSelYear,
            int lastSelMon, int lastSelType, int lastSelStatusPos, int lastSelAlbumPos) {
        o.saveLastSelectState(lastSelectBid, lastSelView, lastSelYear, lastSelMon, lastSelType,
                lastSelStatusPos, lastSelAlbumPos);
    }
}
