/*
 * Creates a new prenatal exam report for a baby, or edits a stored one, on one Android screen.
 * onCreate reads intent extras, or the saved bundle, and in edit mode loads the stored record into
 * originalData and deep-copies it into dataItem, the working copy. All row views and listeners
 * then edit dataItem, while attached photo paths are kept separately in photoFiles and shown in a
 * thumbnail strip. The listener, handler and thread classes in package unnamed reach the private
 * state only through the public static forwarders. Saving builds a fresh PrenatalCareData, copies
 * new local photo files, either inline or on a SaveThread or SubmitThread behind a wait dialog,
 * passes the record to PregnantMgr and returns RESULT_OK with the care id. Request 40 brings back
 * photo changes from LargeViewActivity, and request 131 brings back a name or a custom entry from
 * PgntPrenatalCustom.
 */
package com.dw.btime.shopping.bpgnt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.view.PgntAddPrenatalCareThumbView;
import com.dw.btime.shopping.bpgnt.view.PrenatalCareDataItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BaseThumbView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.PrenatalCareAddHandler;
import unnamed.AddButtonClickListener;
import unnamed.CancelClickListener2;
import unnamed.DeleteConfirmListener;
import unnamed.PhotoPickClickListener;
import unnamed.ItemIndexClickListener;
import unnamed.TextClickListener;
import unnamed.ItemRemoveClickListener;
import unnamed.ItemDeleteClickListener;
import unnamed.ConfirmActionListener;
import unnamed.EditTextTouchListener;
import unnamed.CancelBackListener;
import unnamed.ItemPickClickListener;
import unnamed.ConfirmClickListener;
import unnamed.IndexTextWatcher;
import unnamed.ListItemSelectListener;
import unnamed.ToggleClickListener;
import unnamed.DatePickedListener;
import unnamed.ListOptionSelectListener;
import unnamed.SaveThread;
import unnamed.SubmitThread;
import unnamed.DialogCancelListener;
import unnamed.BackListener;
import unnamed.MessageListener;
import unnamed.SaveClickListener;
import unnamed.ActionClickListener;
import unnamed.DialogListener;
import unnamed.ItemPanelClickListener;
import unnamed.NameEditDescClickListener;
import unnamed.ItemNameDescClickListener;
import unnamed.PrenatalCareViewHolder;

/**
 * The screen acts as the OnThumbClickListener of its own thumbnail strip, so taps on the strip's
 * add cell and on its thumbnails come back to onAdd and onThumbClick.
 */
@SuppressLint({"SimpleDateFormat", "InflateParams", "ClickableViewAccessibility"})
public class PgntPrenatalCareAdd extends BTUrlBaseActivity implements BaseThumbView.OnThumbClickListener {
    // Pixel size from dimens, used as both width and height when asking ImageUrlUtil for a fitted
    // URL of a server photo. initPhotoFiles and findReportItem must both use this same size,
    // because findReportItem matches server photos by the file name of that fitted URL.
    private int imageSize;

    private PgntAddPrenatalCareThumbView thumbView;
    private long babyId;
    // Stored record loaded in edit mode and never edited directly. saveEdit compares dataItem
    // against it and editCareDataAndFinish passes it as the old value. It stays null when adding,
    // and saveEdit returns without saving while it is null.
    private PrenatalCareData originalData;
    // Working copy that every row view, listener and save path reads and writes. In edit mode it
    // starts as a JSON deep copy of originalData, so the two can be compared at save time.
    private PrenatalCareDataItem dataItem;
    // Attached photos in display order: local source paths, or fitted URLs for photos already on
    // the server. Null means there are no photos. The 12-photo limit is checked against its size.
    private ArrayList<String> photoFiles = null;
    private SimpleDateFormat dateFormat;
    // Due date in epoch milliseconds, taken from the baby. It stays 0 when unknown, and
    // getRemainingDaysText then returns empty text.
    private long edcTime;
    private long careId;
    // True for a user-defined exam. It shows the header row and the editable name, and only for
    // such records does a name change mark the record as changed.
    private boolean isCustom = false;
    private boolean editMode;
    // Becomes true once anything differs from originalData. saveEdit writes the record only when
    // this is true and otherwise just finishes. Listeners can also set it through setChanged.
    private boolean changed = false;
    // Copied into the result as pgnt_need_sort after an edit. It is set only from outside, through
    // setNeedSort.
    private boolean needSort = false;
    private String careName;
    private TextView itemNameView;
    private TextView examDateView;
    private LinearLayout itemContainer;
    private LinearLayout indexContainer;
    private View headerRow;
    // Bound to the view with id R.id.cancel. Depending on the mode it shows the record name, or it
    // is an empty tap area that opens the description link.
    private TextView nameEdit;
    private View addButton;
    // Exam date written into the saved record. It is restored from the bundle, or taken from the
    // stored record, or set to today when a record is being added.
    private Date examDate;
    // Blocks a second save while one is running. It is reset only when a save returns early; after
    // a successful save the screen finishes, so the flag stays set.
    private boolean saving = false;
    private Thread saveThread = null;
    // Passed to PregnantMgr.isLocal to decide whether the record is looked up among the local
    // records or among the stored ones.
    private int localType;

