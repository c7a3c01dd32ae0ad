/*
 * Animates a touch image view from its current zoom to a target zoom over 500 ms while sliding the
 * tapped image point towards the view's centre. Each run computes eased progress, scales the
 * matrix by the step to the interpolated zoom, translates the anchor onto its interpolated
 * position, lets the view fix the translation and applies the matrix. It reposts itself until
 * progress reaches 1, when the state returns to NONE.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dw.btime.shopping.view.TouchImageView;

public class ZoomAnimation
    implements Runnable
{

    final TouchImageView view;
    private AccelerateDecelerateInterpolator interpolator;
    private boolean fitToScreen;
    private PointF startPoint;
    private float startX;
    private float startY;
    private float startZoom;
    private long startTime;
    private float targetZoom;
    private PointF endPoint;

    ZoomAnimation(TouchImageView touchimageview, float f, float f1, float f2, boolean flag)
    {
        super();
        view = touchimageview;
        interpolator = new AccelerateDecelerateInterpolator();
        TouchImageView.setState(view, GestureMode.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startZoom = TouchImageView.getCurrentZoom(touchimageview);
        targetZoom = f;
        fitToScreen = flag;
        // The tap becomes an image point that anchors both scaling and translation; startPoint is
        // that point's touch position before any change.
        PointF pointf = TouchImageView.touchToImagePoint(touchimageview, f1, f2, false);
        startX = pointf.x;
        startY = pointf.y;
        startPoint = TouchImageView.imageToTouchPoint(touchimageview, startX, startY);
        // The zoomed point moves towards the centre of the view
        endPoint = new PointF(TouchImageView.getViewWidth(touchimageview) / 2, TouchImageView.getViewHeight(touchimageview) / 2);
    }

    private void applyTranslation(float f)
    {
        float f1 = startPoint.x;
        float f2 = (endPoint.x - startPoint.x) * f;
        float f3 = startPoint.y;
        f = (endPoint.y - startPoint.y) * f;
        // Offsets by where the anchor sits after scaling, so the translation places it exactly on
        // the interpolated point.
        PointF pointf = TouchImageView.imageToTouchPoint(view, startX, startY);
        TouchImageView.getTouchMatrix(view).postTranslate(f1 + f2 - pointf.x, f3 + f - pointf.y);
    }

    private float getProgress()
    {
        return interpolator.getInterpolation(Math.min(1.0F, (float)(System.currentTimeMillis() - startTime) / 500F));
    }

    private double interpolateZoom(float f)
    {
        // Returns a ratio, not a zoom: start 1, target 3 and progress 0.5 want zoom 2, so at a
        // current zoom of 1.5 it returns about 1.33.
        return (double)((targetZoom - startZoom) * f + startZoom) / (double)TouchImageView.getCurrentZoom(view);
    }

    @Override
    public void run()
    {
        float f = getProgress();
        double d = interpolateZoom(f);
        TouchImageView.scaleImage(view, d, startX, startY, fitToScreen);
        applyTranslation(f);
        TouchImageView.fixScaleTranslation(view);
        view.setImageMatrix(TouchImageView.getTouchMatrix(view));
        if (f < 1.0F)
            TouchImageView.onCompatPostOnAnimation(view, this);
        else
            TouchImageView.setState(view, GestureMode.NONE);
    }
}
