/*
 * Edits a custom name of at most 20 characters. onCreate prefills the field from the
 * "relative_code_rsname" extra and attaches cancel and confirm listener objects to the title bar.
 * A text watcher cuts longer input, and the static accessors let those listeners read the field
 * and hide the keyboard.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.RelativeInfoInputCancelListener;
import unnamed.RelativeInfoInputConfirmListener;

public class RelativeInfoInput extends BaseActivity {

	private EditText inputField;

	// Accessors used by the listener classes
	public static EditText getInputField(RelativeInfoInput activity) {
		return activity.inputField;
	}

	public static void hideKeyboard(RelativeInfoInput activity, EditText et) {
		activity.hideKeyboard(et);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String code = intent.getStringExtra("relative_code_rsname");		
		setContentView(R.layout.relative_info_input);		
		inputField = (EditText)findViewById(R.id.name_input);		
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(getResources().getString(R.string.str_headpattern));
		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
		titleBar.setOnCancelListener(new RelativeInfoInputCancelListener(this));
		titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
		titleBar.setOnConfirmListener(new RelativeInfoInputConfirmListener(this));
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText calls the watcher again, but the new text is exactly 20 long, so the
				// recursion stops; pasting 25 characters keeps the first 20 and puts the cursor at
				// the end.
				if(s != null && s.length() > 20){
					inputField.setText(s.toString().substring(0, 20));
					inputField.setSelection(20);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		if (!TextUtils.isEmpty(code)) {
			inputField.setText(code);
			// The cursor is placed after the prefilled text.
			inputField.setSelection(code.length());
		}
		TextView textView = (TextView)findViewById(R.id.desc);
		// The description is formatted with the same limit of 20.
		textView.setText(getResources().getString(R.string.str_relative_input_desc, 20));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	
	private void hideKeyboard(EditText et) {
		if (et != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
