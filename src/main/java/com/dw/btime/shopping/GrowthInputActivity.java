/*
 * Adds or edits one growth record (height, weight and date) for a baby. onCreate reads the baby
 * id, the mode, and either initial values or a JSON GrowthData from the intent. It converts stored
 * units to display units and fills three inputs inflated into the container; an unknown baby
 * finishes the screen at once. The title bar, delete and date listeners, plus message listeners
 * for growth add, update, delete and baby info, reach private state through the static accessors.
 * The wait dialog methods are public so code outside this class can show or hide it.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.growth.GrowthScrollView;
import com.dw.btime.shopping.view.growth.HeightRuler;
import com.dw.btime.shopping.view.growth.WeightRuler;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.GrowthInputTouchListener;
import unnamed.GrowthInputDateListener;
import unnamed.GrowthInputCancelListener;
import unnamed.GrowthInputSaveListener;
import unnamed.GrowthInputClickListener;
import unnamed.GrowthInputDeleteDialogListener;
import unnamed.GrowthInputSaveMessageListener;
import unnamed.GrowthInputUpdateMessageListener;
import unnamed.GrowthInputAddMessageListener;
import unnamed.GrowthInputFinishMessageListener;

@SuppressLint("SimpleDateFormat") 
public class GrowthInputActivity extends BaseActivity implements GrowthScrollView.onScrollChangedListener {
    /**
     * Equal to 256; the id passed to showDialog and dismissDialog.
     */
    protected static final int DLG_WAITING = 0x0100;

    GrowthScrollView heightScroll;
    GrowthScrollView weightScroll;
    HeightRuler heightRuler;
    WeightRuler weightRuler;
    TextView heightText;
    TextView weightText;
    /**
     * Never null once onCreate has run: a missing value is replaced by the current time.
     */
    public Date recordDate;

	private long babyId = 0;
	private GrowthData growthData;
	private ViewGroup inputContainer;
	private BabyData baby = null;
	/**
	 * Display units: stored height divided by 10 and stored weight divided by 1000.
	 */
	public float heightValue = 0.0f;
	public float weightValue = 0.0f;
	private boolean addMode = true;
	/**
	 * True between onPause and onResume; read through isPaused.
	 */
	private boolean paused = false;
	private EditText heightInput = null;
	private EditText weightInput = null;
	private EditText dateInput = null;
	private boolean heightEdited = false, weightEdited = false;
	private boolean dateEdited = false;
	private long lastEditTime = 0;
	
	// Accessors used by the listener classes
	public static BabyData getBaby(GrowthInputActivity activity) {
		return activity.baby;
	}
	
	public static GrowthData getGrowthData(GrowthInputActivity activity) {
		return activity.growthData;
	}
	
	public static boolean isAddMode(GrowthInputActivity activity) {
		return activity.addMode;
	}
	
	public static boolean isPaused(GrowthInputActivity activity) {
		return activity.paused;
	}
	
	public static EditText getHeightInput(GrowthInputActivity activity) {
		return activity.heightInput;
	}
	
	public static EditText getWeightInput(GrowthInputActivity activity) {
		return activity.weightInput;
	}
	
	public static EditText getDateInput(GrowthInputActivity activity) {
		return activity.dateInput;
	}
	
	public static void setHeightEdited(GrowthInputActivity activity, boolean edited) {
		activity.heightEdited = edited;
	}
	
	public static boolean isHeightEdited(GrowthInputActivity activity) {
		return activity.heightEdited;
	}
	
	public static void setWeightEdited(GrowthInputActivity activity, boolean edited) {
		activity.weightEdited = edited;
	}
	
	public static boolean isWeightEdited(GrowthInputActivity activity) {
		return activity.weightEdited;
	}
	
	public static void setDateEdited(GrowthInputActivity activity, boolean edited) {
		activity.dateEdited = edited;
	}
	
	public static boolean isDateEdited(GrowthInputActivity activity) {
		return activity.dateEdited;
	}
	
	public static void setLastEditTime(GrowthInputActivity activity, long time) {
		activity.lastEditTime = time;
	}
	
	public static long getLastEditTime(GrowthInputActivity activity) {
		return activity.lastEditTime;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	Intent intent = getIntent();
    	babyId = intent.getLongExtra("bid", 0);
    	// Add mode is the default when the extra is absent.
    	addMode = intent.getBooleanExtra("add_growth", true);
    	if (addMode) {
    		heightValue = intent.getFloatExtra("growth_int_height_value", 0.0f);
    		weightValue = intent.getFloatExtra("growth_int_weight_value", 0.0f);
			recordDate = new Date();
    	} else {
	    	String growthString = intent.getStringExtra("growth_data");
			Gson gson = GsonUtil.createGson();
			// A missing growth_data extra leaves growthData null and both values at 0.
			growthData = gson.fromJson(growthString, GrowthData.class);
			if (growthData != null) {
	    		// For example, stored height 755 becomes 75.5 and weight 8250 becomes 8.25; a null
	    		// field gives 0.
	    		heightValue = (null != growthData.getHeight()) ? (growthData.getHeight() / 10.0f) : 0.0f;
				weightValue = (null != growthData.getWeight()) ? (growthData.getWeight() / 1000.0f) : 0.0f;
				recordDate = growthData.getRecordTime();
			}
    	}

		if (null == recordDate) {
			recordDate = new Date();
		}
    	baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
    	// Without the baby nothing is inflated, and the activity finishes right after the tip.
    	if (baby == null) {
            CommonUI.showTipInfo(this, R.string.err_broken);
            finish();
    	} else {
    		setContentView(R.layout.activity_growth_input);
        	inputContainer = (ViewGroup) findViewById(R.id.growth_container);
        	View inputView = LayoutInflater.from(this).inflate(R.layout.growth_layout_input, null);
        	heightInput = (EditText) inputView.findViewById(R.id.growth_height_input);
        	weightInput = (EditText) inputView.findViewById(R.id.growth_weight_input);
        	dateInput = (EditText) inputView.findViewById(R.id.growth_date_input);
        	inputContainer.addView(inputView);
        	setValues(heightValue, weightValue);
        	
        	// TYPE_NULL keeps the soft keyboard from typing into the date field; the field takes
        	// touch instead.
        	dateInput.setInputType(InputType.TYPE_NULL);
        	dateInput.setOnTouchListener(new GrowthInputTouchListener(this));
            if (recordDate != null) {
            	SimpleDateFormat dateFormat = new SimpleDateFormat(CommonUI.getDataFormat(this));
            	dateInput.setText(dateFormat.format(recordDate));
            }
    		
    		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    		if (addMode) {
    			titleBar.setTitle(R.string.add_growth);
    		} else {
    			titleBar.setTitle(R.string.edit_growth);
    		}
    		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
    		titleBar.setOnCancelListener(new GrowthInputCancelListener(this));
    		titleBar.setRightTool(TitleBar.TOOL_SAVE);
    		titleBar.setOnSaveListener(new GrowthInputSaveListener(this));

    		View deleteButton = findViewById(R.id.delete);
    		deleteButton.setOnClickListener(new GrowthInputClickListener(this));
    		// Delete is hidden for a new record and stays visible when editing.
    		if (addMode) {
    			deleteButton.setVisibility(View.GONE);
    		}
    	}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
		// The back key release is consumed and sent to onBackPressed, which returns
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
            ret = true;
		}
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	public static void openCancelDialog(GrowthInputActivity activity) {
		activity.showCancelDialog();
	}

	private void showCancelDialog() {
		BTDialog.showCommonDialog(this,
				getResources().getString(R.string.str_care),
				getResources().getString(R.string.str_delete_growth),
				null, true,
				getResources().getString(R.string.str_ok),
				getResources().getString(R.string.str_cancel),
				new GrowthInputDeleteDialogListener(this));
	}
	
	public void onListClick(View v) {
		
	}
	
	public void onSwitchClick(View v) {
		
	}

	@Override
	public void onRegisterMessageReceiver() {
        // Each topic gets its own listener instance.
        registerMessageReceiver("/growth/add", new GrowthInputSaveMessageListener(this));
        registerMessageReceiver("/growth/update", new GrowthInputUpdateMessageListener(this));
        registerMessageReceiver("/growth/delete", new GrowthInputAddMessageListener(this));
        registerMessageReceiver("/baby/info/get", new GrowthInputFinishMessageListener(this));
        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onScrollChanged(GrowthScrollView v, int l, int t, int oldl, int oldt) {
		// Height snaps to a whole number by adding 0.5 and truncating, e.g. 75.6 becomes 76; zero
		// or less shows --.
		if (v == heightScroll) {				
			heightValue = heightRuler.valueForScroll(l);
			heightValue += 0.5;
			heightValue = (int)heightValue;
			if (heightValue > 0.0f) {
				heightText.setText(String.valueOf((int)heightValue));
			} else {
				heightText.setText("--");
			}
			
		} else if (v == weightScroll) {
			// Weight rounds to one decimal: 8.26 becomes 82.6, then 83.1, then 83, then 8.3.
			weightValue = weightRuler.valueForScroll(l);
            weightValue *= 10;
            weightValue += 0.5;
            weightValue = (int)weightValue;
            weightValue /= 10;
            if (weightValue > 0.0f) {
            	weightText.setText(String.format("%.1f", weightValue));
			} else {
				weightText.setText("--");
			}
		}
	}
	
	/**
	 * Values of 0 or less clear the field. The small offset before scaling keeps float error from
	 * truncating one unit low: 75.5 held as 75.4999 would give 754 without it and 755 with it.
	 */
	private void setValues(float height, float weight) {
		heightValue = height;
		weightValue = weight;
		
		// 设置身高输入框内容
		if (null != heightInput) {
			if (heightValue > 0) {
                int heightvalue = (int)((heightValue + 0.01f) * 10);
				String value = GrowthMgr.height2String(heightvalue);
				heightInput.setText(value);
				heightInput.setSelection(value.length());
			} else {
				heightInput.setText(null);
			}
		}
		
		// 设置体重输入框内容
		if (null != weightInput) {
			if (weightValue > 0) {
				// The same guard for weight at three decimals: 8.25 plus 0.0001, times 1000,
				// truncates to 8250.
				int weightValue1 = (int)((weightValue + 0.0001f) * 1000);
				String value = GrowthMgr.weight2String(weightValue1);
				weightInput.setText(value);
				weightInput.setSelection(value.length());
			} else {
				weightInput.setText(null);
			}
		}
	}

	public static void openDatePicker(GrowthInputActivity activity) {
		activity.showDatePicker();
	}

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The keyboard is closed first so it does not cover the picker.
		hideKeyboard(dateInput);
		Calendar cal = Calendar.getInstance();
		// The picker starts at the record date; Calendar.MONTH is zero-based, so January passes 0.
		cal.setTime(recordDate);
		BTDialog.showDatePickerDialog(GrowthInputActivity.this,
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE),
				System.currentTimeMillis(),
				0,
				new GrowthInputDateListener(this));
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DLG_WAITING:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.str_growth_input_saving));
			dialog.setIndeterminate(true);
			// Not cancelable, so only hideWaitDialog closes it.
			dialog.setCancelable(false);
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
    }
	
	public void hideWaitDialog() {
		try {
			// Ignores the IllegalArgumentException thrown when the dialog was never shown.
			dismissDialog(DLG_WAITING);
		} catch (IllegalArgumentException ex) {
		}
	}
	
	public void showWaitDialog() {
		try {
			showDialog(DLG_WAITING);
		} catch (Exception e) {}
	}

	public static void hideKeyboardOf(GrowthInputActivity activity, View view) {
		activity.hideKeyboard(view);
	}

	private void hideKeyboard(View editText) {
		if(editText != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
