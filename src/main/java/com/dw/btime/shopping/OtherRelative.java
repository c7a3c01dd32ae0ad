/*
 * Screen for naming a custom relative. onCreate reads relativeId (-1 when absent) and a title from
 * the Intent, and fills the title label and the edit text only when both are present. After a
 * result for request code 47 with RESULT_OK, the chosen code replaces relativeId through
 * Utils.getRelationshipByTitle. The edit text is then filled with the code for ids that
 * Utils.isOlder accepts, and cleared for any other id. The title bar and the edit text share the
 * onTouch handler, which hides the keyboard on touch-down unless the touched view is the edit text
 * or confirm.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.util.Utils;

import unnamed.OtherRelativeCancelListener;
import unnamed.OtherRelativeCodeClickListener;
import unnamed.OtherRelativeConfirmListener;

public class OtherRelative extends BaseActivity implements View.OnTouchListener {
    /**
     * -1 means no relationship has been chosen. It is replaced from the Intent and again from
     * activity results.
     */
    private int relativeId = -1;
    private String initialTitle;
    private TextView relativeTitleView;
    private EditText relativeEditText;

    public static EditText getRelativeEditText(OtherRelative relative) {
        return relative.relativeEditText;
    }

    public static int getRelativeId(OtherRelative relative) {
        return relative.relativeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relativeId = getIntent().getIntExtra("relativeId", -1);
        initialTitle = getIntent().getStringExtra("reltitle");
        setContentView(R.layout.create_custom_relative_layout);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_create_relative);
        titleBar.setOnTouchListener(this);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new OtherRelativeCancelListener(this));
        titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
        titleBar.setOnConfirmListener(new OtherRelativeConfirmListener(this));

        relativeTitleView = (TextView) findViewById(R.id.dws_module_title);
        relativeTitleView.setOnClickListener(new OtherRelativeCodeClickListener(this));

        View right_arrow = findViewById(R.id.dws_module_right_arrow);
        right_arrow.setVisibility(View.INVISIBLE);

        relativeEditText = (EditText) findViewById(R.id.edit_relative_text);
        relativeEditText.setOnTouchListener(this);
        TextView textView = (TextView) findViewById(R.id.info_hint_text);
        textView.setText(R.string.str_developing_new_relative_info_hint);

        // Prefill needs both a non-negative id and a non-empty title. Otherwise the label and the
        // text keep their layout defaults.
        if (relativeId >= 0 && !TextUtils.isEmpty(initialTitle)) {
            relativeTitleView.setText(Utils.getTitleByRelationship(relativeId));
            relativeEditText.setText(initialTitle);
            // The cursor is placed after the last character of the prefilled title.
            relativeEditText.setSelection(initialTitle.length());
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's normal handling, so this only adds
        // keyboard hiding on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                // Touches on the edit text or on the confirm view keep the keyboard open. Any
                // other view registered with this listener hides it.
                case R.id.edit_relative_text:
                case R.id.confirm:
                    break;
                default:
                    hideKeyboard(relativeEditText);
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. Other request codes, or results without data,
        // leave the screen unchanged.
        if (resultCode == -1 && requestCode == 47) {
            if (data != null) {
                String code = data.getStringExtra("select_relative_code");
                relativeId = Utils.getRelationshipByTitle(code);
                relativeTitleView.setText(code);
                // For an id that isOlder accepts, the code text is also put into the edit box with
                // the cursor at its end. Any other id clears the box.
                if (Utils.isOlder(relativeId)) {
                    relativeEditText.setText(code);
                    relativeEditText.setSelection(code.length());
                } else {
                    relativeEditText.setText("");
                }
            }
        }
    }

    public static void dismissKeyboard(OtherRelative relative, EditText editText) {
        relative.hideKeyboard(editText);
    }

    /**
     * "input_method" is the standard name of the input method service. HIDE_NOT_ALWAYS skips
     * hiding a keyboard that was forced open. A null view is ignored, and any exception is
     * swallowed so hiding cannot crash the screen.
     */
    private void hideKeyboard(EditText editText) {
        try {
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }
}
