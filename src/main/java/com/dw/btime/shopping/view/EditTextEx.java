/*
 * Text field that catches the Back key before the input method sees it, hides the soft keyboard
 * and clears its own focus.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextEx extends EditText {

    private Context context;

    public EditTextEx(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Every Back event is consumed whatever its action, while other keys return false so the
        // input method and the view handle them as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            clearFocus();
            return true;
        }
        return false;
    }
}
