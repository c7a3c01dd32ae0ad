/*
 * An ImageView that draws an optional drawable centred over its image at the drawable's intrinsic
 * size. The overlay's bounds are worked out lazily in onDraw and are reset whenever the view's
 * size or the overlay changes.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaPickerItem extends ImageView {
    
    private Drawable overlayDrawable;
    
    private Rect bounds = new Rect();

    public MediaPickerItem(Context context) {
        this(context, null);
    }
    
    public MediaPickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MediaPickerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Counts the overlay as one of this view's drawables for the framework's drawable checks.
        return super.verifyDrawable(who) || (who == overlayDrawable);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Rect bounds = this.bounds;
        // An empty bounds rectangle marks that the overlay needs centring. For example, a 100x100
        // view with a 40x40 overlay places it at 30,30 to 70,70.
        if (bounds.isEmpty()) {
            int width = getWidth();
            int height = getHeight();

            bounds.set(0, 0, width, height);

            if (overlayDrawable != null) {
                int left = (width - overlayDrawable.getIntrinsicWidth()) / 2;
                int top = (height - overlayDrawable.getIntrinsicHeight()) / 2;
                int right = left + overlayDrawable.getIntrinsicWidth();
                int bottom = top + overlayDrawable.getIntrinsicHeight();
                overlayDrawable.setBounds(left, top, right, bottom);                
            }
        }
        
        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas); 
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clears the bounds so the next draw centres the overlay again for the new size.
        bounds.setEmpty();
    }
    
    public void setOverlay(int id) {
        // A negative id removes the overlay. Any other id loads the drawable and clears the bounds
        // so the next draw centres it.
        if (id >= 0) {
            overlayDrawable = getResources().getDrawable(id);
            bounds.setEmpty();            
        } else {
            overlayDrawable = null;
        }
        invalidate();
    }
}
