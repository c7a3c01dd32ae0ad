package com.dw.btime.shopping.treasury.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.library.api.Category;
import com.dw.btime.shopping.R;

import unnamed.CategoryTabItem;

/**
 * One row of up to three category tabs. Each filled slot gets its own click listener, and empty
 * slots get blank text.
 */
public class TreasuryContentListView$TagView extends LinearLayout {
	final TreasuryContentListView parentView;
	private TextView nameView1;
	private TextView nameView2;
	private TextView nameView3;
	Context context;
	public TreasuryContentListView$TagView(TreasuryContentListView view, Context c) {
		super(c);
		parentView = view;
		context = c;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(2130903504, this, true);
		nameView1 = (TextView)contentView.findViewById(R.id.subject_1);
		nameView2 = (TextView)contentView.findViewById(R.id.subject_2);
		nameView3 = (TextView)contentView.findViewById(R.id.subject_3);
	}
	public void bind(CategoryTabItem item) {
		if (item != null) {
			if (item.category != null) {
				bind(nameView1, item.category);
				if (!TextUtils.isEmpty(item.category.getName())) {
					nameView1.setText(item.category.getName());
				} else {
					nameView1.setText("");
				}
			} else {
				nameView1.setText("");
			}
			
			if (item.subCategory != null) {
				bind(nameView2, item.subCategory);
				if (!TextUtils.isEmpty(item.subCategory.getName())) {
					nameView2.setText(item.subCategory.getName());
				} else {
					nameView2.setText("");
				}
			} else {
				nameView2.setText("");
			}
			
			if (item.leafCategory != null) {
				bind(nameView3, item.leafCategory);
				if (!TextUtils.isEmpty(item.leafCategory.getName())) {
					nameView3.setText(item.leafCategory.getName());
				} else {
					nameView3.setText("");
				}
			} else {
				nameView3.setText("");
			}
		}
	}
	/**
	 * Only filled slots get a listener. When a slot is later rebound as empty, its text is cleared
	 * but the old listener stays attached.
	 */
	private void bind(TextView tagView, Category category) {
		if (tagView != null && category != null) {
			int id = 0;
			if (category.getId() != null) {
				id = category.getId();
			}
			int type = -1;
			if (category.getType() != null) {
				type = category.getType();
			}
			tagView.setOnClickListener(new TreasuryContentListView$TagView$OnTagClickListener(this, type, id, category.getName()));
		}
	}
	
	
}
