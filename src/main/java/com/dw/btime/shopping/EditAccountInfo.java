/*
 * Edits one account setting chosen by the int extra "account_edit_type", and finishes at once when
 * the extra is absent. onCreate binds the inputs and shows the layout for that type. The static
 * entry points (save, changePassword, addCurUser) check the input, send a request through the
 * BTEngine managers and show progress dialog 256. Replies arrive on the topics registered in
 * onRegisterMessageReceiver. The handlers hide the dialog and the keyboard, then either return
 * RESULT_OK with an extra and finish, or show the error code from msg.arg1. Profile edits are
 * written into the cached UserData before the request is sent, and prevType/prevValue let a failed
 * reply undo them.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import unnamed.EditAccountInfoCancelListener;
import unnamed.EditAccountInfoDialogCancelListener;
import unnamed.EditAccountInfoUpdateListener;
import unnamed.EditAccountInfoMessageListener;
import unnamed.EditAccountInfoSubmitListener;
import unnamed.EditAccountInfoSaveListener;

public class EditAccountInfo extends BaseActivity{
	private EditText nameInput;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	/**
	 * Stays -1 when the intent or extra is missing, which makes onCreate finish without setting a
	 * layout, so every view field stays null.
	 */
	private int editType = -1;
	/**
	 * Which cached user field was overwritten before the profile request (0, 1 or 2), or -1 when
	 * there is nothing to restore; prevValue holds that field's old value.
	 */
	private int prevType = -1;
	private String prevValue;
	
	public static EditText getNameInput(EditAccountInfo info) {
		return info.nameInput;
	}
	
	public static int getEditType(EditAccountInfo info) {
		return info.editType;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
        	editType = intent.getIntExtra("account_edit_type", -1);
        }
        
        if (editType < 0) {
        	finish();
        } else {
	        setContentView(R.layout.account_info_edit);
	        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
	        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
	    	titleBar.setOnCancelListener(new EditAccountInfoCancelListener(this));
	    	titleBar.setRightTool(TitleBar.TOOL_SAVE);
	    	titleBar.setOnSaveListener(new EditAccountInfoSaveListener(this));
	    	final UserData user = BTEngine.singleton().getConfig().getUser();
	    	View nikenameLayout = findViewById(R.id.account_editable_layout);
	    	View changePassLayout = findViewById(R.id.account_change_password);
	    	View addCurUserLayout = findViewById(R.id.account_add_cur_user_layout);
	    	nameInput = (EditText)findViewById(R.id.account_nikename);
	    	TextView nameTitle = (TextView)findViewById(R.id.account_editable_title);
	    	
	    	// edit types: 0 nickname, 1 phone, 2 email, 3 change password (old one asked), 4 set password, 5 add relative
	    	if (editType == 4) {
	    		// The password fields are bound only for types 3 and 4, and changePassword reads
	    		// the new and confirm fields, so it depends on one of those types.
	    		newPasswordInput = (EditText)findViewById(R.id.account_pass2_input);
		        confirmPasswordInput = (EditText)findViewById(R.id.account_pass3_input);
	    	} else if (editType == 3) {
	    		newPasswordInput = (EditText)findViewById(R.id.account_curuser_input);
	    		confirmPasswordInput = (EditText)findViewById(R.id.account_curuser_confirm_input);
	    		// Only type 3 binds an old-password field; under type 4 it stays null and
	    		// changePassword sends null as the old password.
	    		oldPasswordInput = (EditText)findViewById(R.id.account_curuser_pass_input);
	    	}
	    	
	    	if (editType == 2) {
	    		// The title says bind when the user has no email yet and modify otherwise.
	    		if (user == null || TextUtils.isEmpty(user.getEmail())) {
	    			titleBar.setTitle(getString(R.string.str_account_info_bind) + getString(R.string.str_account_email));
	    		} else {
	    			titleBar.setTitle(getString(R.string.str_account_info_modify) + getString(R.string.str_account_email));
	    		}
		        changePassLayout.setVisibility(View.GONE);
		        addCurUserLayout.setVisibility(View.GONE);
		        nikenameLayout.setVisibility(View.VISIBLE);
		        nameTitle.setText(R.string.str_account_email_label);
		        nameInput.setHint(R.string.str_account_email_hint);
		        if (user != null) {
		        	String email = user.getEmail();
		        	if (!TextUtils.isEmpty(email)) {
		        		nameInput.setText(email);
		        		// The cursor goes to the end of the prefilled text now, and the whole text
		        		// is selected when the field next gains focus.
		        		nameInput.setSelectAllOnFocus(true);
		        		nameInput.setSelection(email.length());
		        	}
		        }
	    	} else if (editType == 1) {
	    		titleBar.setTitle(getString(R.string.str_account_info_modify) + getString(R.string.str_account_phone));
		        changePassLayout.setVisibility(View.GONE);
		        addCurUserLayout.setVisibility(View.GONE);
		        nikenameLayout.setVisibility(View.VISIBLE);
		        nameTitle.setText(R.string.str_account_phone_label);
		        nameInput.setHint(R.string.str_account_changephone_hint);
		        if (user != null) {
		        	String phone = user.getPhone();
		        	if (!TextUtils.isEmpty(phone)) {
		        		nameInput.setText(phone);
		        		nameInput.setSelectAllOnFocus(true);
		        		nameInput.setSelection(phone.length());
		        	}
		        }
	    	} else if (editType == 3) {
	    		titleBar.setTitle(R.string.accountinfo_button_add_curuser);
	    		changePassLayout.setVisibility(View.GONE);
	    		addCurUserLayout.setVisibility(View.VISIBLE);
	    		nikenameLayout.setVisibility(View.GONE);
	    	} else if (editType == 0) {
	    		titleBar.setTitle(getString(R.string.str_account_info_modify) + getString(R.string.str_account_nikename));
		        changePassLayout.setVisibility(View.GONE);
		        addCurUserLayout.setVisibility(View.GONE);
		        nikenameLayout.setVisibility(View.VISIBLE);
		        nameTitle.setText(R.string.str_account_nikename_label);
		        nameInput.setHint(R.string.str_account_changename_hint);
		        if (user != null) {
		        	String nike = user.getScreenName();
		        	// A screen name equal to the sex_unknow string counts as unset, so the field
		        	// stays empty and shows its hint.
		        	if (!TextUtils.isEmpty(nike) && !nike.equals(getString(R.string.sex_unknow))) {
		        		nameInput.setText(nike);
		        		nameInput.setSelectAllOnFocus(true);
		        		nameInput.setSelection(nike.length());
		        	}
		        }
	    	} else if (editType == 5) {
	    		titleBar.setTitle(getString(R.string.str_account_add_relative_title));
		        changePassLayout.setVisibility(View.GONE);
		        addCurUserLayout.setVisibility(View.GONE);
		        nikenameLayout.setVisibility(View.VISIBLE);
		        nameTitle.setText(R.string.str_account_add_relative);
		        nameInput.setHint(R.string.str_account_add_relative);
	    	} else if (editType == 4) {
	    		titleBar.setTitle(R.string.str_account_changepassword);
		        changePassLayout.setVisibility(View.VISIBLE);
		        addCurUserLayout.setVisibility(View.GONE);
		        nikenameLayout.setVisibility(View.GONE);
	    	}
        }
    }
	
	@Override
	public void onRegisterMessageReceiver() {
		// One topic for each request this screen sends: profile update, password change and adding
		// the current user as a relative.
		registerMessageReceiver("/user/profile/update", new EditAccountInfoMessageListener(this));
		registerMessageReceiver("/user/password/change", new EditAccountInfoUpdateListener(this));
		registerMessageReceiver("/baby/relative/add/current_user", new EditAccountInfoSubmitListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		// 256 is the same id that showProgressDialog and hideProgressDialog use; the dialog can be
		// cancelled, which calls the cancel listener.
		case 256: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.str_common_progress));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new EditAccountInfoDialogCancelListener(this));
			return dialog;
		}
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * dismissDialog throws IllegalArgumentException when dialog 256 was never shown; it is
	 * swallowed, so reply handlers may call this unconditionally.
	 */
	public void hideProgressDialog() {
    	try {
			dismissDialog(256);
		} catch (IllegalArgumentException e) {
		}
    }
	
	void showProgressDialog() {
		try {
        	showDialog(256);
		} catch (Exception e) {
		}
    }
	
	public static void save(EditAccountInfo info, int type) {
		info.saveAccountInfo(type);
	}
	
	/**
	 * The parameter shadows the editType field, so the caller picks the branch. Any validation
	 * failure returns before the cached user is touched. For a type other than 0, 1 or 2, the
	 * unchanged user is still sent and prevType keeps its last value. With no cached user, nothing
	 * is sent.
	 */
	private void saveAccountInfo(int editType) {
		UserData user = BTEngine.singleton().getConfig().getUser();
		if (user != null) {
	    	if (editType == 2) {
	    		String name = nameInput.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					CommonUI.showTipInfo(this, R.string.str_account_input_email);
					return;
				}
				if (!Utils.isVaildEmail(name)) {
	    			CommonUI.showTipInfo(this, R.string.str_account_input_right_email);
	    			return;
				}
				prevType = 2;
				prevValue = user.getEmail();
				// The cached user is changed before the server answers; restorePrevValue puts the
				// old value back if the reply fails.
				user.setEmail(name);
				
				Flurry.logEvent("Modify the email");
				
	    	} else if (editType == 1) {
	    		String name = nameInput.getText().toString().trim();
	    		if (TextUtils.isEmpty(name)) {
					CommonUI.showTipInfo(this, R.string.str_account_input_phone);
					return;
				}
	    		if (!Utils.isVaildPhonum(name)) {
	    			CommonUI.showTipInfo(this, R.string.str_account_input_right_phone);
	    			return;
				}

				prevType = 1;
				prevValue = user.getPhone();
				user.setPhone(name);
				
				Flurry.logEvent("Modify the phone");
				
	    	} else if (editType == 0) {
	    		String name = nameInput.getText().toString().trim();
	    		if (TextUtils.isEmpty(name)) {
	    			CommonUI.showTipInfo(this, R.string.str_account_input_name);
					return;
				}
	    		prevType = 0;
	    		prevValue = user.getScreenName();
	    		user.setScreenName(name);
	    		
	    		Flurry.logEvent("Modify the name");
	    		
	    	}
	    	// The whole user object is sent, carrying the one field just overwritten.
	    	BTEngine.singleton().getUserMgr().updateProFile(user, false, false);
	    	showProgressDialog();
		}
    }
    
    public static void changePassword(EditAccountInfo info) {
    	info.changePassword();
    }
    
    private void changePassword() {
    	// The checks run in order: empty, shorter than 6, then mismatch. For example, "abc12" (5
    	// characters) is rejected before the confirm field is compared.
    	String newPass = newPasswordInput.getText().toString().trim();
		String confirmPass = confirmPasswordInput.getText().toString().trim();
		String oldPass = null;
		if (oldPasswordInput != null) {
			oldPass = oldPasswordInput.getText().toString().trim();
		}
		if (TextUtils.isEmpty(newPass)) {
			CommonUI.showTipInfo(this, R.string.str_account_register_password_hint);
			return;
		}
		if (newPass.length() < 6) {
			CommonUI.showTipInfo(this, R.string.str_account_register_password_six_hint);
			return;
		}
		if (!newPass.equals(confirmPass)) {
			CommonUI.showTipInfo(this, R.string.str_account_register_password_same_hint);
			return;
		}
		
		Flurry.logEvent("Modify the passwoard");
		
		BTEngine.singleton().getUserMgr().changePwd(oldPass, newPass);
		showProgressDialog();
    }
    
    public static void addCurUser(EditAccountInfo info) {
    	info.addCurUser();
    }
    
    private void addCurUser() {
    	// Only an empty name is rejected; any other text is sent as the relative name.
    	String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			CommonUI.showTipInfo(this, R.string.str_account_add_relative);
			return;
		}
		BTEngine.singleton().getBabyMgr().addCurUser(name);
		showProgressDialog();
    }

	public static void onProfileUpdate(EditAccountInfo info, Message msg) {
		info.handleProfileUpdate(msg);
	}

	private void handleProfileUpdate(Message msg) {
		hideProgressDialog();
		hideKeyboard(nameInput);
		// The failed value is rolled back before the error is shown, so the cached user matches
		// the server again.
		if (!isMessageOK(msg)) {
			restorePrevValue();
		}
		if (isMessageOK(msg)) {
			Intent intent = new Intent();
			intent.putExtra("account_edit_type", editType);
			setResult(RESULT_OK, intent);
     		finish();
		} else {
			CommonUI.showError(this, msg.arg1);
		}
	}
	
	private void restorePrevValue() {
		UserData user = BTEngine.singleton().getConfig().getUser();
		if (user != null) {
			if (prevType == 2) {
				user.setEmail(prevValue);
			} else if (prevType == 1) {
				user.setPhone(prevValue);
			} else if (prevType == 0) {
				user.setScreenName(prevValue);
			}
		}
		// Reset after every call, so a later failure cannot restore a stale value.
		prevType = -1;
	}
	
	public static void onPasswordChange(EditAccountInfo info, Message msg) {
		info.handlePasswordChange(msg);
	}
	
	private void handlePasswordChange(Message msg) {
		hideProgressDialog();
		hideKeyboard(newPasswordInput);
		if (isMessageOK(msg)) {
			Intent intent = new Intent();
			intent.putExtra("account_edit_type", editType);
			setResult(RESULT_OK, intent);
     		finish();
		} else {
			CommonUI.showError(this, msg.arg1);
		}
	}
	
	public static void onRelativeAdd(EditAccountInfo info, Message msg) {
		info.handleBabyRelativeAdd(msg);
	}
	
	private void handleBabyRelativeAdd(Message msg) {
		hideProgressDialog();
		hideKeyboard(nameInput);
		if (isMessageOK(msg)) {
			// On success msg.obj is expected to be a BindRelativeRes; its baby's id is returned to
			// the caller as "bid".
			BindRelativeRes res = (BindRelativeRes)msg.obj;
			BabyData bd = res.getBabyData();
			Intent intent = new Intent();
			intent.putExtra("bid", bd.getBID());
			setResult(RESULT_OK, intent);
     		finish();
		} else {
			CommonUI.showError(this, msg.arg1);
		}
	}
	
	public static void hideSoftInput(EditAccountInfo info, EditText inputer) {
		info.hideKeyboard(inputer);
	}
	
	/**
	 * Does nothing for a null field, such as an input that onCreate did not bind for the current
	 * type.
	 */
	private void hideKeyboard(EditText inputer) {
		if (inputer != null) {
			InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(inputer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
