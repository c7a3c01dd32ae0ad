/*
 * Shows one baby's prenatal care exams as a list, lets the user add, edit, delete and open them,
 * and loads each exam's photos only for rows on screen. The Item list in items is the model behind
 * the adapter: setCareData rebuilds it from PregnantMgr's cache, while the add, edit, delete and
 * update paths splice single PrenatalCareDataItem rows in by exam time, patch the neighbours'
 * needTop and islast flags, and keep the timeStatus highlight before notifying the adapter.
 * timeStatus is 0 for a past exam, 2 for an upcoming one and 1 for the highlighted upcoming exam,
 * and the list scrolls there. Listener and adapter classes reach private state through the public
 * static accessors, and engine messages arrive through the receivers bound in
 * onRegisterMessageReceiver. Photos move through a per-photo loadState (0 idle, 1 in flight, 2
 * shown, 3 failed), driven by scroll idle, resume, list swaps and destroy.
 */
package com.dw.btime.shopping.bpgnt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareImgView.OnToggleListener;
import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareItemView;
import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareItemView.OnPgntCheckListener;
import com.dw.btime.shopping.bpgnt.view.PrenatalCareDataItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common.Item;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BackClickListener3;
import unnamed.AddClickListener;
import unnamed.CareMessageHandler;
import unnamed.CareMessageListener;
import unnamed.DataLoadedListener;
import unnamed.DialogItemClickListener;
import unnamed.ImageLoadListener;
import unnamed.MoreListener;
import unnamed.PrenatalCareAdapter;
import unnamed.ScrollToTopListener;

