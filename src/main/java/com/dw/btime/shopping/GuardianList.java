/*
 * Shows a title bar with a back action and a list backed by three titles read from string
 * resources. The static getters expose the private list view, titles and adapter to code outside
 * the class. The adapter, item-click and back listeners are all built with this activity.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuardianItemClickListener;
import unnamed.GuardianListAdapter;
import unnamed.GuardianListBackListener;

public class GuardianList extends BaseActivity{
	private ListView listView;
	private List<String> titles;
	
	private GuardianListAdapter adapter;
	
	/**
	 * Returns null before onCreate has run and after onDestroy, like the other two getters.
	 */
	public static ListView getListView(GuardianList list) {
		return list.listView;
	}
	
	public static List<String> getTitles(GuardianList list) {
		return list.titles;
	}
	
	public static GuardianListAdapter getAdapter(GuardianList list) {
		return list.adapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guardian_list_hd);
		
		TitleBar titleBar=(TitleBar)findViewById(R.id.title_bar);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new GuardianListBackListener(this));
		titleBar.setTitle(R.string.str_purchase_guardian);
		
		titles=new ArrayList<String>();
		titles.add(this.getResources().getString(R.string.str_purchase_guardian_list_title_1));
		titles.add(this.getResources().getString(R.string.str_purchase_guardian_list_title_2));
		titles.add(this.getResources().getString(R.string.str_purchase_guardian_list_title_3));
		
		listView=(ListView)this.findViewById(R.id.guardian_list);
		adapter=new GuardianListAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GuardianItemClickListener(this));
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
		if(listView!=null){
			listView.setAdapter(null);
			listView=null;
		}
		adapter=null;
		if(titles!=null){
			titles.clear();
			titles=null;
		}
	}
}
