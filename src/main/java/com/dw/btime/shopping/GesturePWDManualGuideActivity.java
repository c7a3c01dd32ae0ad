/*
 * Introduces gesture passwords: the title-bar cancel button and a start button are wired to
 * listener classes. When a result for request code 60 arrives with RESULT_OK, this screen passes
 * RESULT_OK on to its own caller and closes.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import unnamed.GestureManualGuideCancelListener;
import unnamed.GestureManualGuideStartListener;

public class GesturePWDManualGuideActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_pwd_manual_guide_activity);

        TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_gesture_pwd_title);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new GestureManualGuideCancelListener(this));

        Button startBtn = (Button)findViewById(R.id.btn_start);
        startBtn.setOnClickListener(new GestureManualGuideStartListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 60:{
                // Any other result code leaves the guide open, so the user can press start again
                // or cancel.
                if(resultCode == Activity.RESULT_OK){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