public class PgntPrenatalCare extends BTUrlBaseActivity
        implements AbsListView.OnScrollListener, OnToggleListener, OnPgntCheckListener{
    private ListView listView;
    private View loadingView;
    private View emptyView;
    /**
     * Created on the first setCareData call and cleared in onDestroy; the splice methods check it
     * for null before notifying.
     */
    private PrenatalCareAdapter adapter;
    /**
     * Only entries whose type is 1 are treated as PrenatalCareDataItem rows and cast. The field is
     * null before the first setCareData and again after onDestroy, and every walker checks for
     * that.
     */
    private List<Item> items;
    private long babyId;
    /**
     * Expected date in milliseconds; it stays 0 when the baby or its date is missing, which makes
     * every getWeeksDaysText label empty.
     */
    private long edcTime;
    /**
     * True during a touch scroll or fling. Photo loading waits for the idle state, and onResume
     * skips loading while this is set.
     */
    private boolean scrolling = false;
    /**
     * Set by an add, a delete or an edit that resorts the list; goBack reports RESULT_OK only when
     * it is true.
     */
    private boolean resultChanged = false;
    /**
     * Read from the pgnt_from_timeline extra; it puts the More tool in the title bar instead of
     * the Add tool.
     */
    private boolean fromTimeline = false;
    /**
     * Shared by both add and edit launches of PgntPrenatalCareAdd; onActivityResult tells them
     * apart by the from_edit extra of the returned intent.
     */
    private static final int REQUEST_ADD = 130;

    // Accessors used by the listener and adapter classes.
    public static ListView getListView(PgntPrenatalCare care) {
        return care.listView;
    }

    public static List getItems(PgntPrenatalCare care) {
        // Returns the live list, not a copy, so callers see and can change the rows the adapter
        // shows. It may be null before setCareData and after onDestroy.
        return care.items;
    }

    public static long getBabyId(PgntPrenatalCare care) {
        return care.babyId;
    }

    public static boolean isScrolling(PgntPrenatalCare care) {
        return care.scrolling;
    }

    public static void showSelectDialog(PgntPrenatalCare care) {
        care.showSelectDialog();
    }

    public static void openRelativeSelect(PgntPrenatalCare care) {
        care.openRelativeSelect();
    }

    public static void openAddCare(PgntPrenatalCare care) {
        care.startAddCare();
    }

    public static void back(PgntPrenatalCare care) {
        care.goBack();
    }

    public static void showLoading(PgntPrenatalCare care, boolean visible) {
        care.setLoadingVisible(visible);
    }

    public static void handleCareItemUpdate(PgntPrenatalCare care, long dataid, long lid) {
        // dataid names the record to fetch from PregnantMgr, and lid names the existing row it
        // replaces.
        care.updateCareItem(dataid, lid);
    }

    public static void handleCareUpdateMessage(PgntPrenatalCare care, Message msg) {
        care.onCareUpdateMessage(msg);
    }

    public static void reloadCareData(PgntPrenatalCare care) {
        care.reloadCareData();
    }

    public static Bitmap fetchBitmap(PgntPrenatalCare care, PrenatalCareDataItem dataItem, int pos) {
        // Null either when the photo cannot be resolved or when a load is left in flight with load
        // state 1.
        return care.loadPhotoBitmap(dataItem, pos);
    }

    public static void deliverPhotoBitmap(PgntPrenatalCare care, long dataid, int photoIndex, int code, Bitmap bitmap) {
        // A null bitmap with code -1 resets the photo to idle; any other code with a null bitmap
        // marks it failed.
        care.applyPhotoBitmap(dataid, photoIndex, code, bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bid defaults to 0 when the extra is missing.
        babyId = getIntent().getLongExtra("bid", 0);
        fromTimeline = getIntent().getBooleanExtra("pgnt_from_timeline", false);
        BabyData data = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        // edcTime keeps its default 0 if the baby is unknown or has no expected date.
        if (data != null && data.getEdcTime() != null) {
            edcTime = data.getEdcTime().getTime();
        }
        setContentView(R.layout.pgnt_prenatal_care_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_pgnt_prenatal_care_title);
        titleBar.setOnClickTitleListener(new ScrollToTopListener(this));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new BackClickListener3(this));
        // From the timeline the right tool is More; otherwise only the baby's creator gets Add,
        // and others get no right tool.
        if (fromTimeline) {
            titleBar.setRightTool(TitleBar.TOOL_MORE);
            titleBar.setOnMoreListener(new MoreListener(this));
        } else if (Utils.isBabyCreator(babyId)) {
            titleBar.setRightTool(TitleBar.TOOL_ADD);
            titleBar.setOnAddListener(new AddClickListener(this));
        }
        loadingView = findViewById(R.id.v_loading);
        emptyView = findViewById(R.id.v_empty);
        listView = (ListView) findViewById(R.id.prenatal_care_listview);
        listView.setOnScrollListener(this);
        PregnantMgr pm = BTEngine.singleton().getPregnantMgr();
        List<PrenatalCareData> list = pm.getCareDataList(babyId);
        // A cached list is shown at once with the spinner hidden, and an empty cache shows the
        // spinner. refreshCareData runs in both cases.
        if (list == null || list.isEmpty()) {
            setLoadingVisible(true);
        } else {
            setLoadingVisible(false);
            setCareData(list);
        }
        pm.refreshCareData(babyId);
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        registerMessageReceiver("/pregnant/baby/data/list/get", new DataLoadedListener(this));
        registerMessageReceiver("/pregnant/baby/data/update", new CareMessageHandler(this));
        registerMessageReceiver("/pregnant/baby/item/add", new CareMessageListener(this));
    }

    private void openRelativeSelect() {
        Intent intent = new Intent(this, RelativeSelectListActivity.class);
        intent.putExtra("bid", babyId);
        // The pgnt_from_care extra tells RelativeSelectListActivity where it was opened from.
        intent.putExtra("pgnt_from_care", true);
        startActivity(intent);
    }

    private void startAddCare() {
        Intent intent = new Intent(this, PgntPrenatalCareAdd.class);
        intent.putExtra("bid", babyId);
        // from_edit false goes in here; onActivityResult reads from_edit back from the result to
        // pick between add and edit handling.
        intent.putExtra("from_edit", false);
        startActivityForResult(intent, REQUEST_ADD);
    }

    private void goBack() {
        // Leaving without any change returns the default result, so the caller sees no RESULT_OK.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for REQUEST_ADD that carry data are handled; a cancel leaves both the
        // list and resultChanged untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD && data != null) {
            boolean isEdit = data.getBooleanExtra("from_edit", false);
            long dataid = data.getLongExtra("pgnt_care_id", 0);
            boolean needSort = data.getBooleanExtra("pgnt_need_sort", false);
            boolean isDelete = data.getBooleanExtra("is_pgnt_delete", false);
            if (isEdit) {
                // A delete from the editor removes the row locally; the add branch below instead
                // inserts the newly stored local record.
                if (isDelete) {
                    resultChanged = true;
                    removeCareItem(dataid);
                } else {
                    // An edit that keeps its place does not mark the result changed by itself;
                    // only a resort does.
                    resultChanged |= needSort;
                    refreshCareItem(dataid, needSort);
                }
            } else {
                resultChanged = true;
                addLocalCareItem(dataid);
            }
        }
    }

    private void showSelectDialog() {
        // The options come from str_pgnt_care_select, and DialogItemClickListener handles the
        // choice with this activity passed in.
        BTDialog.showListDialog(this, R.string.str_sys_hint
                , getResources().getStringArray(R.array.str_pgnt_care_select)
                , true, new DialogItemClickListener(this));
    }

    /**
     * Returns 2 when the exam falls on or after the current day and 0 otherwise, including for a
     * null date. Both times pass through Utils.getCustomTimeInMillis with the same zero arguments,
     * so exam and now are compared in the same form.
     */
    private int getExamStatus(Date exDate) {
        int status = 0;
        if (exDate != null) {
            long curTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
            long exTime = Utils.getCustomTimeInMillis(exDate, 0, 0, 0, 0);
            if (exTime >= curTime) {
                status = 2;
            }
        }
        return status;
    }

    /**
     * Picks the status for a row about to be placed, changing at most one existing row so the
     * highlight stays on the nearest upcoming exam. It first looks for the row already
     * highlighted; only if none exists does it look for an earlier upcoming row to take the
     * highlight. A null list or date returns 0 and changes nothing.
     */
    private int computeTimeStatus(Date exDate) {
        int status = 0;
        if (items != null && exDate != null) {
            long exTime = Utils.getCustomTimeInMillis(exDate, 0, 0, 0, 0);
            long curTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
            int i;
            // First pass: the first row with status 1 decides. Example with today as day 0 and the
            // highlight on day 5: a new exam on day 2 gets 1 and the old row drops to 2, day 9
            // gets 2, and day -3 gets 0.
            for (i = 0; i < items.size(); i++) {
                Item it = items.get(i);
                if (it != null && it.type == 1) {
                    PrenatalCareDataItem item = (PrenatalCareDataItem) it;
                    if (item.timeStatus == 1) {
                        long tt = Utils.getCustomTimeInMillis(item.examDate, 0, 0, 0, 0);
                        if (exTime >= curTime) {
                            if (exTime >= curTime && exTime < tt) {
                                status = 1;
                                item.timeStatus = 2;
                            } else {
                                status = 2;
                            }
                        }
                        return status;
                    }
                }
            }
            // No row is highlighted, so a past exam stays 0 and no other row changes.
            if (exTime < curTime) {
                return status;
            }
            // Second pass, in list order: the first upcoming row dated before the new exam takes
            // the highlight, and the new exam becomes a plain 2. Example: today day 0, rows on day
            // 3 and day 8, new exam day 6, so day 3 gets 1.
            for (i = 0; i < items.size(); i++) {
                Item it = items.get(i);
                if (it != null && it.type == 1) {
                    PrenatalCareDataItem item = (PrenatalCareDataItem) it;
                    long tt = Utils.getCustomTimeInMillis(item.examDate, 0, 0, 0, 0);
                    if (tt >= curTime && tt < exTime) {
                        item.timeStatus = 1;
                        status = 2;
                        return status;
                    }
                }
            }
            // No earlier upcoming row exists, so the new exam is the nearest and takes the
            // highlight itself.
            status = 1;
        }
        return status;
    }

    /**
     * Promotes the first upcoming item (2) to highlighted (1) and returns its index, or 0 when
     * none exists. Items are in date order, so this is the nearest upcoming exam.
     */
    private int highlightNextExam() {
        int i;
        int pos = 0;
        if (items != null) {
            for (i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem it = (PrenatalCareDataItem) item;
                    if (it.timeStatus == 2) {
                        it.timeStatus = 1;
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Subtracts Utils.calculatePregDate for the exam date from 280 and formats the rest. The label
     * is empty for a null date, an edcTime of 0 or less, or a result of zero or below.
     */
    private String getWeeksDaysText(Date date) {
        String text = "";
        if (date != null && edcTime > 0) {
            int days = 280 - Utils.calculatePregDate(edcTime, date);
            if (days <= 0) {
                return text;
            }
            // Example: 45 gives 6 weeks and 3 days through str_pgnt_weeks_days_text, 42 gives 6
            // weeks through str_pgnt_weeks_text, and 5 gives 0 weeks, so str_pgnt_days_text shows
            // 5 days.
            int weeks = days / 7;
            days = days % 7;
            if (weeks > 0) {
                if (days == 0) {
                    text = getResources().getString(R.string.str_pgnt_weeks_text, weeks);
                } else {
                    text = getResources().getString(R.string.str_pgnt_weeks_days_text, weeks, days);
                }
            } else {
                if (days != 0) {
                    text = getResources().getString(R.string.str_pgnt_days_text, days);
                }
            }
        }
        return text;
    }

    private void updateEmptyView(boolean hasContent, boolean updateDesc) {
        // Callers pass true as the first argument when the list has no rows and false otherwise.
        Utils.setEmptyViewVisible(emptyView, this, hasContent, updateDesc);
    }

    /**
     * Rebuilds items in the order of the manager's list, reusing any existing row object with the
     * same id and recomputing its flags, label and status from scratch. Afterwards it highlights
     * the nearest upcoming exam, refreshes the adapter and scrolls there.
     */
    private void setCareData(List<PrenatalCareData> list) {
        List<Item> newItems = new ArrayList<Item>();
        if (list != null) {
            long dataid = 0;
            for (int j = 0; j < list.size(); j++) {
                PrenatalCareData data = list.get(j);
                if (data != null) {
                    // When getId() is null, dataid keeps the value from the previous record.
                    if (data.getId() != null) {
                        dataid = data.getId();
                    }
                    PrenatalCareDataItem item = null;
                    PrenatalCareDataItem ii;
                    Item it;
                    int i;
                    // A matching old row is refreshed with update(data) and pulled out of the old
                    // list, so a surviving id keeps the same row object.
                    if (items != null) {
                        for (i = 0; i < items.size(); i++) {
                            it = items.get(i);
                            if (it != null && it.type == 1) {
                                ii = (PrenatalCareDataItem)it;
                                if (ii != null && ii.dataid == dataid) {
                                    ii.update(data);
                                    items.remove(i);
                                    item = ii;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new PrenatalCareDataItem(1, data);
                    }
                    // needTop is off only for the first entry, and islast is on only at the last
                    // index of the source list.
                    item.needBottom = true;
                    item.needTop = j == 0 ? false : true;
                    item.preTime = getWeeksDaysText(item.examDate);
                    // Statuses are recomputed from scratch here, so highlightNextExam below
                    // picks the highlight again.
                    item.timeStatus = getExamStatus(item.examDate);
                    if (j == list.size() - 1) {
                        item.islast = true;
                    } else {
                        item.islast = false;
                    }
                    newItems.add(item);
                }
            }
        }
        // items is swapped only after the whole new list is built.
        items = newItems;
        // pos is the index of the highlighted row, or 0 when no exam is upcoming.
        int pos = highlightNextExam();
        // Runs after the swap, so it cancels in-flight loads of rows in the new list, including
        // reused rows whose loads began earlier.
        cancelPhotoLoads();
        if (adapter == null) {
            adapter = new PrenatalCareAdapter(this, null);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (items == null || items.isEmpty()) {
            updateEmptyView(true, false);
        } else {
            updateEmptyView(false, false);
        }
        // Scrolls to the highlighted exam, which was chosen just above.
        scrollToRow(pos);
    }

    /**
     * Deletes the row with this id and patches its neighbours: if it was last, the new last row
     * gets islast; otherwise, if it held the highlight, the row that moves into its index takes
     * it. No notify happens when nothing matched.
     */
    private void removeCareItem(long dataid) {
        boolean bret = false;
        if (items != null) {
            Item it;
            int i;
            PrenatalCareDataItem watch;
            for (i = 0; i < items.size(); i++) {
                it = items.get(i);
                if (it != null && it.type == 1) {
                    watch = (PrenatalCareDataItem) it;
                    if (watch != null && watch.dataid == dataid) {
                        items.remove(i);
                        // i equals the new size only when the removed row was at the end. Example:
                        // with 4 rows, removing index 3 leaves size 3, so index 2 becomes last.
                        if (i == items.size()) {
                            if (items.size() - 1 >= 0) {
                                Item item1 = items.get(items.size() - 1);
                                if (item1 != null && item1.type == 1) {
                                    PrenatalCareDataItem item = (PrenatalCareDataItem) item1;
                                    if (item != null) {
                                        item.islast = true;
                                    }
                                }
                            }
                        } else {
                            if (watch.timeStatus == 1) {
                                if (i >= 0 && i < items.size()) {
                                    Item item1 = items.get(i);
                                    if (item1 != null && item1.type == 1) {
                                        PrenatalCareDataItem item = (PrenatalCareDataItem) item1;
                                        if (item != null) {
                                            item.timeStatus = 1;
                                        }
                                    }
                                }
                            }
                        }
                        bret = true;
                        break;
                    }
                }
            }
        }
        if (bret) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts a newly stored local record before the first row whose exam time is strictly later,
     * so equal times go after existing rows, and rows without a date are skipped in the
     * comparison. Its status is computed before it joins the list and may shift the highlight. If
     * the record or the list is missing, it only notifies and scrolls to row 0.
     */
    private void addLocalCareItem(long dataid) {
        int pos = 0;
        PrenatalCareData data = BTEngine.singleton().getPregnantMgr().findLocalPrenatalCareData(babyId, dataid);
        if (data != null && items != null) {
            PrenatalCareDataItem item = null;
            PrenatalCareDataItem ii = new PrenatalCareDataItem(1, data);
            long mill = 0;
            // A missing exam date counts as time 0, which places the row before the first row with
            // a positive time.
            if (ii.examDate != null) {
                mill = ii.examDate.getTime();
            }
            boolean bret = false;
            for (int i = 0; i < items.size(); i++) {
                Item it = items.get(i);
                if (it != null && it.type == 1) {
                    PrenatalCareDataItem it1 = (PrenatalCareDataItem)it;
                    long examTime = 0;
                    if (it1 != null && it1.examDate != null) {
                        examTime = it1.examDate.getTime();
                        if (mill < examTime) {
                            item = it1;
                            // The row it lands before is no longer first, so that row gets
                            // needTop.
                            item.needTop = true;
                            ii.preTime = getWeeksDaysText(ii.examDate);
                            ii.timeStatus = computeTimeStatus(ii.examDate);
                            ii.needBottom = true;
                            // Example: rows on day 1 and day 10, new exam on day 5, so i is 1; the
                            // row goes in at index 1 with needTop true and becomes the scroll
                            // target.
                            if (i == 0) {
                                ii.needTop = false;
                            } else {
                                ii.needTop = true;
                            }
                            ii.islast = false;
                            items.add(i, ii);
                            item = ii;
                            pos = i;
                            bret = true;
                            break;
                        }
                    }
                }
            }
            // No later row was found: the row is appended, the previous last row loses islast, and
            // pos becomes the new size, one past the last index.
            if (!bret) {
                if (items.isEmpty()) {
                    item = ii;
                } else {
                    Item it = items.get(items.size() - 1);
                    if (it != null && it.type == 1) {
                        PrenatalCareDataItem it1 = (PrenatalCareDataItem) it;
                        if (it1 != null) {
                            it1.islast = false;
                        }
                    }
                    item = ii;
                }
                item.needBottom = true;
                item.needTop = true;
                item.preTime = getWeeksDaysText(item.examDate);
                item.timeStatus = computeTimeStatus(item.examDate);
                item.islast = true;
                items.add(item);
                pos = items.size();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scrollToRow(pos);
    }

    /**
     * Replaces the row whose id is lid with a fresh row built from the manager's record dataid,
     * placed by exam time as in addLocalCareItem. On the insert path the new row's status is
     * computed after it joins the list, and on the append path before. Nothing happens when the
     * record is not found.
     */
    private void updateCareItem(long dataid, long lid) {
        PrenatalCareData data = BTEngine.singleton().getPregnantMgr().findPrenatalCareData(babyId, dataid);
        int i;
        int pos = 0;
        if (data != null) {
            if (items != null) {
                // Stays 0 when no row has id lid.
                int removedPos = 0;
                for (i = 0; i < items.size(); i++) {
                    Item it = items.get(i);
                    if (it != null && it.type == 1) {
                        PrenatalCareDataItem it1 = (PrenatalCareDataItem)it;
                        if (it1 != null && it1.dataid == lid) {
                            items.remove(i);
                            removedPos = i;
                            break;
                        }
                    }
                }
                PrenatalCareDataItem item = new PrenatalCareDataItem(1, data);
                boolean bret = false;
                long mill = 0;
                if (item.examDate != null) {
                    mill = item.examDate.getTime();
                }

                for (i = 0; i < items.size(); i++) {
                    Item it = items.get(i);
                    if (it != null && it.type == 1) {
                        PrenatalCareDataItem it1 = (PrenatalCareDataItem)it;
                        if (it1 != null && it1.examDate != null) {
                            long examTime = it1.examDate.getTime();
                            if (mill < examTime) {
                                items.add(i, item);
                                // The row now below the inserted one is no longer first, so it
                                // shows its top part.
                                it1.needTop = true;
                                item.preTime = getWeeksDaysText(item.examDate);
                                item.timeStatus = computeTimeStatus(item.examDate);
                                item.needBottom = true;
                                if (i == 0) {
                                    item.needTop = false;
                                } else {
                                    item.needTop = true;
                                }
                                item.islast = false;
                                pos = i;
                                bret = true;
                                break;
                            }
                        }
                    }
                }
                if (!bret) {
                    if (!items.isEmpty()) {
                        Item it = items.get(items.size() - 1);
                        if (it != null && it.type == 1) {
                            PrenatalCareDataItem it1 = (PrenatalCareDataItem) it;
                            if (it1 != null) {
                                it1.islast = false;
                            }
                        }
                    }
                    item.needBottom = true;
                    item.needTop = true;
                    item.preTime = getWeeksDaysText(item.examDate);
                    item.timeStatus = computeTimeStatus(item.examDate);
                    // The appended row is marked last only when the replaced row had been at the
                    // end, or when the list was empty and nothing was removed.
                    item.islast = removedPos == items.size();
                    items.add(item);
                    pos = items.size();
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            scrollToRow(pos);
        }
    }

    /**
     * Ignores messages for another baby; a match refreshes that row in place without resorting.
     */
    private void onCareUpdateMessage(Message msg) {
        Bundle data = msg.getData();
        // careid defaults to 0 when the bundle lacks it.
        long careId = data.getLong("careid", 0);
        if (data.getLong("bid", 0) == babyId) {
            refreshCareItem(careId, false);
        }
    }

    /**
     * With needSort false, the row with this id is updated in place and becomes the scroll target.
     * With needSort true, the row is removed and a fresh row for the record is inserted by exam
     * time, passing on the highlight when needed. If the manager has no record, the rows stay as
     * they are and it scrolls to row 0.
     */
    private void refreshCareItem(long dataid, boolean needSort) {
        boolean pre = false;
        int pos = 0;
        PrenatalCareData data = BTEngine.singleton().getPregnantMgr().findPrenatalCareData(babyId, dataid);
        int i;
        if (data != null) {
            if (items != null) {
                boolean bret;
                Item it;
                PrenatalCareDataItem item;
                for (i = 0; i < items.size(); i++) {
                    it = items.get(i);
                    if (it != null && it.type == 1) {
                        item = (PrenatalCareDataItem) it;
                        if (item != null && item.dataid == dataid) {
                            if (needSort) {
                                // pre remembers that the row being moved held the highlight.
                                if (item.timeStatus == 1) {
                                    pre = true;
                                }
                                items.remove(i);
                                // At the end of the list the new last row takes islast; an emptied
                                // list stops here.
                                if (i == items.size()) {
                                    if (items.size() - 1 < 0) {
                                        break;
                                    }
                                    Item item1 = items.get(items.size() - 1);
                                    if (item1 != null && item1.type == 1) {
                                        PrenatalCareDataItem it1 = (PrenatalCareDataItem) item1;
                                        if (it1 != null) {
                                            it1.islast = true;
                                        }
                                    }
                                }
                            } else {
                                item.update(data);
                                pos = i;
                            }
                            break;
                        }
                    }
                }

                // Re-insertion runs even when no row matched, so a record not yet listed is added
                // as a new row.
                if (needSort) {
                    item = new PrenatalCareDataItem(1, data);
                    long examTime1 = 0;
                    if (item.examDate != null) {
                        examTime1 = item.examDate.getTime();
                    }
                    bret = false;
                    boolean resetRecent = false;
                    for (i = 0; i < items.size(); i++) {
                        it = items.get(i);
                        if (it != null && it.type == 1) {
                            PrenatalCareDataItem it1 = (PrenatalCareDataItem) it;
                            if (it1 != null && it1.examDate != null) {
                                long examTime2 = it1.examDate.getTime();
                                if (examTime1 < examTime2) {
                                    it1.needTop = true;
                                    // pre records that the moved row held the highlight. If its
                                    // new position is in the past, resetRecent hands the
                                    // highlight on.
                                    int timeStatus = computeTimeStatus(item.examDate);
                                    if (pre && timeStatus == 0) {
                                        resetRecent = true;
                                    }
                                    item.preTime = getWeeksDaysText(item.examDate);
                                    item.timeStatus = timeStatus;
                                    item.needBottom = true;
                                    if (i == 0) {
                                        item.needTop = false;
                                    } else {
                                        item.needTop = true;
                                    }
                                    item.islast = false;
                                    items.add(i, item);
                                    pos = i;
                                    bret = true;
                                    // the moved item was the recent one: mark the next upcoming exam instead
                                    if (resetRecent) {
                                        // Example: the moved row, now past, lands at index 2 with
                                        // status 0; index 3 is past and index 4 is upcoming, so
                                        // index 4 gets 1. The scan reuses i, and the break below
                                        // ends the outer loop.
                                        long curTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
                                        for (i = pos; i < items.size(); i++) {
                                            Item item1 = items.get(i);
                                            if (item1 != null && item1.type == 1) {
                                                PrenatalCareDataItem it2 = (PrenatalCareDataItem) item1;
                                                if (it2 != null && it2.examDate != null) {
                                                    long examTime3 = it2.examDate.getTime();
                                                    if (examTime3 >= curTime) {
                                                        it2.timeStatus = 1;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // No later row exists, so the row is appended; the highlight hand-off above
                    // does not run on this path.
                    if (!bret) {
                        if (!items.isEmpty()) {
                            Item item1 = items.get(items.size() - 1);
                            if (item1 != null && item1.type == 1) {
                                PrenatalCareDataItem it1 = (PrenatalCareDataItem) item1;
                                if (it1 != null) {
                                    it1.islast = false;
                                }
                            }
                        }
                        item.needBottom = true;
                        item.needTop = true;
                        item.preTime = getWeeksDaysText(item.examDate);
                        item.timeStatus = computeTimeStatus(item.examDate);
                        item.islast = true;
                        items.add(item);
                        pos = items.size();
                    }
                }
            }
        } else {
            pos = 0;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scrollToRow(pos);
    }

    private void scrollToRow(int pos) {
        if (listView != null) {
            // setSelection jumps straight to the row without animating.
            listView.setSelection(pos);
        }
    }

    private void reloadCareData() {
        PregnantMgr sm = BTEngine.singleton().getPregnantMgr();
        // Rebuilds from the manager's current cache; setCareData reuses row objects for ids still
        // present.
        List<PrenatalCareData> list = sm.getCareDataList(babyId);
        setCareData(list);
    }

    @Override
    public void onPhotoClick(long dataid, int pos) {
        openPhotoGallery(dataid, pos);
    }

    /**
     * Collects the cached file path of each photo of the matching row, one entry per index with an
     * empty string where a photo or its path is missing, so entries line up with pos. itemId is
     * the id of the photo at pos, or 0 if pos is out of range. With no matching row or no photos
     * the filename extra is left out.
     */
    private void openPhotoGallery(long dataId, int pos) {
        long itemId = 0;
        List<String> filelist = null;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem dataItem = (PrenatalCareDataItem) item;
                    if (dataItem.dataid == dataId) {
                        List<ItemPhoto> list = dataItem.photoList;
                        if (list != null) {
                            for (int lstIdx = 0; lstIdx < list.size(); lstIdx++) {
                                ItemPhoto photoItem = list.get(lstIdx);
                                String cached = "";
                                if (photoItem != null) {
                                    if (pos == lstIdx) {
                                        itemId = photoItem.id;
                                    }
                                    if (!TextUtils.isEmpty(photoItem.cachedFile)) {
                                        cached = photoItem.cachedFile;
                                    }
                                }
                                if (filelist == null) {
                                    filelist = new ArrayList<String>();
                                }
                                filelist.add(cached);
                            }
                        }
                        break;
                    }
                }
            }
        }

        Intent intent = new Intent(this, PhotoGalleryViewActivity.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("pgnt_care_id", dataId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("from_pregnant", true);
        if (filelist != null) {
            intent.putStringArrayListExtra("filename", (ArrayList<String>) filelist);
        }
        startActivity(intent);
    }

    private void setLoadingVisible(boolean visible){
        if(loadingView != null){
            if(visible){
                loadingView.setVisibility(View.VISIBLE);
            }else{
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A local record must first pass requestEditLocalCareData, and any nonzero return stops the
     * edit. pgnt_is_custom is true when the row's lid is 0. If no row has the id, the editor still
     * opens, without a care id.
     */
    @Override
    public void onEdit(long dataid) {
        Intent intent = new Intent(this, PgntPrenatalCareAdd.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("from_edit", true);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem ii = (PrenatalCareDataItem) item;
                    if (ii != null && ii.dataid == dataid) {
                        if (PregnantMgr.isLocal(ii.local)) {
                            int ret = BTEngine.singleton().getPregnantMgr().requestEditLocalCareData(babyId, dataid);
                            if (ret != 0) {
                                return;
                            }
                        }
                        intent.putExtra("pgnt_care_id", dataid);
                        intent.putExtra("pgnt_data_local", ii.local);
                        if (ii.lid == 0) {
                            intent.putExtra("pgnt_is_custom", true);
                        } else {
                            intent.putExtra("pgnt_is_custom", false);
                        }
                        break;
                    }
                }
            }
        }
        startActivityForResult(intent, REQUEST_ADD);
    }

    /**
     * A link that BTUrl.parser accepts goes through loadBTUrl, and any other link opens in Help's
     * web view; an empty link does nothing. The loop has no break, so every row with this id is
     * handled.
     */
    @Override
    public void onTopClick(long dataid) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem ii = (PrenatalCareDataItem) item;
                    if (ii != null && ii.dataid == dataid) {
                        if (!TextUtils.isEmpty(ii.desUrl)) {
                            BTUrl url = BTUrl.parser(ii.desUrl);
                            if (url != null) {
                                    loadBTUrl(url, null);
                            } else {
                                Intent intent = new Intent(this, Help.class);
                                intent.putExtra("webview_url", ii.desUrl);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onToggle(int position) {
        // position goes straight to setSelection.
        if(listView != null){
            listView.setSelection(position);
        }
    }

    @Override
    public void onDestroy() {
        // cancelPhotoLoads must run before items is cleared, because it walks items to find the
        // loads to cancel.
        super.onDestroy();
        cancelPhotoLoads();
        if(listView != null){
            listView.setAdapter(null);
            adapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a scroll is in progress, loading waits for the next idle state.
        if (!scrolling) {
            loadVisiblePhotos();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        switch (scrollState) {
            // Idle starts loads for rows now on screen and resets rows that scrolled off.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisiblePhotos();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onImgExpand(boolean isExpand, long dataid) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem ii = (PrenatalCareDataItem) item;
                    if (ii != null && ii.dataid == dataid) {
                        ii.isIvExpand = isExpand;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onTextExpand(boolean isExpand, long dtaid) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    PrenatalCareDataItem ii = (PrenatalCareDataItem) item;
                    if (ii != null && ii.dataid == dtaid) {
                        ii.isTvExpand = isExpand;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resolves the photo's file data and source, then asks ImageLoader for a fitted bitmap. A
     * bitmap returned at once means state 2; null means the load is in flight (state 1) under a
     * new ImageLoadListener tag. Early returns leave the state as it was. The caller must pass a
     * row whose photoList is not null.
     */
    private Bitmap loadPhotoBitmap(PrenatalCareDataItem dataItem, int pos) {
        Bitmap bitmap = null;
        if (dataItem.photoList.size() > 0 && pos < dataItem.photoList.size()) {
            ItemPhoto iPhoto = dataItem.photoList.get(pos);
            // gsonData is parsed once and cached in fileData, and the local flag picks
            // LocalFileData or FileData. A parse exception is printed and leads to a null return.
            if (iPhoto.fileData == null) {
                Gson gson = GsonUtil.createGson();
                try {
                    if (iPhoto.local) {
                        iPhoto.fileData = gson.fromJson(iPhoto.gsonData, LocalFileData.class);
                    } else {
                        iPhoto.fileData = gson.fromJson(iPhoto.gsonData, FileData.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iPhoto.fileData == null) {
                    return bitmap;
                }
            }
            String url2 = null;
            int displayWidth = iPhoto.displayWidth;
            int dispalyHeight = iPhoto.displayHeight;
            String url = null;
            String path = null;
            String type = null;
            long fid = 0;
            int size = 0;
            if (iPhoto.local) {
                // A local file needs a positive display width and height.
                if (displayWidth <= 0 || dispalyHeight <= 0) {
                    return bitmap;
                }
                LocalFileData localFile = (LocalFileData) iPhoto.fileData;
                path = localFile.getExistFilePath();
            } else {
                FileData file = (FileData) iPhoto.fileData;
                if (file.getFid() != null) {
                    fid = file.getFid();
                }
                // In the returned array, 0 is the url, 1 the path and 2 a type; only the larger
                // type also reads a second url at 4 and a size at 5.
                String[] saveDisplayPathLarge = ImageUrlUtil.getFitinImageUrl(file, displayWidth, dispalyHeight);
                if (saveDisplayPathLarge != null) {
                    url = saveDisplayPathLarge[0];
                    path = saveDisplayPathLarge[1];
                    type = saveDisplayPathLarge[2];
                    if ("larger".equals(type)) {
                        url2 = saveDisplayPathLarge[4];
                        size = Integer.parseInt(saveDisplayPathLarge[5]);
                    }
                }
            }
            if (path == null) {
                return bitmap;
            }
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            // A load already running for the same path is left alone and null is returned; one
            // running for a different path is cancelled before the restart.
            if (iPhoto.loadState == 1) {
                if (path.equals(iPhoto.cachedFile)) {
                    return null;
                } else {
                    imageLoader.loadCancel(iPhoto.loadTag);
                    iPhoto.loadTag = null;
                    iPhoto.loadState = 0;
                }
            }

            iPhoto.cachedFile = path;
            iPhoto.url = url;
            long dataid = dataItem.dataid;
            // The listener holds the row id and photo index, the same pair applyPhotoBitmap uses
            // to find the photo again; it also serves as the cancel tag.
            ImageLoadListener listener = new ImageLoadListener(this, dataid, pos);
            iPhoto.loadTag = listener;
            // Local loads pass the display size, while remote loads pass the second url and size.
            if (iPhoto.local) {
                bitmap = imageLoader.getBitmapFitIn(iPhoto.cachedFile, iPhoto.url, displayWidth, dispalyHeight, fid, listener
                        , true, iPhoto.loadTag);
            } else {
                bitmap = imageLoader.getBitmapFitIn(iPhoto.cachedFile, iPhoto.url, url2, size, fid, listener, iPhoto.loadTag);
            }
            if (bitmap == null) {
                iPhoto.loadState = 1;
            } else {
                iPhoto.loadState = 2;
                iPhoto.loadTag = null;
            }
        }
        return bitmap;
    }

    /**
     * Applies a finished load only while the photo is still in state 1, so a result for a
     * cancelled or reset photo is dropped. The first row with the id ends the call either way, and
     * a bad photo index returns at once.
     */
    private void applyPhotoBitmap(long dataid, int photoIndex, int code, Bitmap bitmap) {
        if (items != null && listView != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).type == 1) {
                    PrenatalCareDataItem dataItem = (PrenatalCareDataItem) items.get(i);
                    if (dataItem.dataid == dataid) {
                        if (photoIndex < 0 || dataItem.photoList.size() <= photoIndex) {
                            return;
                        }
                        ItemPhoto iPhoto = dataItem.photoList.get(photoIndex);
                        if (iPhoto.loadState == 1) {
                            int topcount = listView.getHeaderViewsCount();
                            int firstVisiblePos = listView.getFirstVisiblePosition();
                            int count = listView.getChildCount();
                            iPhoto.loadTag = null;
                            if (bitmap != null) {
                                iPhoto.loadState = 2;
                                // Row i maps to child i - firstVisiblePos + headers. Example: 1
                                // header, first visible 3 and 4 children put rows 2 to 5 on
                                // screen, and row 4 is child 2. An offscreen row drops back to 0
                                // so it loads again when shown.
                                if (i < (firstVisiblePos - topcount) || i >= (count + (firstVisiblePos - topcount))) {
                                    iPhoto.loadState = 0;
                                    return;
                                }

                                View view = listView.getChildAt(i - firstVisiblePos + topcount);
                                if (view != null) {
                                    if (view instanceof PgntPrenatalCareItemView) {
                                        PgntPrenatalCareItemView itemView = (PgntPrenatalCareItemView) view;
                                        itemView.setImg(photoIndex, bitmap);
                                    }
                                }
                            } else {
                                // code -1 resets to 0; other failures become 3. loadVisiblePhotos
                                // skips only states 1 and 2, so a failed photo is also retried on
                                // the next idle pass.
                                if (code == -1) {
                                    iPhoto.loadState = 0;
                                    return;
                                }
                                iPhoto.loadState = 3;
                            }
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Uses listView without a null check, so it relies on onCreate having set it. For rows on
     * screen it starts loads for photos neither in flight nor shown and puts any bitmap returned
     * at once into the row view. For rows off screen it resets photos to 0, which includes shown
     * ones, so they reload when the row returns.
     */
    private void loadVisiblePhotos() {
        if (items != null) {
            int topcount = listView.getHeaderViewsCount();
            int firstVisiblePos = listView.getFirstVisiblePosition();
            int cnt = listView.getChildCount();
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).type == 1) {
                    PrenatalCareDataItem dataItem = (PrenatalCareDataItem) items.get(i);
                    if (dataItem == null) continue;
                        if (dataItem.photoList != null) {
                            if (!dataItem.photoList.isEmpty()) {
                                // Same row to child mapping as in applyPhotoBitmap, with header
                                // rows counted in the child index.
                                if (i >= (firstVisiblePos - topcount) && i < ((firstVisiblePos - topcount) + cnt)) {
                                    int count = dataItem.photoList.size();
                                    for (int j = 0; j < dataItem.photoList.size(); j++) {
                                        if (j >= count) {
                                            break;
                                        } else {
                                            ItemPhoto iPhoto = dataItem.photoList.get(j);
                                            if (iPhoto.loadState != 1 && iPhoto.loadState != 2) {
                                                Bitmap bitmap = loadPhotoBitmap(dataItem, j);
                                                if (bitmap != null) {
                                                    iPhoto.loadState = 2;
                                                    iPhoto.loadTag = null;
                                                    View view = listView.getChildAt(i - firstVisiblePos + topcount);
                                                    if (view != null) {
                                                        if (view instanceof PgntPrenatalCareItemView) {
                                                            PgntPrenatalCareItemView itemView = (PgntPrenatalCareItemView) view;
                                                            itemView.setImg(j, bitmap);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    int count = dataItem.photoList.size();
                                    for (int j = 0; j < dataItem.photoList.size(); j++) {
                                        if (j >= count) {
                                            break;
                                        } else {
                                            ItemPhoto iPhoto = dataItem.photoList.get(j);
                                            // An in-flight load stays at 1 with its tag when
                                            // loadCancel returns false, so applyPhotoBitmap's
                                            // state check still accepts its result.
                                            if (iPhoto.loadState == 1) {
                                                boolean ccnt = imageLoader.loadCancel(iPhoto.loadTag);
                                                if (ccnt) {
                                                    iPhoto.loadState = 0;
                                                    iPhoto.loadTag = null;
                                                }
                                            } else {
                                                iPhoto.loadState = 0;
                                                iPhoto.loadTag = null;
                                            }
                                        }
                                    }
                                }

                            }

                        }
                }
            }
        }
    }

    /**
     * Cancels every in-flight photo load and resets it to 0 whatever loadCancel returns; photos in
     * other states stay as they are. setCareData calls it right after swapping the list, and
     * onDestroy calls it before clearing items.
     */
    private void cancelPhotoLoads() {
        if (items != null) {
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).type == 1) {
                    PrenatalCareDataItem dataItem = (PrenatalCareDataItem) items.get(i);
                    if (dataItem.photoList != null) {
                        if (!dataItem.photoList.isEmpty()) {
                            int count = dataItem.photoList.size();
                            for (int j = 0; j < dataItem.photoList.size(); j++) {
                                if (j >= count) {
                                    break;
                                } else {
                                    ItemPhoto iPhoto = dataItem.photoList.get(j);
                                    if (iPhoto.loadState == 1) {
                                        imageLoader.loadCancel(iPhoto.loadTag);
                                        iPhoto.loadState = 0;
                                        iPhoto.loadTag = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
