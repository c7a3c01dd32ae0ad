/*
 * Screen for entering an email address to bind, or to change the bound one when the launching
 * intent sets "ismodify". Click, text-change, back and dialog-cancel handling live in separate
 * listener objects that receive this activity and reach its views and the emailAddress field
 * through the static accessors below. A non-cancelable wait dialog with id 256 is shown and hidden
 * through showWaitDialog and hideWaitDialog. Replies on the email rebind message path go to a
 * listener registered in onRegisterMessageReceiver. When the activity started for request 115
 * returns OK, this screen closes.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.EmailBindingBackListener;
import unnamed.EmailBindingCancelListener;
import unnamed.EmailBindingMessageListener;
import unnamed.EmailBindingSubmitClickListener;
import unnamed.EmailTextWatcher;

public class EmailBinding extends BaseActivity {

    private EditText emailEdit;
    /**
     * Nothing in this class assigns it directly; it is written and read only through
     * setEmailAddress and getEmailAddress.
     */
    private String emailAddress;
    private Button confirmButton;
    /**
     * False unless the launching intent carries a true "ismodify" extra, and it only chooses which
     * title is shown.
     */
    private boolean isModify;

    // Accessors used by the listener classes.
    public static Button getConfirmButton(EmailBinding binding) {
        return binding.confirmButton;
    }

    public static EditText getEmailEdit(EmailBinding binding) {
        return binding.emailEdit;
    }

    public static void setEmailAddress(EmailBinding binding, String emailAddress) {
        binding.emailAddress = emailAddress;
    }

    public static String getEmailAddress(EmailBinding binding) {
        return binding.emailAddress;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Without an intent the flag stays false, so the plain binding title is used.
        if (intent != null) {
            isModify = intent.getBooleanExtra("ismodify", false);
        }
        setContentView(R.layout.emailbinding);
        emailEdit = (EditText) findViewById(R.id.aeb_edit);
        confirmButton = (Button) findViewById(R.id.aeb_btn);
        confirmButton.setOnClickListener(new EmailBindingSubmitClickListener(this));
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new EmailBindingBackListener(this));
        if (isModify) {
            titleBar.setTitle(R.string.str_email_binding_modify_title);
        } else {
            titleBar.setTitle(R.string.str_email_binding_title);
        }
    }

    public static void hideSoftKeyboard(EmailBinding binding, TextView view) {
        binding.hideSoftInput(view);
    }

    /**
     * A null view is ignored; HIDE_NOT_ALWAYS lets the keyboard stay up if it was shown with
     * SHOW_FORCED.
     */
    private void hideSoftInput(final TextView view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Id 256 is the only dialog built here and every other id goes to the superclass;
            // because it is not cancelable, a back press does not close it and hideWaitDialog
            // must.
            case 256:
                ProgressDialog requestDialog = new ProgressDialog(this);
                dialog = requestDialog;
                requestDialog.setMessage(getString(R.string.str_waiting));
                requestDialog.setIndeterminate(true);
                requestDialog.setCancelable(false);
                requestDialog
                        .setOnCancelListener(new EmailBindingCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog with this id was ever
            // shown, so calling this before showWaitDialog has no effect.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    public void showWaitDialog() {
        try {
            // Any failure from showDialog is swallowed, so callers never see whether the dialog
            // appeared.
            showDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // super runs first, so this adds to the receivers the base class registers rather than
        // replacing them.
        registerMessageReceiver(
                "/identification/email/rebind",
                new EmailBindingMessageListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For request 115 with OK, a returned "back" extra of true makes this screen finish
            // without setting a result; otherwise it reports RESULT_OK to its own caller before
            // finishing. Missing data counts as back=false.
            if (requestCode == 115) {
                boolean back = false;
                if (data != null) {
                    back = data.getBooleanExtra("back", false);
                }
                if (!back) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }
}
