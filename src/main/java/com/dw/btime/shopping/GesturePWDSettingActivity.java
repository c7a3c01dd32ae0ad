/*
 * Gesture-password settings with an on/off toggle that starts from
 * GesturePWDUtils.isGesturePWDOpen, plus a create row. The create row and its two divider lines
 * are shown only while the gesture password is on. The toggle listener receives those three views
 * so it can change their visibility when the switch flips. Releasing the hardware back key reports
 * RESULT_OK to the caller.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.view.ToggleButtonH;

import unnamed.GestureSettingBackListener;
import unnamed.GestureSettingCreateClickListener;
import unnamed.GestureSettingToggleListener;

public class GesturePWDSettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_pwd_setting_activity);

        TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.str_gesture_pwd_title) + getString(R.string.str_more_settings));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new GestureSettingBackListener(this));

        TextView createBtn = (TextView)findViewById(R.id.tv_create_item);
        createBtn.setOnClickListener(new GestureSettingCreateClickListener(this));
        ToggleButtonH toggleButtonH = (ToggleButtonH)findViewById(R.id.tb_gesture_pwd);
        toggleButtonH.setChecked(GesturePWDUtils.isGesturePWDOpen());
        View line1 = findViewById(R.id.view_line1);
        View line2 = findViewById(R.id.view_line2);
        if(GesturePWDUtils.isGesturePWDOpen()){
            createBtn.setVisibility(View.VISIBLE);
        }else{
            createBtn.setVisibility(View.GONE);
        }
        // The dividers copy the create row's visibility so all three views appear and disappear
        // together.
        line1.setVisibility(createBtn.getVisibility());
        line2.setVisibility(createBtn.getVisibility());
        toggleButtonH.setListener(new GestureSettingToggleListener(this, createBtn, line1, line2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int curKey, KeyEvent event){
        switch (curKey) {
            // Hardware back always sets RESULT_OK before finishing, whatever the toggle state, yet
            // the method still returns false.
            case KeyEvent.KEYCODE_BACK:setResult(RESULT_OK);
                finish();
                break;
        }
        return false;
    }
}
