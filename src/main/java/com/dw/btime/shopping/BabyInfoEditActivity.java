/*
 * Edits one field of an existing baby, either the nickname or the blood value, chosen by the
 * babyinfo_edit_type extra (0 or 1) for the baby named by the bid extra. onCreate inflates the
 * matching ViewStub and wires listener classes, and the static accessors let those classes read
 * and set mBlood, mChanged and other private state or call saveField, hideKeyboard and
 * finishActivity. saveField works on a JSON copy of the baby, shows a non-cancellable progress
 * dialog and sends the update through the baby manager, keeping the request id in mUpdateId. The
 * result arrives through the /baby/info/update message receiver.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import unnamed.BabyInfoEditCancelListener;
import unnamed.BabyInfoEditSaveResultListener;
import unnamed.EditCancelListener;
import unnamed.EditSaveListener;
import unnamed.GenderRadioClickListener;
import unnamed.InfoImageSelectCustomListener;
import unnamed.InfoImageSelectOneListener;
import unnamed.InfoImageSelectThreeListener;
import unnamed.InfoImageSelectTwoListener;
import unnamed.NicknameTextWatcher;

@SuppressLint("SimpleDateFormat") public class BabyInfoEditActivity extends BabyInfoBaseActivity {

    /**
     * 0 edits the nickname and 1 edits the blood value; any other value, including the -1 default,
     * leaves the screen with neither editor.
     */
    private int mEditType;
    private BabyData mBaby = null;
	private long mBabyId = 0;
	private EditText mNicknameEdit = null;
	private int mUpdateId = 0;
	
	private boolean mPaused = false;
	/**
	 * Selected blood value, seeded from the baby in initBloodTypeEditor and compared with the
	 * stored value in isBabyChanged.
	 */
	private int mBlood = 0;
	//宝宝信息变了
	private boolean mChanged = false;

    /**
     * The static accessors below give code outside the class access to the private fields and
     * methods.
     */
    public static BabyData getBaby(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mBaby;
    }

    public static EditText getNicknameEdit(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mNicknameEdit;
    }

    public static int getUpdateId(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mUpdateId;
    }

    public static boolean isPaused(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mPaused;
    }

    public static void setBlood(BabyInfoEditActivity babyInfoEditActivity, int blood) {
        babyInfoEditActivity.mBlood = blood;
    }

    public static int getBlood(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mBlood;
    }

    public static int getEditType(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mEditType;
    }

    public static void setChanged(BabyInfoEditActivity babyInfoEditActivity, boolean changed) {
        babyInfoEditActivity.mChanged = changed;
    }

    public static boolean isChanged(BabyInfoEditActivity babyInfoEditActivity) {
        return babyInfoEditActivity.mChanged;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mBabyId = intent.getLongExtra("bid", 0);
		mEditType = intent.getIntExtra("babyinfo_edit_type", -1);
		mBaby = BTEngine.singleton().getBabyMgr().getBaby(mBabyId);
		// Without a baby record there is nothing to edit, so the screen closes before any layout
		// is set.
		if (mBaby == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.baby_info_saveto);
		TitleBar titleBar = (TitleBar) findViewById(R.id.tb_edit_baby_info);
		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
		titleBar.setOnCancelListener(new EditCancelListener(this));
    	titleBar.setRightTool(TitleBar.TOOL_SAVE);
    	titleBar.setOnSaveListener(new EditSaveListener(this));
    	if(0 == mEditType){
    		titleBar.setTitle(getString(R.string.str_edit_baby_name));
    		initNicknameEditor();
    	}else if(1 == mEditType){
    		titleBar.setTitle(getString(R.string.str_edit_baby_blood));
    		initBloodTypeEditor();
    	}
	}
	
	/**
	 * An existing nickname is filled in with the cursor placed at its end; an empty one leaves the
	 * field blank.
	 */
	private void initNicknameEditor(){
		ViewStub vsNick = (ViewStub) findViewById(R.id.vs_baby_info_nick);
    	View viewNick = vsNick.inflate();
    	mNicknameEdit = (EditText) viewNick.findViewById(R.id.et_baby_info_nick);
        mNicknameEdit.addTextChangedListener(new NicknameTextWatcher(this, null));
        if (!TextUtils.isEmpty(mBaby.getNickName())) {
            mNicknameEdit.setText(mBaby.getNickName());
            mNicknameEdit.setSelection(mBaby.getNickName().length());
        }
	}
	
	/**
	 * Each of the five rows gets its own listener class, and each listener is handed all five
	 * radio images.
	 */
	private void initBloodTypeEditor(){
    	ViewStub vsBlood = (ViewStub) findViewById(R.id.vs_baby_info_blood);
    	View viewBlood = vsBlood.inflate();
    	View typeRH = viewBlood.findViewById(R.id.info_rh_native_type);
    	View typeA = viewBlood.findViewById(R.id.info_a_type);
    	View typeB = viewBlood.findViewById(R.id.info_b_type);
    	View typeAB = viewBlood.findViewById(R.id.info_ab_type);
    	View typeO = viewBlood.findViewById(R.id.info_o_type);
		ImageView rhLeftRadio = (ImageView) findViewById(R.id.iv_info_left_PH);
    	ImageView rhRightRadio = (ImageView) findViewById(R.id.iv_info_right_PH);
		ImageView aTypeRadio = (ImageView) findViewById(R.id.iv_info_A_right);
		ImageView bTypeRadio = (ImageView) findViewById(R.id.iv_info_B_right);
		ImageView abTypeRadio = (ImageView) findViewById(R.id.iv_info_AB_right);
		typeRH.setOnClickListener(new GenderRadioClickListener(this, rhLeftRadio, 
				rhRightRadio, aTypeRadio, bTypeRadio, abTypeRadio));
		typeA.setOnClickListener(new InfoImageSelectOneListener(this,rhLeftRadio, 
				rhRightRadio, aTypeRadio, bTypeRadio, abTypeRadio));
		typeB.setOnClickListener(new InfoImageSelectTwoListener(this,rhLeftRadio, 
				rhRightRadio, aTypeRadio, bTypeRadio, abTypeRadio));
		typeAB.setOnClickListener(new InfoImageSelectThreeListener(this,rhLeftRadio, 
				rhRightRadio, aTypeRadio, bTypeRadio, abTypeRadio));
		typeO.setOnClickListener(new InfoImageSelectCustomListener(this,rhLeftRadio, 
				rhRightRadio, aTypeRadio, bTypeRadio, abTypeRadio));
		// A null stored blood value keeps mBlood at 0, which matches no case and leaves every
		// radio unmarked.
		if(mBaby.getBlood()!=null){
			mBlood = mBaby.getBlood();
		}
		// Marks the radio for the stored value: 1 marks rhRightRadio, 2 aTypeRadio, 3 bTypeRadio,
		// 4 rhLeftRadio and 1000 abTypeRadio.
		switch(mBlood){
		case 1:
			rhRightRadio.setImageResource(R.drawable.selection_icon_s);
			break;
		case 2:		
			aTypeRadio.setImageResource(R.drawable.selection_icon_s);
			break;
		case 3:			
			bTypeRadio.setImageResource(R.drawable.selection_icon_s);
			break;
		case 4:		
			rhLeftRadio.setImageResource(R.drawable.selection_icon_s);
			break;
		case 1000:			
			abTypeRadio.setImageResource(R.drawable.selection_icon_s);
			break;
		}
	} 
        
    public static void finishActivity(BabyInfoEditActivity babyInfoEditActivity) {
        babyInfoEditActivity.closeEditor();
    }

    private void closeEditor() {
        finish();
    }
    
    public static boolean isBabyChanged(BabyInfoEditActivity babyInfoEditActivity, BabyData babyData, String text) {
        return babyInfoEditActivity.isBabyChanged(babyData, text);
    }

    /**
     * For the nickname, a change counts only when both the new and the stored names are non-empty
     * and differ; for example, stored "Tim" and new "Tom" gives true, while a blank stored name
     * gives false. For blood, a missing stored value or one unequal to mBlood counts as a change.
     * A null babyData gives false.
     */
    private boolean isBabyChanged(BabyData babyData, String nick){
    	boolean changed = false;
    	if(babyData!=null){
    		if(0 == mEditType){
    			if(!TextUtils.isEmpty(nick)){
    				if(!TextUtils.isEmpty(babyData.getNickName())){
			        	if(!babyData.getNickName().equals(nick)){
			        		changed = true;
			        	}
    				}
		        }
    		}if(!changed && 1 == mEditType){
		        // The null check comes first because comparing the Integer with mBlood unboxes it.
		        if(babyData.getBlood()==null || babyData.getBlood()!=mBlood){
		        	changed = true;
		        }
    		}
    	}
    	
    	return changed;
    }
    
    public static void hideKeyboard(BabyInfoEditActivity babyInfoEditActivity, EditText et) {
        babyInfoEditActivity.hideKeyboard(et);
    }

    /**
     * Hides the soft keyboard attached to the given field's window; a null field does nothing.
     */
    private void hideKeyboard(EditText et) {
    	if (et != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }

    /**
     * Round-trips mBaby through JSON to get a separate object, so edits go to the copy and leave
     * mBaby as stored; any failure yields null.
     */
    private BabyData cloneBaby(){
        BabyData babyClone = null;
        try{
            Gson gson = GsonUtil.createGson();
            babyClone = gson.fromJson(gson.toJson(mBaby), BabyData.class);
        }catch(Exception e){
            //Do Nothing
        }
        return babyClone;
    }
    
    public static void saveField(BabyInfoEditActivity babyInfoEditActivity, int type) {
        babyInfoEditActivity.saveField(type);
    }

    /**
     * Type 0 takes the trimmed nickname and refuses an empty one with a tip before any dialog is
     * shown, and type 1 copies mBlood. After that the progress dialog is shown and the copy is
     * sent, with the request id readable through getUpdateId. If cloning failed, nothing happens.
     */
    private void saveField(int type) {
        BabyData babyClone = cloneBaby();
        if(babyClone!=null){
        	if(type == 0){
        		if (mNicknameEdit != null) {
        			String newName = mNicknameEdit.getText().toString().trim();
        			if (TextUtils.isEmpty(newName)) {
        				CommonUI.showTipInfo(this, R.string.str_baby_nickname_warning);
        				return;
        			}
        			babyClone.setNickName(newName);
        		}
        	}else if(type == 1){
                babyClone.setBlood(mBlood);
	            }
	            showProgressDialog();
	            mUpdateId = BTEngine.singleton().getBabyMgr().updateBabyData(babyClone, 0);
            }
        }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    protected void onPause() {
    	super.onPause();
    	// isPaused lets outside code see whether the screen is in the background.
    	mPaused = true;
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	mPaused = false;
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Results of baby updates arrive on this message path and go to
        // BabyInfoEditSaveResultListener.
        registerMessageReceiver("/baby/info/update", new BabyInfoEditSaveResultListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // 256 is the id used by showProgressDialog and hideProgressDialog.
            case 256:
                ProgressDialog pdialog = new ProgressDialog(this);
                dialog = pdialog;
                pdialog.setMessage(getString(R.string.str_on_save_baby_info));
                pdialog.setIndeterminate(true);
                // The dialog cannot be cancelled by the user. It is closed by hideProgressDialog
                // once the result arrives.
                pdialog.setCancelable(false);
                pdialog.setOnCancelListener(new BabyInfoEditCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
	
	/**
	 * dismissDialog throws IllegalArgumentException when dialog 256 was never shown, and that
	 * exception is ignored here.
	 */
	public void hideProgressDialog(){
		try{
			dismissDialog(256);
		} catch (IllegalArgumentException e) {
			//do nothing
        }
	}
	
	/**
	 * Any failure to show the dialog is ignored, and saveField still sends the update.
	 */
	void showProgressDialog() {
		try {
			showDialog(256);
		} catch (Exception e) {

		}
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the editor without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeEditor();
	 	}
        return false;
    }
}
