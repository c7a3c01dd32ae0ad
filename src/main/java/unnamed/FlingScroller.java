/*
 * Wraps a fling scroller for the zoom image view. At construction it picks the old Scroller below
 * API level 9 and OverScroller otherwise, and every method forwards to whichever one was made.
 * Callers start a fling, then poll computeScroll each frame and read getCurrentX and getCurrentY
 * until it returns false; forceFinish stops the fling early.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.dw.btime.shopping.view.ZoomImageView;

@TargetApi(9)
public class FlingScroller {
    /**
     * Set once at construction; only the scroller matching this flag is created, and the other
     * stays null.
     */
    boolean legacy;
    Scroller legacyScroller;
    OverScroller scroller;
    final ZoomImageView view;

    public FlingScroller(ZoomImageView view, Context context) {
        this.view =  view;

        if (Build.VERSION.SDK_INT < 9){
            this.legacy = true;
            this.legacyScroller = new Scroller(context);
        }else{
            this.legacy = false;
            this.scroller = new OverScroller(context);
        }
    }

    /**
     * The min and max values bound where the fling may come to rest on each axis.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (this.legacy){
            this.legacyScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }else{
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    public void forceFinish(boolean finished) {
        if (this.legacy) {
            this.legacyScroller.forceFinished(finished);
        } else {
            this.scroller.forceFinished(finished);
        }
    }

    public boolean isFinished() {
        return this.legacy ? this.legacyScroller.isFinished() : this.scroller.isFinished();
    }

    /**
     * Returns true while the animation is still running and false once it has ended.
     */
    public boolean computeScroll() {
        if (this.legacy) {
            return this.legacyScroller.computeScrollOffset();
        }
        // the OverScroller is advanced twice per call
        this.scroller.computeScrollOffset();
        return this.scroller.computeScrollOffset();
    }

    public int getCurrentX() {
        return this.legacy ? this.legacyScroller.getCurrX() : this.scroller.getCurrX();
    }

    public int getCurrentY() {
        return this.legacy ? this.legacyScroller.getCurrY() : this.scroller.getCurrY();
    }
}
