/*
 * Builds the two lists of first-time entries, regular and pregnancy, from string-array resources
 * and the icon tables, once in the constructor, and hands them to the engine config. It also keeps
 * a short history of entered first-time texts, stored through HistoryDao.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.text.TextUtils;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.dao.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class FirstTimeMgr extends BaseMgr{
	// drawable resource ids of the first-time icons
	public static final int[] sIcons = new int[] {
			R.drawable.ic_ft_cry,
			R.drawable.ic_ft_lookup,
			R.drawable.ic_ft_saysome,
			R.drawable.ic_ft_laugh,
			R.drawable.ic_ft_turnover,
			R.drawable.ic_ft_call_mom,
			R.drawable.ic_ft_climb,
			R.drawable.ic_ft_piss,
			R.drawable.ic_ft_call_dad,
			R.drawable.ic_ft_sitdown,
			R.drawable.ic_ft_injecting,
			R.drawable.ic_ft_cutateeth,
			R.drawable.ic_ft_stand,
			R.drawable.ic_ft_hurt,
			R.drawable.ic_ft_take_temperature,
			R.drawable.ic_ft_walk,
			R.drawable.ic_ft_take_pills,
			R.drawable.ic_ft_eat_finger,
			R.drawable.ic_ft_jump,
			R.drawable.ic_ft_brush_teeth,
			R.drawable.ic_ft_slide,
			R.drawable.ic_ft_run,
			R.drawable.ic_ft_swim,
			R.drawable.ic_ft_count,
			R.drawable.ic_ft_wrestling,
			R.drawable.ic_ft_take_car,
			R.drawable.ic_ft_take_plane,
			R.drawable.ic_ft_sing,
			R.drawable.ic_ft_drawing,
			R.drawable.ic_ft_class,
			R.drawable.ic_ft_haircut,
			R.drawable.ic_ft_goto_park,
			R.drawable.ic_ft_birthday
	};
	
	// drawable resource ids of the pregnancy first-time icons
	public static final int[] sPregIcons = new int[] {
			R.drawable.ic_ft_folic,
			R.drawable.ic_ft_pregnancy,
			R.drawable.ic_ft_preg_sickness,
			R.drawable.ic_ft_create_card,
			R.drawable.ic_ft_preg_check,
			R.drawable.ic_ft_listen_fetal,
			R.drawable.ic_ft_ultrasound,
			R.drawable.ic_ft_belly_photo,
			R.drawable.ic_ft_fetal_move,
			R.drawable.ic_ft_fetal_edu,
			R.drawable.ic_ft_offer_seat,
			R.drawable.ic_ft_fetal_mark,
			R.drawable.ic_ft_fetal_pain,
	};
	
	public static final int FT_PAGE_SIZE = 9;
	/**
	 * Both item lists are loaded here, on the caller's thread, before the constructor returns.
	 */
	public FirstTimeMgr(Context context) {
		super("RPC-FirstTimeMgr");
		loadAll(context);
	}
	
	@Override
	void init(Context context) {
		super.init(context);
	}
	@Override
	void uninit() {
		super.uninit();
	}
	
	public List<String> getFtHistoryList() {
		return HistoryDao.Instance().queryList(20, 0);
	}
	
	public void addFtHistory(String content) {
		if (!TextUtils.isEmpty(content))
			HistoryDao.Instance().insert(content, 0);
	}
	
	/**
	 * When more than 20 entries are stored, deletes them all and re-inserts the first 19 in
	 * queryAllList's order. Example: 25 stored entries become 19; exactly 20 are left untouched.
	 */
	public void deleteFtHistory() {
		List<String> historyList = HistoryDao.Instance().queryAllList(0);
		if (historyList != null) {
			if (historyList.size() > 20) {
				HistoryDao.Instance().delete(0);
				historyList = historyList.subList(0, 20 - 1);
				HistoryDao.Instance().insertList(historyList, 0);
			}
		}
	}
	
	public void clearFtHistory() {
		HistoryDao.Instance().delete(0);
	}
	
	private void loadAll(Context context) {
		loadItems(context, false);
		loadItems(context, true);
	}
	
	/**
	 * Pairs the i-th code, name and icon. An entry is kept only if all three exist and the texts
	 * are non-empty, so codes beyond the end of the name or icon arrays are dropped. Example: 14
	 * codes with 13 icons keep at most 13 items.
	 */
	private void loadItems(Context context, boolean pregnent) {
		try
		{
			String[] ids;
			String[] des;
			int[] icons;
			if(pregnent)
			{
				ids = context.getResources().getStringArray(R.array.addnew_first_time_code_preg);
				des = context.getResources().getStringArray(R.array.addnew_first_time_name_preg);
				icons = sPregIcons;
			}else
			{
				ids = context.getResources().getStringArray(R.array.addnew_first_time_code);
				des = context.getResources().getStringArray(R.array.addnew_first_time_name);
				icons = sIcons;
			}
			if(des == null || ids == null)
				return;
			ArrayList<FirstTimeItem> newItems = new ArrayList<FirstTimeItem>();
			for(int i=0; i < ids.length; i++)
			{
				boolean isCorrect = true;
				FirstTimeItem item = new FirstTimeItem();
				if(!TextUtils.isEmpty(ids[i]))
					item.ftId = Long.valueOf(ids[i]);
				else
					isCorrect = false;
				
				if(i >= 0 && i < des.length && !TextUtils.isEmpty(des[i]))
					item.des = des[i];
				else
					isCorrect = false;
				if(i >= 0 && i < icons.length)
					item.resId = icons[i];
				else
					isCorrect = false;
				if(isCorrect)
					newItems.add(item);
			}
			// Reached only when every code parsed. Each call passes a freshly built list to the
			// config.
			if(pregnent)
				BTEngine.singleton().getConfig().addPregFTItems(newItems);
			else
				BTEngine.singleton().getConfig().addFTItems(newItems);
		}
		catch(Exception e)
		{
			
		}
		
		
	}
}
