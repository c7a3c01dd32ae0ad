/*
 * Collects a feedback message and a contact for sending, and prefills the contact from the engine
 * config when one is stored. The title bar's back and send actions and the "/commons/feedback"
 * message receiver are handled by separate listener classes, which reach the private inputs and
 * the keyboard helper through the static accessors here. showProgressDialog and hideProgressDialog
 * open and close an indeterminate, cancelable progress dialog kept under id 256, and cancelling
 * that dialog is handled by FeedbackCancelListener.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dw.btime.shopping.engine.BTEngine;

import unnamed.FeedbackBackListener;
import unnamed.FeedbackSendListener;
import unnamed.FeedbackMessageListener;
import unnamed.FeedbackCancelListener;

public class Feedback extends BaseActivity {
    private EditText contentInput;
    private EditText contactInput;

    public static EditText getContentInput(Feedback feedback) {
        return feedback.contentInput;
    }

    public static EditText getContactInput(Feedback feedback) {
        return feedback.contactInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);

        TitleBar mTitleBar = (TitleBar)findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.str_more_about_feedback);
        mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new FeedbackBackListener(this));
        mTitleBar.setRightTool(TitleBar.TOOL_SEND);
        mTitleBar.setOnSendListener(new FeedbackSendListener(this));

        contentInput = (EditText)findViewById(R.id.et_feedback_content);
        contactInput = (EditText)findViewById(R.id.et_feedback_contact);
        String contact = BTEngine.singleton().getConfig().getFeedbackContact();
        if(!TextUtils.isEmpty(contact)){
            contactInput.setText(contact);
            // The cursor is placed after the prefilled contact so that typing continues at its
            // end.
            contactInput.setSelection(contact.length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void hideKeyboard(Feedback feedback) {
        feedback.hideKeyboard();
    }

    private void hideKeyboard(){
        View focusView = getCurrentFocus();
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        if(focusView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow((focusView.getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/commons/feedback", new FeedbackMessageListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case 256:{
                // Under the managed-dialog mechanism this runs the first time dialog 256 is shown,
                // and later showDialog(256) calls reuse the same dialog.
                ProgressDialog progressDialog = new ProgressDialog(Feedback.this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.uploading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
                break;
            }
            default:{
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    public void hideProgressDialog(){
        try{
            // dismissDialog throws IllegalArgumentException if dialog 256 was never shown, so
            // calling this before any show simply does nothing.
            dismissDialog(256);
        }catch (IllegalArgumentException ignored){}
    }

    public void showProgressDialog(){
        try{
            // Any exception from showDialog is swallowed, so a failed show leaves no dialog and
            // raises no error.
            showDialog(256);
        }catch (Exception ignore){
        }

    }
}
