/*
 * Animates a ZoomImageView from its current zoom to a target zoom over 500 ms with
 * accelerate-decelerate easing, while sliding the focused bitmap point to the view centre. The
 * constructor sets ANIMATE_ZOOM and records the start values. Each run scales, pans, clamps the
 * translation and applies the matrix, then reposts itself until progress reaches 1 and sets NONE.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dw.btime.shopping.view.ZoomImageView;

public class ZoomAnimation2 implements Runnable{
    final ZoomImageView view;

    private AccelerateDecelerateInterpolator interpolator;
    private long startTime;
    private float startZoom;
    private float targetZoom;
    private boolean fitToScreen;
    private float startX;
    private float startY;
    private PointF startPoint;
    private PointF endPoint;

    ZoomAnimation2(ZoomImageView view, float targetZoom, float focusX, float focusY, boolean fitToScreen) {
        this.view =  view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        ZoomImageView.setState(this.view, ZoomState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startZoom = ZoomImageView.getCurrentZoom(this.view);
        this.targetZoom = targetZoom;
        this.fitToScreen = fitToScreen;
        // The focus is kept in bitmap coordinates so the same image point can be followed as the
        // zoom changes; startPoint is where that point sits on screen now.
        PointF point = ZoomImageView.touchToBitmapPoint(this.view, focusX, focusY, false);
        this.startX = point.x;
        this.startY = point.y;
        this.startPoint = ZoomImageView.bitmapToTouchPoint(this.view, this.startX, this.startY);
        this.endPoint = new PointF(ZoomImageView.getViewWidth(this.view) / 2, ZoomImageView.getViewHeight(this.view) / 2);
    }

    @Override
    public void run() {
        float t = getProgress();
        double scale = computeScale(t);
        ZoomImageView.scaleImage(this.view, scale, this.startX, this.startY, this.fitToScreen);
        applyFrame(t);
        ZoomImageView.fixScaleTranslation(this.view);
        this.view.setImageMatrix(ZoomImageView.getZoomMatrix(this.view));
        if (ZoomImageView.getMoveListener(this.view) != null) {
            ZoomImageView.getMoveListener(this.view).onMove();
        }
        if (t < 1.0F) {
            ZoomImageView.postAnimation(this.view,this);
        } else {
            ZoomImageView.setState(this.view, ZoomState.NONE);
        }
    }

    // moves the focus point towards the view center
    private void applyFrame(float t) {
        float nextX = this.startPoint.x + (this.endPoint.x - this.startPoint.x) * t;
        float nextY = this.startPoint.y + (this.endPoint.y - this.startPoint.y) * t;
        // The bitmap point's screen position after this frame's scaling; translating by the
        // difference puts it on the interpolated line.
        PointF next = ZoomImageView.bitmapToTouchPoint(this.view, this.startX, this.startY);
        ZoomImageView.getZoomMatrix(this.view).postTranslate(nextX - next.x, nextY - next.y);
    }

    private float getProgress() {
        // Example: 250 ms elapsed gives a raw 0.5, which eases to 0.5; any time past 500 ms is
        // clamped to 1.
        return this.interpolator.getInterpolation(Math.min(1.0F, ((float) (System.currentTimeMillis() - this.startTime)) / 500.0F));
    }

    private double computeScale(float t) {
        // Relative factor, this frame's zoom divided by the current zoom. Example: start 1, target
        // 3, t 0.5 and current 1.5 give 2 / 1.5, about 1.333.
        return (double) (this.startZoom + (this.targetZoom - this.startZoom) * t) / ZoomImageView.getCurrentZoom(this.view);
    }
}
