/*
 * LinearLayout that infers soft keyboard changes from the height it is offered during measurement
 * and notifies its registered listeners. A shown event needs an Activity context; otherwise the
 * cast fails, the catch leaves height 0 and only hidden events are sent.
 */
package com.dw.btime.shopping.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;

public class KeyboardDetectorLayout extends LinearLayout
{
	 private int lastHeight = 0;
	 private ArrayList<IKeyboardChanged> keyboardListeners = new ArrayList<KeyboardDetectorLayout.IKeyboardChanged>();

	 public static interface IKeyboardChanged
	 {
	  void onKeyboardShown(int changedHeight);
	  void onKeyboardHidden();
	 }

	 public KeyboardDetectorLayout(Context context) {
	  super(context);
	 }

	 public KeyboardDetectorLayout(Context context, AttributeSet attrs) {
	  super(context, attrs);
	 }
	 
	 public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
		 if(keyboardListeners==null) {
			 keyboardListeners = new ArrayList<KeyboardDetectorLayout.IKeyboardChanged>();
		 }
		 keyboardListeners.add(listener);
	 }
	 
	 public void removeKeyboardStateChangedListener(IKeyboardChanged listener) {
		 if(keyboardListeners==null) {
			 keyboardListeners = new ArrayList<KeyboardDetectorLayout.IKeyboardChanged>();
		 }
		 keyboardListeners.remove(listener);
	 }

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	  final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
	  final int actualHeight = getHeight();

	  // The check runs only once the view has a size. Being offered less than the current height
	  // can mean the keyboard opened, and being offered more means it closed. lastHeight stops a
	  // repeated notice for the same offered height. Example: display 1920, status bar 60 and
	  // offered 1000 give 860 > 100, so listeners receive 1000.
	  if (actualHeight > 0 && proposedheight > 0) {
	   if (actualHeight > proposedheight && proposedheight != lastHeight) {
		// The keyboard counts as shown when the free space below the proposed height exceeds 100px
	    int height = 0;
	    try {
		    height = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight()
		    		- Utils.getStatusBarHeight(getContext()) - proposedheight;
		} catch (Exception e) {
	    }
		if (height > 100)
			this.notifyKeyboardShown(proposedheight);
	   } else if (actualHeight < proposedheight && proposedheight != lastHeight) {
	    this.notifyKeyboardHidden();
	   }
	  
	   this.lastHeight = proposedheight;
	  }

	  // The second measure runs after listeners are notified, and its result is the one the view
	  // keeps.
	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	 }

	 private void notifyKeyboardHidden() {
		 if(keyboardListeners!=null) {
			 for(IKeyboardChanged key: keyboardListeners) {
				 key.onKeyboardHidden();
			 }
		 }
	 }

	 private void notifyKeyboardShown(final int proposedheight) {
		 if(keyboardListeners!=null) {
			 for(IKeyboardChanged key: keyboardListeners) {
				 key.onKeyboardShown(proposedheight);
			 }
		 }
	 }
}
