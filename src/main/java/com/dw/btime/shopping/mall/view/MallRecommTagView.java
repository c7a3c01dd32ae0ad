/*
 * Holds up to four tag TextViews, found after its layout is inflated, and fills them in list order
 * from setTags.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.util.List;

public class MallRecommTagView extends LinearLayout{

	private TextView firstTagView;
	private TextView secondTagView;
	private TextView thirdTagView;
	private TextView fourthTagView;
	
	public MallRecommTagView(Context context) {
		super(context);
	}
	
	public MallRecommTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public MallRecommTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The child views exist only after inflation, so they are looked up here rather than in the
	 * constructors; any exception during lookup is swallowed.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			firstTagView = (TextView) findViewById(R.id.tv_tag_first);
			secondTagView = (TextView) findViewById(R.id.tv_tag_second);
			thirdTagView = (TextView) findViewById(R.id.tv_tag_third);
			fourthTagView = (TextView) findViewById(R.id.tv_tag_fourth);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fills the slots in list order and makes each filled slot visible. A null list does nothing,
	 * and entries past the fourth are ignored. Slots beyond the list size are not changed here.
	 */
	public void setTags(List<String> tags){
		if(tags == null){
			return;
		}
		for(int idx = 0; idx < tags.size(); idx++){
			if(idx == 0){
				firstTagView.setText(tags.get(idx));
				firstTagView.setVisibility(View.VISIBLE);
			}else if(idx == 1){
				secondTagView.setText(tags.get(idx));
				secondTagView.setVisibility(View.VISIBLE);
			}else if(idx == 2){
				thirdTagView.setText(tags.get(idx));
				thirdTagView.setVisibility(View.VISIBLE);
			}else if(idx == 3){
				fourthTagView.setText(tags.get(idx));
				fourthTagView.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
