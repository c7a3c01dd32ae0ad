/*
 * Runs the screen that either creates a baby record or edits an existing one, chosen by the
 * "from_edit" intent extra. Create mode defaults edcTime to now and shows the create container
 * with Cancel and Next. Edit mode loads BabyData for the "bid" extra from the baby manager and
 * shows the edit container with Back and More. Listener classes in another package drive the flow
 * through the static access and getter methods, which expose private state and methods. Edits are
 * sent as requests on a copy of the loaded baby, and their results come back through the message
 * receivers registered in onRegisterMessageReceiver.
 */
package com.dw.btime.shopping.bpgnt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.BabyRelationCheckListener;
import unnamed.BabyCreateDialogListener;
import unnamed.BabyDeleteDialogListener;
import unnamed.GenderSelectListener2;
import unnamed.BirthdayPickerListener2;
import unnamed.CreateCancelListener;
import unnamed.CreateBabyResultListener;
import unnamed.UpdateBabyInfoListener;
import unnamed.SaveResultListener;
import unnamed.BabyDataLoadListener;
import unnamed.MoreClickListener;
import unnamed.BackClickListener2;
import unnamed.CancelClickListener;
import unnamed.NextClickListener;
import unnamed.BabyCreateFirstClickListener;
import unnamed.BabyInfoEditClickListener;
import unnamed.GenderClickListener;
import unnamed.BabyTypeDialogListener;

@SuppressLint("SimpleDateFormat")
public class PgntBabyCreate extends BaseActivity {

	private TextView birthdayView, nicknameView, genderView;
	private CheckBox boyCheckBox, girlCheckBox;
	private View editContainer, createContainer;
	/**
	 * Milliseconds value written to both the edc time and the birthday of the baby. A value of 0
	 * means unset, and showDatePicker then opens on the current date.
	 */
	private long edcTime = 0;
    /**
     * When true, finishWithResult reports RESULT_OK. It is set after a successful info edit and by
     * outside listeners through setResultOk.
     */
    private boolean resultOk;
    private boolean fromEdit;
	/**
	 * Stays -1 until a relation type is chosen; createBaby2 sends whatever value is set at that
	 * moment.
	 */
	private int relationship = -1;
	/**
	 * createdBabyId holds the return of createBaby and saveResult the return of updateBabyData,
	 * and both are readable through the static getters.
	 */
	private int createdBabyId, saveResult;
	private boolean updating;
	private long babyId = 0;
	private BabyData baby;
	private SimpleDateFormat dateFormat;
	private String gender, nickName;

	/**
	 * One listener shared by both gender check boxes.
	 */
	private CompoundButton.OnCheckedChangeListener genderChangeListener = new BabyRelationCheckListener(this);

	public static String errorInfoOf(PgntBabyCreate create, Message message) {
		return create.getErrorInfo(message);
	}

	public static TextView getBirthdayView(PgntBabyCreate create) {
		return create.birthdayView;
	}

	public static CheckBox getBoyCheckBox(PgntBabyCreate create) {
		return create.boyCheckBox;
	}

	public static CheckBox getGirlCheckBox(PgntBabyCreate create) {
		return create.girlCheckBox;
	}

	public static void setEdcTime(PgntBabyCreate create, long edcTime) {
		create.edcTime = edcTime;
	}

	public static long getEdcTime(PgntBabyCreate create) {
		return create.edcTime;
	}

	public static void setRelationship(PgntBabyCreate create, int relationship) {
		create.relationship = relationship;
	}

	public static void setCreatedBabyId(PgntBabyCreate create, int createdBabyId) {
		create.createdBabyId = createdBabyId;
	}

	public static int getCreatedBabyId(PgntBabyCreate create) {
		return create.createdBabyId;
	}

	public static int getSaveResult(PgntBabyCreate create) {
		return create.saveResult;
	}