    // Gets message 0 from sendSaveMessage. onDestroy clears it and sets it to null, after which
    // sendSaveMessage drops its message.
    private Handler handler = new PrenatalCareAddHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo size must be known before initPhotoFiles builds fitted URLs further down.
        imageSize = getResources().getDimensionPixelSize(R.dimen.prenantal_add_photo_size);
        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);
        BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        // edcTime is set only when the baby exists and has a due date; otherwise it stays 0.
        if (baby != null && baby.getEdcTime() != null) {
            edcTime = baby.getEdcTime().getTime();
        }
        careId = intent.getLongExtra("pgnt_care_id", 0);
        localType = intent.getIntExtra("pgnt_data_local", 0);
        isCustom = intent.getBooleanExtra("pgnt_is_custom", false);
        editMode = intent.getBooleanExtra("from_edit", false);
        // The date pattern comes from resources and is used for every exam date shown on this
        // screen.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_date_format_ymd));
        setContentView(R.layout.pgnt_prenatal_care_add);
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        // On recreation the values from the bundle replace the extras read above, so edits in
        // progress survive, for example after a rotation.
        if (savedInstanceState != null) {
            photoFiles = savedInstanceState.getStringArrayList("files");
            needSort = savedInstanceState.getBoolean("needsort", false);
            changed = savedInstanceState.getBoolean("changed", false);
            long time = savedInstanceState.getLong("examTime", 0);
            // When no exam time was saved, getLong returns 0 and examDate becomes the epoch start
            // rather than null.
            examDate = new Date(time);
            babyId = savedInstanceState.getLong("bid", 0);
            isCustom = savedInstanceState.getBoolean("iscustom", false);
            editMode = savedInstanceState.getBoolean("isedit", false);
            edcTime = savedInstanceState.getLong("pretime", 0);
            careId = savedInstanceState.getLong("pid", 0);
            localType = savedInstanceState.getInt("local", 0);
            Gson gson = GsonUtil.createGson();
            String json = savedInstanceState.getString("tmpItem");
            // An empty or unreadable saved JSON leaves dataItem null, which makes the branches
            // below rebuild it.
            if (!TextUtils.isEmpty(json)) {
                try {
                    dataItem = gson.fromJson(json, PrenatalCareDataItem.class);
                } catch (Exception e) {
                }
            }
            // originalData is not kept in the bundle, so in edit mode it is looked up again from
            // PregnantMgr with the restored baby and care ids.
            if (editMode) {
                if (PregnantMgr.isLocal(localType)) {
                    originalData = pregnantMgr.findLocalPrenatalCareData(babyId, careId);
                } else {
                    originalData = pregnantMgr.findPrenatalCareData(babyId, careId);
                }
                if (dataItem == null) {
                    // copyCareData returns null when no stored record was found, and the item then
                    // wraps null.
                    dataItem = new PrenatalCareDataItem(0, copyCareData(originalData));
                }
                // When the working copy has photo entries, this rebuilds photoFiles from them and
                // replaces the list read from the bundle.
                initPhotoFiles();
            } else {
                if (dataItem == null) {
                    dataItem = new PrenatalCareDataItem(0, new PrenatalCareData());
                }
            }
        } else {
            // First start: in edit mode the stored record is copied; otherwise an empty record is
            // started.
            if (editMode) {
                if (PregnantMgr.isLocal(localType)) {
                    originalData = pregnantMgr.findLocalPrenatalCareData(babyId, careId);
                } else {
                    originalData = pregnantMgr.findPrenatalCareData(babyId, careId);
                }
                dataItem = new PrenatalCareDataItem(0, copyCareData(originalData));
                initPhotoFiles();
            } else {
                dataItem = new PrenatalCareDataItem(0, new PrenatalCareData());
            }
        }


        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(editMode ? R.string.bt_title_pns_exam_report : R.string.bt_title_pns_exam_report_add);
        // Edit mode offers a cancel tool, while adding offers a back tool; both modes get the save
        // tool.
        if (editMode) {
            titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
            titleBar.setOnCancelListener(new CancelBackListener(this));
        } else {
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new BackListener(this));
        }
        titleBar.setRightTool(TitleBar.TOOL_SAVE);
        titleBar.setOnSaveListener(new SaveClickListener(this));
        itemNameView = (TextView) findViewById(R.id.item_name);
        examDateView = (TextView) findViewById(R.id.exam_date);
        nameEdit = (TextView) findViewById(R.id.cancel);
        addButton = findViewById(R.id.add);
        addButton.setOnClickListener(new ActionClickListener(this));
        View itemRow = findViewById(R.id.item_row);
        // Item rows live in the list_content layout inside item_row. Index rows live in
        // index_container.
        itemContainer = (LinearLayout) itemRow.findViewById(R.id.list_content);
        indexContainer = (LinearLayout) findViewById(R.id.index_container);
        headerRow = findViewById(R.id.header_row);
        // Both calls depend on dataItem, photoFiles and all the view fields prepared above, so
        // they must stay last.
        initCareViews();
        initThumbView();
    }

    // Static entry points for the screen's listeners, handler and save threads in package unnamed.
    public static boolean isChanged(PgntPrenatalCareAdd a) { return a.changed; }
    // Each forwarder passes its arguments straight to a field or a private method. A change to a
    // private method's signature therefore also needs its forwarder here.
    public static void setChanged(PgntPrenatalCareAdd a, boolean changed) { a.changed = changed; }
    public static void setNeedSort(PgntPrenatalCareAdd a, boolean needSort) { a.needSort = needSort; }
    public static boolean isEditMode(PgntPrenatalCareAdd a) { return a.editMode; }
    public static boolean isCustom(PgntPrenatalCareAdd a) { return a.isCustom; }
    public static String getCareName(PgntPrenatalCareAdd a) { return a.careName; }
    public static TextView getItemNameView(PgntPrenatalCareAdd a) { return a.itemNameView; }
    public static TextView getExamDateView(PgntPrenatalCareAdd a) { return a.examDateView; }
    public static SimpleDateFormat getDateFormat(PgntPrenatalCareAdd a) { return a.dateFormat; }
    public static Date getExamDate(PgntPrenatalCareAdd a) { return a.examDate; }
    public static void setExamDate(PgntPrenatalCareAdd a, Date date) { a.examDate = date; }
    public static PrenatalCareData getOriginalData(PgntPrenatalCareAdd a) { return a.originalData; }
    public static void setSaveThread(PgntPrenatalCareAdd a, Thread thread) { a.saveThread = thread; }
    // Uses getErrorInfo, inherited from the base activity, so handler code can turn a failed
    // message into text.
    public static String describeError(PgntPrenatalCareAdd a, Message msg) { return a.getErrorInfo(msg); }
    public static void dismissLoadDialog(PgntPrenatalCareAdd a) { a.hideLoadDataDialog(); }
    // Despite its name, this forwards to getRemainingDaysText and returns its text unchanged.
    public static String callFormatExamLabel(PgntPrenatalCareAdd a, Date date) { return a.getRemainingDaysText(date); }
    // Shows the exceed-pregnancy prompt from showExceedDialog.
    public static void callConfirmDiscard(PgntPrenatalCareAdd a) { a.showExceedDialog(); }
    // The boolean called index here arrives in showMarkConfirmDialog as its delete flag.
    public static void callConfirmItemAction(PgntPrenatalCareAdd a, int idx, boolean index) { a.showMarkConfirmDialog(idx, index); }
    public static void callShowDeleteConfirm(PgntPrenatalCareAdd a) { a.showDeleteDialog(); }
    public static void callDeleteAndFinish(PgntPrenatalCareAdd a) { a.deleteAndFinish(); }
    public static void callCopyReportFiles(PgntPrenatalCareAdd a, PrenatalCareData data) { a.copyLocalFiles(data); }
    public static void callSendSaveMessage(PgntPrenatalCareAdd a, PrenatalCareData data, int dataId) { a.sendSaveMessage(data, dataId); }
    public static void callSaveNewCareData(PgntPrenatalCareAdd a, PrenatalCareData data) { a.addCareDataAndFinish(data); }
    public static void callSaveEditCareData(PgntPrenatalCareAdd a, PrenatalCareData data) { a.editCareDataAndFinish(data); }
    public static void callSaveNewCare(PgntPrenatalCareAdd a) { a.saveAdd(); }
    public static void callSaveEditedCare(PgntPrenatalCareAdd a) { a.saveEdit(); }
    // idx is the choice preselected in the dialog, and index is the position of the index row
    // whose unit is being chosen.
    public static void callShowSuffixChoice(PgntPrenatalCareAdd a, List<String> suffixList, int idx, int index) { a.showSuffixDialog(suffixList, idx, index); }
    public static int callIndexOfSuffix(PgntPrenatalCareAdd a, List<String> suffixList, String suffix) { return a.getSuffixIndex(suffixList, suffix); }
    public static void callSetIndexSuffix(PgntPrenatalCareAdd a, int index, String label) { a.setIndexSuffix(index, label); }
    public static void callSetIndexValue(PgntPrenatalCareAdd a, String val, int idx) { a.setIndexValue(val, idx); }
    public static void callRemoveIndex(PgntPrenatalCareAdd a, int idx) { a.removeIndex(idx); }
    public static void callRemoveItem(PgntPrenatalCareAdd a, int idx) { a.removeItem(idx); }
    // With delete true the item is forced to checked; with delete false its check state is
    // flipped.
    public static void callSetItemChecked(PgntPrenatalCareAdd a, int idx, boolean delete) { a.toggleItemStatus(idx, delete); }
    public static boolean callIsMaxPhotos(PgntPrenatalCareAdd a) { return a.isPhotoCountExceeded(); }
    public static void callPickPhotoFromCamera(PgntPrenatalCareAdd a) { a.takePhoto(); }
    public static void callPickPhotoFromGallery(PgntPrenatalCareAdd a) { a.pickFromGallery(); }
    public static void callOpenCustomIndex(PgntPrenatalCareAdd a, boolean index) { a.startCustom(index); }
    public static void callOpenCustomName(PgntPrenatalCareAdd a) { a.editCareName(); }
    public static void callOpenDescUrl(PgntPrenatalCareAdd a) { a.openDesUrl(); }
    public static void callOpenUrl(PgntPrenatalCareAdd a, String address) { a.openUrl(address); }
    public static void callPickExamDate(PgntPrenatalCareAdd a) { a.showDatePicker(); }

    // OK and cancel prompt with the exceed-pregnancy message. The choice is handled by
    // DialogListener.
    private void showExceedDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.pgnt_error_exceed_pregnant,
                null, true,
                R.string.opt_ok, R.string.acct_cancel, new DialogListener(this));
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putStringArrayList("files", photoFiles);
        savedInstanceState.putBoolean("needsort", needSort);
        savedInstanceState.putBoolean("changed", changed);
        if (examDate != null) {
            savedInstanceState.putLong("examTime", examDate.getTime());
        }
        savedInstanceState.putLong("bid", babyId);
        savedInstanceState.putBoolean("iscustom", isCustom);
        savedInstanceState.putBoolean("isedit", editMode);
        savedInstanceState.putLong("pretime", edcTime);
        savedInstanceState.putLong("pid", careId);
        savedInstanceState.putInt("local", localType);
        Gson gson = GsonUtil.createGson();
        // dataItem is stored as JSON made by the same Gson factory that parses it on restore.
        savedInstanceState.putString("tmpItem", gson.toJson(dataItem));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Repeats the restore done in onCreate from the same bundle. The views were already built
        // from those values in onCreate and are not rebuilt here.
        super.onRestoreInstanceState(savedInstanceState);
        photoFiles = savedInstanceState.getStringArrayList("files");
        needSort = savedInstanceState.getBoolean("needsort", false);
        changed = savedInstanceState.getBoolean("changed", false);
        long time = savedInstanceState.getLong("examTime", 0);
        examDate = new Date(time);
        babyId = savedInstanceState.getLong("bid", 0);
        isCustom = savedInstanceState.getBoolean("iscustom", false);
        editMode = savedInstanceState.getBoolean("isedit", false);
        edcTime = savedInstanceState.getLong("pretime", 0);
        careId = savedInstanceState.getLong("pid", 0);
        localType = savedInstanceState.getInt("local", 0);
        Gson gson = GsonUtil.createGson();
        String json = savedInstanceState.getString("tmpItem");
        if (!TextUtils.isEmpty(json)) {
            try {
                dataItem = gson.fromJson(json, PrenatalCareDataItem.class);
            } catch (Exception e) {
            }
        }
    }
    // Deep copy through a JSON round trip
    private PrenatalCareData copyCareData(PrenatalCareData data) {
        PrenatalCareData result = null;
        if (data != null) {
            try {
                Gson gson = GsonUtil.createGson();
                PrenatalCareData copy = gson.fromJson(gson.toJson(data), PrenatalCareData.class);
                result = copy;
            } catch (Exception e) {
            }
        }
        return result;
    }
    // Text for the time left until the due date, or the date itself once it has passed
    private String getRemainingDaysText(Date date) {
        String strAge = "";
        if (date != null && edcTime > 0) {
            int total = 40 * 7;
            int day = Utils.calculatePregDate(edcTime, date);
            int left = total - day;
            if (left <= 0) {
                strAge = dateFormat.format(date);
            } else {
                int weeks = left / 7;
                int wd = left % 7;
                if (weeks > 0) {
                    if (wd == 0) {
                        strAge = getResources().getString(R.string.remaining_days_week_format, weeks);
                    } else {
                        strAge = getResources().getString(R.string.remaining_days_week_format2, weeks, wd);
                    }
                } else {
                    if (wd != 0) {
                        strAge = getResources().getString(R.string.remaining_days_day_format, wd);
                    }
                }
            }
        }
        return strAge;
    }

    // In edit mode the header, name and lists are filled from dataItem. When adding, a new custom
    // record is started with empty lists, the default custom name and today as the exam date,
    // unless restored values are already present.
    // Those values are written into dataItem, so saving works even if the user changes nothing.
    private void initCareViews() {
        // Edit mode fills the views from dataItem, which holds the copied stored record or the
        // restored working copy.
        if (editMode) {
            String date = "";
            // examDate is replaced only when the record has a date; otherwise the previous value
            // stays and the date view is blank.
            if (dataItem.examDate != null) {
                examDate = dataItem.examDate;
                date = dateFormat.format(dataItem.examDate);
            }
            if (!TextUtils.isEmpty(date)) {
                examDateView.setText(date);
            } else {
                examDateView.setText("");
            }
            // Custom record: the header row and the editable name are shown under the generic
            // custom label, and a tap on the name is handled by ItemPanelClickListener.
            if (isCustom) {
                headerRow.setVisibility(View.VISIBLE);
                nameEdit.setVisibility(View.VISIBLE);
                nameEdit.setOnClickListener(new ItemPanelClickListener(this));
                itemNameView.setText(R.string.str_pgnt_item_custom);
                careName = dataItem.name;
                if (!TextUtils.isEmpty(careName)) {
                    nameEdit.setText(careName);
                } else {
                    nameEdit.setText("");
                }
            } else {
                // Preset record: the header is hidden, and nameEdit is shown as an empty tap area
                // only when a description URL exists.
                headerRow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dataItem.desUrl)) {
                    nameEdit.setVisibility(View.VISIBLE);
                    nameEdit.setText("");
                    nameEdit.setOnClickListener(new NameEditDescClickListener(this));
                } else {
                    nameEdit.setVisibility(View.GONE);
                }
                itemNameView.setOnClickListener(new ItemNameDescClickListener(this));
                careName = dataItem.name;
                String name = careName;
                // The label is the name, then the report suffix string, then the time left until
                // the due date for examDate. It is shown only when the name is not empty.
                name += getResources().getString(R.string.str_pgnt_the_report);
                name += getRemainingDaysText(examDate);
                if (!TextUtils.isEmpty(careName)) {
                    itemNameView.setText(name);
                } else {
                    itemNameView.setText("");
                }
            }
            // The index_edit view sits inside headerRow and gets its listener in both edit-mode
            // cases, including when that row is hidden.
            TextView indexEdit = (TextView) headerRow.findViewById(R.id.index_edit);
            indexEdit.setOnClickListener(new AddButtonClickListener(this));
            updateItemViews(dataItem.items);
            updateIndexViews(dataItem.indexs);
        } else {
            // Adding: the record is always treated as custom, with the header hidden and nameEdit
            // used as the name field.
            nameEdit.setVisibility(View.VISIBLE);
            headerRow.setVisibility(View.GONE);
            nameEdit.setText(R.string.str_pgnt_create_custom_pgnt);
            nameEdit.setOnClickListener(new CancelClickListener2(this));
            itemNameView.setText(R.string.str_pgnt_item_custom);
            // Null lists are replaced with empty ones and written back, so later add and remove
            // calls and saveAdd see lists rather than null.
            List<PrenatalCareIndex> indexs = dataItem.indexs != null ? dataItem.indexs : new ArrayList<PrenatalCareIndex>();
            dataItem.indexs = indexs;
            List<PrenatalCareItem> items = dataItem.items != null ? dataItem.items : new ArrayList<PrenatalCareItem>();
            dataItem.items = items;
            String name = !TextUtils.isEmpty(dataItem.name) ? dataItem.name : getResources().getString(R.string.str_pgnt_create_custom_pgnt);
            dataItem.name = name;
            nameEdit.setText(name);
            // examDate is null here only on a first start; a value restored from the bundle is
            // kept.
            if (examDate == null) {
                examDate = new Date();
            }
            dataItem.examDate = examDate;
            String date = dateFormat.format(examDate);
            examDateView.setText(date);
            updateItemViews(items);
            updateIndexViews(indexs);
        }
    }
    // A link that BTUrl can parse is handled in the app by loadBTUrl; any other link opens as a
    // web page in Help. An empty link does nothing.
    private void openDesUrl() {
        if (!TextUtils.isEmpty(dataItem.desUrl)) {
            BTUrl url = BTUrl.parser(dataItem.desUrl);
            if (url != null) {
                loadBTUrl(url, null);
            } else {
                Intent help = new Intent(this, Help.class);
                help.putExtra("webview_url", dataItem.desUrl);
                startActivity(help);
            }
        }
    }
    // Delete confirmation for the report. The choice goes to DeleteConfirmListener.
    private void showDeleteDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_delete_data_confirm_pns_report,
                null, true,
                R.string.opt_delete, R.string.acct_cancel, new DeleteConfirmListener(this));
    }
    // No record is removed here. The caller receives is_pgnt_delete with the care id and the mode,
    // and the screen finishes.
    private void deleteAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("is_pgnt_delete", true);
        intent.putExtra("pgnt_care_id", careId);
        intent.putExtra("from_edit", editMode);
        setResult(RESULT_OK, intent);
        finish();
    }
    // Opens PgntPrenatalCustom for request 131 with is_pgnt_add and the current trimmed name. When
    // the result comes back with is_pgnt_add true, onActivityResult sends the name to
    // updateCareName.
    private void editCareName() {
        Intent intent = new Intent(this, PgntPrenatalCustom.class);
        intent.putExtra("is_pgnt_add", true);
        String text = nameEdit.getText().toString();
        text = text.trim();
        intent.putExtra("pgnt_care_name", text);
        startActivityForResult(intent, 131);
    }

    // Rebuilds every item row from the list on each call. Null entries are skipped, each row gets
    // the fixed item height, and the add cell is always appended last.
    private void updateItemViews(List<PrenatalCareItem> items) {
        if (itemContainer != null) {
            itemContainer.removeAllViews();
            int height = getResources().getDimensionPixelSize(R.dimen.pgnt_prenatal_care_add_item_height);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            int cc = 0;
            if (items != null) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    PrenatalCareItem item = items.get(i);
                    if (item != null) {
                        // Every row except the last shows a divider.
                        View iv = createItemView(item, i != count - 1, i);
                        if (iv != null) {
                            itemContainer.addView(iv, lp);
                            cc++;
                        }
                    }
                }
            }
            // cc counts the rows actually added, so the add cell shows its divider only when at
            // least one row is above it.
            View btn = createAddItemView(cc > 0);
            itemContainer.addView(btn, lp);
        }
    }

    // When removeArrow is true the view with id divider is made visible, otherwise it is hidden. A
    // tap on the cell is handled by PhotoPickClickListener.
    private View createAddItemView(boolean removeArrow) {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.prenatal_add_label_cell, null);
        ImageView arrow = (ImageView) view.findViewById(R.id.divider);
        if (removeArrow) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
        view.setOnClickListener(new PhotoPickClickListener(this));
        return view;
    }
    // Status 1 marks an item as checked, shown with btn_prenatal_check. The listeners capture idx,
    // which is why removeItem and addCustomData rebuild all rows instead of removing a single
    // view. The view holder is stored as the tag so toggleItemStatus can reach the check view and
    // the selected flag.
    private View createItemView(PrenatalCareItem item, boolean divider, int idx) {
        View view = null;
        if (item != null) {
            String url = item.getUrl();
            boolean marked = false;
            if (item.getStatus() != null && item.getStatus() == 1) {
                marked = true;
            }
            LayoutInflater li = LayoutInflater.from(this);
            view = li.inflate(R.layout.prenatal_prenatal_add_item, null);
            ImageView ivDivider = (ImageView) view.findViewById(R.id.iv_line);
            if (divider) {
                ivDivider.setVisibility(View.VISIBLE);
            } else {
                ivDivider.setVisibility(View.GONE);
            }

            ImageView indexIcon = (ImageView) view.findViewById(R.id.index_icon);
            indexIcon.setOnClickListener(new ItemIndexClickListener(this, idx));
            TextView urlText = (TextView) view.findViewById(R.id.url_text);
            urlText.setOnClickListener(new TextClickListener(this, url));
            ImageView checkIcon = (ImageView) view.findViewById(R.id.check_icon);
            checkIcon.setOnClickListener(new ItemRemoveClickListener(this, idx));
            TextView titleText = (TextView) view.findViewById(R.id.sub_title);
            titleText.setOnClickListener(new ItemDeleteClickListener(this, idx));
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            // The arrow and the link text are shown only for items that have a URL; the link
            // text's listener opens that URL.
            if (!TextUtils.isEmpty(url)) {
                arrow.setVisibility(View.VISIBLE);
                urlText.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
                urlText.setVisibility(View.GONE);
            }

            PrenatalCareViewHolder ho = new PrenatalCareViewHolder();
            ho.iconView = indexIcon;
            ho.labelView = urlText;
            ho.checkView = checkIcon;
            ho.subLabelView = titleText;
            ho.iconView = arrow;
            String name = item.getName();
            if (!TextUtils.isEmpty(name)) {
                titleText.setText(item.getName());
            } else {
                titleText.setText(item.getName());
            }
            if (marked) {
                checkIcon.setImageResource(R.drawable.btn_prenatal_check);
                ho.selected = true;
            } else {
                checkIcon.setImageResource(R.drawable.btn_prenatal_add);
                ho.selected = false;
            }
            view.setTag(ho);
        }
        return view;
    }

    // An index out of range, or a null list, is ignored without rebuilding the rows.
    private void removeItem(int idx) {
        if (dataItem.items != null) {
            if (idx >= 0 && idx < dataItem.items.size()) {
                dataItem.items.remove(idx);
                updateItemViews(dataItem.items);
            }
        }
    }

    // OK and cancel prompt. ConfirmActionListener receives the delete flag and the item index.
    private void showMarkConfirmDialog(final int idx, final boolean delete) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_prenatal_item_mark_confirm,
                null, true,
                R.string.opt_ok, R.string.acct_cancel, new ConfirmActionListener(this, delete, idx));
    }

    // An empty address is ignored; any other address opens in Help's web view.
    private void openUrl(String address) {
        if (!TextUtils.isEmpty(address)) {
            Intent help = new Intent(this, Help.class);
            help.putExtra("webview_url", address);
            startActivity(help);
        }
    }

    // Toggles the check state of an item, or forces it on when delete is true
    private void toggleItemStatus(int idx, boolean delete) {
        // The row is found at the same position in itemContainer as the item in the list. The
        // holder's flag is flipped, or forced on, and written to the item as status 1 or 0 so the
        // save picks it up. If the row or its holder is missing, the item's status is left
        // unchanged.
        if (dataItem.items != null) {
            if (idx >= 0 && idx < dataItem.items.size()) {
                PrenatalCareItem item = dataItem.items.get(idx);
                if (item != null && itemContainer != null) {
                    if (idx >= 0 && idx < itemContainer.getChildCount()) {
                        View view = itemContainer.getChildAt(idx);
                        if (view != null) {
                            PrenatalCareViewHolder ho = (PrenatalCareViewHolder) view.getTag();
                            if (ho != null) {
                                if (delete) {
                                    ho.selected = true;
                                } else
                                    ho.selected = !ho.selected;
                                item.setStatus(ho.selected ? 1 : 0);
                                if (ho.selected) {
                                    ho.checkView.setImageResource(R.drawable.btn_prenatal_check);
                                } else ho.checkView.setImageResource(R.drawable.btn_prenatal_add);
                            }
                        }
                    }
                }
            }
        }
    }

    // The maximum of 12 matches the limits in isPhotoCountExceeded and pickFromGallery. In edit
    // mode the strip also receives the stored photo list along with the paths.
    private void initThumbView() {
        thumbView = (PgntAddPrenatalCareThumbView) findViewById(R.id.thumb_layout);
        thumbView.setMaxPhotoCount(12);
        thumbView.setListener(this);
        if (editMode) {
            thumbView.setFiles(dataItem.photoList, photoFiles);
        } else {
            thumbView.setFiles(photoFiles);
        }
    }

    // Same rebuild-all pattern as updateItemViews, but rows wrap their content and the add-index
    // cell is always appended last with no divider rule.
    private void updateIndexViews(List<PrenatalCareIndex> indexs) {
        if (indexContainer != null) {
            indexContainer.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (indexs != null) {
                int count = indexs.size();
                for (int i = 0; i < count; i++) {
                    PrenatalCareIndex index = indexs.get(i);
                    if (index != null) {
                        View indexView = createIndexView(index, i != count - 1, i);
                        if (indexView != null) {
                            indexContainer.addView(indexView, lp);
                        }
                    }
                }
            }
            View btn = createAddIndexView();
            indexContainer.addView(btn, lp);
        }
    }

    // Builds one index row: name, value field, unit text, unit picker arrow and confirm icon. The
    // listeners and the IndexTextWatcher are bound to idx. The watcher is added after the text is
    // set, so filling in the stored value does not reach it.
    private View createIndexView(PrenatalCareIndex index, boolean divider, final int idx) {
        View view = null;
        if (index != null) {
            List<String> suffixList = index.getSuffixList();
            String desc = index.getName();
            String value = index.getValue();
            String suffix = index.getSuffix();

            LayoutInflater li = LayoutInflater.from(this);
            view = li.inflate(R.layout.prenatal_prenatal_index_item, null);
            int dividerPadding = getResources().getDimensionPixelSize(R.dimen.prenatal_add_padding);
            ImageView ivDivider = (ImageView) view.findViewById(R.id.divider);
            TextView nameText = (TextView) view.findViewById(R.id.sub_title);
            ImageView arrow = (ImageView) view.findViewById(R.id.iv_suffix);
            final EditText editText = (EditText) view.findViewById(R.id.input_edit);
            editText.setOnTouchListener(new EditTextTouchListener(this, editText));
            editText.setCursorVisible(false);
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);

            TextView suffixText = (TextView) view.findViewById(R.id.suffix_text);
            ImageView confirm = (ImageView) view.findViewById(R.id.index_icon);
            // The unit arrow is shown only when there is more than one unit to choose; otherwise
            // it is made invisible so the layout keeps its space.
            setArrowVisible(arrow, suffixList != null && suffixList.size() > 1);
            arrow.setOnClickListener(new ItemPickClickListener(this, suffixList, suffix, idx));

            confirm.setOnClickListener(new ConfirmClickListener(this, idx));

            // With no unit chosen, the first unit in the list is shown. This only affects the
            // display and is not written into the index.
            if (TextUtils.isEmpty(suffix)) {
                if (suffixList != null && !suffixList.isEmpty()) {
                    suffix = suffixList.get(0);
                }
            }
            if (!TextUtils.isEmpty(desc)) {
                nameText.setText(desc);
            } else {
                nameText.setText("");
            }
            if (!TextUtils.isEmpty(value)) {
                editText.setText(value);
            } else {
                editText.setText("");
            }

            if (!TextUtils.isEmpty(suffix)) {
                // The placeholder unit string is shown as blank text while the unit view stays
                // visible; an empty unit hides the view.
                if (suffix.equals(getResources().getString(R.string.str_pgnt_index_unit))) {
                    suffixText.setText("");
                } else {
                    suffixText.setText(suffix);
                }
            } else {
                suffixText.setText("");
                suffixText.setVisibility(View.GONE);
            }
            // Every row except the last gets a left padding on its divider.
            if (divider) {
                ivDivider.setPadding(dividerPadding, 0, 0, 0);
            } else {
                ivDivider.setPadding(0, 0, 0, 0);
            }
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            editText.addTextChangedListener(new IndexTextWatcher(this, idx));
        }
        return view;
    }

    private void setArrowVisible(ImageView arrow, boolean visible) {
        if (arrow != null) {
            if (visible) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Returns the position of suffix in the list, or 0 when the suffix is empty, the list is null,
    // or nothing matches. For example, a list of mg, g and kg with suffix kg returns 2, and suffix
    // lb returns 0, so the first choice is preselected.
    private int getSuffixIndex(List<String> suffixList, String suffix) {
        int ret = 0;
        if (!TextUtils.isEmpty(suffix) && suffixList != null) {
            int size = suffixList.size();
            for (int i = 0; i < size; i++) {
                String s = suffixList.get(i);
                if (TextUtils.equals(suffix, s)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    // Shown only when there are at least two units. idx is the preselected choice, and
    // ListItemSelectListener receives the labels and the position of the index row.
    private void showSuffixDialog(final List<String> suffixList, int idx, final int index) {
        if (suffixList != null && suffixList.size() > 1) {
            String[] items = new String[suffixList.size()];
            for (int i = 0; i < suffixList.size(); i++) {
                items[i] = suffixList.get(i);
            }
            BTDialog.showSingleChoiceDialog(this, R.string.str_pgnt_index_custom_label_select,
                    items, idx, true,
                    new ListItemSelectListener(this, items, index));
        }
    }

    // The rows are rebuilt even when the index is out of range.
    private void setIndexSuffix(final int index, final String label) {
        if (dataItem.indexs != null && index >= 0 && index < dataItem.indexs.size()) {
            PrenatalCareIndex item = dataItem.indexs.get(index);
            if (item != null) {
                item.setSuffix(label);
            }
        }
        updateIndexViews(dataItem.indexs);
    }

    private void removeIndex(final int idx) {
        if (dataItem.indexs != null && idx >= 0 && idx < dataItem.indexs.size()) {
            dataItem.indexs.remove(idx);
            updateIndexViews(dataItem.indexs);
        }
    }

    // Unlike setIndexSuffix, this does not rebuild the rows, so the EditText holding the value is
    // left in place.
    private void setIndexValue(final String val, final int idx) {
        if (dataItem.indexs != null && idx >= 0 && idx < dataItem.indexs.size()) {
            PrenatalCareIndex item = dataItem.indexs.get(idx);
            if (item != null) {
                item.setValue(val);
            }
        }
    }
    // Cell appended after the index rows. A tap on it is handled by ToggleClickListener.
    private View createAddIndexView() {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.prenatal_add_index_cell, null);
        view.setOnClickListener(new ToggleClickListener(this));
        return view;
    }

    // Sends the whole current list of indexes or items as JSON under pgnt_index_custom, for
    // request 131. The result comes back under the same key as a single entry, which addCustomData
    // parses as one object.
    private void startCustom(boolean index) {
        Intent intent = new Intent(this, PgntPrenatalCustom.class);
        intent.putExtra("pgnt_is_index", index);
        Gson gson = GsonUtil.createGson();
        String txt;
        if (index) {
            txt = gson.toJson(dataItem.indexs);
        } else {
            txt = gson.toJson(dataItem.items);
        }
        intent.putExtra("pgnt_index_custom", txt);
        startActivityForResult(intent, 131);
    }

    // Parses each photo entry's gsonData only when fileData is not yet set, and caches the result.
    // Local entries give their source path; server entries give the second element of the fitted
    // URL pair. Entries that cannot be parsed are skipped. photoFiles is replaced only when the
    // list is not empty.
    private void initPhotoFiles() {
        int count = 0;
        if (dataItem.photoList != null) {
            count = dataItem.photoList.size();
        }
        if (count > 0) {
            List<String> files = new ArrayList<String>(count);
            for (int i = 0; i < dataItem.photoList.size(); i++) {
                ActiListItem.ItemPhoto ip = dataItem.photoList.get(i);
                if (ip.fileData == null) {
                    Gson gson = GsonUtil.createGson();
                    try {
                        if (ip.local) {
                            ip.fileData = gson.fromJson(ip.gsonData, LocalFileData.class);
                        } else {
                            ip.fileData = gson.fromJson(ip.gsonData, FileData.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ip.fileData != null) {
                    if (ip.local) {
                        files.add(((LocalFileData) ip.fileData).getSrcFilePath());
                    } else {
                        String[] url = ImageUrlUtil.getFitinImageUrl((FileData) ip.fileData, imageSize, imageSize);
                        if (url != null) {
                            files.add(url[1]);
                        }
                    }
                }
            }
            // files was created as an ArrayList, so the cast holds.
            photoFiles = (ArrayList<String>) files;
        }
    }
    // The picker starts at examDate, or at today when none is set. The picked date is handled by
    // DatePickedListener.
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        if(examDate != null) {
            c.setTime(examDate);
        }
        BTDialog.showDatePickerDialog(
                this,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                0, 0, new DatePickedListener(this));
    }
    @Override
    public void onAdd() {
        showAddPhotoDialog();
    }

    @Override
    public boolean onAddTouch() {
        return false;
    }

    @Override
    public void onThumbClick(int position) {
        if (photoFiles != null && photoFiles.size() > 0) {
            Intent intent = new Intent(this, LargeViewActivity.class);
            if (editMode) {
                intent.putExtra("bid", babyId);
                intent.putExtra("pgnt_care_id", dataItem.dataid);
                intent.putExtra("from_edit", editMode);
            }
            intent.putExtra("view_local_file", true);
            intent.putExtra("position", position);
            intent.putExtra("from_pregnant", true);
            intent.putStringArrayListExtra("filename", photoFiles);
            startActivityForResult(intent, 40);
        }
    }
    // The first option takes a photo and the second picks from the gallery.
    // ListOptionSelectListener receives both labels.
    private void showAddPhotoDialog() {
        String[] items = new String[]{
                getResources().getString(R.string.str_prenatal_care_add_take_photo),
                getResources().getString(R.string.str_prenatal_care_add_get_from_gallery)};
        BTDialog.showListDialog(this, R.string.str_operation,
                items, true, new ListOptionSelectListener(this, items));
    }
    // At 12 or more photos this shows a tip with the current count and returns true; below that it
    // returns false silently.
    private boolean isPhotoCountExceeded() {
        boolean res = false;
        if (photoFiles != null && photoFiles.size() >= 12) {
            CommonUI.showTipInfo(this, getResources().getString(R.string.prompt_max_photo_select,
                    photoFiles.size()));
            res = true;
        }
        return res;
    }
    private void takePhoto() {
        selectPhotoFromCamera(false);
    }
    // Asks the gallery for the remaining slots only: with 9 photos attached, 12 - 9 = 3 more can
    // be picked, and with none all 12 can.
    private void pickFromGallery() {
        if (photoFiles != null) {
            selectPhotoFromGallery(12 - photoFiles.size(),
                    true, babyId, false);
        } else {
            selectPhotoFromGallery(12,
                    true, babyId, false);
        }
    }

    @Override
    public void onSelectPhoto(String srcFile, long size) {
        super.onSelectPhoto(srcFile, size);
        if (photoFiles == null) {
            photoFiles = new ArrayList<String>();
        }
        photoFiles.add(srcFile);
        if (thumbView != null) {
            if (editMode) {
                thumbView.setFiles(dataItem.photoList, photoFiles);
            } else {
                thumbView.setFiles(photoFiles);
            }
        }

    }

    @Override
    public void onSelectPhotoList(ArrayList<String> photoUrls, long[] vids, int[] totalSize,
                                     int[] selectedSize, boolean photoOverlimit) {
        super.onSelectPhotoList(photoUrls, vids, totalSize, selectedSize, photoOverlimit);
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoFiles == null) {
                photoFiles = new ArrayList<String>();
            }
            for (int i = 0; i < photoUrls.size(); i++) {
                photoFiles.add(photoUrls.get(i));
            }
            if (thumbView != null) {
                if (editMode) {
                    thumbView.setFiles(dataItem.photoList, photoFiles);
                } else {
                    thumbView.setFiles(photoFiles);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 40) {
                if (data != null) {
                    // The viewer returns the photos that remain. An empty or missing list means
                    // all were removed, so photoFiles becomes null. The strip is refreshed without
                    // the stored photo list, even in edit mode.
                    ArrayList<String> files = data.getStringArrayListExtra("filename");
                    if (files != null && files.size() > 0) {
                        photoFiles = files;
                        if (thumbView != null) {
                            thumbView.setFiles(photoFiles);
                        }
                    } else {
                        if (thumbView != null) {
                            thumbView.setFiles(null);
                        }
                        photoFiles = null;
                    }

                }
            } else if (requestCode == 131) {//自定义
                // is_pgnt_add true means a name came back from editCareName; otherwise one custom
                // item or index came back from startCustom.
                if (data != null) {
                    String objGson = data.getStringExtra("pgnt_index_custom");
                    boolean index = data.getBooleanExtra("pgnt_is_index", false);
                    boolean add = data.getBooleanExtra("is_pgnt_add", false);
                    String name = data.getStringExtra("pgnt_care_name");
                    if (add) {
                        updateCareName(name);
                    } else {
                        addCustomData(index, objGson);
                    }
                }
            }
        }
    }
    // An empty name is ignored. Only custom records count a name change as a change.
    private void updateCareName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            dataItem.name = name;
            if (isCustom) {
                changed = true;
            }
        }
    }

    // Marks an already listed item with the same name and id instead of adding it again
    private boolean markExistingItem(PrenatalCareItem item) {
        boolean exist = false;
        if (dataItem.items != null && item != null) {
            int size = dataItem.items.size();
            for (int i = 0; i < size; i++) {
                PrenatalCareItem pi = dataItem.items.get(i);
                if (pi == null || item == null) {
                    continue;
                }
                int sid = 0, id = 0;
                if (pi.getId() != null) {
                    sid = pi.getId();
                }
                String name = pi.getName();
                if (item.getId() != null) {
                    id = item.getId();
                }
                if (TextUtils.equals(name, item.getName())) {
                    if ((sid != 0 && id != 0 && sid == id) || (sid == 0 && id == 0)) {
                        exist = true;
                        toggleItemStatus(i, true);
                        break;
                    }
                }
            }
        }
        return exist;
    }

    // obj holds the JSON of one entry. A parse failure is ignored silently. Indexes are always
    // appended, while items are appended only when no matching item is already listed.
    private void addCustomData(boolean index, String obj) {
        if (!TextUtils.isEmpty(obj)) {
            Gson gson = GsonUtil.createGson();
            if (index) {
                try {
                    PrenatalCareIndex pi = gson.fromJson(obj, PrenatalCareIndex.class);
                    if (dataItem.indexs == null) {
                        dataItem.indexs = new ArrayList<PrenatalCareIndex>();
                    }
                    dataItem.indexs.add(pi);
                    updateIndexViews(dataItem.indexs);
                } catch (Exception e) {
                }
            } else {
                try {
                    PrenatalCareItem pi = gson.fromJson(obj, PrenatalCareItem.class);
                    if (dataItem.items == null) {
                        dataItem.items = new ArrayList<PrenatalCareItem>();
                    }
                    if (!markExistingItem(pi)) {
                        dataItem.items.add(pi);
                    }
                    updateItemViews(dataItem.items);
                } catch (Exception e) {
                }
            }
        }
    }
    // Builds a new record from dataItem and photoFiles. Each photo becomes a local report item of
    // type 0 whose data is a LocalFileData JSON: file type from the extension, a temp upload path
    // under the pregnant upload folder, the source path, farm carereport, and the image width and
    // height. The id is left null.
    private void saveAdd() {
        if (!saving) {
            saving = true;
        } else {
            return;
        }
        // The save guard is released here, so a later tap can retry.
        if (dataItem == null) {
            saving = false;
            return;
        }
        Gson gson = GsonUtil.createGson();
        PrenatalCareData careData = new PrenatalCareData();
        List<PrenatalCareReportItem> reportList = new ArrayList<PrenatalCareReportItem>();
        int imgCount = 0;
        if (photoFiles != null && photoFiles.size() > 0) {
            for (int i = 0; i < photoFiles.size(); i++) {
                String file = photoFiles.get(i);
                PrenatalCareReportItem item = new PrenatalCareReportItem();
                LocalFileData fd = new LocalFileData();
                String ext = Utils.getFileType(file);
                Config config = BTEngine.singleton().getConfig();
                int type = config.getFileTypeByExt(ext);
                fd.setFileType(type);
                String dstFile = Utils.getUploadTempPath(file, Config.getUploadPregnantPath());
                fd.setFilePath(dstFile);
                fd.setSrcFilePath(file);
                fd.setFarm("carereport");
                int[] outSize = Utils.getImageSize(file, true);
                fd.setWidth(outSize[0]);
                fd.setHeight(outSize[1]);
                item.setData(gson.toJson(fd));
                item.setLocal(1);
                item.setType(0);
                reportList.add(item);
                imgCount++;
            }
        }
        careData.setExamDate(examDate);
        careData.setReportList(reportList);
        careData.setBid(babyId);
        careData.setItems(dataItem.items);
        careData.setIndexs(dataItem.indexs);
        careData.setId(null);
        careData.setName(dataItem.name);
        careData.setLid(0L);
        careData.setLocal(1);
        careData.setStatus(1);
        // Copying several new photos is done off the UI thread
        if (imgCount > 1) {
            showLoadDataDialog();
            saveThread = new SaveThread(this, careData);
            saveThread.start();
        } else {
            copyLocalFiles(careData);
            addCareDataAndFinish(careData);
        }
    }

    // Builds the edited record. Photos that still match a stored report item reuse that item, with
    // its local flag set to 1 or 0 by PregnantMgr.isLocal; any other photo becomes a new local
    // item, as in saveAdd. Nothing is written, and no result is set, when nothing changed.
    private void saveEdit() {
        if (!saving) {
            saving = true;
        } else {
            return;
        }
        if (originalData == null) {
            saving = false;
            return;
        }

        Gson gson = GsonUtil.createGson();
        int imgSize = 0;
        if (originalData.getReportList() != null) {
            imgSize = originalData.getReportList().size();
        }
        PrenatalCareData careData = new PrenatalCareData();
        List<PrenatalCareReportItem> reportList = new ArrayList<PrenatalCareReportItem>();
        int imgCount = 0;
        if (photoFiles != null && photoFiles.size() > 0) {
            int size = photoFiles.size();
            // A different photo count marks a change at once. With equal counts, a replaced photo
            // is still caught below because findReportItem finds no stored item for the new path.
            if (size != imgSize) {
                changed = true;
            }
            List<PrenatalCareReportItem> oriList = originalData.getReportList();
            for (int i = 0; i < photoFiles.size(); i++) {
                String file = photoFiles.get(i);
                PrenatalCareReportItem pItem = findReportItem(oriList, file, 0);
                if (pItem != null) {
                    if (PregnantMgr.isLocal(pItem)) {
                        pItem.setLocal(1);
                    } else {
                        pItem.setLocal(0);
                    }
                    reportList.add(pItem);
                } else {
                    changed = true;
                    PrenatalCareReportItem item = new PrenatalCareReportItem();
                    LocalFileData fd = new LocalFileData();
                    String ext = Utils.getFileType(file);
                    Config config = BTEngine.singleton().getConfig();
                    int type = config.getFileTypeByExt(ext);
                    fd.setFileType(type);
                    String dstFile = Utils.getUploadTempPath(file, Config.getUploadPregnantPath());
                    fd.setFilePath(dstFile);
                    fd.setSrcFilePath(file);
                    fd.setFarm("carereport");
                    int[] outSize = Utils.getImageSize(file, true);
                    fd.setWidth(outSize[0]);
                    fd.setHeight(outSize[1]);
                    item.setData(gson.toJson(fd));
                    item.setLocal(1);
                    item.setType(0);
                    reportList.add(item);
                    imgCount++;
                }
            }
        } else {
            // Removing every photo from a record that had some counts as a change.
            if (imgSize > 0) {
                changed = true;
            }
        }

        careData.setReportList(reportList);
        careData.setBid(dataItem.bid);
        careData.setExamDate(examDate);
        // Items and indexes are compared as JSON strings, so a different order or any changed
        // field, including a check status, counts as a change.
        boolean itemChanged = isItemsChanged(dataItem.items, originalData.getItems());
        if (itemChanged) {
            changed = true;
        }

        boolean indexChanged = isIndexsChanged(dataItem.indexs, originalData.getIndexs());
        if (indexChanged) {
            changed = true;
        }

        careData.setItems(dataItem.items);
        careData.setIndexs(dataItem.indexs);
        // The record keeps the working copy's data id, so PregnantMgr treats it as the same
        // report.
        careData.setId(dataItem.dataid);
        careData.setName(dataItem.name);
        careData.setLid(null);
        careData.setStatus(1);
        // The local value depends on whether the stored record was local; the values are passed on
        // unchanged.
        if (PregnantMgr.isLocal(originalData)) {
            careData.setLocal(1);
        } else {
            careData.setLocal(5);
        }
        if (changed) {
            if (imgCount > 1) {
                showLoadDataDialog();
                saveThread = new SubmitThread(this, careData);
                saveThread.start();
            } else {
                copyLocalFiles(careData);
                editCareDataAndFinish(careData);
            }
        } else {
            finish();
        }
    }

    // Posts message 0 carrying the record and the id. After onDestroy the handler is null and the
    // message is dropped.
    private void sendSaveMessage(PrenatalCareData careData, int dataId) {
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            msg.obj = careData;
            msg.arg1 = dataId;
            handler.sendMessage(msg);
        }
    }

    // Saves the new record, then returns the id read from careData after addCareData, the mode,
    // and a request to re-sort the list.
    private void addCareDataAndFinish(PrenatalCareData careData) {
        BTEngine.singleton().getPregnantMgr().addCareData(careData);
        Intent intent = new Intent();
        intent.putExtra("pgnt_care_id", careData.getId());
        intent.putExtra("from_edit", editMode);
        intent.putExtra("pgnt_need_sort", true);
        setResult(RESULT_OK, intent);
        finish();
    }
    // Passes the old and the new record to editCareData. A re-sort is requested only when needSort
    // is set, and cancelEditLocalCareData runs for this record before the screen finishes.
    private void editCareDataAndFinish(PrenatalCareData careData) {
        BTEngine.singleton().getPregnantMgr().editCareData(originalData, careData);
        Intent intent = new Intent();
        intent.putExtra("pgnt_care_id", dataItem.dataid);
        intent.putExtra("from_edit", editMode);
        if (needSort) {
            intent.putExtra("pgnt_need_sort", true);
        }
        setResult(RESULT_OK, intent);
        BTEngine.singleton().getPregnantMgr().cancelEditLocalCareData(babyId, dataItem.dataid);
        finish();
    }
    // For each local report item of type 0, the LocalFileData is parsed from its JSON and passed
    // to Utils.copyFile. Reused server items are skipped by the isLocal check.
    private void copyLocalFiles(PrenatalCareData careData) {
        if (careData != null) {
            List<PrenatalCareReportItem> list = careData.getReportList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    PrenatalCareReportItem data = list.get(i);
                    if (data != null && data.getType() != null && data.getType() == 0) {
                        if (PregnantMgr.isLocal(data)) {
                            LocalFileData ld = null;
                            try {
                                Gson gson = GsonUtil.createGson();
                                ld = gson.fromJson(data.getData(), LocalFileData.class);
                            } catch (Exception e) {
                            }
                            Utils.copyFile(ld);
                        }
                    }
                }
            }
        }
    }

    // Two null lists both serialize as the same JSON and compare as unchanged.
    private boolean isItemsChanged(List<PrenatalCareItem> items1, List<PrenatalCareItem> items2) {
        boolean res;
        Gson gson = GsonUtil.createGson();
        String s1 = gson.toJson(items1);
        String s2 = gson.toJson(items2);
        res = !TextUtils.equals(s1, s2);
        return res;
    }

    private boolean isIndexsChanged(List<PrenatalCareIndex> item1, List<PrenatalCareIndex> item2) {
        boolean res;
        Gson gson = GsonUtil.createGson();
        String s1 = gson.toJson(item1);
        String s2 = gson.toJson(item2);
        res = !TextUtils.equals(s1, s2);
        return res;
    }

    // Finds the existing report item that belongs to the given file path
    private PrenatalCareReportItem findReportItem(List<PrenatalCareReportItem> list, String fn, int type) {
        if (list != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < list.size(); i++) {
                PrenatalCareReportItem item = list.get(i);
                if (item != null) {
                    if (item.getType().intValue() == type) {
                        if (PregnantMgr.isLocal(item)) {
                            LocalFileData data = null;
                            try {
                                data = gson.fromJson(item.getData(), LocalFileData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (data != null && fn.equalsIgnoreCase(data.getSrcFilePath())) {
                                return item;
                            }
                        } else {
                            FileData data = null;
                            try {
                                data = gson.fromJson(item.getData(), FileData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String[] url = ImageUrlUtil.getFitinImageUrl(data, imageSize, imageSize);
                            if (url != null) {
                                if (!TextUtils.isEmpty(url[1])) {
                                    String fitName = Utils.getFileNameByPath(url[1]);
                                    String f = Utils.getFileNameByPath(fn);
                                    if (fitName.equals(f)) {
                                        return item;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemContainer != null) {
            itemContainer.removeAllViews();
            itemContainer = null;
        }
        if (indexContainer != null) {
            indexContainer.removeAllViews();
            indexContainer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 256: {
                ProgressDialog dlg = new ProgressDialog(this);
                dialog = dlg;
                dlg.setMessage(getString(R.string.str_waiting));
                dlg.setIndeterminate(true);
                dlg.setCancelable(false);
                dlg.setOnCancelListener(new DialogCancelListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            // Ignore
        }
    }

    @Override
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();

        registerMessageReceiver("/pregnant/baby/data/delete", new MessageListener(this));
    }
}
