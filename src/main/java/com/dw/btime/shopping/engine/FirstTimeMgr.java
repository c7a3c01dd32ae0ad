package com.dw.btime.shopping.engine;

import android.content.Context;
import android.text.TextUtils;

import com.dw.btime.shopping.engine.dao.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class FirstTimeMgr extends BaseMgr{
	// drawable resource ids of the first-time icons
	public static final int[] sIcons = new int[] {
			2130838328,
			2130838347,
			2130838354,
			2130838345,
			2130838369,
			2130838322,
			2130838325,
			2130838349,
			2130838320,
			2130838358,
			2130838343,
			2130838329,
			2130838360,
			2130838341,
			2130838367,
			2130838371,
			2130838365,
			2130838332,
			2130838344,
			2130838319,
			2130838359,
			2130838353,
			2130838361,
			2130838326,
			2130838372,
			2130838363,
			2130838366,
			2130838357,
			2130838331,
			2130838324,
			2130838339,
			2130838338,
			2130838317
	};
	
	// drawable resource ids of the pregnancy first-time icons
	public static final int[] sPregIcons = new int[] {
			2130838337,
			2130838352,
			2130838351,
			2130838327,
			2130838350,
			2130838346,
			2130838370,
			2130838316,
			2130838335,
			2130838333,
			2130838348,
			2130838334,
			2130838336,
	};
	
	/**
	 * Number of first-time items shown per page.
	 */
	public static final int FT_PAGE_SIZE = 9;
	/**
	 * Items are loaded in the constructor, so a Context is needed when the object is created.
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
	
	/**
	 * Returns at most 20 history entries, starting at offset 0.
	 */
	public List<String> getFtHistoryList() {
		return HistoryDao.Instance().queryList(20, 0);
	}
	
	public void addFtHistory(String content) {
		if (!TextUtils.isEmpty(content))
			HistoryDao.Instance().insert(content, 0);
	}
	
	/**
	 * Once there are more than 20 entries, the history is rewritten with the first 19 only,
	 * because subList's end index is exclusive.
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
	 * ids, descriptions and icons are matched by index. An entry is skipped if its id or
	 * description is empty or it has no icon at that index. A non-numeric id throws, and the empty
	 * catch then silently drops the whole list.
	 */
	private void loadItems(Context context, boolean pregnent) {
		try
		{
			String[] ids;
			String[] des;
			int[] icons;
			if(pregnent)
			{
				ids = context.getResources().getStringArray(2131034142);
				des = context.getResources().getStringArray(2131034144);
				icons = sPregIcons;
			}else
			{
				ids = context.getResources().getStringArray(2131034141);
				des = context.getResources().getStringArray(2131034143);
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
