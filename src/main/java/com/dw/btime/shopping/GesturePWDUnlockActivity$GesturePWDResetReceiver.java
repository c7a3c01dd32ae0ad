package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GesturePWDUnlockActivity$GesturePWDResetReceiver extends BroadcastReceiver {
	final GesturePWDUnlockActivity activity;
	
	public GesturePWDUnlockActivity$GesturePWDResetReceiver(GesturePWDUnlockActivity unlockActivity) {
		super();
		
		activity = unlockActivity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_need_reset_gesture_pwd".equals(intent.getAction())) {
        	GesturePWDUnlockActivity.setResetDone(activity, true);
        	activity.verifying = false;
        	boolean needReset = intent.getBooleanExtra(
        			"need_reset_gesture_pwd", false);
        	if (needReset) {//需要重新设置手势密码
        		Intent i = new Intent(activity, GesturePWDCreateActivity.class);
                activity.startActivity(i);
        	}
        	activity.finish();
        }
    }
}
