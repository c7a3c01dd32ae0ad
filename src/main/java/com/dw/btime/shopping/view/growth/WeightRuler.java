/*
 * Horizontal ruler view for values in steps of scaleFactor 0.1 that draws a tick every two steps
 * from 0 to maxValue and labels every tenth step with the whole value it reaches. Tick sizes come
 * from weight-specific dimension resources and go into static fields shared by all instances, and
 * setParentWidth rewrites the shared startOffset. The tick for defaultValue 2 is centred at scroll
 * 0, and valueForScroll and scrollForValue map between a scroll offset and the value under the
 * parent's centre.
 */
package com.dw.btime.shopping.view.growth;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dw.btime.shopping.R;

public class WeightRuler extends View{

    static float scaleFactor = 0.1f; // in kg
    static float tickSpacing = 2; // in px
    static float defaultValue = 2;
    static float startOffset = 159-defaultValue*tickSpacing/scaleFactor;
    static float shortTickLength = 10; // in px?
    static float mediumTickLength = 12; // in px?
    static float longTickLength = 14; // in px?
    static float maxValue = 1000; // in ticks
    static float labelSpacing = 10; // in px?

   	private float parentWidth;
	
	
    Rect textBounds = new Rect();
    Paint paint = new Paint();
    float scrollOffset = 0;
    boolean initialized = false;

    public WeightRuler(Context context) {
        super(context);
        init();
    }
    public WeightRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        Resources r = getResources();
        tickSpacing = r.getDimension(R.dimen.growth_record_weight_tick_spacing);
        shortTickLength = r.getDimension(R.dimen.growth_record_weight_short_tick_height);
        mediumTickLength = r.getDimension(R.dimen.growth_record_weight_middle_tick_height);
        longTickLength = r.getDimension(R.dimen.growth_record_weight_long_tick_height);
        labelSpacing = r.getDimension(R.dimen.growth_record_weight_tick_value_margin);
        initialized = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i <= maxValue; i += 2) {
            float x = (float) ((i) * tickSpacing + startOffset - scrollOffset);
            if (i % 10 == 0) {
                canvas.drawLine(x, 0, x, longTickLength, paint);
                // The label is the tick index times scaleFactor, truncated to an int, so tick 10
                // reads 1 and tick 20 reads 2.
                String text = String.valueOf((int) (i * scaleFactor));
                paint.getTextBounds(text, 0, text.length(), textBounds);

                canvas.drawText(text, (float) (x - textBounds.width() / 2), longTickLength+textBounds.height()*3/2, paint);
            }
            else if (i % 5 == 0) {
                canvas.drawLine(x, 0, x, mediumTickLength, paint);
            }
            else {
                canvas.drawLine(x, 0, x, shortTickLength, paint);
            }
        }
    }

    public void onScrolled(float scrollX)
    {
        scrollOffset = scrollX;
        invalidate();
    }
    
	public void setParentWidth(float parentWidth) {
		this.parentWidth = parentWidth;
		// defaultValue / scaleFactor is tick 20, so that tick lands at parentWidth / 2 before any
		// scroll.
		startOffset = this.parentWidth/2-defaultValue*tickSpacing/scaleFactor;
	}
	public Point ruleSize() {
		Point point = new Point();
		// This width lets tick maxValue - 1 scroll to the centre of a viewport parentWidth wide; y
		// is fixed at 100.
		point.x = (int) ((maxValue-1) * tickSpacing + startOffset + this.parentWidth/2);
		point.y = 100;
		return point;
	}
	public float valueForScroll(float scrollX) {
		// With tickSpacing 4, scrollX 40 gives 40 * 0.1 / 4 + 2 = 3, and scrollForValue(3) returns
		// (3 - 2) * 4 / 0.1 = 40.
		return (scrollX * scaleFactor / tickSpacing + defaultValue);
	}

	public float scrollForValue(float value) {
		return (value- defaultValue)*tickSpacing/ scaleFactor;
	}
	
    public float initValue() {
        return defaultValue;
    }
}
