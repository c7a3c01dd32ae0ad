/*
 * A horizontal scroll view that jumps to its right edge after every layout pass, so the rightmost
 * content stays in view whenever children are added or resized.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView{

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l,t,r,b);
        this.fullScroll(FOCUS_RIGHT);
    }

    /**
     * Only delegates to the superclass, so drawing is unchanged.
     */
    protected void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
    }
}
