package com.dw.btime.shopping.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ForumMainActivity$CountReceiver extends BroadcastReceiver {
        final ForumMainActivity activity;
        public ForumMainActivity$CountReceiver(ForumMainActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_forum_msg_count_clean".equals(intent.getAction())) {
                activity.setMsgCount(0);
            }
        }
    }
