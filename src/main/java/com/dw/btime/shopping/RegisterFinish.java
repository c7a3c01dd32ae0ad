/*
 * Final step of several account flows: new registration, password reset after a forgotten code,
 * binding, modifying, and email-based setup, each chosen by boolean intent extras read once in
 * onCreate. These flags decide which hint rows are hidden and what the title and submit button
 * say. Submission and the five server responses registered in onRegisterMessageReceiver are
 * handled by listener and receiver objects, which read this screen's fields and flags through the
 * static helpers. Pressing back returns RESULT_OK with a back extra set to true.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RegisterFinishClickListener;
import unnamed.RegisterFinishBackListener;
import unnamed.RegisterResultReceiver;
import unnamed.PhonePwdResetReceiver;
import unnamed.ProfileUpdateReceiver;
import unnamed.PhoneRebindReceiver;
import unnamed.EmailRebindReceiver;
import unnamed.InputTextWatcher;

public class RegisterFinish extends LoginBaseActivity {
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText nicknameInput;
	private Button submitButton;
	private ImageView phoneHintIcon;
	private LinearLayout phoneHintLayout;
	private ImageView emailHintIcon;
	private LinearLayout emailHintLayout;
	private String phoneNumber;
	private String verifyCode;
	private String emailAddress;
	/**
	 * The flags are set only in onCreate from the intent. When there is no intent they all stay
	 * false, which makes isRegistration true.
	 */
	private boolean isFromForgetCode;
	private boolean isNotMe;
	private boolean isFromBanding;
	private boolean isModify;
	private boolean isRebind;
	private boolean isFromEmail;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info_finish);
		Intent intent = getIntent();
		if (intent != null) {
			phoneNumber = intent.getStringExtra("phone");
			verifyCode = intent.getStringExtra("code");

			emailAddress = intent.getStringExtra("email");

			isFromForgetCode = intent.getBooleanExtra("isfromforgetcode", false);
			isNotMe = intent.getBooleanExtra("notme", false);
			isFromBanding = intent.getBooleanExtra("frombanding", false);
			isModify = intent.getBooleanExtra("ismodify", false);
			isRebind = intent.getBooleanExtra("rebind", false);
			isFromEmail = intent.getBooleanExtra("fromemail", false);
		}

		// The phone number goes into the view with id email_input. It is prefilled only when the
		// phone extra is non-empty; otherwise the field keeps its content from the layout.
		phoneInput = (EditText) findViewById(R.id.email_input);
		if(!TextUtils.isEmpty(phoneNumber)){
			phoneInput.setText(phoneNumber);
		}
		phoneHintIcon = (ImageView) findViewById(R.id.register_phone_hint_icon);
		phoneHintLayout = (LinearLayout) findViewById(R.id.register_phone_hint_layout);
		emailHintIcon = (ImageView) findViewById(R.id.register_email_hint_icon);
		emailHintLayout = (LinearLayout) findViewById(R.id.register_email_hint_layout);
		
		// Phone hints are hidden in four modes and email hints in three. With only
		// isFromForgetCode set, the phone hint row is hidden but the email hint stays; with none
		// of the flags set, both stay visible.
		if (isFromForgetCode || isFromBanding || isModify || isFromEmail) {
			phoneHintIcon.setVisibility(View.GONE);
			phoneHintLayout.setVisibility(View.GONE);
		}
		if (isFromBanding || isModify || isFromEmail) {
			emailHintIcon.setVisibility(View.GONE);
			emailHintLayout.setVisibility(View.GONE);
		}
		passwordInput = (EditText) findViewById(R.id.password_input);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
		nicknameInput = (EditText) findViewById(R.id.nickname_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new RegisterFinishClickListener(this));

		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new RegisterFinishBackListener(this));
		// The labels follow the same precedence. Forget-code is checked first and gets the reset
		// text; binding, modify and email share the save text; plain registration gets the done
		// text and its own title.
		if (isFromForgetCode) {
			submitButton.setText(R.string.str_register_finish_reset);
			titleBar.setTitle(R.string.str_register_finish_password_title);
		} else if (isFromBanding || isModify || isFromEmail) {
			submitButton.setText(R.string.str_register_finish_save);
			titleBar.setTitle(R.string.str_register_finish_password_title);
		} else {
			submitButton.setText(R.string.str_register_finish_done);
			titleBar.setTitle(R.string.str_register_finish_title);
		}

		// A single watcher instance listens to the password, confirmation and nickname fields, but
		// not to the phone field.
		InputTextWatcher textWatcher = new InputTextWatcher(this, null);
		passwordInput.addTextChangedListener(textWatcher);
		confirmPasswordInput.addTextChangedListener(textWatcher);
		nicknameInput.addTextChangedListener(textWatcher);
	}
	
	public static void hideAllKeyboards(RegisterFinish ctx){
		ctx.hideAllKeyboards();
	}

	/**
	 * Hides the keyboard for each input in turn; hideSoftInputView skips any field that is still
	 * null.
	 */
	private void hideAllKeyboards() {
		hideSoftInputView(nicknameInput);
		hideSoftInputView(passwordInput);
		hideSoftInputView(confirmPasswordInput);
		hideSoftInputView(phoneInput);
	}

	private void hideSoftInputView(TextView et) {
		if (et != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onRegisterMessageReceiver() {
		// Calls super first so that whatever the base class registers stays in place, then ties
		// each of the five API paths to its own receiver object.
		super.onRegisterMessageReceiver();
		registerMessageReceiver("/user/reg", new RegisterResultReceiver(this));
		registerMessageReceiver("/identification/phone/pwdreset/login",
				new PhonePwdResetReceiver(this));
		registerMessageReceiver("/user/profile/update",
				new ProfileUpdateReceiver(this));
		registerMessageReceiver("/identification/phone/rebind",
				new PhoneRebindReceiver(this));
		registerMessageReceiver("/identification/email/rebind",
				new EmailRebindReceiver(this));

	}
	@Override
	public void onBackPressed() {
		// The result is RESULT_OK even when going back, so a caller has to check the back extra to
		// recognise this case. finish only schedules the close, so the fields still exist when
		// hideAllKeyboards runs after it.
		Intent data=new Intent();
		data.putExtra("back", true);
		setResult(Activity.RESULT_OK,data);
		finish();
		hideAllKeyboards();
	}
	
	public static EditText getPhoneInput(RegisterFinish ctx) {
		return ctx.phoneInput;
	}

	public static EditText getPasswordInput(RegisterFinish ctx) {
		return ctx.passwordInput;
	}
	
	public static EditText getConfirmPasswordInput(RegisterFinish ctx) {
		return ctx.confirmPasswordInput;
	}
	
	public static EditText getNicknameInput(RegisterFinish ctx) {
		return ctx.nicknameInput;
	}
	
	public static Button getSubmitButton(RegisterFinish ctx) {
		return ctx.submitButton;
	}
	
	public static String getPhoneNumber(RegisterFinish ctx) {
		return ctx.phoneNumber;
	}
	
	public static String getVerifyCode(RegisterFinish ctx) {
		return ctx.verifyCode;
	}
	
	public static String getEmailAddress(RegisterFinish ctx) {
		return ctx.emailAddress;
	}
	
	public static boolean isFromForgetCode(RegisterFinish ctx) {
		return ctx.isFromForgetCode;
	}
	
	/**
	 * isNotMe and isRebind change nothing on this screen itself; they are read only through these
	 * helpers.
	 */
	public static boolean isNotMe(RegisterFinish ctx) {
		return ctx.isNotMe;
	}
	
	public static boolean isFromBanding(RegisterFinish ctx) {
		return ctx.isFromBanding;
	}
	
	public static boolean isModify(RegisterFinish ctx) {
		return ctx.isModify;
	}
	
	public static boolean isRebind(RegisterFinish ctx) {
		return ctx.isRebind;
	}
	
	/**
	 * Plain registration: none of the forget-code, binding, modify or email flags is set.
	 */
	public static boolean isRegistration(RegisterFinish ctx) {
		return !ctx.isFromForgetCode && !ctx.isFromBanding && !ctx.isModify && !ctx.isFromEmail;
	}

	public static boolean isFromEmail(RegisterFinish ctx) {
		return ctx.isFromEmail;
	}
	
}
