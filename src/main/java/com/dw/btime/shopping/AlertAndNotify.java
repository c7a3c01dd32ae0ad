/*
 * Notification settings screen. onCreate sets the sound and vibration toggles from Config, then
 * calls refreshToggles. refreshToggles sets each message-category toggle from the user remind
 * config, and a category is on unless its code appears in the off items. The push-message master
 * state then shows or hides the dependent rows through setRemindViewsVisible. When Config reports
 * a set state, the screen asks the engine for the user remind config. The
 * "/remind/user/config/get" message is handled by AlertMessageListener. The static refreshToggles
 * and applyRemindVisibility wrappers let code outside the class run the matching private methods.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

import unnamed.AlertBackListener;
import unnamed.RemindItem5ToggleListener;
import unnamed.RemindItem6ToggleListener;
import unnamed.RemindItem7ToggleListener;
import unnamed.AlertMessageListener;
import unnamed.NotifyAudioToggleListener;
import unnamed.NotifyVibrateToggleListener;
import unnamed.NoDisturbClickListener;
import unnamed.PushMsgToggleListener;
import unnamed.RemindItem0ToggleListener;
import unnamed.BabyNewsClickListener;
import unnamed.ParentingClickListener;
import unnamed.RemindItem4ToggleListener;

public class AlertAndNotify extends BaseActivity {
	
	/**
	 * These rows are assigned inside refreshToggles and read by setRemindViewsVisible, so
	 * refreshToggles must have run before any visibility change.
	 */
	private View msgNotifyRow;
	private View remindTimeRow;
	private View remindRepeatRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is handed only to the back listener.
		boolean fromOffLine = getIntent().getBooleanExtra("is_from_litnews", false);
		setContentView(R.layout.alert_and_notify);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.title_activity_alert); 
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new AlertBackListener(this, fromOffLine));
		
		Config cfg = BTEngine.singleton().getConfig();
		// The audio and vibration states are read once, before the toggles are built.
		boolean isNotifyAudioOn = cfg.isNotifyAudioOn();
		boolean isNotifyVibrateOn = cfg.isNotifyVibrateOn();
		
		// This call must come before any use of the row fields, because it assigns them and then
		// applies visibility at its end.
		refreshToggles();
		
		//声音设置
		View soundItem = findViewById(R.id.item_sound);
		TextView label = (TextView) soundItem.findViewById(R.id.label);
		label.setText(R.string.str_alert_notify_sound);
		ToggleButtonH toggleBtn = (ToggleButtonH) soundItem.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(isNotifyAudioOn);
		toggleBtn.setListener(new NotifyAudioToggleListener(this, cfg));
		//振动设置
		View vibratorItem = findViewById(R.id.item_vibrator);
		label = (TextView) vibratorItem.findViewById(R.id.label);
		label.setText(R.string.str_alert_notify_vibrator);
		toggleBtn = (ToggleButtonH) vibratorItem.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(isNotifyVibrateOn);
		toggleBtn.setListener(new NotifyVibrateToggleListener(this, cfg));
		
		View rowNoDisturb = findViewById(R.id.row_no_disturb_time);
		rowNoDisturb.setOnClickListener(new NoDisturbClickListener(this));
		
		// The reply to this request arrives through the message receiver registered in
		// onRegisterMessageReceiver.
		if (cfg.getUserConfigSetState()) {
			BTEngine.singleton().getUserRemindConfig(true); 
		}
	}
	
	/**
	 * Each run looks the views up again, resets every category toggle from Config and attaches new
	 * listener instances.
	 */
	public static void refreshToggles(AlertAndNotify activity) {
		activity.refreshToggles();
	}
	
	//提醒的初始化
	private void  refreshToggles() {
		Config config = BTEngine.singleton().getConfig();
		boolean isNofiMsgOn = config.isNofiMsgOn();
		UserRemindConfig userRemindConfig = config.getUserRemindConfig();
		// Every category starts on, and only codes in the off items turn one off. For example, off
		// items ["4", "7"] turn off the shopping and warning toggles and leave 0, 5 and 6 on.
		// Unknown codes are ignored, duplicates change nothing, and a null config or null off list
		// keeps all five on.
		boolean item0On = true;
		boolean item4On = true;
		boolean item6On = true;
		boolean item7On = true;
		boolean item5On = true;
		if (userRemindConfig != null && userRemindConfig.getOffItems() != null) {
			for (String offItem : userRemindConfig.getOffItems()) {
				if ("0".equals(offItem)){
					item0On = false;
				}else if ("4".equals(offItem)){
					item4On = false;
				}else if ("6".equals(offItem)){
					item6On = false;
				}else if ("7".equals(offItem)){
					item7On = false;
				}else if ("5".equals(offItem)){
					item5On = false;
				}
			}
		}
		//<!-- 系统消息 -->
		View rowPushMsg = findViewById(R.id.row_push_msg);
		TextView label =  (TextView) rowPushMsg.findViewById(R.id.label);
		label.setText(R.string.str_push_msg);
		ToggleButtonH toggleBtn = (ToggleButtonH) findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(isNofiMsgOn);
		toggleBtn.setListener(new PushMsgToggleListener(this, config));
		//<!-- 消息提醒 -->
		msgNotifyRow = findViewById(R.id.row_msg_notify);
		label =  (TextView) msgNotifyRow.findViewById(R.id.label);
		label.setText(R.string.remind_item0);
		toggleBtn= (ToggleButtonH) msgNotifyRow.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(item0On);
		toggleBtn.setListener(new RemindItem0ToggleListener(this, config));
		//<!-- 提醒的时间段 -->
		remindTimeRow = findViewById(R.id.row_remind_time);
		remindRepeatRow = findViewById(R.id.row_remind_repeat);
		remindTimeRow.setOnClickListener(new BabyNewsClickListener(this));
		View parentingRow = findViewById(R.id.row_parenting);
		parentingRow.setOnClickListener(new ParentingClickListener(this));
		// <!-- 商城信息 -->
		View rowNewsToggle = findViewById(R.id.row_toggle_news);
		label = (TextView)rowNewsToggle.findViewById(R.id.label);
		label.setText(R.string.str_shopping_msg);
		toggleBtn = (ToggleButtonH)rowNewsToggle.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(item4On);
		toggleBtn.setListener(new RemindItem4ToggleListener(this, config));
		//<!-- 活动/公告 -->
		View rowActivityToggle = findViewById(R.id.row_toggle_activity_notify);
		label = (TextView)rowActivityToggle.findViewById(R.id.label);
		label.setText(R.string.str_notify_active);
		toggleBtn = (ToggleButtonH)rowActivityToggle.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(item5On);
		toggleBtn.setListener(new RemindItem5ToggleListener(this, config));
		//<!-- 关注动态 -->
		View familyToggle = findViewById(R.id.row_toggle_family);
		label = (TextView)familyToggle.findViewById(R.id.label);
		label.setText(R.string.str_setting_family);
		toggleBtn = (ToggleButtonH)familyToggle.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(item6On);
		toggleBtn.setListener(new RemindItem6ToggleListener(this, config));
		//<!-- 异常预警-->
		View rowToggleWarn = findViewById(R.id.row_toggle_warn);
		label = (TextView)rowToggleWarn.findViewById(R.id.label);
		label.setText(R.string.str_setting_warn);
		toggleBtn = (ToggleButtonH)rowToggleWarn.findViewById(R.id.tb_toggle);
		toggleBtn.setChecked(item7On);
		toggleBtn.setListener(new RemindItem7ToggleListener(this, config));
		
		// Applied last so the dependent rows match the master push-message state each time the
		// toggles refresh.
		setRemindViewsVisible(isNofiMsgOn);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Ties the remind-config response path to AlertMessageListener, which receives this
		// activity.
		registerMessageReceiver("/remind/user/config/get", new AlertMessageListener(this));
	}
	
	public static void applyRemindVisibility(AlertAndNotify activity, boolean isNofiMsgOn) {
		activity.setRemindViewsVisible(isNofiMsgOn);
	}

	/**
	 * One flag drives five views: all VISIBLE when true, all GONE when false. GONE also frees
	 * their layout space.
	 */
	private void setRemindViewsVisible(boolean isNofiMsgOn) {
		remindTimeRow.setVisibility(isNofiMsgOn ? View.VISIBLE : View.GONE);
		remindRepeatRow.setVisibility(isNofiMsgOn ? View.VISIBLE : View.GONE);
		msgNotifyRow.setVisibility(isNofiMsgOn ? View.VISIBLE : View.GONE);
		findViewById(R.id.row_msg_notify_line).setVisibility(isNofiMsgOn ? View.VISIBLE : View.GONE);
		findViewById(R.id.group_notify).setVisibility(isNofiMsgOn ? View.VISIBLE : View.GONE);
	}
	
}
