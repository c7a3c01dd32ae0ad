package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the edited flag when an edit-from-camera broadcast arrives.
 */
public class LargeViewActivity$BCameraReceiver extends BroadcastReceiver {
    final LargeViewActivity activity;

    public LargeViewActivity$BCameraReceiver(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, even though the filter lets only this one through.
        if ("edit_from_bcamera".equals(action)) {
            LargeViewActivity.setEdited(activity, true);
        }
    }
}
