/*
 * Edits one short text value, either a signature or a note, chosen by the integer extra
 * "edit_person_info_type": 0 titles the screen as a signature edit, 1 as a note edit with a
 * five-line box, and any other value leaves the layout's title and tip untouched. The previous
 * text comes in through "last_edit_person_info" and is preloaded with the cursor at its end.
 * Cancel, confirm and text-change handling live in listener objects built with this activity, and
 * the confirm listener also gets the type. The static helpers give code outside the class the
 * private input and keyboard hiding.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.EmptyTextWatcher;
import unnamed.PersonInfoInputCancelListener;
import unnamed.PersonInfoInputConfirmListener;

public class PersonInfoInput extends BaseActivity{
    private EditText contentInput;   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String content = getIntent().getStringExtra("last_edit_person_info");
        // -1 is the default when the extra is missing, so neither branch below runs for it.
        final int editType = getIntent().getIntExtra("edit_person_info_type", -1);
        /*
         * 初始化UI
         */
        setContentView(R.layout.person_info_input);
        contentInput = (EditText)findViewById(R.id.create_baby_name_input);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        if(editType == 0) {
            titleBar.setTitle(getResources().getString(R.string.str_edit) + getResources().getString(R.string.str_signature));
        }else if(editType == 1) {                   
            titleBar.setTitle(getResources().getString(R.string.str_edit) + getResources().getString(R.string.str_note));
            contentInput.setLines(5);
        }
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new PersonInfoInputCancelListener(PersonInfoInput.this));
        titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
        titleBar.setOnConfirmListener(new PersonInfoInputConfirmListener(this, editType));                
        contentInput.addTextChangedListener(new EmptyTextWatcher(this));
        // Putting the selection at content.length() leaves the cursor after the last character.
        // Null or empty text skips this and keeps the field blank.
        if(!TextUtils.isEmpty(content)) {
            contentInput.setText(content);
            contentInput.setSelection(content.length());
        }
        
        //设置字数提示文字
        TextView text = (TextView)findViewById(R.id.content_word_tip);
        // The limit, 20 for a signature and 60 for a note, only fills the tip string's format
        // argument in this method.
        int max_in_char = 0;
        if(editType == 0) {
            max_in_char = 20;
            text.setText(getResources().getString(R.string.word_left_tip, max_in_char));
        }else if(editType == 1) {
            max_in_char = 60;
            text.setText(getResources().getString(R.string.word_left_tip2, max_in_char));
        }                
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * A null input is ignored. HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open.
     */
    private void hideKeyboard(EditText input){
        if(input != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Static accessors take the activity as an argument, so outside code can read the private
     * field and call the private method.
     */
    public static EditText getEditText(PersonInfoInput activity) {
        return activity.contentInput;
    }
    
    public static void hideKeyboard(PersonInfoInput activity, EditText input){
        activity.hideKeyboard(input);
    }
}
