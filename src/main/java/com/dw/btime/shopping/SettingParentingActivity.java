/*
 * Builds a settings screen with three reminder toggles, seeding each from the user's remind config
 * held by the engine singleton and giving the same Config object to a per-row toggle listener.
 * Every toggle starts checked, and an item code found in the config's off list unchecks its
 * matching row. The title bar's back tool is wired to a separate listener that receives this
 * activity.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

import unnamed.ParentingBackListener;
import unnamed.RemindItem1ToggleListener;
import unnamed.RemindItem2ToggleListener;
import unnamed.RemindItem3ToggleListener;

public class SettingParentingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parenting_setting);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.parenting_setting);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ParentingBackListener(this));

        // The same Config instance is passed to all three toggle listeners below, so they share it
        // with this screen.
        Config config = BTEngine.singleton().getConfig();
        UserRemindConfig cfg = config.getUserRemindConfig();
        // Starting from true means a null config, a null off list or an empty list leaves all
        // three toggles checked.
        boolean state1 = true;
        boolean state2 = true;
        boolean state3 = true;

        if (cfg != null && cfg.getOffItems() != null) {
            // Only the exact strings "1", "2" and "3" have an effect; other entries are ignored,
            // and a duplicate just clears the same flag again. For an off list of ["3", "1"], rows
            // 1 and 3 start unchecked and row 2 starts checked.
            for (String item: cfg.getOffItems()) {
                if ("3".equals(item)) {
                    state3 = false;
                } else if ("1".equals(item)) {
                    state1 = false;
                } else if ("2".equals(item)) {
                    state2 = false;
                }
            }
        }

        View v = findViewById(R.id.remind_item_1);
        v.setBackgroundResource(R.drawable.bg_panel);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(R.string.str_remind_item_title_1);
        ToggleButtonH toggleButton = (ToggleButtonH) findViewById(R.id.tbtn_1);
        toggleButton.setChecked(state1);
        toggleButton.setListener(new RemindItem1ToggleListener(this, config));

        // Rows 2 and 3 look up the toggle with id tbtn_1 inside their own row view, so the same id
        // can repeat across rows without clashing.
        v = findViewById(R.id.remind_item_2);
        v.setBackgroundResource(R.drawable.bg_panel);
        tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(R.string.str_remind_item_title_2);
        toggleButton = (ToggleButtonH) v.findViewById(R.id.tbtn_1);
        toggleButton.setChecked(state2);
        toggleButton.setListener(new RemindItem2ToggleListener(this, config));

        v = findViewById(R.id.remind_item_3);
        v.setBackgroundResource(R.drawable.bg_panel);
        tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(R.string.str_remind_item_title_3);
        toggleButton = (ToggleButtonH) v.findViewById(R.id.tbtn_1);
        toggleButton.setChecked(state3);
        toggleButton.setListener(new RemindItem3ToggleListener(this, config));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRegisterMessageReceiver() {

    }

}
