/*
 * Renders one task row: the description with a status icon, a detail link shown only when details
 * exist, a title shown on the first row, and a divider whose left margin depends on whether the
 * row is last. The owner must call setPosition and setListener so that a tap on the detail text
 * reports the right position.
 */
package com.dw.btime.shopping.parentassist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ParentAstTaskItemView extends LinearLayout{
	private TextView mContentTv;
	private TextView  mDetailTv;
	private TextView mTitleTv;
	private TextView mLineTv;
	private int mPosition;
	private ParentAstTaskItemView.OnDetailClickListener mListener;

	public ParentAstTaskItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.parentast_task_listitem_view, this, true);
		mContentTv = (TextView) view.findViewById(R.id.content_tv);
		mDetailTv = (TextView) view.findViewById(R.id.detail_tv);
		mDetailTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDetail(mPosition);
				}
			}
		});
		mTitleTv = (TextView) view.findViewById(R.id.task_title_tv);
		mLineTv = (TextView) view.findViewById(R.id.line);
	}
	
	public void setInfo(ParentAstTaskItem item) {
		if (item != null) {
			if (!TextUtils.isEmpty(item.des)) {
				mContentTv.setText(item.des);
			} else {
				mContentTv.setText("");
			}
			Drawable left = null;
			// Only status 1 gets the completed icon; every other value, including the default 0,
			// gets the uncompleted one.
			if (item.status == 1) {
				left = getResources().getDrawable(R.drawable.ic_parentast_task_complete);
			} else {
				left = getResources().getDrawable(R.drawable.ic_parentast_task_uncomplete);
			}
			// setCompoundDrawables draws a drawable only within bounds already set, so the bounds
			// are sized to the icon's minimum size here.
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			mContentTv.setCompoundDrawables(left, null, null, null);
			if (!TextUtils.isEmpty(item.details)) {
				mDetailTv.setVisibility(View.VISIBLE);
			} else {
				mDetailTv.setVisibility(View.GONE);
			}
			mTitleTv.setVisibility(item.first ? View.VISIBLE : View.GONE);
			// The cast requires the divider's parent to be a RelativeLayout. On the last row the
			// divider starts at the left edge; on other rows it is indented by the content margin,
			// the task gap and the icon width, so it begins past the icon.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLineTv.getLayoutParams();
			if (item.last) {
				params.leftMargin = 0;
			} else {
				int margin = getResources().getDimensionPixelSize(R.dimen.margin_content) 
				+ getResources().getDimensionPixelSize(R.dimen.parentast_task_gap);
				params.leftMargin = margin + left.getMinimumWidth();
			}
		}
	}
	
	public static ParentAstTaskItemView.OnDetailClickListener getListener(ParentAstTaskItemView view) {
		return view.mListener;
	}

	public static int getPosition(ParentAstTaskItemView view) {
		return view.mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}
	
	public void setListener(ParentAstTaskItemView.OnDetailClickListener l) {
		mListener = l;
	}

    public interface OnDetailClickListener {
    		void onDetail(int position);
    	}
}
