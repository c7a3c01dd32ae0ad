/*
 * Shows a password-reset screen that asks for either a phone number or an email address, chosen by
 * the boolean "isphone" intent extra read in onCreate. onCreate wires the title-bar back listener,
 * the reset button's click listener and a text watcher that is handed the button, each built with
 * this activity. Replies arrive through the "/user/pwd/reset" message receiver. One progress
 * dialog under id 256 is built by onCreateDialog and shown or dismissed through showWaitDialog and
 * hideWaitDialog.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ResetPwdBackListener;
import unnamed.ResetPwdSubmitListener;
import unnamed.ResetPwdButtonWatcher;
import unnamed.ResetPwdResultListener;
import unnamed.ResetPwdCancelListener;

public class ResetPwd extends BaseActivity {
    private boolean isPhone = false;
    private EditText passwordInput;

    /**
     * Static accessors give code that holds a ResetPwd reference access to the private input field
     * and mode flag.
     */
    public static EditText getPasswordInput(ResetPwd pwd) {
        return pwd.passwordInput;
    }

    public static boolean isPhoneReset(ResetPwd pwd) {
        return pwd.isPhone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves isPhone false, so the screen falls back to email mode.
            isPhone = intent.getBooleanExtra("isphone", false);
        }
        setContentView(R.layout.reset_pwd);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_reset_password_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ResetPwdBackListener(this));

        // This field receives the phone number or email address; its hint and the hint text below
        // it both switch on isPhone.
        passwordInput = (EditText) findViewById(R.id.no);
        if (isPhone) {
            passwordInput.setHint(R.string.str_phone_no_term);
        } else {
            passwordInput.setHint(R.string.str_email_term);
        }
        TextView hintView = (TextView) findViewById(R.id.hint);
        if (isPhone) {
            hintView.setText(R.string.str_phone_reset_pwd_hint);
        } else {
            hintView.setText(R.string.str_email_reset_pwd_hint);
        }
        Button resetButton = (Button) findViewById(R.id.btn_reset_password);
        resetButton.setOnClickListener(new ResetPwdSubmitListener(this));
        passwordInput.addTextChangedListener(new ResetPwdButtonWatcher(this,
                resetButton));
    }

    public static void hideKeyboard(ResetPwd pwd, TextView view) {
        pwd.hideSoftInput(view);
    }

    private void hideSoftInput(TextView view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/user/pwd/reset", new ResetPwdResultListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // 256 is the only id handled here and the same id used by showWaitDialog and
            // hideWaitDialog; any other id goes to the base implementation.
            case 256:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.str_please_wait));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the back key cannot close it while the request is pending.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new ResetPwdCancelListener(this));
                return progressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog with this id was ever
            // shown, so hiding before showing is silently ignored.
            this.dismissDialog(256);
        } catch (IllegalArgumentException ie) {
        }
    }

    public void showWaitDialog() {
        try {
            // Any failure while showing is swallowed, so callers need no guard around it.
            this.showDialog(256);
        } catch (Exception e) {

        }
    }
}
