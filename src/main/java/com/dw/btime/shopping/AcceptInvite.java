/*
 * Lets the user type an invite code to be added as a relative of a baby and returns that baby's id
 * to the calling screen. The verify button's listener calls submitInvite. This shows a
 * non-cancelable progress dialog and asks the baby manager to add the current user with the code.
 * The server reply comes back on the registered message path and goes to handleBindResult. It
 * closes the dialog and keyboard, then either sets the result and finishes, or counts the failure
 * and shows an error. Every reply is logged to Flurry as successful or fail. A successful result
 * from request 117 is forwarded to the caller the same way.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.AcceptInviteBackListener;
import unnamed.AcceptInviteButtonTextWatcher;
import unnamed.AcceptInviteCancelListener;
import unnamed.AcceptInviteDialogListener;
import unnamed.AcceptInviteMessageListener;
import unnamed.AcceptInviteVerifyClickListener;

public class AcceptInvite extends BaseActivity {
    /**
     * Incremented on each failed bind and never reset here; listeners read it through
     * getFailCount.
     */
    private int failCount = 0;
    private EditText inviteInput;
    private boolean fromLogin = false;
    private boolean fromMore = false;
    /**
     * Set only when a successful bind reports a baby id; 0 until then.
     */
    private long babyId;

    // Accessors used by the listener classes outside this package
    public static EditText getInviteInput(AcceptInvite activity) {
        return activity.inviteInput;
    }

    public static int getFailCount(AcceptInvite activity) {
        return activity.failCount;
    }

    public static boolean isFromLogin(AcceptInvite activity) {
        return activity.fromLogin;
    }

    public static boolean isFromMore(AcceptInvite activity) {
        return activity.fromMore;
    }

    public static long getBabyId(AcceptInvite activity) {
        return activity.babyId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags default to false when the caller did not pass the extra.
        fromLogin = getIntent().getBooleanExtra("from_login", false);
        fromMore = getIntent().getBooleanExtra("fromMore", false);
        setContentView(R.layout.accept_invite);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_accept_invite_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new AcceptInviteBackListener(this));
        inviteInput = (EditText)findViewById(R.id.et_accept_invite_prompt);
        Button btnVerify = (Button) findViewById(R.id.btn_accept_invite);
        btnVerify.setOnClickListener(new AcceptInviteVerifyClickListener(this));
        // The watcher is handed the verify button so it can act on it as the typed text changes.
        inviteInput.addTextChangedListener(new AcceptInviteButtonTextWatcher(this,btnVerify));
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/baby/relative/add/current_user", new AcceptInviteMessageListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            // Dialog 256 is the waiting indicator: indeterminate and not cancelable, so back
            // cannot dismiss it while the request is in flight.
            case 256:
                ProgressDialog progress = new ProgressDialog(this);
                dialog = progress;
                progress.setMessage(getString(R.string.str_accept_invite_waiting));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.setOnCancelListener(new AcceptInviteCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * dismissDialog throws IllegalArgumentException if dialog 256 was never shown; ignoring it
     * lets callers hide the dialog unconditionally.
     */
    public void hideProgressDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Any failure to show the dialog is swallowed, so submitInvite still goes on to send the code.
     */
    void showProgressDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void submitInvite(AcceptInvite activity, boolean fromLogin) {
        activity.submitInvite(fromLogin);
    }

    /**
     * An empty or whitespace-only code only shows a tip and sends nothing. When fromLogin is true the
     * progress is shown but addCurUser is not called.
     */
    private void submitInvite(boolean fromLogin) {
        // The text is trimmed, so " abc " is sent as "abc".
        String code = inviteInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUI.showTipInfo(this, R.string.str_accept_invite_empty);
        } else {
            showProgressDialog();
            // Tests the parameter, not the fromLogin field; the caller decides whether the request
            // is sent.
            if (!fromLogin) {
                BTEngine.singleton().getBabyMgr().addCurUser(code);
            }
        }
    }

    public static void handleBindResult(AcceptInvite activity, Message msg) {
        activity.handleBindResult(msg);
    }

    /**
     * The dialog and keyboard are cleared before branching, so both outcomes leave the screen
     * idle.
     */
    private void handleBindResult(Message msg) {
        hideProgressDialog();
        hideKeyboard(inviteInput);

        Map<String, String> logparams = new HashMap<String, String>();
        if (isMessageOK(msg)) {
            logparams.put("Result", "successful");
            // On success msg.obj is cast to BindRelativeRes; a null result or a missing baby id
            // keeps the user on this screen with a different tip.
            BindRelativeRes res = (BindRelativeRes) msg.obj;
            if (res != null) {
                BabyData bd = res.getBabyData();
                if (bd != null && bd.getBID() != null) {
                    babyId = bd.getBID();
                    Intent intent = new Intent();
                    intent.putExtra("bid", babyId);
                    intent.putExtra("is_accept_invite", true);
                    // The caller receives the baby id under "bid" plus the is_accept_invite flag;
                    // the tip is shown after finish is called.
                    setResult(RESULT_OK, intent);
                    finish();
                    CommonUI.showTipInfo(this, R.string.str_accept_invite_successful);
                } else {
                    CommonUI.showTipInfo(this, R.string.str_accept_invite_successful_but_no_baby_info);
                }
            } else {
                CommonUI.showTipInfo(this, R.string.str_accept_invite_successful_but_no_baby_info);
            }
        } else {
            logparams.put("Result", "fail");
            failCount++;
            // Code 7001 opens a dialog offering to get a new invite; every other code goes to the
            // generic error display.
            if (msg.arg1 == 7001) {
                showInviteFailDialog();
            } else {
                CommonUI.showError(this, msg.arg1);
            }
        }

        // Reached on both branches, so each reply produces exactly one event.
        Flurry.logEvent("Add baby", logparams);
    }

    private void showInviteFailDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_prompt,
                R.string.str_accept_invite_fail,
                null,
                true,
                R.string.str_get_new_invite,
                0,
                new AcceptInviteDialogListener(this));
    }

    public static void hideKeyboard(AcceptInvite activity, EditText editText) {
        activity.hideKeyboard(editText);
    }

    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from request 117 is passed on to this activity's caller, tagged with
        // is_accept_invite; a null data still returns RESULT_OK, only without extras.
        if (resultCode == RESULT_OK && requestCode == 117) {
            if (data != null) {
                data.putExtra("is_accept_invite", true);
            }
            setResult(RESULT_OK, data);
            // When entered from login, the config's logout flag is cleared before finishing.
            if (fromLogin) {
                BTEngine.singleton().getConfig().setLogout(false);
            }
            finish();
        }
    }


}
