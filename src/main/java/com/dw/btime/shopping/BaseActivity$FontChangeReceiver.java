package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 /**
  * Forwards the font-change broadcast to the owning screen's onFontChanged.
  */
 public class BaseActivity$FontChangeReceiver extends BroadcastReceiver { 
		final BaseActivity activity;

		public BaseActivity$FontChangeReceiver(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored.
			if ("action_is_font_change".equals(intent.getAction())) {
				activity.onFontChanged();
			}
		}
	}
