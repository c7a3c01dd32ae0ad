/*
 * First step of the phone flows: the user types a phone number and taps next, in one of four modes
 * chosen from intent flags, namely binding, changing the phone, forgot password or plain
 * registration, each with its own title and button text. The text watcher, next-button listener,
 * dialog listeners and message handlers are built outside the class and reach its private state
 * through the public static accessors, including pendingPhone, which they set and read. Replies
 * for phone validation and code sending come through the two registered receivers. Results from
 * the screens started next return through onActivityResult, which decides whether to pass them
 * back to this activity's caller and close.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import unnamed.RegisterNewBackListener;
import unnamed.RegisterNewDialogResultListener;
import unnamed.RegisterNewNextListener;
import unnamed.RegisterNewPhoneCheckHandler;
import unnamed.RegisterNewSendCodeHandler;
import unnamed.RegisterNewTextWatcher;
import unnamed.RegisterNewVerifyCodeDialogListener;

public class RegisterNew extends LoginBaseActivity {

    private EditText phoneEdit;
    private Button nextButton;
    private TextView hintText;

    private String pendingPhone;
    /**
     * Each flag defaults to false when its extra is missing or the intent is null.
     */
    private boolean fromBanding, isModify, isFromForgetCode, isFromRegister, isFromDialog;
    /**
     * These static accessors let the listener and handler objects created in onCreate read and
     * change this activity's private state.
     */
    public static EditText getPhoneEdit(RegisterNew registerNew) {
        return registerNew.phoneEdit;
    }

    public static Button getNextButton(RegisterNew registerNew) {
        return registerNew.nextButton;
    }

    public static void setPendingPhone(RegisterNew registerNew, String pendingPhone) {
        registerNew.pendingPhone = pendingPhone;
    }

    public static boolean isFromRegister(RegisterNew registerNew) {
        return registerNew.isFromRegister;
    }

    public static void showRegisterTipDialog(RegisterNew registerNew) {

        registerNew.showRegisterTipDialog();
    }

    public static void showMessageDialog(RegisterNew registerNew, String msg) {
        registerNew.showMessageDialog(msg);
    }

    public static void hideSoftInput(RegisterNew registerNew, TextView textView) {
        registerNew.hideSoftInput(textView);
    }

    public static boolean isModify(RegisterNew registerNew) {
        return registerNew.isModify;
    }

    public static boolean isFromForgetCode(RegisterNew registerNew) {
        return registerNew.isFromForgetCode;
    }

    public static boolean isFromBanding(RegisterNew registerNew) {
        return registerNew.fromBanding;
    }

    public static boolean isFromDialog(RegisterNew registerNew) {
        return registerNew.isFromDialog;
    }

    /**
     * Plain registration (no binding, modify or forgot-password flag) takes code, password and
     * nickname on one screen (RegisterMult) and asks the server for the simple code send.
     */
    public static boolean isMultiple(RegisterNew registerNew) {
        return !registerNew.fromBanding && !registerNew.isModify && !registerNew.isFromForgetCode;
    }

    /**
     * Only LoginActivity passes "is_from_register"; any other caller counts as another page.
     */
    public static boolean isFromOtherPage(RegisterNew registerNew) {
        return !registerNew.isFromRegister;
    }

    public static String getPendingPhone(RegisterNew registerNew) {

        return registerNew.pendingPhone;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_phone);
        Intent intent = getIntent();
        if (intent != null) {
            isFromRegister = intent.getBooleanExtra("is_from_register", false);
            fromBanding = intent.getBooleanExtra("frombanding", false);
            isModify = intent.getBooleanExtra("ismodify", false);
            isFromForgetCode = intent.getBooleanExtra("isfromforgetcode", false);
            isFromDialog = intent.getBooleanExtra("isfromdialog", false);
        }
        // When reached from a dialog, the phone-bind prompt is marked as shown once the app has
        // been opened at least seven times and no phone is bound.
        if (isFromDialog) {
            Config config = BTEngine.singleton().getConfig();
            if (!Utils.isPhoneBinded() && !config.isConfigPhoneBindShow() &&
                    config.getComeTimes() >= 7) {
                config.setConfigPhoneBindShow(true);
            }
        }
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nextButton = (Button) findViewById(R.id.btn_register_next);
        hintText = (TextView) findViewById(R.id.tv_forget_tip);
        // The watcher gets the activity, so it can reach nextButton through getNextButton.
        phoneEdit.addTextChangedListener(new RegisterNewTextWatcher(this));
        nextButton.setOnClickListener(new RegisterNewNextListener(this));
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // If several flags are set, the first match wins in this order: binding, changing the
        // phone, forgot password, then plain registration.
        if (fromBanding){
            // The extra hint is shown only for binding.
            hintText.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.str_common_after_buy_phone_tip);
            nextButton.setText(getResources().getString(R.string.str_common_input_phone_button));
        }else if (isModify){
            hintText.setVisibility(View.GONE);
            titleBar.setTitle(R.string.str_common_modify_phone_tip);
            nextButton.setText(getResources().getString(R.string.str_common_input_phone_button));
        } else if(isFromForgetCode){
            hintText.setVisibility(View.GONE);
            titleBar.setTitle(R.string.str_common_forget_password_tip);
            nextButton.setText(getResources().getString(R.string.str_common_forget_password_commit));
        }else{
            hintText.setVisibility(View.GONE);
            titleBar.setTitle(R.string.str_common_register_with_help_tip);
            nextButton.setText(getResources().getString(R.string.str_common_register_with_help_tip));
        }
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new RegisterNewBackListener(this));
    }

    private void hideSoftInput(TextView textView){
        if(textView != null){
            InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(textView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // The phone-validate reply (tagged "fromlogin" by UserMgr) offers to send the code; the
        // code-send reply (tagged "type") moves to the next screen.
        registerMessageReceiver("/identification/phone/validate", new RegisterNewSendCodeHandler(this));
        registerMessageReceiver("/identification/phone/cert/code/send",
                new RegisterNewPhoneCheckHandler(this));

    }

    private void showRegisterTipDialog() {
        // Fixed prompt title and message, with confirm and cancel buttons;
        // RegisterNewDialogResultListener decides what each button does.
        BTDialog.showCommonDialog( this, R.string.str_prompt,
                R.string.str_common_register_tip, null, true,
                R.string.str_common_register_ok,R.string.str_common_cancel, new RegisterNewDialogResultListener(this));
    }

    private void showMessageDialog(String msg) {
        // Same layout as the register tip dialog but with a message supplied by the caller,
        // handled by RegisterNewVerifyCodeDialogListener.
        BTDialog.showCommonDialog(RegisterNew.this, getResources().getString(R.string.str_prompt), msg,
                null, true, getResources().getString(R.string.str_common_register_ok),
                getResources().getString(R.string.str_common_cancel),
                new RegisterNewVerifyCodeDialogListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open and untouched.
        if (resultCode == RESULT_OK) {
            if(requestCode == 113 ){
                // A null data intent counts as not backed out.
                boolean finishWithBack = data == null ? false : data.getBooleanExtra("back", false);
                if (finishWithBack) {
                    // A back-out under request 113 closes this screen only for binding or changing
                    // the phone; in plain registration and forgot password the user stays here to
                    // edit the number.
                    if(fromBanding || isModify){
                        finish();
                    }
                } else {
                    // A completed step passes its data straight through to this activity's caller,
                    // e.g. data=null still yields RESULT_OK and finish.
                    setResult(RESULT_OK,data);
                    finish();
                }
            }else if(requestCode == 134){
                // Under request 134 this screen always closes; the result is forwarded only when
                // the next screen did not back out.
                boolean finishWithBack = data == null ? false : data.getBooleanExtra("back", false);
                if (!finishWithBack) {
                    setResult(RESULT_OK,data);
                }
                finish();
            }
        }
    }

}
