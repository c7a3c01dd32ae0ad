/*
 * Shows one vaccination entry for a baby and lets the user add a custom entry, or edit or delete
 * an existing one. onCreate reads the intent extras, finds the entry (first among the baby's
 * stored records by custom id, then in the configured vaccine catalog by vaccine id), and builds
 * the form. It also locks the form when Utils.allowAddGrowth says the baby's data may not be
 * changed. Public static wrappers expose private fields and methods to the listener objects built
 * with this activity. saveVaccine or deleteVaccine sends records to the vaccine manager and shows
 * a progress dialog. The registered message receivers then lead to onAddResult, onUpdateResult or
 * onRemoveResult, which close the screen on success.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.VaccineCancelListener;
import unnamed.VaccineCellMessageListener;
import unnamed.VaccineCellUpdateListener;
import unnamed.VaccineCellRefreshListener;
import unnamed.VaccineDatePickedListener;
import unnamed.VaccineCellCancelDialogListener;
import unnamed.VaccineCellConfirmListener;
import unnamed.VaccineCellBackListener;
import unnamed.VaccineCellDeleteListener;
import unnamed.VaccineCellTextWatcher;
import unnamed.VaccineCellTimeClickListener;
import unnamed.VaccineCellStatusClickListener;
import unnamed.VaccineStatusItemClickListener;
import unnamed.VaccineCellDeleteConfirmListener;

@SuppressLint("SimpleDateFormat")
public class VaccineCellActivity extends BaseActivity implements View.OnTouchListener{

	private TitleBar titleBar;
	private EditText nameEdit;
	private EditText descEdit;
	private ImageView dateArrow;
	private TextView dateText;
	private TextView statusText;
	/**
	 * Entry being shown; null in custom-add mode, and the screen finishes in onCreate if no entry
	 * is found otherwise.
	 */
	private Common.VaccineItem vaccineItem = null;
	
	private long babyId;
	private Date birthday;
	/**
	 * Status the user has picked; it starts from the entry's status and is written back through
	 * setStatus.
	 */
	private int status = CommonUI.VaccineStatus.VACCINE_STATE_NONE;
	private Date selectedDate;
	/**
	 * Set between onPause and onResume so that failure errors are not shown while the screen is
	 * hidden.
	 */
	private boolean paused = false;
	/**
	 * True when the form differs from the stored entry; saveOrFinish saves instead of just closing
	 * when it is set.
	 */
	private boolean changed = false;
	/**
	 * Set from outside through setDateChanged; save and delete send selectedDate only when it is
	 * true, and keep the stored date otherwise.
	 */
	private boolean dateChanged = false;
	private boolean customAdd = false;//是否为添加自定义接种条目
	private boolean custom = false;//宝宝自定义接种条目提醒
	private boolean current = false;//宝宝当前阶段未接种
	private boolean passed = false;//宝宝已过期未接种
	private boolean upcoming = false;//宝宝即将接种未接种
	
	public static TextView getDateText(VaccineCellActivity activity) {
		return activity.dateText;
	}
	
	public static EditText getNameEdit(VaccineCellActivity activity) {
		return activity.nameEdit;
	}
	
	public static void setSelectedDate(VaccineCellActivity activity, Date date) {
		activity.selectedDate = date;
	}
	
	public static Date getSelectedDate(VaccineCellActivity activity) {
		return activity.selectedDate;
	}
	
	public static void setStatus(VaccineCellActivity activity, int status) {
		activity.status = status;
	}
	
	public static int getStatus(VaccineCellActivity activity) {
		return activity.status;
	}
	
	public static Date getBirthday(VaccineCellActivity activity) {
		return activity.birthday;
	}
	
	public static void setDateChanged(VaccineCellActivity activity, boolean dateChanged) {
		activity.dateChanged = dateChanged;
	}
	
	public static boolean isCustomAdd(VaccineCellActivity activity) {
		return activity.customAdd;
	}
	
	public static TextView getStatusText(VaccineCellActivity activity) {
		return activity.statusText;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int vaccineId = getIntent().getIntExtra("vaccine_id", 0);
		long vaccCId = getIntent().getLongExtra("vaccine_custom_id", -1);
		boolean isAdd = getIntent().getBooleanExtra("vaccine_is_add", false);
		customAdd = getIntent().getBooleanExtra("vaccine_is_custom_add", false);
		custom = getIntent().getBooleanExtra("vaccine_is_custom", false);
		babyId = getIntent().getLongExtra("bid", 0);
		current = getIntent().getBooleanExtra("iscurrent", false);
		passed = getIntent().getBooleanExtra("ispassed", false);
		
		BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
		if(babyData != null)
			birthday = babyData.getBirthday();
		// Not a new custom entry: resolve an existing one. A stored record found by vaccCId wins
		// over the catalog entry found by vaccineId, and the catalog is only searched when no
		// record matched.
		if(!customAdd){//判断是否是自定义的提醒
			BabyVaccineItem cvi = null;
			if(vaccCId >= 0){
				List<BabyVaccineItem> list = BTEngine.singleton().getVaccineMgr().getVaccineListByBid(babyId);
				if(list != null){
					for (int i = 0 ; i < list.size(); i++) {
						BabyVaccineItem item = list.get(i);
						// getId() is checked for null first because comparing a null wrapper with
						// == would throw while unboxing.
						if(item != null && item.getId() != null && item.getId() == vaccCId){
							cvi = item;
							break;
						}
					}
				}
			}
			VaccineInfo vi = null;
			if(cvi == null && vaccineId > 0){
				List<VaccineInfo> list = BTEngine.singleton().getConfig().getVaccineList();
				if(list != null){
					for (int i = 0 ; i < list.size(); i++) {
						VaccineInfo info = list.get(i);
						if(info != null && info.getId() != null && info.getId() == vaccineId){
							vi = info;
							break;
						}
					}
				}
			}
			// saveVaccine and deleteVaccine later treat type 0 as an entry from the vaccine
			// catalog and branch on it.
			if(cvi != null){
				vaccineItem = new Common.VaccineItem(cvi, 1, BTEngine.singleton().getConfig().getVaccineList());
			}
			if(vaccineItem == null && vi != null){
				vaccineItem = new Common.VaccineItem(vi, 0, babyId);
			}
			if(vaccineItem == null){
				finish();
				return;
			}
			// Cancelled or untouched entries are shown as not yet given, so the status picker
			// always starts at completed or uncompleted.
			if(vaccineItem.status == CommonUI.VaccineStatus.VACCINE_STATE_CANCEL || vaccineItem.status == CommonUI.VaccineStatus.VACCINE_STATE_NONE){
				status = CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
			}else{
				status = vaccineItem.status;
			}
			// Upcoming means uncompleted and neither in the current stage nor overdue; it controls
			// the colours and the date suffix below.
			upcoming = status == CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED && !current && !passed;		
		}else{
			status = CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
		}
		setContentView(R.layout.acty_vaccine_cell);
		
		View vaccAdd = findViewById(R.id.rl_vaccine_custom_add);
		View vaccRegular = findViewById(R.id.rl_vaccine_regular_content);
		View vaccName = findViewById(R.id.rl_custom_vaccine_name);
		View vaccDesc = findViewById(R.id.rl_vaccine_custom_desc);
		
		// Custom entries use editable name and description rows, and catalog entries use fixed
		// text rows instead; the touch listener on the custom rows hides the keyboard.
		if(customAdd || custom){
			vaccRegular.setVisibility(View.GONE);
			vaccAdd.setVisibility(View.GONE);
			vaccName.setVisibility(View.VISIBLE);
			vaccName.setOnTouchListener(this);
			vaccDesc.setVisibility(View.VISIBLE);
			vaccDesc.setOnTouchListener(this);
		}else{
			vaccRegular.setVisibility(View.VISIBLE);
			vaccAdd.setVisibility(View.VISIBLE);
			vaccName.setVisibility(View.GONE);
			vaccDesc.setVisibility(View.GONE);
		}
		
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		if(customAdd)
			titleBar.setTitle(R.string.vaccine_custom_add);
		else{
			titleBar.setTitle(vaccineItem.name);
		}

		// Add mode offers cancel and a finish button. Edit mode offers back, plus delete only when
		// Utils.allowAddGrowth permits changes.
		if(isAdd){
			titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
			titleBar.setOnCancelListener(new VaccineCancelListener(this));
			Button btnView = (Button)titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
			if(btnView != null)
				btnView.setText(R.string.str_finish);
			titleBar.setOnConfirmListener(new VaccineCellConfirmListener(this));
		}else{
			titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new VaccineCellBackListener(this));
			//只有编辑模式下，小组成员才能进行删除；添加模式下只能进行添加，关掉删除按钮
			if(Utils.allowAddGrowth(babyData)){
				titleBar.setRightTool(TitleBar.TOOL_DELETE);
				titleBar.setOnDeleteListener(new VaccineCellDeleteListener(this));
			}
		}
		this.nameEdit = (EditText) findViewById(R.id.edt_custom_vaccine_name);
		this.descEdit = (EditText) findViewById(R.id.edt_vaccine_custom_desc);
		
		//监听EditText的改变情况
		VaccineCellTextWatcher textWatcher = new VaccineCellTextWatcher(this);
		nameEdit.addTextChangedListener(textWatcher);
		descEdit.addTextChangedListener(textWatcher);
		
		if(custom){//在自定义可触摸的情况下，设置监听
			descEdit.setOnTouchListener(this);
			nameEdit.setOnTouchListener(this);
		}
		
		if(!customAdd){
			if(custom){
				//疫苗接种条目从自定义接种条目中获得
				if(!TextUtils.isEmpty(vaccineItem.name)){
					nameEdit.setText(vaccineItem.name);
					nameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//靠右显示
					nameEdit.setSelection(0);//游标置于最前面
				}
				if(!TextUtils.isEmpty(vaccineItem.desc)){
					descEdit.setText(vaccineItem.desc);
					descEdit.setSelection(0);//游标置于最前面
				}else {
					descEdit.setHint(R.string.vaccine_custom_desc_hint);
				}
				// When changes are not allowed, the custom fields are still filled in but are
				// disabled, unfocusable and greyed.
				if(!Utils.allowAddGrowth(babyData)){
					descEdit.setHint(R.string.vaccine_hide_custom_desc_hint);
					nameEdit.setEnabled(false);
					nameEdit.setFocusable(false);
					nameEdit.setTextColor(getResources().getColor(R.color.text_price));
					descEdit.setEnabled(false);
					descEdit.setFocusable(false);
					descEdit.setTextColor(getResources().getColor(R.color.text_price));
				}
			}
		}
		
		TextView tvVaccName = (TextView)findViewById(R.id.tv_vaccine_name);//疫苗接种条目名称
		TextView tvVaccDesc = (TextView)findViewById(R.id.tv_vaccine_desc);//疫苗接种条目描述
		// Catalog entries show the desc text inside a must or optional label chosen by vaccType,
		// and the precautions row is hidden when prec is empty.
		if(!customAdd && !custom){
			int vaccType = vaccineItem.vaccType;
			if(vaccType == CommonUI.VaccineType.VACCINE_TYPE_MUST || vaccType == CommonUI.VaccineType.VACCINE_TYPE_MUST_ADD){
				tvVaccName.setText(getResources().getString(R.string.status_vaccine_must_name,vaccineItem.desc));
			}else{
				tvVaccName.setText(getResources().getString(R.string.status_vaccine_select_name,vaccineItem.desc));
			}
			if(!TextUtils.isEmpty(vaccineItem.prec)){
				tvVaccDesc.setText(getResources().getString(R.string.status_vaccine_desc,vaccineItem.prec));	
			}else {
				tvVaccDesc.setVisibility(View.GONE);
			}
		}
		View flVodafone = findViewById(R.id.fl_vodafone);//日期选择区
		dateArrow = (ImageView)flVodafone.findViewById(R.id.iv_arrow_setting);//日期按钮
		dateText = (TextView)flVodafone.findViewById(R.id.tv_vodafone_time);//日期选择显示框
		// The date row opens the picker only when changes are allowed; later this row is also made
		// unclickable in that case.
		if(Utils.allowAddGrowth(babyData)){
			flVodafone.setOnClickListener(new VaccineCellTimeClickListener(this));
		}
		SimpleDateFormat format = new SimpleDateFormat(CommonUI.getDataFormat(this));
		// Date source by case: a new custom entry gets today; a stored date is shown as is; add
		// mode gets today; otherwise an expected date is derived from the birthday.
		if(customAdd){
			selectedDate = new Date();
			dateText.setText(format.format(selectedDate));
		}else if(vaccineItem.vaccDate != null){
			selectedDate = vaccineItem.vaccDate;
			dateText.setText(format.format(selectedDate));
		}else {
			if(isAdd){
				selectedDate = new Date();
				dateText.setText(format.format(selectedDate));
			}else{
				// Without a birthday the current time is used. A month is counted as 30 days, so
				// startTime 2 gives base + 2 * 2,592,000,000 ms, which is 60 days.
				long millis = birthday != null ? birthday.getTime() : System.currentTimeMillis();
				selectedDate = new Date(millis + vaccineItem.startTime * (long)(30 * 24 * 3600 * 1000l));
				//用来显示距离出生时间多少个月
				String str;
				// Up to 24 the label is in months; above that it is in whole years by integer
				// division, so startTime 30 shows 2.
				if(vaccineItem.startTime <= 24)
					str = getResources().getString(R.string.vaccine_tips_item_month,vaccineItem.startTime);
				else {
					str = getResources().getString(R.string.vaccine_tips_item_year,(vaccineItem.startTime / 12));
				}
				//判断疫苗是否需要添加后缀
				if(Utils.allowAddGrowth(babyData) && status != CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED && !upcoming){
					str += getResources().getString(R.string.vaccine_need_add);
				}
				dateText.setText(str);
			}
		}
		
		View flStatus = findViewById(R.id.fl_status);
		flStatus.setOnClickListener(new VaccineCellStatusClickListener(this));
		statusText = (TextView)flStatus.findViewById(R.id.tv_status);
		ImageView arraw = (ImageView)flStatus.findViewById(R.id.iv_arrow);
		
		RelativeLayout.LayoutParams dateLp = (RelativeLayout.LayoutParams)dateText.getLayoutParams();
		RelativeLayout.LayoutParams statusLp = (RelativeLayout.LayoutParams)statusText.getLayoutParams();
		// Editable screens show the arrows and put the text left of each arrow; read-only screens
		// hide the arrows and align the text to the parent's right edge.
		if(Utils.allowAddGrowth(babyData)){
			flVodafone.setClickable(true);
			vaccDesc.setEnabled(true);
			vaccName.setEnabled(true);
			dateArrow.setVisibility(View.VISIBLE);
			flStatus.setEnabled(true);
			arraw.setVisibility(View.VISIBLE);
			dateText.setLayoutParams(buildLayoutParams(true, dateLp, dateArrow.getId()));
			statusText.setLayoutParams(buildLayoutParams(true, statusLp, arraw.getId()));
		}else {
			flVodafone.setClickable(false);
			vaccDesc.setEnabled(false);
			vaccName.setEnabled(false);
			dateArrow.setVisibility(View.GONE);
			flStatus.setEnabled(false);
			arraw.setVisibility(View.GONE);
			dateText.setLayoutParams(buildLayoutParams(false, dateLp, dateArrow.getId()));
			statusText.setLayoutParams(buildLayoutParams(false, statusLp, arraw.getId()));
		}		
		// Only two labels are possible here, because status was narrowed to completed or
		// uncompleted above.
		statusText.setText(status == CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED ? R.string.vaccine_status_completed : R.string.vaccine_status_uncompleted);
		
		//根据条件进行不同的颜色显示
		updateStatusColor();
		updateDateColor();
	}
	
	public static void updateStatusColor(VaccineCellActivity activity) {
		activity.updateStatusColor();
	}
	
	/**
	 * Uncompleted entries get a distinct colour only when they are current or overdue; every other
	 * case uses text_value.
	 */
	private void updateStatusColor(){
		if(customAdd)
			statusText.setTextColor(getColor3(R.color.text_value));
		else{
			if(current || passed){
				if(status == CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED){
					if(current){
						statusText.setTextColor(getColor3(R.color.text_c_uncomplete));
					}else if(passed){
						statusText.setTextColor(getColor3(R.color.text_p_uncomplete));
					}
				}else{
					statusText.setTextColor(getColor3(R.color.text_value));
				}
			}else{
				if(upcoming){
					statusText.setTextColor(getColor3(R.color.text_value));
				}else if(status == CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED){
					statusText.setTextColor(getColor3(R.color.text_value));
				}else{
					statusText.setTextColor(getColor3(R.color.text_value));
				}
			}
		}
	}
	
	/**
	 * The date is highlighted only when there is no stored date, the status is uncompleted, the
	 * entry is not upcoming, and it is current or overdue.
	 */
	private void updateDateColor(){
		if(customAdd)
			dateText.setTextColor(getColor3(R.color.text_value));
		else{
			if(vaccineItem.vaccDate != null){
				dateText.setTextColor(getColor3(R.color.text_value));
			}else{
				if(status == CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED){
					if(upcoming){
						dateText.setTextColor(getColor3(R.color.text_value));
					}else {
						if(current){
							dateText.setTextColor(getColor3(R.color.text_c_uncomplete));
						}else if(passed){
							dateText.setTextColor(getColor3(R.color.text_p_uncomplete));
						}
					}
				}else{
					dateText.setTextColor(getColor3(R.color.text_value));
				}
			}
		}
	}
	/**
	 * Both branches write rightMargin, taking it from the left-margin dimension when placed next
	 * to the arrow and from the right-margin dimension when aligned to the parent. A null lp is
	 * replaced by a wrap_content one.
	 */
	private RelativeLayout.LayoutParams buildLayoutParams(boolean right, RelativeLayout.LayoutParams lp, int btnId){
		if(lp == null)
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int dim = 0;
		if(right){
			dim = getResources().getDimensionPixelSize(R.dimen.vaccine_cell_text_left_margin);
			lp.addRule(RelativeLayout.LEFT_OF, btnId);
		}else{
			dim = getResources().getDimensionPixelSize(R.dimen.vaccine_cell_text_right_margin);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		lp.rightMargin = dim;
		return lp;
	}

	public static void showStatusDialog(VaccineCellActivity activity) {
		activity.showStatusDialog();
	}

	private void showStatusDialog() {
		// The item listener gets the same names array, so it can map the chosen position back to a
		// label.
		String[] statusNames = getResources().getStringArray(R.array.vaccine_status_canlanuch);
		BTDialog.showListDialog(this, R.string.vaccine_status, statusNames, true,new VaccineStatusItemClickListener(this, statusNames));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	public static void showDeleteConfirm(VaccineCellActivity activity) {
		activity.showDeleteConfirm();
	}
	
	private void showDeleteConfirm() {
		// Deletion happens only through the confirm listener, so a dismissed dialog changes
		// nothing.
		BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.vaccine_remove_confirm, null, true, R.string.str_delete, R.string.str_cancel, new VaccineCellDeleteConfirmListener(this));
	}

	@Override
	public void onRegisterMessageReceiver() {
		// Each topic matches one manager call used here: update, add and remove.
		registerMessageReceiver("/vaccine/baby/item/update", new VaccineCellMessageListener(this));
		registerMessageReceiver("/vaccine/baby/item/add", new VaccineCellUpdateListener(this));
		registerMessageReceiver("/vaccine/baby/item/remove", new VaccineCellRefreshListener(this));
	}
	
	public static void onAddResult(VaccineCellActivity activity, Message msg) {
		activity.onAddResult(msg);
	}
	
	/**
	 * On success the screen closes with RESULT_OK. On failure changed is cleared, so a later back
	 * press closes without saving again.
	 */
	private void onAddResult(Message msg) {
		dismissProgress();
		if(isMessageOK(msg)) {
			setResult(RESULT_OK);
			finish();
		} else {
			changed = false;
			if(!paused) {
				CommonUI.showError(this, msg.arg1);
			}
		}
	}
	
	public static void onUpdateResult(VaccineCellActivity activity, Message msg) {
		activity.onUpdateResult(msg);
	}
	
	private void onUpdateResult(Message msg) {
		dismissProgress();
		if(isMessageOK(msg)) {
			setResult(RESULT_OK);
			finish();
		} else {
			changed = false;
			if(!paused) {
				CommonUI.showError(this, msg.arg1);
			}
		}
	}
	
	public static void onRemoveResult(VaccineCellActivity activity, Message msg) {
		activity.onRemoveResult(msg);
	}
	
	private void onRemoveResult(Message msg) {
		dismissProgress();
		if(isMessageOK(msg)) {
			setResult(RESULT_OK);
			finish();
		} else {
			changed = false;
			if(!paused) {
				CommonUI.showError(this, msg.arg1);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns false even after handling back, so saving or finishing happens here on key up.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveOrFinish();
		}
		return false;
    }
	
	public static void saveOrFinish(VaccineCellActivity activity) {
		activity.saveOrFinish();
	}
	
	private void saveOrFinish() {
		if(changed){
			saveVaccine(customAdd);
		}else {
			finish();
		}
	}
	/**
	 * Compares calendar year, month and day in the default time zone, so 09:00 and 23:00 on the
	 * same date match. A null argument always gives false.
	 */
	private boolean isSameDay(Date date1, Date date2){
		if(date1 == null || date2 == null)
			return false;	
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);		
		if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)){
			return true;
		}
		return false;
	}
	
	public static boolean updateChangedFlag(VaccineCellActivity activity, Date date, int status) {
		return activity.updateChangedFlag(date, status);
	}
	
	/**
	 * Checks run in order and stop at the first difference: date by day, status, name, then
	 * description. An empty name never counts as a change. An emptied description only counts when
	 * the stored one was empty too, e.g. stored "" and typed "x" is a change, but stored "x" and
	 * typed "" is not. The result is also stored in the changed field.
	 */
	private  boolean updateChangedFlag(Date date, int status){
		boolean changed = false;
		if(vaccineItem != null){
			if(date != null){
				if(vaccineItem.vaccDate == null){
					changed = true;
				}else {
					if(!isSameDay(date, vaccineItem.vaccDate))
						changed = true;
				}
			}
			if(!changed){
				if(vaccineItem.status != status)
					changed = true;
			}
			if(!changed){
				String name = null;
				if(nameEdit != null)
					name = nameEdit.getText().toString().trim();
				if(!TextUtils.isEmpty(name)){
					if(!vaccineItem.name.equals(name))
						changed = true;
				}
			}
			if(!changed){
				String desc = null;
				if(descEdit != null)
					desc = descEdit.getText().toString().trim();
				if(TextUtils.isEmpty(vaccineItem.desc)){
					if(!TextUtils.isEmpty(desc))
						changed = true;
				}else{
					if(!TextUtils.isEmpty(desc)){
						if(!vaccineItem.desc.equals(desc))
							changed = true;
					}
				}
			}
		}
		this.changed = changed;
		return this.changed;
	}
	
	public static void saveVaccine(VaccineCellActivity activity, boolean add) {
		activity.saveVaccine(add);
	}
	
	/**
	 * Three paths: a new custom entry is validated and added; a catalog entry is added as a new
	 * record keyed by vaccId; a stored record is updated by its id. A failed check shows a tip and
	 * returns before showProgress.
	 */
	private void saveVaccine(boolean add){

		List<BabyVaccineItem> items = new ArrayList<BabyVaccineItem>();
		Gson gson = GsonUtil.createGson();
		if(add){
			String name = nameEdit.getText().toString().trim();
			String desc = descEdit.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				CommonUI.showTipInfo(this, R.string.vaccine_name_need);
				return;
			}
			// The limits are 30 characters for the name and 800 for the description, both counted
			// after trimming.
			if(name.length() > 30){
				CommonUI.showTipInfo(this, R.string.vaccine_name_more);
				return;
			}
			if(!TextUtils.isEmpty(desc) && desc.length() > 800){
				CommonUI.showTipInfo(this, R.string.vaccine_desc_more);
				return;
			}
			
			BabyVaccineItem item = new BabyVaccineItem();
			item.setStatus(status);
			item.setVaccDate(selectedDate);
			// Custom entries have no catalog id, so name and description go into a JSON
			// VaccineInfo instead.
			item.setVaccd(null);
			
			VaccineInfo vi = new VaccineInfo();
			vi.setName(name);
			if(!TextUtils.isEmpty(desc))
				vi.setDesc(desc);
			item.setVaccInfo(gson.toJson(vi));
			items.add(item);
			BTEngine.singleton().getVaccineMgr().addVaccinesByBid(babyId, items);
		}else {
			// A catalog entry has no stored record yet, so it is added rather than updated.
			if(((Common.VaccineItem)vaccineItem).type == 0){//当前接种条目来自疫苗列表
				BabyVaccineItem item = new BabyVaccineItem();
				item.setStatus(status);
				item.setVaccd(vaccineItem.vaccId);
				item.setVaccDate(selectedDate);
				item.setVaccInfo(null);
				items.add(item);
				BTEngine.singleton().getVaccineMgr().addVaccinesByBid(babyId, items);
			}
			else{
				BabyVaccineItem item = new BabyVaccineItem();
				item.setBid(vaccineItem.bid);
				item.setId(((Common.VaccineItem)vaccineItem).id);
				item.setStatus(status);
				if(dateChanged){
					item.setVaccDate(selectedDate);
				}else {
					item.setVaccDate(vaccineItem.vaccDate);				
				}
				// A custom record carries its text as JSON VaccineInfo, while a catalog-based
				// record carries vaccd and a null info.
				if(custom){//自定义疫苗
					String name = nameEdit.getText().toString().trim();
					String desc = descEdit.getText().toString().trim();
					if(TextUtils.isEmpty(name)){
						CommonUI.showTipInfo(this, R.string.vaccine_name_need);
						return;
					}
					if(name.length() > 30){
						CommonUI.showTipInfo(this, R.string.vaccine_name_more);
						return;
					}
					if(!TextUtils.isEmpty(desc) && desc.length() > 800){
						CommonUI.showTipInfo(this, R.string.vaccine_desc_more);
						return;
					}
					
					VaccineInfo vi = null;
					if (!TextUtils.isEmpty(item.getVaccInfo())) {
						vi = gson.fromJson(item.getVaccInfo(), VaccineInfo.class);
					}
					if (vi == null) {
						vi = new VaccineInfo();
					}
					vi.setDesc(desc);
					vi.setName(name);
					item.setVaccInfo(gson.toJson(vi));
				}else{
					item.setVaccd(vaccineItem.vaccId);
					item.setVaccInfo(null);				
				}
				items.add(item);
				BTEngine.singleton().getVaccineMgr().updateVaccinesByBid(babyId, items);
			}
		}
		showProgress();
	}
	
	public static void deleteVaccine(VaccineCellActivity activity) {
		activity.deleteVaccine();
	}
	
	/**
	 * Catalog entries are marked cancelled by adding a record. Custom entries and the MUST_ADD and
	 * SELECT_ADD types are removed. Other stored records are updated to cancelled, which onCreate
	 * later shows as uncompleted.
	 */
	private void deleteVaccine(){
		List<BabyVaccineItem> items = new ArrayList<BabyVaccineItem>();
		if(((Common.VaccineItem)vaccineItem).type == 0){//当前条目来自疫苗
			BabyVaccineItem item = new BabyVaccineItem();
			item.setBid(vaccineItem.bid);
			item.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_CANCEL);
			item.setVaccd(vaccineItem.vaccId);
			if(dateChanged){
				item.setVaccDate(selectedDate);
			}else {
				item.setVaccDate(vaccineItem.vaccDate);				
			}
			item.setVaccInfo(null);
			items.add(item);
			BTEngine.singleton().getVaccineMgr().addVaccinesByBid(babyId, items);
		}
		else{
			BabyVaccineItem item = new BabyVaccineItem();
			item.setBid(vaccineItem.bid);
			item.setId(((Common.VaccineItem)vaccineItem).id);
			item.setStatus(status);
			if(dateChanged){
				item.setVaccDate(selectedDate);
			}else {
				item.setVaccDate(vaccineItem.vaccDate);				
			}
			
			if(custom || vaccineItem.vaccType == CommonUI.VaccineType.VACCINE_TYPE_MUST_ADD || vaccineItem.vaccType == CommonUI.VaccineType.VACCINE_TYPE_SELECT_ADD){
				BTEngine.singleton().getVaccineMgr().removeVaccineByBid(item);
			}else {
				item.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_CANCEL);
				item.setVaccd(vaccineItem.vaccId);
				items.add(item);
				BTEngine.singleton().getVaccineMgr().updateVaccinesByBid(babyId, items);
			}
		}
		showProgress();
	}
	
	public static void showDatePicker(VaccineCellActivity activity, boolean add) {
		activity.showDatePicker(add);
	}
	
	private void showDatePicker(boolean add){
		// The keyboard is hidden before the dialog opens, and the picker starts at selectedDate,
		// or today when there is none.
		hideKeyboard(nameEdit);
		Calendar c = Calendar.getInstance();
		if(selectedDate != null){
			c.setTime(selectedDate);	
		}else {
			c.setTime(new Date());
		}
		
		BTDialog.showDatePickerDialog(this,
			              c.get(Calendar.YEAR), 
			              c.get(Calendar.MONTH), 
			              c.get(Calendar.DAY_OF_MONTH),0L,0L,new VaccineDatePickedListener(this, add));
	}
	
	public static int getColor3(VaccineCellActivity activity, int id) {
		return activity.getColor3(id);
	}
	
	private int getColor3(int id){
		return getResources().getColor(id);
	}
	
	/**
	 * Id 256 is the indeterminate, non-cancelable progress dialog that showProgress and
	 * dismissProgress also use.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 256:
			ProgressDialog dlg = new ProgressDialog(this);
			dlg.setMessage(getString(R.string.str_processing));
			dlg.setIndeterminate(true);
			dlg.setCancelable(false);
			dlg.setOnCancelListener(new VaccineCellCancelDialogListener(this));
			dialog = dlg;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * dismissDialog throws IllegalArgumentException when the dialog was never shown, for example
	 * when a result arrives without a prior save.
	 */
	private void dismissProgress() {
        try {
            dismissDialog(256);
        }catch(IllegalArgumentException e) {
            //如果dialog没有创建，会抛出异常
        }
	}

	private void showProgress() {
        try {
            showDialog(256);
        }catch (Exception e) {
            //if Activity.onStop() is called, may thrown an exception
        }
	}

	public static void hideKeyboard(VaccineCellActivity activity, EditText editText) {
		activity.hideKeyboard(editText);
	}

	private void hideKeyboard(EditText editText){
		if(editText != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int id = v.getId();
			if(id != R.id.edt_custom_vaccine_name && id != R.id.edt_vaccine_custom_desc)
				hideKeyboard(nameEdit);
			return false;
		}
		return false;
	}
}
