/*
 * A five-star rating control that reads its child views from XML inflation and, when editable,
 * turns SeekBar progress into a level from 0 to 5. Each progress change goes through
 * convertProgressToLevel into updateSeekBar, which stores the level, rewrites the label and
 * colours the stars. getRadio returns the stored level. setSid/getSid attach a caller-supplied id
 * to the bar. The child views are looked up only in onFinishInflate, so updateSeekBar must not run
 * before inflation finishes.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class EventReportRadioBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener{
	private TextView titleText;
	private TextView radioLabel;
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	
	private SeekBar seekBar;
	/**
	 * Caller-supplied identifier, only stored and returned here.
	 */
	private long sid;
	private int radio;//position of rate, 0~5
	
	
	public EventReportRadioBar(Context context) {
		super(context);
	}
	
	public EventReportRadioBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 
	public EventReportRadioBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * Children are found only here. A bar created in code without inflated children keeps null
	 * fields, and updateSeekBar would then fail on the stars.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (TextView) findViewById(R.id.tv_title);
		radioLabel = (TextView) findViewById(R.id.tv_grade);
		star1 = (ImageView) findViewById(R.id.iv_radio1);
		star2 = (ImageView) findViewById(R.id.iv_radio2);
		star3 = (ImageView) findViewById(R.id.iv_radio3);
		star4 = (ImageView) findViewById(R.id.iv_radio4);
		star5 = (ImageView) findViewById(R.id.iv_radio5);
		seekBar = (SeekBar) findViewById(R.id.sb_radio);
	}
	
	/**
	 * On widths up to 480 the title is cut to its first 4 characters with no ellipsis, for example
	 * "ABCDEFG" becomes "ABCD". Wider screens allow 6 ems and end-ellipsize. Null or empty titles
	 * are ignored.
	 */
	public void setTitle(String titleTxt, int width) {
		if (titleText != null && !TextUtils.isEmpty(titleTxt)) {
			if (width <= 480) {
				String str = titleTxt;
				if (titleTxt.length() > 4) {
					str = titleTxt.substring(0, 4);
	    		}
				titleText.setMaxEms(4);
				titleText.setEllipsize(null);
	    		titleText.setText(str);
			}else {
				titleText.setMaxEms(6);
				titleText.setEllipsize(TextUtils.TruncateAt.END);
	    		titleText.setText(titleTxt);
			}
		}
	}
	
	public void setSid(long sid) {
		this.sid = sid;
	}
	
	public long getSid() {
		return sid;
	}
	
	/**
	 * Editing works by attaching or detaching this object as the SeekBar listener. When not
	 * editable, dragging does not change the level.
	 */
	public void setEditable(boolean editable) {
		if (seekBar != null) {
			if (editable) {
				seekBar.setOnSeekBarChangeListener(this);
			}else {
				seekBar.setOnSeekBarChangeListener(null);
			}
		}
	}
	
	/**
	 * Maps progress in 20-point bands, for example 35 becomes level 2, 20 becomes level 1 and 0
	 * becomes level 0. Progress above 100 matches no branch and leaves the level unchanged.
	 */
	private void convertProgressToLevel(int progress) {
		if (progress <= 0) {
			updateSeekBar(0);
		}else if (progress > 0 && progress <= 20) {
			updateSeekBar(1);
		}else if (progress > 20 && progress <= 40) {
			updateSeekBar(2);
		}else if (progress > 40 && progress <= 60) {
			updateSeekBar(3);
		}else if (progress > 60 && progress <= 80) {
			updateSeekBar(4);
		}else if (progress > 80 && progress <= 100) {
			updateSeekBar(5);
		}
	}
	
	private void setRadioLabel(int level) {
		if (radioLabel != null) {
			// The level fills a formatted string resource, so the label always shows the latest
			// stored level.
			radioLabel.setText(getResources().getString(R.string.str_shopping_scale_home_current_rate, level));
		}
	}
	
	public int getRadio() {
		return radio;
	}
	
	public String getTitle() {
		if (titleText != null) {
			return titleText.getText().toString();
		}else {
			return "";
		}
	}
	
	/**
	 * Can be called directly to preset a level. It updates the stored value, label and stars but
	 * does not move the SeekBar's own progress. Levels outside 0 to 5 are stored and labelled, but
	 * the stars stay as they were.
	 */
	public void updateSeekBar(int level) {
		radio = level;
		setRadioLabel(level);
		switch (level) {
		case 0:
			star1.setImageResource(R.drawable.star_home_gray);
			star2.setImageResource(R.drawable.star_home_gray);
			star3.setImageResource(R.drawable.star_home_gray);
			star4.setImageResource(R.drawable.star_home_gray);
			star5.setImageResource(R.drawable.star_home_gray);
			break;
		case 1:
			star1.setImageResource(R.drawable.star_home_red);
			star2.setImageResource(R.drawable.star_home_gray);
			star3.setImageResource(R.drawable.star_home_gray);
			star4.setImageResource(R.drawable.star_home_gray);
			star5.setImageResource(R.drawable.star_home_gray);
			break;
		case 2:
			star1.setImageResource(R.drawable.star_home_red);
			star2.setImageResource(R.drawable.star_home_red);
			star3.setImageResource(R.drawable.star_home_gray);
			star4.setImageResource(R.drawable.star_home_gray);
			star5.setImageResource(R.drawable.star_home_gray);
			break;
		case 3:
			star1.setImageResource(R.drawable.star_home_red);
			star2.setImageResource(R.drawable.star_home_red);
			star3.setImageResource(R.drawable.star_home_red);
			star4.setImageResource(R.drawable.star_home_gray);
			star5.setImageResource(R.drawable.star_home_gray);
			break;
		case 4:
			star1.setImageResource(R.drawable.star_home_red);
			star2.setImageResource(R.drawable.star_home_red);
			star3.setImageResource(R.drawable.star_home_red);
			star4.setImageResource(R.drawable.star_home_red);
			star5.setImageResource(R.drawable.star_home_gray);
			break;
		case 5:
			star1.setImageResource(R.drawable.star_home_red);
			star2.setImageResource(R.drawable.star_home_red);
			star3.setImageResource(R.drawable.star_home_red);
			star4.setImageResource(R.drawable.star_home_red);
			star5.setImageResource(R.drawable.star_home_red);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for both user and programmatic progress changes, since fromUser is not checked.
		convertProgressToLevel(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	

}
