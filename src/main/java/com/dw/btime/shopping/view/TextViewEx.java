/*
 * A TextView that recovers from failures while drawing, measuring, setting gravity or setting text
 * by swapping the text and carrying on. A failed draw falls back to the text stored by
 * setText(text, cacheText). The index errors caught elsewhere are answered by resetting the text
 * to its plain String, which drops any spans.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView{
	private String fallbackText;
	
	public TextViewEx(Context context) {
		super(context);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The fallback is stored first, so any draw that fails after this call shows cacheText.
	 */
	public void setText(CharSequence text, String cacheText) {
		fallbackText = cacheText;
		setText(text);
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
		    super.draw(canvas);
		} catch (StackOverflowError e) {
			setText(fallbackText);
		} catch (Exception ex) {
			setText(fallbackText);
		}
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
	    try {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    } catch (ArrayIndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (StringIndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void setGravity(int gravity) {
	    try {
	        super.setGravity(gravity);
	    } catch (ArrayIndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.setGravity(gravity);
		} catch (StringIndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.setGravity(gravity);
		} catch (IndexOutOfBoundsException e) {
	    	setText(getText().toString());
	    	super.setGravity(gravity);
		}
	}
	
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			super.setText(text, type);
		} catch (ArrayIndexOutOfBoundsException e) {
			// The plain String goes through setText again and so reenters this method with no
			// spans.
			setText(text.toString());
		} catch (StringIndexOutOfBoundsException e) {
			setText(text.toString());
		} catch (IndexOutOfBoundsException e) {
			setText(text.toString());
		} 
	}
}