	public static void setUpdating(PgntBabyCreate create, boolean updating) {
		create.updating = updating;
	}

	public static boolean isUpdating(PgntBabyCreate create) {
		return create.updating;
	}

	public static void setBabyId(PgntBabyCreate create, long babyId) {
		create.babyId = babyId;
	}

	public static long getBabyId(PgntBabyCreate create) {
		return create.babyId;
	}

	public static boolean isFromEdit(PgntBabyCreate create) {
		return create.fromEdit;
	}

	public static void setBaby(PgntBabyCreate create, BabyData baby) {
		create.baby = baby;
	}

	public static SimpleDateFormat getDateFormat(PgntBabyCreate create) {
		return create.dateFormat;
	}

	public static void setResultOk(PgntBabyCreate create, boolean resultOk) {
		create.resultOk = resultOk;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The pattern comes from a string resource and formats every date shown on this screen.
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.dateformat1));
		fromEdit = getIntent().getBooleanExtra("from_edit", false);
		// Defaults to 0 when the extra is absent.
		babyId = getIntent().getLongExtra("bid", 0);
		if(fromEdit){
			baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
			// If no baby is found, gender and nickName stay null and edcTime stays 0, and
			// refreshViews shows those defaults.
			if(null != baby){
				gender = baby.getGender();
				nickName = baby.getNickName();
				if(baby.getEdcTime() != null){
					edcTime = baby.getEdcTime().getTime();
				}
			}
		}
		setContentView(R.layout.pgnt_baby_create);
		TitleBar mTitleBar = (TitleBar)findViewById(R.id.titlebar);
		mTitleBar.setTitle(R.string.str_bpgnt_create);
		if(fromEdit){
			mTitleBar.setRightTool(TitleBar.TOOL_MORE);
			mTitleBar.setOnMoreListener(new MoreClickListener(this));
			mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
			mTitleBar.setOnBackListener(new BackClickListener2(this));
		}else{
			mTitleBar.setLeftTool(TitleBar.TOOL_CANCEL);
			mTitleBar.setOnCancelListener(new CancelClickListener(this));
	        mTitleBar.setRightTool(TitleBar.TOOL_NEXT);
	        mTitleBar.setOnNextListener(new NextClickListener(this));
		}
		birthdayView = (TextView)findViewById(R.id.tv_edc);
		birthdayView.setOnClickListener(new BabyCreateFirstClickListener(this));
		nicknameView = (TextView)findViewById(R.id.tv_nickname);
		nicknameView.setOnClickListener(new BabyInfoEditClickListener(this));
		genderView = (TextView)findViewById(R.id.tv_gender);
		genderView.setOnClickListener(new GenderClickListener(this));
		editContainer = findViewById(R.id.edit_container);
		createContainer = findViewById(R.id.create_container);
		if(fromEdit){
			// refreshViews needs the three text views, so it runs only after they are looked up
			// above.
			refreshViews();
			editContainer.setVisibility(View.VISIBLE);
			createContainer.setVisibility(View.GONE);
		}else{
			edcTime = System.currentTimeMillis();
			Date birthday = new Date();
			String edcString = dateFormat.format(birthday);
			birthdayView.setText(edcString);
			editContainer.setVisibility(View.GONE);
			createContainer.setVisibility(View.VISIBLE);
		}

		boyCheckBox = (CheckBox)findViewById(R.id.cb_boy);
		// The listeners are attached before setChecked(true), so the listener also receives that
		// initial check; the boy box is then disabled so it stays checked.
		boyCheckBox.setOnCheckedChangeListener(genderChangeListener);
		girlCheckBox = (CheckBox)findViewById(R.id.cb_girl);
		girlCheckBox.setOnCheckedChangeListener(genderChangeListener);
		boyCheckBox.setChecked(true);
		boyCheckBox.setEnabled(false);
	}

	public static void accessShowRelationDialog(PgntBabyCreate create) {
		create.showRelationDialog();
	}

	private void showRelationDialog(){
		String[] relations = getResources().getStringArray(R.array.BpgntBabyTypes);
		// The listener gets the same array that the dialog shows.
		BTDialog.showListDialog(this, R.string.str_bpgnt_create_type_select, relations, true, new BabyTypeDialogListener(this, relations));
	}

	public static void accessShowExitDialog(PgntBabyCreate create) {
		create.showExitDialog();
	}

	private void showExitDialog(){
		BTDialog.showCommonDialog(this, R.string.str_notice, R.string.str_create_modify_quit, null, true, R.string.str_ok, R.string.str_cancel, new BabyCreateDialogListener(this));
	}

	public static void accessShowBabyNameDialog(PgntBabyCreate create) {
		create.showBabyNameDialog();
	}

	private void showBabyNameDialog(){
		BTDialog.showCommonDialog(this, getResources().getString(R.string.str_notice), getResources().getString(R.string.str_remove_user,nickName), null, true,
				getResources().getString(R.string.str_ok),
				getResources().getString(R.string.str_cancel),
				new BabyDeleteDialogListener(this));
	}

	public static void accessOpenBabyInfoEdit(PgntBabyCreate create) {
		create.openBabyInfoEdit();
	}

	private void openBabyInfoEdit(){
		Intent intent = new Intent(this, BabyInfoEditActivity.class);
		intent.putExtra("bid", babyId);
		intent.putExtra("babyinfo_edit_type", 0);
		// Request code 64 is matched in onActivityResult, which reloads the baby and refreshes the
		// nickname.
		startActivityForResult(intent, 64);
	}

	public static void accessRefreshViews(PgntBabyCreate create) {
		create.refreshViews();
	}

	/**
	 * Fills the three text views from edcTime, nickName and gender. Gender codes "m", "f" and "n"
	 * map to boy, girl and no-sex text, an empty gender shows no-sex, and any other code leaves
	 * the previous text in place.
	 */
	private void refreshViews(){
		String edcString = dateFormat.format(new Date(edcTime));
		birthdayView.setText(edcString);
		if(!TextUtils.isEmpty(nickName)){
			nicknameView.setText(nickName);
		}else{
			nicknameView.setText(R.string.str_nick_tip);
		}
		String boyString = getResources().getString(R.string.str_boy);
		String girlString = getResources().getString(R.string.str_girl);
		String noSex = getResources().getString(R.string.str_nosex);
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("m")){
				genderView.setText(boyString);
			}else if(gender.equals("f")){
				genderView.setText(girlString);
			}else if(gender.equals("n")){
				genderView.setText(noSex);
			}
		}else{
			genderView.setText(noSex);
		}
	}

	public static void accessShowGenderDialog(PgntBabyCreate create) {
		create.showGenderDialog();
	}

	private void showGenderDialog(){
		// Index into genders below, which lists boy, girl and no-sex in the order that matches
		// "m", "f" and "n"; -1 is passed for an empty or unknown code.
		int selected = 0;
		String boyString = getResources().getString(R.string.str_boy);
		String girlString = getResources().getString(R.string.str_girl);
		String noSex = getResources().getString(R.string.str_nosex);
		String[] genders = new String[]{boyString,girlString,noSex};
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("m")){
				selected = 0;
			}else if(gender.equals("f")){
				selected = 1;
			}else if(gender.equals("n")){
				selected = 2;
			}else{
				selected = -1;
			}
		}else{
			selected = -1;
		}
		BTDialog.showSingleChoiceDialog(this, R.string.str_select_gender, genders,
				selected, true, new GenderSelectListener2(this, genders));
	}

	/**
	 * Builds a separate object by serializing baby to JSON and parsing it back, so the save
	 * methods change the copy while baby keeps its loaded values. Any exception is swallowed and
	 * yields null, and the callers then send nothing.
	 */
	private BabyData copyBabyData(){
		BabyData newBaby = null;
		try {
			Gson gson = GsonUtil.createGson();
			String s  = gson.toJson(baby);
			newBaby = gson.fromJson(s, BabyData.class);
		} catch (Exception e) {
		}
		return newBaby;
	}

	public static void accessSaveBirthday(PgntBabyCreate create, Date birthday) {
		create.saveBirthday(birthday);
	}

	/**
	 * Sets both the edc time and the birthday on the copy to the same date and sends it with
	 * update type 0, the same code refreshField uses for the date. A null date or a failed copy
	 * sends nothing and shows no progress dialog.
	 */
	private void saveBirthday(Date birthday){
		BabyData newBaby = copyBabyData();
		if(null != newBaby){
			boolean needRequest = false;
			if(null != birthday){
				newBaby.setEdcTime(birthday);
				newBaby.setBirthday(birthday);
				needRequest = true;
			}
			if(needRequest){
				showProgressDialog();
				saveResult = BTEngine.singleton().getBabyMgr().updateBabyData(newBaby, 0);
			}
		}
	}

	public static void accessSaveGender(PgntBabyCreate create, String genderValue) {
		create.saveGender(genderValue);
	}

	/**
	 * Follows the same pattern as saveBirthday but uses update type 2, which matches the gender
	 * branch of refreshField; an empty value sends nothing.
	 */
	private void saveGender(String genderValue){
		BabyData newBaby = copyBabyData();
		if(null != newBaby){
			boolean needRequest = false;
			if(!TextUtils.isEmpty(genderValue)){
				newBaby.setGender(genderValue);
				needRequest = true;
			}
			if(needRequest){
				showProgressDialog();
				saveResult = BTEngine.singleton().getBabyMgr().updateBabyData(newBaby, 2);
			}
		}
	}

	public static void accessFinishWithResult(PgntBabyCreate create) {
		create.finishWithResult();
	}

	private void finishWithResult(){
		if(resultOk){
			setResult(RESULT_OK);
		}
		finish();
	}

	public static void accessCreateBaby(PgntBabyCreate create) {
		create.createBaby2();
	}

	/**
	 * Builds a new BabyData instead of copying baby: the edc time and birthday both come from
	 * edcTime, gender starts as "n", and the nickname is the placeholder tip string.
	 */
	private void createBaby2(){
		BabyData baby = new BabyData();
		baby.setEdcTime(new Date(edcTime));
		baby.setBirthday(new Date(edcTime));
		baby.setRelationship(relationship);
		baby.setGender("n");
		baby.setRight(1);
		baby.setNickName(getResources().getString(R.string.str_nick_tip));
		createdBabyId = BTEngine.singleton().getBabyMgr().createBaby(baby, getResources().getString(R.string.str_baby));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, Back goes through finishWithResult so that an earlier info edit is
		// reported; in create mode the screen closes with no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fromEdit){
				finishWithResult();
			}else{
				finish();
			}
        }
	    return false;
	}

	public static boolean accessIsValidEdc(PgntBabyCreate create, long time) {
		return create.isValidEdc(time);
	}

	private boolean isValidEdc(long time){
		boolean ret = false;
		Date today = new Date();
		// Called with today and zeros for the remaining arguments, which gives the lower bound of
		// the accepted window.
		long todayTime = Utils.getCustomTimeInMillis(today, 0, 0, 0, 0);
		// The first factor is cast to long before multiplying, because 279 days is 24,105,600,000
		// ms, which exceeds the int range.
		long range = (long)RANGE * 1000 * 60 * 60 * 24;
		// Both ends are inclusive; a time outside them shows a tip and returns false.
		if(time <= todayTime + range && time >= todayTime){
			ret = true;
		}else{
			CommonUI.showTipInfo(this, R.string.str_tips_setting);
		}
		return ret;
	}

	/**
	 * Length in days of the window after todayTime that isValidEdc accepts and showDatePicker
	 * offers.
	 */
	private static final int RANGE = 279;

	public static void accessShowDatePicker(PgntBabyCreate create) {
		create.showDatePicker();
	}

	private void showDatePicker(){
		Calendar c = Calendar.getInstance();
		Date today = new Date();
		long todayTime = Utils.getCustomTimeInMillis(today, 0, 0, 0, 0);
		long range = (long)RANGE * 1000 * 60 * 60 * 24;
		long max = todayTime + range;
		// When edcTime is unset, the picker opens on the current date. The max and todayTime
		// values passed below are the same bounds that isValidEdc checks.
		if(edcTime > 0){
			c.setTimeInMillis(edcTime);
		}
		BTDialog.showDatePickerDialog(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), max, todayTime, new BirthdayPickerListener2(this));
	}

	public static void accessReturnBabyId(PgntBabyCreate create) {
		create.returnBabyId();
	}

	/**
	 * Returns the current babyId under "bid" together with RESULT_OK.
	 */
	private void returnBabyId(){
		Intent intent = new Intent();
		intent.putExtra("bid", babyId);
		setResult(RESULT_OK, intent);
		finish();
	}

    private static final int DIALOG_PROGRESS = 256;

    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Removes the managed progress dialog so it is not kept with the destroyed activity.
        removeDialog(DIALOG_PROGRESS);
    }

	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_PROGRESS: {
            // Indeterminate and not cancelable by the user, so it stays up until
            // dismissProgressDialog runs.
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.str_loading));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new CreateCancelListener(this));
            return dialog;
        }
        default:
            return super.onCreateDialog(id);
        }
    }

	public void dismissProgressDialog()
    {
        try {
            // dismissDialog throws IllegalArgumentException when this id was never shown;
            // swallowing it lets the method be called at any time.
            dismissDialog(DIALOG_PROGRESS);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showProgressDialog() {
        try {
            showDialog(DIALOG_PROGRESS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
    	super.onRegisterMessageReceiver();
    	// Binds each message path to its own listener object for this activity.
    	registerMessageReceiver("/baby/new", new CreateBabyResultListener(this));
    	registerMessageReceiver("/baby/info/update", new UpdateBabyInfoListener(this));
    	registerMessageReceiver("/baby/relative/remove", new SaveResultListener(this));
    	registerMessageReceiver("/baby/invitation/code/reset", new BabyDataLoadListener(this));
    }

	public static void accessShowBabyCode(PgntBabyCreate create) {
		create.showBabyCode();
	}

    private void showBabyCode(){
		if(baby != null){
			Long bid = baby.getBID();
			String secret = baby.getSecret();
			// The baby's BID and secret are joined with no separator into the share tip text.
			BTDialog.showCommonDialog(this, getString(R.string.str_notice), getString(R.string.str_share_id_tip, (bid + secret)), null, true, getString(R.string.str_ok), null, null);
		}
	}

	public static void accessRefreshField(PgntBabyCreate create, int type) {
		create.refreshField(type);
	}

	/**
	 * Copies one field from baby into the screen state, using the same type codes as the updates:
	 * 0 for edcTime, 1 for nickName and 2 for gender. The date is copied only when it is non-null,
	 * other codes only redraw, and nothing happens when baby is null.
	 */
	private void refreshField(int type) {
		if (baby != null) {
			if (type == 0) {
				Date date = baby.getEdcTime();
				if (null != date) {
					edcTime = date.getTime();
				}
			} else if (type == 2) {
				gender = baby.getGender();
			} else if (type == 1) {
				nickName = baby.getNickName();
			}
			refreshViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 64){
				// Marks the result so that leaving through finishWithResult reports RESULT_OK,
				// then reloads baby from the manager by babyId before refreshing the nickname.
				resultOk  = true;
				baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
				refreshField(1);
			}
		}
	}

}
