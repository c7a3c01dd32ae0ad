/*
 * A ViewPager that claims horizontal drags from its parent. On touch down it asks the parent not
 * to intercept. On each move it compares the distance from the down point on both axes, keeping
 * that request for mostly horizontal movement and withdrawing it for mostly vertical movement so
 * an enclosing scroller can take over. Up and cancel always release the parent, and every event is
 * then passed to ViewPager unchanged.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DecoratorViewPager extends ViewPager {

	private float downX;  
    private float downY;  
    
    public DecoratorViewPager(Context context) {
        super(context);
    }
    
    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent p_event) {  
        if (p_event.getAction() == MotionEvent.ACTION_DOWN) {  
            downX = p_event.getX();  
            downY = p_event.getY();  
            getParent().requestDisallowInterceptTouchEvent(true);  
        } else if (p_event.getAction() == MotionEvent.ACTION_MOVE) {  
            float absX = Math.abs(p_event.getX() - downX);  
            float absY = Math.abs(p_event.getY() - downY);  
            if (absX > absY) {  
                getParent().requestDisallowInterceptTouchEvent(true);  
            } else {  
                getParent().requestDisallowInterceptTouchEvent(false);  
            }  
        } else if (p_event.getAction() == MotionEvent.ACTION_UP  
                || p_event.getAction() == MotionEvent.ACTION_CANCEL) {  
            getParent().requestDisallowInterceptTouchEvent(false);  
        }  
        return super.dispatchTouchEvent(p_event);  
    }  
}
