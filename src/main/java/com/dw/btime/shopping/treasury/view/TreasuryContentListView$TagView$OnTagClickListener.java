package com.dw.btime.shopping.treasury.view;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

import java.util.HashMap;

/**
 * Opens the tag list for one category, logs the open with its id and name, then notifies the
 * parent list's sub-category listener if one is set.
 */
public class TreasuryContentListView$TagView$OnTagClickListener implements View.OnClickListener {
	
	final TreasuryContentListView$TagView tagView;
	
	private int contentType;
	
	private int tagId;
	
	private String tagName;
	
	/**
	 * A type of -1 means the category had no type. An id of 0 means it had no id.
	 */
	public TreasuryContentListView$TagView$OnTagClickListener(TreasuryContentListView$TagView view, int type, int tagid, String name) {
		tagView = view;
		contentType = type;
		tagId = tagid;
		tagName = name;
	}
			
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(tagView.context, TreasuryTagListActivity.class);
		intent.putExtra("treasury_content_type", contentType);
		intent.putExtra("treasury_tag_id", tagId);
		intent.putExtra("treasury_tag_name", tagName);
		tagView.context.startActivity(intent);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(tagId));
		map.put("name", tagName);
		Flurry.logEvent("Open Library Category 3rd", map);
		if (TreasuryContentListView.getSubCategoryClickListener(tagView.parentView) != null) {
			TreasuryContentListView.getSubCategoryClickListener(tagView.parentView).onSubCategoryClick(tagId);
		}
	}
			
}
