/*
 * Screen where a user enters an email or phone, a password, a confirmation and a nickname to
 * create an account. onCreate connects the views to listener objects from another package, and the
 * static helpers here give those objects access to private fields and methods.
 * validateRegisterForm checks the fields and, when they pass, shows a confirmation dialog;
 * doRegister sends the request through the user manager; onLoginDone handles the outcome. The SNS
 * receiver hook set up in onCreate is removed in onDestroy.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.RegisterBackListener;
import unnamed.RegisterClickListener;
import unnamed.RegisterConfirmListener;
import unnamed.RegisterReceiver;

public class Register extends LoginBaseActivity implements
		AgencySNS.onSnsLoginListener {
	private EditText emailInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText nicknameInput;
	/**
	 * Set from the not_from_login extra. doRegister passes it as the first boolean to register,
	 * which is the only difference between its two calls.
	 */
	private boolean notFromLogin = false;
	/**
	 * Set by doRegister according to whether the entered text is a valid email. Other classes read
	 * it through isPhoneAccount(Register).
	 */
	private boolean isPhoneAccount = false;

	public static EditText getEmailInput(Register ctx) {
		return ctx.emailInput;
	}

	public static EditText getNicknameInput(Register ctx) {
		return ctx.nicknameInput;
	}

	public static boolean isPhoneAccount(Register ctx) {
		return ctx.isPhoneAccount;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is absent the default false is used, which keeps the behaviour for a
			// screen started from login.
			notFromLogin = intent.getBooleanExtra("not_from_login", false);
		}
		setContentView(R.layout.register);
		TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.setTitle(R.string.str_register_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new RegisterBackListener(this));
		// Hooks this screen into AgencySNS so that onRegisterMessageReceiver is called back. It is
		// undone in onDestroy.
		registerSnsReceiver("register onCreate");
		emailInput = (EditText)findViewById(R.id.email_input);
		passwordInput = (EditText)findViewById(R.id.password_input);
		confirmPasswordInput = (EditText)findViewById(R.id.confirm_password_input);
		nicknameInput = (EditText)findViewById(R.id.nickname_input);
		Button submitButton = (Button)findViewById(R.id.register_button);
		submitButton.setOnClickListener(new RegisterClickListener(this));
		// Makes this activity the AgencySNS login listener, so the onSnsLoginListener callbacks
		// arrive here.
		BTEngine.singleton().getAgencySNS().setSnsLoginListener(this);
	}
	
	private void registerSnsReceiver(String string) {
		BTEngine.singleton().getAgencySNS().onRegisterMessageReceiver(this);
	}

	private void unregisterSnsReceiver() {
		BTEngine.singleton().getAgencySNS().unRegisterMessageReceiver(this);
	}
	
	public static void validateRegisterForm(Register ctx) {
		ctx.validateRegisterForm();
	}

	/**
	 * Checks the fields in a fixed order and reports only the first failure. Each value is trimmed
	 * first, so surrounding spaces neither count toward the length nor cause a mismatch. For
	 * example, the password " 12345 " trims to 5 characters and is rejected as too short, while
	 * "123456" goes on to the confirmation check.
	 */
	private void validateRegisterForm() {
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		String nickname = nicknameInput.getText().toString().trim();
		
		if (email == null || email.equals("")
				|| !Utils.isVaildEmail(email)) {
			CommonUI.showTipInfo(this, R.string.err_user_2004);
		} else if (password == null || password.equals("")
				|| password.length() < 6) {
			CommonUI.showTipInfo(this, R.string.str_signin_invalid_password);
		} else if (!password.equals(confirmPassword)) {
			CommonUI.showTipInfo(this, R.string.str_signin_password_mismatch);
		} else if (nickname == null || nickname.equals("")) {
			CommonUI.showTipInfo(this, R.string.str_register_nickname_empty);
		} else {
			// The confirmation message is formatted with the app name and the email, so the user
			// sees the address before anything is sent; RegisterConfirmListener receives the
			// dialog's choice.
			String title = getString(R.string.str_register_app_name);
			String msg = getString(R.string.str_register_confirm_msg, title, email);
			BTDialog.showCommonDialog(this, getString(R.string.str_prompt), msg,
					null, false, getString(R.string.str_register_confirm_ok),
					getString(R.string.str_register_confirm_modify), new RegisterConfirmListener(
							this));
		}
	}
	
	/**
	 * Called by AgencySNS after registerSnsReceiver; ties the "/user/reg" response to this screen.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/user/reg", new RegisterReceiver(this));
	}
	
	public void onDestroy() {
		super.onDestroy();
		unregisterSnsReceiver();
	}
	
	public void onStart() {
		super.onStart();
		Flurry.logEvent("Open register qinbaobao account");
	}
	
	public static void doRegister(Register ctx) {
		ctx.doRegister();
	}

	/**
	 * Reads and trims the fields again rather than reusing the values from validateRegisterForm,
	 * so whatever the inputs hold at this moment is what gets sent.
	 */
	private void doRegister() {
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String nickname = nicknameInput.getText().toString().trim();
		// Fills the UserData that the user manager returns, or a new object when it returns null.
		// The account type is then set to null.
		UserData data = BTEngine.singleton().getUserMgr().getUserData();
		if (data == null) {
			data = new UserData();
		}
		// Text that is not a valid email is sent as a phone number, and isPhoneAccount records
		// which case was taken.
		if (Utils.isVaildEmail(email)) {
			isPhoneAccount = false;
			data.setEmail(email);
		}else {
			isPhoneAccount =true;
			data.setPhone(email);
		}
		data.setPwd(password);
		data.setScreenName(nickname);
		data.setAccountType(null);
		mLoginRequest.cancelled = false;
		// onLoginDone sets mState back to 0 and clears the request id stored below.
		mState = 5;
		if(notFromLogin){
			mRegisterRequest.requestId = BTEngine.singleton().getUserMgr().register(data, true, true,null,false);
		}else{
			mRegisterRequest.requestId = BTEngine.singleton().getUserMgr().register(data, false, true,null,false);
		}
		showWaitDialog();
	}
	@Override
	public void onLoginDone(Message msg) {
		hideWaitDialog();
		mState = 0;
		mRegisterRequest.requestId = 0;
		if (isMessageOK(msg)) {
			Map<String, String> flurryParams = new HashMap<String, String>();
			int loginType = BTEngine.singleton().getConfig().getLoginType();
			if (loginType == 1) {
				flurryParams.put("Type", "sina weibo");
			} else if (loginType == 2) {
				flurryParams.put("Type", "tenxun qq");
			}
			Flurry.logEvent("Login successfully", flurryParams);
			setResult(Activity.RESULT_OK);
			finish();
		} else if (isMessageError(msg)) {
			CommonUI.showError(this, msg.arg1);
		}
	}
	
	public static void hideSoftInputFor(Register ctx, TextView et) {
		ctx.hideSoftInput(et);
	}
	/**
	 * Does nothing for a null view. HIDE_NOT_ALWAYS hides the keyboard unless the user opened it
	 * explicitly.
	 */
	private void hideSoftInput(TextView et) {
		if (et != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
