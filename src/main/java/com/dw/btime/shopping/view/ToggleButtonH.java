/*
 * A switch that slides its content between two scroll positions. setChecked jumps there at once,
 * while a click animates over 500 ms with a Scroller driven from computeScroll. The ready flag
 * blocks new clicks until the animation ends. The listener hears the new state when the animation
 * starts. Sizes are read in onFinishInflate, so the view must be inflated from a layout.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.dw.btime.shopping.R;

public class ToggleButtonH extends FrameLayout{
	
	private boolean checked;
	private int leftInset;
	private int rightInset;
	private int thumbMargin;
	private int scrollDistance;
	private ToggleButtonH.OnToggleChangeListener toggleListener;
	private Scroller scroller;
	private boolean ready = true;
	
	public ToggleButtonH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* Accessors used by the click listener. */
	public static boolean isReady(ToggleButtonH toggle) {
		return toggle.ready;
	}

	public static void setReady(ToggleButtonH toggle, boolean ready) {
		toggle.ready = ready;
	}

	public static void performToggle(ToggleButtonH toggle) {
		toggle.animateToggle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		leftInset = getResources().getDimensionPixelSize(R.dimen.toggle_left_inset);
		rightInset = getResources().getDimensionPixelSize(R.dimen.toggle_right_inset);
		thumbMargin = getResources().getDimensionPixelSize(R.dimen.toggle_thumb_margin);
		scroller = new Scroller(getContext());
		// The travel between the two positions: with insets of 5 and 60 px and a 4 px thumb margin
		// it is 60 - 10 - 4 = 46 px, and the checked state sits at scroll -46.
		scrollDistance = rightInset - 2 * leftInset - thumbMargin;
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ready){
					ready = false;
					animateToggle();
				}
			}
		});
	}

	private void applyChecked(boolean check){
		if(check){
			scrollToChecked();
		}else {
			scrollToUnchecked();
		}
	}
	
	private void scrollToChecked() {
		scrollTo(-scrollDistance, 0);
		setBackgroundResource(R.drawable.bg_toggle_checked);
	}
	
	private void scrollToUnchecked() {
		scrollTo(0, 0);
		setBackgroundResource(R.drawable.bg_toggle_unchecked);
	}
	
	/**
	 * Applies position and background without animation, without calling the listener, and without
	 * touching ready.
	 */
	public void setChecked(boolean check){
		applyChecked(check);
		this.checked = check;
	}

	public boolean isChecked(){
		return checked;
	}
	
	public void setListener(ToggleButtonH.OnToggleChangeListener l){
		toggleListener = l;
	}
	
	/**
	 * State and background flip first; the scroll then starts from the current offset, so checking
	 * from 0 moves by -scrollDistance.
	 */
	private void animateToggle() {
		if(this.checked){
			this.checked = false;
			setBackgroundResource(R.drawable.bg_toggle_unchecked);
			scroller.startScroll(this.getScrollX(), 0, scrollDistance, 0, 500);
		}else {
			this.checked = true;
			setBackgroundResource(R.drawable.bg_toggle_checked);
			scroller.startScroll(this.getScrollX(), 0, -scrollDistance, 0, 500);
		}
		
		if(toggleListener != null){
			toggleListener.onToggle(checked);
		}
		
		invalidate();
	}

	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), 0);
			// Clicks are re-allowed only once the scroller reports finished.
			if(scroller.isFinished())
				ready = true;
			postInvalidate();
		}
	}
	
	

    public interface OnToggleChangeListener{
    	void onToggle(boolean check);
    }
}
