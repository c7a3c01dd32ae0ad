/*
 * Lets the user type an address by hand, with the field prefilled from the Intent's "title" extra.
 * Back hides the soft keyboard and closes the screen without setting a result here. The OK button
 * goes to a helper built with this activity, which reaches the field and hideKeyboardAndFinish
 * through the static accessors at the end.
 */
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
        fillInitialTitle();
        TitleBar titleBar=(TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_location_manual_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack(android.view.View v) {
                hideKeyboard(addressInput);
                finish();
            }
        });
        titleBar.setRightTool(TitleBar.TOOL_OK);
        // OK hands the typed address back to the caller (see LocationManualOkListener).
        titleBar.setOnOkListener(new unnamed.LocationManualOkListener(this));
    }
    /**
     * Prefills only for a non-empty title; a null Intent leaves the field empty.
     */
    private void fillInitialTitle(){
        Intent intent=getIntent();
        if(intent!=null){
            initialTitle=intent.getStringExtra("title");
            if(!TextUtils.isEmpty(initialTitle)){
                addressInput.setText(initialTitle);
            }
        }
    }
    /**
     * Hides the keyboard before closing; the null check allows a call before the field is bound.
     */
    private void hideKeyboardAndFinish(){
        if(addressInput!=null){
            hideKeyboard(addressInput);
        }
        finish();
    }
    /**
     * Uses the field's window token; HIDE_NOT_ALWAYS leaves a keyboard that was shown forcibly.
     */
    private void hideKeyboard(EditText edit){
        if(edit!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Accessors for the screen's helpers in package unnamed
    public static EditText getAddressInput(LocationManualActivity a) {
        return a.addressInput;
    }

    public static void hideKeyboard(LocationManualActivity a, EditText edit) {
        a.hideKeyboard(edit);
    }

    public static void hideKeyboardAndFinish(LocationManualActivity a) {
        a.hideKeyboardAndFinish();
    }
}
