/*
 * Asks for a password as a fallback to the gesture lock and keeps the user on this screen until
 * the check ends. onCreate registers a listener for /user/verify messages on the engine's message
 * looper. It also builds the two inputs and wires the submit, forget and text-watcher listeners.
 * Four flags, set through the static setters, decide whether onPause relaunches the screen.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.util.GesturePWDUtils;

import unnamed.GestureVerifyBackListener;
import unnamed.GestureVerifyCancelListener;
import unnamed.GestureVerifyForgetClickListener;
import unnamed.GestureVerifySubmitListener;
import unnamed.PwdInputWatcher;
import unnamed.GestureVerifyInputWatcher;
import unnamed.GestureVerifyMessageListener;
import unnamed.GestureVerifyResetDialogListener;
import unnamed.GestureVerifyDismissDialogListener;
import unnamed.GestureVerifyDialogShowListener;

public class GestureVerifyActivity extends Activity {
	/**
	 * Created once and reused; onDestroy unregisters and nulls it.
	 */
	private BTMessageLooper.OnMessageListener verifyReceiver;
	/**
	 * If any of these four flags is true, onPause stops relaunching the screen; all start false.
	 */
	private boolean verifySuccess = false;
	private EditText pwdInput;
	private EditText confirmInput;
	private boolean resetRequested = false;
	private boolean dialogShowing = false;
	private boolean backPressed = false;

	// Accessors used by the listener classes
	public static EditText getPwdInput(GestureVerifyActivity activity) {
		return activity.pwdInput;
	}

	public static EditText getConfirmInput(GestureVerifyActivity activity) {
		return activity.confirmInput;
	}

	public static void setVerifySuccess(GestureVerifyActivity activity, boolean success) {
		activity.verifySuccess = success;
	}

	public static void setResetRequested(GestureVerifyActivity activity, boolean requested) {
		activity.resetRequested = requested;
	}

	public static void setBackPressed(GestureVerifyActivity activity, boolean pressed) {
		activity.backPressed = pressed;
	}

	public static void setDialogShowing(GestureVerifyActivity activity, boolean showing) {
		activity.dialogShowing = showing;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the layout is set, so the listener is in place while the rest of
		// onCreate runs.
		registerVerifyReceiver();
		
		GesturePWDUtils.setGesturePWDUnlockShow(true);
		setContentView(R.layout.activity_gesture_verify);

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.str_more_gesture_verify_pwd);
		// This is the state written by GesturePWDUnlockActivity.openVerify; only 1 gives the title
		// bar a back tool and back listener.
		int state = GesturePWDUtils.getGesturePWDUnlockState();
		if (state == 1) {
			titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new GestureVerifyBackListener(this));
		}
		pwdInput = (EditText) findViewById(R.id.et_gesture);
		confirmInput = (EditText) findViewById(R.id.et_gesture_confirm);
		pwdInput.requestLayout();
		TextView forget = (TextView) findViewById(R.id.gesture_item_lable);
		forget.setOnClickListener(new GestureVerifyForgetClickListener(this));
		
        Button submit = (Button) findViewById(R.id.gesture_submit);
        submit.setOnClickListener(new GestureVerifySubmitListener(this));
        
        pwdInput.addTextChangedListener(new PwdInputWatcher(this, submit));
        confirmInput.addTextChangedListener(new GestureVerifyInputWatcher(this, submit));
	}
	
	private void registerVerifyReceiver() {
		if (verifyReceiver == null) {
			verifyReceiver = new GestureVerifyMessageListener(this);
		}
		// Registration runs on every call; only the creation of the listener is guarded.
		BTEngine.singleton().getMessageLooper().registerReceiver("/user/verify", verifyReceiver);
	}
	
	private void unregisterVerifyReceiver() {
		if (verifyReceiver != null) {
			BTEngine.singleton().getMessageLooper().unregisterReceiver(verifyReceiver);
			verifyReceiver = null;
		}
	}
	
	public static void openExitDialog(GestureVerifyActivity activity) {
		activity.showExitDialog();
	}
	
	@SuppressLint("NewApi")
	private void showExitDialog() {
		AlertDialog.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(this, R.style.DialogStyle);
		} else builder = new AlertDialog.Builder(this);
		// The title joins two strings with no separator.
		builder.setTitle(getString(R.string.string_dialog_delete_title) + 
				getString(R.string.pwd_more_gesture_pwd));
		builder.setMessage(R.string.str_verify_gesture_error_msg);
		// Not cancelable, so it closes only through the forget or cancel button.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_forget, new GestureVerifyResetDialogListener(this));
		builder.setNegativeButton(R.string.str_cancel, new GestureVerifyDismissDialogListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				AlertDialog d = builder.create();
				d.setOnShowListener(new GestureVerifyDialogShowListener(this));
				d.show();
			} catch (Exception e) {}
		} else 
			builder.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterVerifyReceiver();
	}
	
	@Override
	protected void onPause () {
		super.onPause();
		// Unless verification succeeded, a reset was requested, a dialog is open or back was
		// flagged, the screen brings itself back to the front.
		if (!verifySuccess && !resetRequested && !dialogShowing && !backPressed) {
			Intent i = new Intent(this, GestureVerifyActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(i);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same as the lock screen: back marks the lock as not showing, goes home and kills the
		// process; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GesturePWDUtils.setGesturePWDUnlockShow(false);
			Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            Process.killProcess(Process.myPid());
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 256 is the wait-dialog id shared with showWaitDialog and hideWaitDialog. The dialog is
		// indeterminate and cannot be cancelled by the user.
		case 256:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.str_login_wait));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOnCancelListener(new GestureVerifyCancelListener(this));
			
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	public void hideWaitDialog() {
		try {
			// dismissDialog throws IllegalArgumentException when the dialog was never shown; that
			// case is ignored.
			dismissDialog(256);
		} catch (IllegalArgumentException ex) {
		}
	}
	
	public void showWaitDialog() {
		try {
			// Any exception from showDialog is dropped, leaving no dialog.
			showDialog(256);
		} catch (Exception e) {}
	}

	public static void closeKeyboard(GestureVerifyActivity activity, EditText editText) {
		activity.hideKeyboard(editText);
	}

	private void hideKeyboard(EditText editText) {
		// A null view is ignored; HIDE_NOT_ALWAYS keeps a keyboard the user forced open.
		if(editText != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
