/*
 * Action bar with a toggle icon and a sliding grid of sale sets; it tracks which set is selected.
 * onFinishInflate wires the icon and the grid's item clicks to listener objects that receive this
 * bar. Those listeners read its listener, context, adapter, items and selected index through the
 * static accessors. updateData stores the set list and picks the selected index by set id: the
 * first call creates the adapter and attaches it to the grid, and later calls only refresh it.
 * setGridViewVisible shows or hides the grid with slide animations.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;

import java.util.List;

import unnamed.MallSetActionBarClickListener;
import unnamed.MallSetItemClickListener;
import unnamed.MallSetListAdapter;

public class MallSetActionBar extends LinearLayout {

	private GridView gridView;
	private List<MallSetListItem.SetItem> setItems;
	private MallSetListAdapter setAdapter;
	private MallSetActionBar.OnSetActionBarItemClickListener itemClickListener;
	private Context context;
	/**
	 * Loaded once in the constructor and reused for every show and hide.
	 */
	private Animation showAnimation, hideAnimation;
	/**
	 * Index into setItems of the selected set. It starts at 0 and keeps its last value when a
	 * requested id is not found.
	 */
	private int selectedIndex;
	
	public MallSetActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_top);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_top);
	}
	
	// Accessors used by the listeners and the adapter
	public static MallSetActionBar.OnSetActionBarItemClickListener getItemClickListener(MallSetActionBar bar) {
		return bar.itemClickListener;
	}
	
	public static Context getBarContext(MallSetActionBar bar) {
		return bar.context;
	}
	
	public static MallSetListAdapter getSetAdapter(MallSetActionBar bar) {
		return bar.setAdapter;
	}
	
	public static List getSetItems(MallSetActionBar bar) {
		return bar.setItems;
	}
	
	public static int getSelectedIndex(MallSetActionBar bar) {
		return bar.selectedIndex;
	}
	
	public void setListener(MallSetActionBar.OnSetActionBarItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void updateData(MallSetListItem item, long selectId) {
		if(item == null || item.setItems == null)
			return;
		// On the first call, items and selection are set before the adapter is attached, so the
		// grid's first layout already sees them and no notify is needed.
		if(setAdapter == null) {
			setAdapter = new MallSetListAdapter(this, null);
			setItems = item.setItems;
			
			selectSet(selectId, false);
			// Uses the grid found in onFinishInflate, so updateData has to run after inflation
			// finishes.
			gridView.setAdapter(setAdapter);
		}
		else {
			setItems = item.setItems;
			selectSet(selectId, true);
		}
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups are wrapped so that a layout without these ids still inflates; gridView then
		// stays null and setGridViewVisible returns early.
		try{
		ImageView icon = (ImageView)findViewById(R.id.gallery_icon);
        icon.setOnClickListener(new MallSetActionBarClickListener(this));
        gridView = (GridView)findViewById(R.id.gallery_grid);
        gridView.setOnItemClickListener(new MallSetItemClickListener(this));
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Static entry point that lets the listeners change the selection.
	 */
	public static void applySelectedSet(MallSetActionBar bar, long setid, boolean callAdapter) {
		bar.selectSet(setid, callAdapter);
	}
	
	/**
	 * Scans every item and keeps the last index whose setid matches, and null entries still count
	 * toward the index. For example, ids [100, null entry, 7, 7] with setid 7 select index 3.
	 */
	private void selectSet(long setid, boolean callAdapter) {
		if(setItems != null) {
			for(int i = 0; i < setItems.size(); i++) {
				MallSetListItem.SetItem item = setItems.get(i);
				if(item == null)
					continue;
				
				if(item.setid == setid) {
					selectedIndex = i;
				}
			}
		}
		
		// Refreshes only when asked and when an adapter exists; the first call from updateData
		// relies on this to skip the refresh.
		if(callAdapter && setAdapter != null)
			setAdapter.notifyDataSetChanged();
	}
	
	public void setGridViewVisible(boolean visible) {
		if(gridView == null)
			return;
		
		if(visible) {
			// Acts only on a real change of state, so repeated calls don't replay the animation.
			if(gridView.getVisibility() == View.INVISIBLE || gridView.getVisibility() == View.GONE) {
				gridView.setVisibility(View.VISIBLE);
				gridView.startAnimation(showAnimation);
			}
		}
		else {
			if(gridView.getVisibility() == View.VISIBLE) {
				gridView.setVisibility(View.GONE);
				gridView.startAnimation(hideAnimation);
			}
		}
	}

    public interface OnSetActionBarItemClickListener {
    		public void onSetActionBarItemClick(long setid, boolean tracker);
    	}
}
