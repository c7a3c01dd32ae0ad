/*
 * Shows the screen where the user enters the verification code sent to a phone number, reading the
 * number and three mode flags from the launching intent. The code field, the resend and submit
 * buttons, the title-bar back and three server command paths are each wired to a separate listener
 * object constructed with this activity. A countdown drives the resend button: onCreate disables
 * the button and posts message 1 to a ValidatePhoneHandler one second later. The remaining seconds
 * live in a static field shared by every instance, so onDestroy clears pending ticks and restores
 * it to 60. Back presses open an exit dialog instead of closing the screen.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.view.BTDialog;

import unnamed.CodeTextWatcher;
import unnamed.ValidatePhoneBackListener;
import unnamed.ValidatePhoneErrorListener;
import unnamed.ValidatePhoneExitListener;
import unnamed.ValidatePhoneHandler;
import unnamed.ValidatePhoneResendClickListener;
import unnamed.ValidatePhoneSubmitClickListener;
import unnamed.ValidatePhoneUserDataListener;
import unnamed.ValidatePhoneVerifyListener;

public class ValidatePhone extends LoginBaseActivity{
    
    private TextView phoneText;
    private EditText codeInput;
    private Button resendButton;
    private Button submitButton;
    
    private String phone;
    private boolean fromBanding;
    private boolean isModify;
    private boolean isFromForgetCode;
    
    /**
     * Static, so the remaining seconds outlive any one instance of the screen; resetCountdown is
     * the only place that puts it back to 60, and the resend label formats whatever value it
     * holds.
     */
    private static int countdownSeconds = 60;
    /**
     * Built with this activity; scheduleCountdownTick posts message 1 to it, and onDestroy nulls
     * it after removing those messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new ValidatePhoneHandler(this);

    // Accessors used by the listener and handler classes
    public static int getCountdownSeconds() {
        // Needs no instance argument because the counter is static.
        return countdownSeconds;
    }

    public static EditText getCodeInput(ValidatePhone phone) {
        return phone.codeInput;
    }

    public static Button getSubmitButton(ValidatePhone phone) {
        return phone.submitButton;
    }

    public static String getPhone(ValidatePhone phone) {
        return phone.phone;
    }

    public static boolean isFromBanding(ValidatePhone phone) {
        return phone.fromBanding;
    }

    public static boolean isModify(ValidatePhone phone) {
        return phone.isModify;
    }

    public static boolean isFromForgetCode(ValidatePhone phone) {
        return phone.isFromForgetCode;
    }

    public static Handler getCountdownHandler(ValidatePhone phone) {
        // Returns null once onDestroy has run, since that clears the field.
        return phone.countdownHandler;
    }

    public static void showExitDialog(ValidatePhone phone) {
        phone.showExitDialog();
    }

    public static void hideSoftInput(ValidatePhone phone, TextView view) {
        phone.hideSoftInput(view);
    }

    public static void updateResendButton(ValidatePhone phone, boolean enable) {
        phone.updateResendButton(enable);
    }

    public static void decrementCountdown(ValidatePhone phone) {
        phone.decrementCountdown();
    }

    public static void updateResendTextOf(ValidatePhone phone) {
        phone.updateResendTextOf();
    }

    public static void scheduleCountdownTick(ValidatePhone phone) {
        phone.scheduleCountdownTick();
    }

    public static void resetCountdown(ValidatePhone phone) {
        phone.resetCountdown();
    }

    /**
     * Does nothing for a null view; otherwise closes the soft keyboard attached to that view's
     * window.
     */
    private void hideSoftInput(TextView view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_check);
        
        // Missing extras leave phone null and all three flags false.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            fromBanding = intent.getBooleanExtra("frombanding", false);
            isModify = intent.getBooleanExtra("ismodify", false);
            isFromForgetCode = intent.getBooleanExtra("isfromforgetcode", false);
        }
        
        // Without a phone number there is nothing to verify, so the screen is asked to close.
        if (phone == null) {
            finish();
        }
        
        phoneText = (TextView)findViewById(R.id.phone_number_text);
        // The label is the sent-to prefix string followed directly by the number, with no
        // separator added here.
        phoneText.setText(new StringBuilder(getResources().getString(R.string.str_validate_phone_sent_to)).append(phone).toString());
        
        codeInput = (EditText)findViewById(R.id.validate_code_etxt);
        resendButton = (Button)findViewById(R.id.resend_btn);
        resendButton.setOnClickListener(new ValidatePhoneResendClickListener(this));
        
        submitButton = (Button)findViewById(R.id.submit_validate_code_btn);
        submitButton.setOnClickListener(new ValidatePhoneSubmitClickListener(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_validate_phone_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ValidatePhoneBackListener(this));
        // The resend button starts disabled and shows the countdown, and the first tick is posted
        // one second later.
        updateResendButton(false);
        scheduleCountdownTick();
    }
    
    private void updateResendButton(boolean enable) {
        if (resendButton != null) {
            resendButton.setEnabled(enable);
            resendButton.setClickable(enable);
            // Padding is read first because setting a background resource can replace the padding
            // with the drawable's own; the left value is then reapplied to all four sides.
            int padding = resendButton.getPaddingLeft();
            if (!enable) {
                resendButton.setBackgroundResource(R.drawable.gray_btn);
                // The countdown text is formatted with the current static counter, for example 60
                // right after a reset.
                resendButton.setText(getResources().getString(R.string.str_validate_phone_resend_countdown, countdownSeconds));
            } else {
                resendButton.setBackgroundResource((R.drawable.btn_green_bg));
                resendButton.setText(R.string.str_validate_phone_resend);
            }
            resendButton.setPadding(padding, padding, padding, padding);
        }
    }
    
    private void decrementCountdown() {
        --countdownSeconds;
    }
    
    private void updateResendTextOf() {
        if (resendButton != null) {
            resendButton.setText(getResources().getString(R.string.str_validate_phone_resend_countdown, countdownSeconds));
        }
    }
    
    private void scheduleCountdownTick() {
        // Each call posts a single message 1 due in 1000 ms; further ticks need further calls,
        // which the public accessor allows.
        countdownHandler.sendEmptyMessageDelayed(1, 1 * 1000);
    }
    
    private void resetCountdown() {
        // Pending ticks are removed before the counter is restored, so no queued message 1 is
        // delivered after the reset.
        countdownHandler.removeMessages(1);
        countdownSeconds = 60;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting here matters because the counter is static and would otherwise carry its
        // leftover value into the next instance of the screen.
        if (countdownHandler != null) {
            resetCountdown();
            countdownHandler = null;
        }
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Each server command path is bound to its own listener object, so replies on these paths
        // go to those objects rather than to this class.
        registerMessageReceiver("/user/profile/update", new ValidatePhoneVerifyListener(this));
        registerMessageReceiver("/identification/phone/cert/code/send", new ValidatePhoneErrorListener(this));
        registerMessageReceiver("/identification/phone/cert/code/check", new ValidatePhoneUserDataListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 114 or 115 is forwarded, with its data, to whoever
        // started this screen, which then closes; any other result leaves the screen open.
        if (resultCode == RESULT_OK && (requestCode == 114 || requestCode == 115)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back never closes the screen by itself; the exit dialog's listener handles the choice.
        showExitDialog();
    }
    
    private void showExitDialog() {
        // The prompt-titled dialog offers the back and wait buttons, and the user's choice is
        // handled by a ValidatePhoneExitListener bound to this activity.
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_validate_phone_exit_msg, null, true, R.string.str_validate_phone_exit_back, R.string.str_validate_phone_exit_wait, new ValidatePhoneExitListener(this));
    }

}
