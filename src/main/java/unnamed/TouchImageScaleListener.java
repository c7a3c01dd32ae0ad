/*
 * Turns pinch gestures into zoom on a TouchImageView. While the pinch lasts the view is in ZOOM
 * state, and each scale step is applied around the gesture's focus point. When the pinch ends the
 * state returns to NONE. If the zoom was left outside the min to max range, a ZoomAnimation brings
 * it back to the nearest bound, centred on the view.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.dw.btime.shopping.view.TouchImageView;

public class TouchImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
    final TouchImageView view;

    private TouchImageScaleListener(TouchImageView view) {
        this.view = view;
    }

    public TouchImageScaleListener(TouchImageView view, TouchImageScaleListener touchImageScaleListener) {
        this(view);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        TouchImageView.setState(this.view, GestureMode.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        TouchImageView.scaleImage(this.view, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        TouchImageView.setState(this.view, GestureMode.NONE);
        boolean bl = false;
        float _offset = TouchImageView.getCurrentZoom(this.view);
        // Example: with max 3 and a current zoom of 3.4 the target becomes 3; with min 1 and a
        // current zoom of 0.8 it becomes 1; a zoom inside the range posts no animation.
        if (TouchImageView.getCurrentZoom(this.view) > TouchImageView.getMaxScale(this.view)) {
            _offset = TouchImageView.getMaxScale(this.view);
            bl = true;
        } else if (TouchImageView.getCurrentZoom(this.view) < TouchImageView.getMinScale(this.view)) {
            _offset = TouchImageView.getMinScale(this.view);
            bl = true;
        }
        // animate back into the allowed zoom range
        if (bl) {
            ZoomAnimation zoomAnimation = new ZoomAnimation(this.view, _offset, TouchImageView.getViewWidth(this.view) / 2, TouchImageView.getViewHeight(this.view) / 2, true);
            TouchImageView.postAnimation(this.view, zoomAnimation);
        }
    }
}
