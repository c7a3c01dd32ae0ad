package com.dw.btime.shopping.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * Handles the preview-prompt and bottom-tip broadcasts for the activity. All actions are ignored
 * in view-only mode.
 */
public class MallCustomizeActivity$ShowTipReceiver extends BroadcastReceiver {
    final MallCustomizeActivity activity;

    public MallCustomizeActivity$ShowTipReceiver(final MallCustomizeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!MallCustomizeActivity.accessViewOnly(activity)) {
            final String action = intent.getAction();
            if ("action_need_mall_custom_prompt".equals(action)) {
                int pageIndex = intent.getIntExtra("pageIndex", -1);
                // Only the page that sent the prompt shows the preview. The prompt flag is then
                // cleared in config, so it appears once.
                if (MallCustomizeActivity.accessGetCurrentPosition(activity) == pageIndex) {
                    BTEngine.singleton().getConfig().setNeedMallCustomPrompt(false);
                    int padding = intent.getIntExtra("tipPaddingLeft", 0);
                    int top = intent.getIntExtra("tipPaddingTop", 0);
                    // Shifts left by half the preview width so the preview centers on the given x.
                    padding -= activity.getResources().getDimensionPixelSize(R.dimen.mall_preview_size) / 2;
                    MallCustomizeActivity.accessShowPreview(activity, true, padding, top);
                }
            } else if ("action_need_mall_custom_tip".equals(action)) {
                if (!MallCustomizeActivity.accessFromEdit(activity)) {
                    // Shown once per activity, and never when editing an existing item.
                    if (!activity.tipShown) {
                        activity.tipShown = true;
                        MallCustomizeActivity.accessSetBottomBarVisible(activity, true);
                    }
                }
            }
        }
    }
}
