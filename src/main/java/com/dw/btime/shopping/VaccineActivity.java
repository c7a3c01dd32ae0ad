/*
 * Shows one baby's vaccination schedule as a list and lets the user open a vaccine or add one.
 * onCreate finds the baby from the "bid" extra and draws any records VaccineMgr already holds for
 * it. It requests a refresh when there are none or when the baby's vaccine time is newer than the
 * time the config stores. Results come back through receivers for "/vaccine/baby/data/get" and
 * "/vaccine/baby/item/add", and the listener objects built around this activity use its public
 * static wrappers. refreshList merges the baby's records with the configured vaccines into the
 * shared `items` list, sorts it by date and flags the current and passed entries. `changed`
 * decides whether closing reports RESULT_OK.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTListView;
import com.dw.btime.shopping.view.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.VaccineTitleClickListener;
import unnamed.VaccineAddItemClickListener;
import unnamed.VaccineEmptyDialogListener;
import unnamed.VaccineBackListener;
import unnamed.VaccineAddListener;
import unnamed.VaccineRefreshListener;
import unnamed.VaccineItemClickListener;
import unnamed.VaccineBabyInfoDialogListener;
import unnamed.VaccineCallbackMessageListener;
import unnamed.VaccineMessageListener;
import unnamed.VaccineSecondDialogListener;
import unnamed.VaccineListAdapter;

public class VaccineActivity extends BaseActivity {
    /**
     * Values 0 and 1 match the type codes used below: refreshList builds type 1 items from the
     * baby's stored records and type 0 items from configured vaccines, and openVaccineCell tests
     * type 1.
     */
    public static final int    ITEM_COMMEN = 0;
    public static final int    ITEM_CUSTOM = 1;
    private BTListView listView;
    private View progressView;
    private View emptyView;
    /**
     * Read from the "bid" extra; 0 when the extra is absent.
     */
    private long babyId = 0;
    /**
     * Set when a cell screen returns OK or refreshList builds a new record-based item;
     * closeActivity then reports RESULT_OK.
     */
    private boolean changed = false;
    /**
     * True between onPause and onResume; handleVaccineResult skips its error tip while this is
     * set.
     */
    private boolean paused;
    private VaccineListAdapter adapter;
    /**
     * Last list built by refreshList, and the pool of old items the next rebuild tries to reuse;
     * null whenever Utils.isDueDate(birthday) skips the build.
     */
    private List<Common.VaccineItem> items;
    private Date birthday;
    /**
     * Set when refreshList auto-creates completed records; the next refresh that yields a
     * non-empty list clears it and shows the profile prompt once.
     */
    private boolean pendingPrompt = false;
    private BabyData baby = null;
    /**
     * From the "from_vacc_prompt" extra; 0 or 1 picks the dialog shown on resume, after which it
     * is reset to -1 so the dialog appears only once.
     */
    private int promptType = -1;

    // accessors used by the listener classes
    public static BTListView getListView(VaccineActivity activity) {
        return activity.listView;
    }

    public static long getBabyId(VaccineActivity activity) {
        return activity.babyId;
    }

    public static boolean isPaused(VaccineActivity activity) {
        return activity.paused;
    }

    public static List<Common.VaccineItem> getItems(VaccineActivity activity) {
        return activity.items;
    }

    public static Date getBirthday(VaccineActivity activity) {
        return activity.birthday;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);
        promptType = intent.getIntExtra("from_vacc_prompt", -1);
        baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        // With no baby there is nothing to show, so a tip is shown and the screen finishes; the
        // return keeps the setup below from using a null baby.
        if (baby == null) {
            CommonUI.showTipInfo(this, R.string.str_please_setup_baby);
            finish();
            return;
        }
        birthday = baby.getBirthday();
        
        VaccineMgr vm = BTEngine.singleton().getVaccineMgr();
        setContentView(R.layout.vaccine);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.vaccine);
        titleBar.setOnClickTitleListener(new VaccineTitleClickListener(this));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new VaccineBackListener(VaccineActivity.this));
        // The add button and its listener exist only when Utils.allowAddGrowth accepts this baby.
        if (Utils.allowAddGrowth(baby)) {
            titleBar.setRightTool(TitleBar.TOOL_ADD);
            titleBar.setOnAddListener(new VaccineAddListener(VaccineActivity.this));
        }
        
        progressView = findViewById(R.id.pv_loading_vaccine);
        emptyView = findViewById(R.id.ev_loading_empty);
        listView = (BTListView)findViewById(R.id.listview_vaccine);
        listView.setonRefreshListener(new VaccineRefreshListener(this, vm));
        listView.setOnItemClickListener(new VaccineItemClickListener(this));
        // This local list shadows the `items` field and holds only the manager's raw records, used
        // here to decide whether a refresh is needed.
        List<BabyVaccineItem> items = vm.getVaccineListByBid(babyId);
        // Cached records are drawn at once and refreshed only if the baby has no vaccine time or
        // it is later than the config's stored time. For example, stored 1000 and baby 2000
        // refresh, but baby 500 keeps the cache. With no records a refresh is always requested.
        if (items != null && items.size() > 0) {
            refreshList(false, true);
            long time = BTEngine.singleton().getConfig().getVaccTimeByBID(babyId);
            if (baby.getVaccTime() == null || baby.getVaccTime().getTime() > time) {
                vm.refreshVaccineListByBid(babyId, true);
            }
        } else {
            vm.refreshVaccineListByBid(babyId, true);
        }
    }

    public static void closeActivity(VaccineActivity activity) {
        activity.closeActivity();
    }
    
    private void closeActivity() {
        // RESULT_OK is set only when something changed, so the caller can skip reloading
        // otherwise.
        if (changed) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public static void showBirthdayPrompt(VaccineActivity activity) {
        activity.showBirthdayPrompt();
    }
    
    @SuppressLint("SimpleDateFormat")
    private void showBirthdayPrompt() {
        // The pattern comes from CommonUI.getDataFormat, and the baby's birthday is formatted into
        // the prompt text; the listener handles both buttons.
        SimpleDateFormat format = new SimpleDateFormat(CommonUI.getDataFormat(this));
        BTDialog.showCommonDialog(this,
                getString(R.string.str_dialog_title_default),
                getString(R.string.vaccine_prompt_info, format.format(birthday)),
                null,
                true,
                getString(R.string.to_growth_node), getString(R.string.cancel), new VaccineBabyInfoDialogListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up through closeActivity so the result code is set before
        // finishing; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return false;
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/vaccine/baby/data/get",
                new VaccineCallbackMessageListener(this));
        registerMessageReceiver("/vaccine/baby/item/add",
                new VaccineMessageListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag re-enables error tips, and any prompt requested by the launching
        // intent is shown now that the screen is visible.
        paused = false;
        showPromptDialog(promptType);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    
    @SuppressWarnings("unused")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 is the code openVaccineCell uses: a changed cell marks this screen changed
        // and rebuilds while keeping old items. Request 23 reloads the baby and its birthday from
        // BabyMgr, then rebuilds with clearOldItem true so dates are recomputed from the new
        // birthday.
        if (resultCode == RESULT_OK) {
            if (requestCode == 34) {
                changed = true;
                refreshList(false, false);
            } else if (requestCode == 23) {
                baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
                birthday = baby.getBirthday();
                refreshList(true, true);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached and references dropped; refreshList returns early once listView
        // is null, so late messages draw nothing.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }
    
    /**
     * Type 0 and type 1 each pick a message and reset promptType; any other value returns without
     * a dialog. The dialog has only a cancel button, since the second button id is 0.
     */
    private void showPromptDialog(int type) {
        int promptResId = 0;
        if (type == 0) {
            promptResId = R.string.str_static_vaccine;
            promptType = -1;
        } else if (type == 1) {
            promptResId = R.string.str_static_vaccine_manual;
            promptType = -1;
        } else {
            return;
        }
        BTDialog.showCommonDialog(this,
                R.string.str_dialog_title_default,
                promptResId,
                null,
                true,
                R.string.cancel, 0,
                new VaccineSecondDialogListener(this));
    }
    
    /**
     * 获取已终止的疫苗列表
     * */
    private List<VaccineInfo> getCancelledVaccines(List<BabyVaccineItem> souList) {
        // Returns null for a null or empty input, otherwise a list, possibly empty, of VaccineInfo
        // for records whose status is cancel. Records missing a status or vaccId are skipped, as
        // are ids Utils.getVaccineInfoById cannot resolve.
        List<VaccineInfo> cancelList = null;
        VaccineInfo vaccineInfo = null;
        if (souList != null && souList.size() > 0) {
            cancelList = new ArrayList<VaccineInfo>();
            for (int i = 0; i < souList.size(); i++) {
                BabyVaccineItem item = souList.get(i);
                if (item != null &&
                        item.getStatus() != null &&
                        item.getVaccId() != null) {
                    if (item.getStatus().intValue() == CommonUI.VaccineStatus.VACCINE_STATE_CANCEL) {
                        vaccineInfo = Utils.getVaccineInfoById(item.getVaccId());
                        if (vaccineInfo != null) {
                            cancelList.add(vaccineInfo);
                        }
                    }
                }
            }
        }
        return cancelList;
    }
    
    /**
     * A null vaccine gives "", a positive times value formats name and count through
     * str_vaccine_with_times (for example times 2), and a missing or zero times value gives the
     * plain name.
     */
    private String formatVaccineName(VaccineInfo vaccine) {
        if (vaccine == null) {
            return "";
        } else if (vaccine.getTimes() != null && vaccine.getTimes().intValue() > 0) {
            return getResources().getString(R.string.str_vaccine_with_times, vaccine.getName(), vaccine.getTimes());
        } else {
            return vaccine.getName();
        }
    }

    public static void showAddVaccineDialog(VaccineActivity activity) {
        activity.showAddVaccineDialog();
    }
    
    /**
     * The chooser lists the configured vaccines selected by Utils.getVaccineByType(true, ...) and
     * then the vaccines of this baby's cancelled records.
     */
    private void showAddVaccineDialog() {
        VaccineMgr vm = BTEngine.singleton().getVaccineMgr();
        List<BabyVaccineItem> souList = vm.getVaccineListByBid(babyId);
        List<VaccineInfo> vaccineList = BTEngine.singleton().getConfig().getVaccineList();
        vaccineList = Utils.getVaccineByType(true, vaccineList);
        List<VaccineInfo> cancels = getCancelledVaccines(souList);
        
        // A null config list becomes empty so cancelled vaccines can still be appended.
        if (vaccineList == null) {
            vaccineList = new ArrayList<VaccineInfo>();
        }
        if (cancels != null &&
                cancels.size() > 0) {
            vaccineList.addAll(cancels);
        }
        // With nothing to list, no dialog is shown, even though the manual entry would exist.
        if (vaccineList == null || vaccineList.size() <= 0) {
            return;
        }
        int num = vaccineList.size();
        // Row 0 is the manual entry, so row i maps to vaccineList.get(i - 1). For example, 3
        // vaccines give 4 rows, and row 2 is vaccineList[1]. The listener receives the row count,
        // the vaccine list and the raw records.
        String[] singleList = new String[num + 1];
        singleList[0] = getString(R.string.str_manual_vaccine);
        for (int i = 1; i < num + 1; i++) {
            singleList[i] = formatVaccineName(vaccineList.get(i - 1));
        }
        BTDialog.showListDialog(this, R.string.str_add, singleList, true,
                new VaccineAddItemClickListener(this, num + 1, vaccineList, souList));
    }

    public static void onVaccineMessage(VaccineActivity activity, Message msg) {
        activity.handleVaccineResult(msg);
    }
    
    /**
     * Ends the pull-to-refresh unless the list reports state 3. On success it rebuilds with
     * clearOldItem true, which may auto-create records. On failure it rebuilds from what is held,
     * then shows the failed empty view if nothing is left, or an error tip only while visible.
     */
    private void handleVaccineResult(Message msg) {
        if (listView != null && listView.getState() != 3) {
            listView.onRefreshComplete();
        }
        if (isMessageOK(msg)) {
            refreshList(true, true);
        } else {
            refreshList(false, true);
            if (items == null || items.size() == 0) {
                setEmptyState(true, true);
            } else {
                if (!paused) {
                    CommonUI.showError(this, msg.arg1);
                }
            }
        }
    }

    public static void refreshVaccineList(VaccineActivity activity, boolean clearOldItem, boolean scrollToFirst) {
        activity.refreshList(clearOldItem, scrollToFirst);
    }
    
    private void refreshList(boolean clearOldItem, boolean scrollToFirst) {
        if (listView == null) {
            return;
        }
        // Row to scroll to after drawing; stays 0 on the due-date path, where no list is built.
        int dataStart = 0;
        List<Common.VaccineItem> refreshItems = null;
        // When Utils.isDueDate(birthday) is true the whole build is skipped, `items` becomes null
        // and the empty view shows.
        if (!Utils.isDueDate(birthday)) {
            VaccineMgr vm = BTEngine.singleton().getVaccineMgr();
            List<BabyVaccineItem> list = vm.getVaccineListByBid(babyId);
            List<VaccineInfo> vaccines = BTEngine.singleton().getConfig().getVaccineList();
            // no records yet: mark the vaccines that are already due as completed
            if (clearOldItem && Utils.getBabyRight(baby) == 1 &&
                    (list == null || list.isEmpty())) {
                pendingPrompt = true;
                List<VaccineInfo> infos = Utils.getVaccineByType(false, vaccines);
                if (infos == null || infos.isEmpty()) {
                    return;
                }
                List<BabyVaccineItem> items = null;
                BabyVaccineItem item = null;
                long birthdayLong = birthday.getTime();
                long birthdayImgLong = 0;
                for (int i = 0; i < infos.size(); i++) {
                    VaccineInfo info = infos.get(i);
                    if (info != null && info.getStartTime() != null) {
                        // A vaccine's start date is birthday + startTime × 2592000000L. Both it
                        // and today go through Utils.getCustomTimeInMillis with the same zero
                        // arguments, so they are normalised alike before comparing.
                        birthdayImgLong =  Utils.getCustomTimeInMillis(
                                new Date(birthdayLong + info.getStartTime().intValue() * 2592000000L), 0, 0,
                                0, 0);
                        if (birthdayImgLong <= Utils.getCustomTimeInMillis(
                                new Date(), 0, 0, 0, 0)) {
                            if (items == null) {
                                items = new ArrayList<BabyVaccineItem>();
                            }
                            item = new BabyVaccineItem();
                            item.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED);
                            item.setVaccd(info.getId());
                            item.setVaccDate(null);
                            items.add(item);
                        }
                    }
                }
                // Once records are handed to addVaccinesByBid the method returns without drawing,
                // and the list is drawn by a later refresh; with no qualifying vaccine it falls
                // through and builds normally.
                if (items != null && items.size() > 0) {
                    BTEngine.singleton().getVaccineMgr().addVaccinesByBid(babyId, items);
                    return ;
                }
            }
            // First pass: each stored record becomes a type 1 item. An old type 1 item with the
            // same vaccId is updated from the record and reused, and removed from the old list so
            // it cannot match twice. Records with a null vaccId never match and are always
            // rebuilt, and every new item marks the screen changed.
            List<Common.VaccineItem> newList = new ArrayList<Common.VaccineItem>();
            Common.VaccineItem existItem = null;
            Common.VaccineItem newItem = null;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    existItem = null;
                    newItem = null;
                    BabyVaccineItem item = list.get(i);
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            Common.VaccineItem vItem = items.get(j);
                            if (vItem.type == 1) {
                                if (item.getVaccId() != null && item.getVaccId().intValue() == vItem.vaccId) {
                                    existItem = vItem;
                                    existItem.update(item);
                                    items.remove(j);
                                    break;
                                }
                            }
                            
                        }
                    }
                    if (existItem == null) {
                        newItem = new Common.VaccineItem(item, 1, vaccines);
                        changed = true;
                    } else {
                        newItem = existItem;
                    }
                    newList.add(newItem);
                }
            }

            // Second pass: each configured vaccine kept by getVaccineByType(false, ...) becomes a
            // type 0 item, reusing a leftover old item with the same vaccId. It is added only if
            // no item in newList has that id, so a stored record hides the vaccine's template
            // entry.
            vaccines = Utils.getVaccineByType(false, vaccines);
            if (vaccines != null) {
                VaccineInfo vaccine = null;
                for (int i = 0; i < vaccines.size(); i++) {
                    vaccine = vaccines.get(i);
                    existItem = null;
                    newItem = null;
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            Common.VaccineItem vaccItem = items.get(j);
                            if (vaccine.getId() != null) {
                                if (vaccItem.vaccId == vaccine.getId().intValue()) {
                                    items.remove(j);
                                    existItem = vaccItem;
                                    break;
                                }
                            }
                        }
                    }
                    if (existItem == null) {
                        newItem = new Common.VaccineItem(vaccine, 0, babyId);
                    } else {
                        newItem = existItem;
                    }
                    if (!containsVaccine(newList, vaccine)) {
                        newList.add(newItem);
                    }
                }
            }
            // Cancelled items are dropped here; the result is never null because newList always
            // exists.
            refreshItems = filterActiveItems(newList);
            if (refreshItems != null) {
                Common.VaccineItem vaccineItem01 = null;
                Common.VaccineItem vaccineItem02 = null;
                // Exchange sort: each later item dated before the one at i is swapped into i, so i
                // ends with the earliest date. The date is vaccDate if set, otherwise birthday +
                // startTime × 2592000000L. For example, [5,3,4] becomes [3,5,4] after i=0, then
                // [3,4,5].
                for (int i = 0; i < refreshItems.size(); i++) {
                    for (int j = i + 1; j < refreshItems.size(); j++) {
                        vaccineItem01 = refreshItems.get(i);
                        vaccineItem02 = refreshItems.get(j);
                        long vaccineDateI = vaccineItem01.vaccDate != null ?
                                Utils.getCustomTimeInMillis(vaccineItem01.vaccDate, 0, 0, 0, 0) :
                                    Utils.getCustomTimeInMillis(new Date(birthday.getTime() +
                                            vaccineItem01.startTime * 2592000000L), 0, 0, 0, 0);
                        long vaccineDateJ = vaccineItem02.vaccDate != null ?
                                Utils.getCustomTimeInMillis(vaccineItem02.vaccDate, 0, 0, 0, 0) :
                                    Utils.getCustomTimeInMillis(new Date(birthday.getTime() +
                                            vaccineItem02.startTime * 2592000000L), 0, 0, 0, 0);
                        if (vaccineDateI > vaccineDateJ) {
                            //correct the order of vaccines 
                            Collections.swap(refreshItems, i, j);
                        }
                    }
                }
            }
            //mark current and passed items and remember the position of the first upcoming one
            int currentPos = 0;
            // lastTime 0 means no upcoming item yet. Completed items are neither current nor
            // passed. For uncompleted items with today 10 and dates [8,12,12,15], the flags are
            // passed, current, current, neither, and currentPos becomes 1.
            long lastTime = 0;
            long timeNow = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
            for (int i = 0; i < refreshItems.size(); i++) {
                Common.VaccineItem nilItem = refreshItems.get(i);
                if (nilItem.status != CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED) {
                    long vaccineDate = 0;
                    if (nilItem.vaccDate != null) {
                        vaccineDate = Utils.getCustomTimeInMillis(nilItem.vaccDate, 0, 0, 0, 0);
                    } else {
                        vaccineDate = Utils.getCustomTimeInMillis(new Date(birthday.getTime() +
                                nilItem.startTime * 2592000000L), 0, 0, 0, 0);
                    }
                    if (vaccineDate >= timeNow) {
                        if (lastTime == 0) {
                            currentPos = i;
                            lastTime = vaccineDate;
                            nilItem.isCurrent = true;
                        } else {
                            if (vaccineDate == lastTime) {
                                nilItem.isCurrent = true;
                            } else {
                                nilItem.isCurrent = false;
                            }
                        }
                        nilItem.isPassed = false;
                    } else {
                        nilItem.isCurrent = false;
                        nilItem.isPassed = true;
                    }
                } else {
                    nilItem.isCurrent = false;
                    nilItem.isPassed = false;
                }
            }
            // If nothing is upcoming this stays 0, and the scroll below needs a value above 0, so
            // the list keeps its position.
            dataStart = currentPos;
        }
        // The adapter is created once with this activity; later rebuilds only notify it of the
        // replaced `items`.
        items = refreshItems;
        if (adapter == null) {
            adapter = new VaccineListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (scrollToFirst && dataStart > 0) {
            listView.setSelection(dataStart);
        }
        // The loading view is hidden on every completed build. pendingPrompt is consumed only when
        // the list is non-empty, so the profile prompt never appears over the empty view.
        setLoadingVisible(false);
        if (items == null || items.isEmpty()) {
            setEmptyState(true, false);
        } else {
            setEmptyState(false, false);
            if (pendingPrompt) {
                pendingPrompt = false;
                showBabyProfilePrompt();
            }
        }
    }
    
    /**
     * Null input gives null; otherwise a new list in the same order without null entries or
     * cancelled items.
     */
    private List<Common.VaccineItem> filterActiveItems(List<Common.VaccineItem> vItems) {
    	List<Common.VaccineItem> refreshItems = null;
    	if(vItems != null){
    		refreshItems = new ArrayList<Common.VaccineItem>();
    		Common.VaccineItem item;
    		for(int i = 0;i < vItems.size();i++){
    			item = vItems.get(i);
    			if(item != null && item.status != CommonUI.VaccineStatus.VACCINE_STATE_CANCEL){
    				refreshItems.add(item);
    			}
    		}
    		return refreshItems;
    	}
    	return refreshItems;
    }
    
    private void showBabyProfilePrompt() {
        BTDialog.showCommonDialog(this, R.string.str_dialog_title_default,
                R.string.str_show_baby_profile, null, true,
                R.string.cancel, 0,
                new VaccineEmptyDialogListener(this));
    }
    
    /**
     * Matches on vaccId equal to the vaccine's id; a null vaccine, null list or null id gives
     * false.
     */
    private boolean containsVaccine(List<Common.VaccineItem> items, VaccineInfo vaccine) {
        if (vaccine == null || items == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.VaccineItem item = items.get(i);
            if (vaccine.getId() != null) {
                if (item.vaccId == vaccine.getId().intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void onVaccineItemClick(VaccineActivity activity, ListView l, View v, int position, long id) {
        activity.openVaccineCell(l, v, position, id);
    }
    
    /**
     * Opens VaccineCellActivity with request code 34, which onActivityResult handles. Type 1 items
     * pass their record id, vaccId 0 flags a custom vaccine, and the current and passed flags are
     * passed along; without an adapter nothing opens.
     */
    private void openVaccineCell(ListView l, View v, int position, long id) {
        if (adapter != null) {
            Common.VaccineItem item = (Common.VaccineItem)adapter.getItem(position);
            Intent vaccCellIntent = new Intent(VaccineActivity.this, VaccineCellActivity.class);
            if (item.type == 1) {
                vaccCellIntent.putExtra("vaccine_custom_id", item.id);
            }
            if (item.vaccId == 0) {
                vaccCellIntent.putExtra("vaccine_is_custom", true);
            }
            vaccCellIntent.putExtra("iscurrent", item.isCurrent);
            vaccCellIntent.putExtra("ispassed", item.isPassed);
            vaccCellIntent.putExtra("vaccine_id", item.vaccId);
            vaccCellIntent.putExtra("bid", babyId);
            startActivityForResult(vaccCellIntent, 34);
        }
    }
    
    /**
     * Visibility is changed only when it differs from the requested state: GONE or INVISIBLE
     * become VISIBLE, and VISIBLE becomes GONE.
     */
    private void setLoadingVisible(boolean visible) {
        if (progressView != null) {
            if (visible) {
                if (progressView.getVisibility() == View.GONE
                        || progressView.getVisibility() == View.INVISIBLE) {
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
     * showFail tells Utils whether the empty view follows a failed load or simply an empty list.
     */
    private void setEmptyState(boolean isEmpty, boolean showFail) {
        Utils.setEmptyViewVisible(emptyView, this, isEmpty, showFail);
    }

}
