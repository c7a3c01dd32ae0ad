package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LocationManualActivity extends BaseActivity{
    private String initialTitle;
    private EditText addressInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_location);
        addressInput=(EditText)findViewById(R.id.address);
        addressInput.clearFocus();
        // Fills in the input from the caller's "title" extra, when given.
        markInviteOverlay();
        TitleBar titleBar=(TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_location_manual_title);
        titleBar.setLeftTool(1);
        titleBar.setOnBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack() {
                hideKeyboard(addressInput);
                finish();
            }
        });
        titleBar.setRightTool(5);
        titleBar.setOnOkListener(new TitleBar.OnOkListener() {
            @Override
            public void onOk() {
                // OK only hides the keyboard and closes. No result is set, so the caller's
                // RESULT_OK branch does not run.
                getAdScreenIntent();
            }
        });
    }
    private void markInviteOverlay(){
        Intent intent=getIntent();
        if(intent!=null){
            initialTitle=intent.getStringExtra("title");
            if(!TextUtils.isEmpty(initialTitle)){
                addressInput.setText(initialTitle);
            }
        }
    }
    private void getAdScreenIntent(){
        if(addressInput!=null){
            hideKeyboard(addressInput);
        }
        finish();
    }
    private void hideKeyboard(EditText edit){
        if(edit!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(edit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
