/*
 * Shows a section header in the task list: the constructor inflates the title layout into this
 * view and keeps its single TextView, and setTitle copies a TaskTitleItem's title into it.
 */
package com.dw.btime.shopping.parentassist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity.TaskTitleItem;

public class ParentAstListTitleView extends LinearLayout{
	private TextView mTitleTv;
	public ParentAstListTitleView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.parentast_task_list_title, this, true);
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
	}
	
	public void setTitle(ParentAstTaskListActivity.TaskTitleItem item) {
		// A null item changes nothing, while an empty or null title clears text left from an
		// earlier item.
		if (item != null) {
			if (!TextUtils.isEmpty(item.title)) {
				mTitleTv.setText(item.title);
			} else {
				mTitleTv.setText("");
			}
		}
	}
}
