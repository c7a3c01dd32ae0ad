/*
 * Horizontal ruler view that draws a tick every two units from 0 to maxValue, with a longer,
 * labelled tick every ten, shifted left by the offset passed to onScrolled. Tick sizes come from
 * dimension resources and are kept in static fields, so every instance shares them, and the last
 * setParentWidth call sets startOffset for all of them. setParentWidth places the defaultValue
 * tick at the parent's centre. ruleSize gives a content width that lets the last tick reach that
 * centre, and valueForScroll and scrollForValue convert between a scroll position and the value
 * under the centre.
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

public class HeightRuler extends View {

    static float scaleFactor = 1; // in cm
    static float tickSpacing = 2; // in px
    static float defaultValue = 30;
    static float startOffset = 159-defaultValue*tickSpacing/scaleFactor;
    static float shortTickLength = 10; // in px?
    static float mediumTickLength = 12; // in px?
    static float longTickLength = 14; // in px?
    static float maxValue = 200; // in ticks
    static float labelSpacing = 10; // in px?
	private float parentWidth;

    Rect textBounds = new Rect();
    Paint paint = new Paint();
    float scrollOffset = 0;
    boolean initialized = false;

    public HeightRuler(Context context) {
        super(context);
        init();
    }
    public HeightRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        Resources r = getResources();
        tickSpacing = r.getDimension(R.dimen.growth_record_height_tick_spacing);
        shortTickLength = r.getDimension(R.dimen.growth_record_short_tick_height);
        mediumTickLength = r.getDimension(R.dimen.growth_record_middle_tick_height);
        longTickLength = r.getDimension(R.dimen.growth_record_long_tick_height);
        labelSpacing = r.getDimension(R.dimen.growth_record_tick_value_margin);
        initialized = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i <= maxValue; i += 2) {
            // Example: parentWidth 720 and tickSpacing 6 give startOffset 360 - 180 = 180, so at
            // scrollOffset 0 tick 30 sits at 360, the centre.
            float x = (float) ((i) * tickSpacing + startOffset - scrollOffset);
            if (i % 10 == 0) {
                canvas.drawLine(x, 0, x, longTickLength, paint);
                String text = String.valueOf((int) (i * scaleFactor));
                paint.getTextBounds(text, 0, text.length(), textBounds);

                // The label is centred under the tick and placed below it by one and a half text
                // heights.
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
		startOffset = this.parentWidth/2-defaultValue*tickSpacing/scaleFactor;
	}
	public Point ruleSize() {
		Point point = new Point();
		point.x = (int) (maxValue * tickSpacing + startOffset + this.parentWidth/2);
		point.y = 100;
		return point;
	}
	public float valueForScroll(float scrollX) {
		// Inverse of scrollForValue: with tickSpacing 6, scrollX 60 gives 60 / 6 + 30 = 40, and
		// tick 40 is then drawn at 240 + 180 - 60 = 360.
		return (scrollX * scaleFactor / tickSpacing + defaultValue);
	}

	public float scrollForValue(float value) {
		return (value- defaultValue)*tickSpacing/ scaleFactor;
	}
	
    public float initValue() {
        return defaultValue;
    }
}
