/*
 * Turns a scheduled reminder alarm into a notification. It reads the alarm's extras (baby,
 * reminder type, lead time, request code) and drops the alarm when the baby id is not in the
 * engine's current baby list. Otherwise it picks a localized message from the type and lead time
 * and passes it to the engine's notification manager. Vaccination alarms (type 0) go to
 * showVaccPrompt, type 5 goes to showPCarePrompt, and types 1 to 4 share showBirthPrompt.
 */
package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String vaccName = intent.getStringExtra("alarm_vacc_name");
		String babyName = intent.getStringExtra("alarm_baby_name");
		// A missing baby id defaults to -1, which hasBaby rejects because it only accepts ids
		// above zero.
		long bid = intent.getLongExtra("alarm_baby_id", -1);
		// promptTime is matched by exact float equality against 0, 0.5, 1 and 3. Any other value
		// leaves msg as the empty string, but the matching notification call still runs.
		float promptTime = intent.getFloatExtra("alarm_prompt_time", -1);
		long vaccTime = intent.getLongExtra("alarm_vacc_time", 0);
		int requestCode = intent.getIntExtra("alarm_requestcode", -1);
		int type = intent.getIntExtra("alarm_type", -1);
		
		//判断当前宝宝是否存在
		if (hasBaby(bid)) {
			// Type 0 is the only branch that uses vaccTime and passes the baby id on to the
			// notification manager.
			if (type == 0) {
				String msg = "";
				boolean b = false;
				// Only this branch stops on a negative lead time, such as the -1 default when the
				// extra is missing.
				if (promptTime < 0) {
					return;
				}
				// b is true only for a zero lead time and is passed as showVaccPrompt's sixth
				// argument.
				if (promptTime == 0) {
					b = true;
					msg = context.getResources().getString(R.string.str_vacc_prompt_now, babyName);
				} else if (promptTime == 0.5f) {
					b = false;
					msg = context.getResources().getString(R.string.str_vacc_prompt_day, babyName, vaccName);
				} else if (promptTime == 1f) {
					b = false;
					msg = context.getResources().getString(R.string.str_vacc_prompt_month, babyName, vaccName);
				} else if (promptTime == 3f) {
					b = false;
					// The cast turns the 3f lead time into the integer 3 for the format argument.
					msg = context.getResources().getString(R.string.str_vacc_prompt_other, babyName, (int)promptTime, vaccName);
				}
				// The last argument, promptTime < 3f, is true for lead times 0, 0.5 and 1 and
				// false for 3. Types 1 to 4 compute it the same way.
				BTEngine.singleton().getNotifyMgr().showVaccPrompt(context, requestCode, msg, bid, vaccTime, b, promptTime < 3f);
			} else if (type == 1) {
				String msg = "";
				if (promptTime == 0) {
					msg = context.getResources().getString(R.string.str_birth_prompt_now, babyName);
				} else if (promptTime == 1f) {
					msg = context.getResources().getString(R.string.str_birth_prompt_week, babyName);
				} else if (promptTime == 3f) {
					msg = context.getResources().getString(R.string.str_birth_prompt_month, babyName);
				}
				// Types 1, 2, 3 and 4 differ only in which string set they use. All four call
				// showBirthPrompt with the same arguments.
				BTEngine.singleton().getNotifyMgr().showBirthPrompt(context, requestCode, msg,  promptTime < 3f);
			} else if (type == 2) {
				String msg = "";
				if (promptTime == 0) {
					msg = context.getResources().getString(R.string.str_pre_prompt_now, babyName);
				} else if (promptTime == 1f) {
					msg = context.getResources().getString(R.string.str_pre_prompt_week, babyName);
				} else if (promptTime == 3f) {
					msg = context.getResources().getString(R.string.str_pre_prompt_month, babyName);
				}
				BTEngine.singleton().getNotifyMgr().showBirthPrompt(context, requestCode, msg, promptTime < 3f);
			} else if (type == 4) {
				String msg = "";
				if (promptTime == 0) {
					msg = context.getResources().getString(R.string.str_aftpre_prompt_now, babyName);
				} else if (promptTime == 1f) {
					msg = context.getResources().getString(R.string.str_aftpre_prompt_week, babyName);
				} else if (promptTime == 3f) {
					msg = context.getResources().getString(R.string.str_aftpre_prompt_month, babyName);
				}
				BTEngine.singleton().getNotifyMgr().showBirthPrompt(context, requestCode, msg, promptTime < 3f);
			}  else if (type == 3) {
				String msg = "";
				if (promptTime == 0) {
					msg = context.getResources().getString(R.string.str_mothers_prompt_now, babyName);
				} else if (promptTime == 1f) {
					msg = context.getResources().getString(R.string.str_mothers_prompt_week, babyName);
				} else if (promptTime == 3f) {
					msg = context.getResources().getString(R.string.str_mothers_prompt_month, babyName);
				}
				BTEngine.singleton().getNotifyMgr().showBirthPrompt(context, requestCode, msg, promptTime < 3f);
			} else if (type == 5) {
				String msg = "";
				if (promptTime == 0) {
					// In type 5, vaccName fills the message instead of the baby name. Only lead
					// times 0 and 1 have strings.
					msg = context.getResources().getString(R.string.str_pcare_prompt_now, vaccName);
				} else if (promptTime == 1f) {
					msg = context.getResources().getString(R.string.str_pcare_prompt_week, vaccName);
				}
				// Type 5 always passes false as the final flag, whatever the lead time.
				BTEngine.singleton().getNotifyMgr().showPCarePrompt(context, requestCode, msg, false);
			}
		}
	}

	/** 判断当前宝宝是否存在 */
	private boolean hasBaby(long bid) {
		boolean hasBaby = false;
		// Non-positive ids return false without reading the list. A null list or null entries are
		// skipped, and the scan stops at the first baby whose BID equals bid.
		if (bid > 0) {
			List<BabyData> babyList = BTEngine.singleton().getBabyMgr().getBabyList();
			if (babyList != null) {
				for (int i = 0; i < babyList.size(); i++) {
					BabyData baby = babyList.get(i);
					if (baby != null && baby.getBID() == bid) {
						hasBaby = true;
						break;
					}
				}
			}
		}
		return hasBaby;
	}
}
