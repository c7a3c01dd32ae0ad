/*
 * Final step of phone registration: the user enters the verification code sent to the phone number
 * passed in the intent, a password and a nickname, then submits them to the engine's user manager.
 * A one-second delayed message on timerHandler drives a resend countdown kept in the static
 * countdownSeconds, and the resend link starts disabled while that countdown text is shown. The
 * public static accessors let the listener, handler and receiver objects built here reach this
 * activity's private members. Submitting shows a non-cancelable wait dialog, and replies arrive
 * through the receivers registered for the code-send and register paths.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;

import unnamed.RegisterMultBackListener;
import unnamed.RegisterMultCancelListener;
import unnamed.RegisterMultPasswordToggleListener;
import unnamed.RegisterMultRegisterReceiver;
import unnamed.RegisterMultResendListener;
import unnamed.RegisterMultSendCodeReceiver;
import unnamed.RegisterMultSubmitListener;
import unnamed.RegisterMultTimerHandler;

@SuppressLint("ClickableViewAccessibility")
public class RegisterMult extends BaseActivity implements View.OnTouchListener {
    private EditText nameEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView resendView;
    private Button submitButton;
    private TextView phoneText;

    /**
     * False means the password is masked; togglePassword flips it together with the toggle icon.
     */
    private boolean passwordVisible = false;
    /**
     * countdownSeconds is static, so the value is shared by every instance of this activity, not
     * kept per screen.
     */
    public static int  getCountdownSeconds() {
        return countdownSeconds;
    }
    public static String getPhone(RegisterMult registerMult) {
        return registerMult.phone;
    }

    private ImageView passwordToggle;
    // seconds left before the verification code can be requested again
    private static int countdownSeconds = 60;

    public static void decrementCountdown(RegisterMult registerMult) {
        registerMult.decrementCountdown();
    }

    /**
     * Returns null once onDestroy has run, because onDestroy clears the field.
     */
    public static Handler getTimerHandler(RegisterMult registerMult) {
        return registerMult.timerHandler;
    }

    /**
     * Built with this activity so the handler can call back into it through the static accessors.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new RegisterMultTimerHandler(this);

    public static void resetCountdown(RegisterMult registerMult) {

        registerMult.resetCountdown();
    }

    private String phone;

    public static void finishWithBack(RegisterMult registerMult) {

        registerMult.finishWithBack();
    }

    public static void submitRegister(RegisterMult registerMult) {

        registerMult.submitRegister();
    }

    public static void hideKeyboards(RegisterMult registerMult) {
        registerMult.hideKeyboards();
    }

    public static void updateResendText(RegisterMult registerMult) {

        registerMult.updateResendText();
    }

    public static void setResendEnabled(RegisterMult registerMult, boolean enabled) {
        registerMult.setResendEnabled(enabled);
    }

    public static void scheduleTick(RegisterMult registerMult) {
        registerMult.scheduleTick();
    }

    public static void togglePassword(RegisterMult registerMult) {
        registerMult.togglePassword();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be null or empty; initViews then shows an empty tip instead of formatting the number
        // in.
        phone = intent.getStringExtra("phone");
        setContentView(R.layout.layout_register_mult);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_common_register_with_help_tip);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new RegisterMultBackListener(this));

        resendView = (TextView)findViewById(R.id.tv_forget_psw);
        resendView.setOnClickListener(new RegisterMultResendListener(this));
        submitButton = (Button)findViewById(R.id.btn_register_next);
        submitButton.setOnClickListener(new RegisterMultSubmitListener(this));
        passwordEdit = (EditText)findViewById(R.id.et_psw);
        passwordEdit.setOnTouchListener(this);
        nameEdit = (EditText)findViewById(R.id.et_nickname);
        nameEdit.setOnTouchListener(this);
        codeEdit = (EditText)findViewById(R.id.et_verify_code);
        codeEdit.setOnTouchListener(this);
        passwordToggle= (ImageView)findViewById(R.id.iv_toggle_password);
        passwordToggle.setOnClickListener(new RegisterMultPasswordToggleListener(this));
        phoneText = (TextView) findViewById(R.id.tv_verify_tip);
        // Must run after the findViewById calls above, since initViews writes to phoneText,
        // passwordToggle and the three edits.
        initViews();
    }

    private void initViews() {
        if(!TextUtils.isEmpty(phone)){
            phoneText.setText(getResources().getString(R.string.str_common_has_send_message_to, phone));
        }else{
            phoneText.setText("");
        }

        passwordToggle.setImageResource(R.drawable.ic_password_invisible);
        passwordVisible = false;
        // Cursors stay hidden until the first touch on each field, which onTouch switches on.
        passwordEdit.setCursorVisible(false);
        nameEdit.setCursorVisible(false);
        codeEdit.setCursorVisible(false);
        // Resend starts disabled with the countdown text, and the first tick is queued one second
        // out.
        setResendEnabled(false);
        scheduleTick();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one tip shows: empty
     * code, empty password, password shorter than 6, then empty nickname. All three values are
     * trimmed first.
     */
    private void submitRegister() {
        String code = codeEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(code)) {
            CommonUI.showTipInfo(this, R.string.str_common_input_phone_code_tip);
            return;
        } else if(TextUtils.isEmpty(pwd)) {
            CommonUI.showTipInfo(this, R.string.str_common_input_password_tip);
            return;
        } else if(pwd.length() < 6) {
            CommonUI.showTipInfo(this, R.string.str_common_password_length_error);
            return;
        } else if(TextUtils.isEmpty(name)) {
            CommonUI.showTipInfo(this, R.string.str_common_input_nickname_tip);
            return;
        }
        UserData ui = new UserData();
        ui.setPwd(pwd);
        // phone is taken from the intent, not from any field on this screen.
        ui.setPhone(phone);
        ui.setScreenName(name);
        BTEngine.singleton().getUserMgr().register(ui, false, true, code, true);
        // The dialog is shown right after the request is issued; hideWaitDialog is public so code
        // outside the class can close it.
        showWaitDialog();
    }

    private void togglePassword() {

        // The icon is chosen from the old state, so it shows the state being switched to.
        if(passwordVisible) {
            passwordToggle.setImageResource(R.drawable.ic_password_invisible);
        } else {
            passwordToggle.setImageResource(R.drawable.ic_password_visible);
        }
        passwordVisible = !passwordVisible;
        updatePasswordInputType();
    }

    private void updatePasswordInputType() {
        if(passwordEdit != null){
            if(passwordVisible){
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the caret; it is put back at the end of the trimmed
            // text.
            String passwd = passwordEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(passwd))
                try {
                    passwordEdit.setSelection(passwd.length());
                } catch (Exception e) {
                }
        }
    }

    private void finishWithBack(){
        hideKeyboards();
        Intent intent = new Intent();
        intent.putExtra("back", true);
        // RESULT_OK with back=true rather than RESULT_CANCELED; RegisterNew.onActivityResult reads
        // this back flag to tell a back-out from a completed step.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key is consumed and routed through finishWithBack, so the caller
            // gets the back flag instead of a plain cancel.
            case KeyEvent.KEYCODE_BACK:
                finishWithBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 1 is the wait dialog that showWaitDialog and hideWaitDialog open and close.
            case 1:{
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.msg_wait));
                progressDialog.setIndeterminate(true);
                // Back key and outside touches cannot close it; it only goes away through
                // hideWaitDialog.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new RegisterMultCancelListener(this));
            }break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when dialog 1 was never shown, which
            // happens if a reply arrives without a prior submit.
            dismissDialog(1);
        } catch(IllegalArgumentException e) {
        }
    }

    public void showWaitDialog() {
        try {
            // The first call creates the dialog through onCreateDialog; later calls reuse that
            // instance.
            showDialog(1);
        } catch(Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press itself switches on the cursor of the touched field.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(v.getId() == R.id.et_psw) {
                passwordEdit.setCursorVisible(true);
            }else if(v.getId() == R.id.et_nickname) {
                nameEdit.setCursorVisible(true);
            }else if(v.getId() == R.id.et_verify_code) {
                codeEdit.setCursorVisible(true);
            }
        }
        // Returning false lets the EditText handle the touch normally, so focus and the keyboard
        // still work.
        return false;
    }

    private void setResendEnabled(boolean enabled) {
        if(resendView != null){
            resendView.setEnabled(enabled);
            resendView.setClickable(enabled);
            // Disabled: grey text showing the seconds left, e.g. 60 right after initViews.
            // Enabled: the plain resend label in the enabled colour.
            if(!enabled) {
                resendView.setTextColor(getResources().getColor(R.color.str_common_desc));
                resendView.setText(getResources().getString(R.string.str_common_get_again_tip, getCountdownSeconds()));
            } else {
                resendView.setTextColor(getResources().getColor(R.color.list_enable));
                resendView.setText(R.string.str_verify_code_resend);
            }
        }
    }

    private void decrementCountdown() {
        // Touches only the shared static counter; updateResendText must be called to show the new
        // value.
        countdownSeconds--;
    }

    private void updateResendText() {
        if(resendView != null)
            resendView.setText(getResources().getString(R.string.str_common_get_again_tip, getCountdownSeconds()));
    }

    private void scheduleTick() {
        // Message what=1 one second out; resetCountdown removes pending what=1 messages, which
        // stops the loop.
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void resetCountdown() {
        timerHandler.removeMessages(1);
        // Because the counter is static, resetting it here means the next registration screen
        // starts again at 60.
        countdownSeconds = 60;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a second onDestroy pass from touching a handler that has already been
        // cleared.
        if(timerHandler != null) {
            resetCountdown();
            timerHandler = null;
        }
        hideKeyboards();
    }

    /**
     * Hides the keyboard for each of the three fields, since any one of them may hold focus.
     */
    private void hideKeyboards(){
        hideSoftInput(nameEdit);
        hideSoftInput(codeEdit);
        hideSoftInput(passwordEdit);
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
        // Both paths are also passed to UserMgr requests; the receiver objects handle the replies.
        registerMessageReceiver("/identification/phone/cert/code/send", 
                new RegisterMultSendCodeReceiver(this));
        registerMessageReceiver("/user/reg", 
                new RegisterMultRegisterReceiver(this));
    }
}
