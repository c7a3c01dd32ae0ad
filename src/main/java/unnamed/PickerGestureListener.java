/*
 * Forwards each ComplexGestureDetector callback to the ImageLargeView it was built with. The only
 * logic added is a null check on the single-tap listener. Return values come straight from the
 * view, so the view decides whether a drag or multi-touch is consumed.
 */
package unnamed;

import android.graphics.Point;

import com.dw.btime.shopping.mediapicker.ComplexGestureDetector;
import com.dw.btime.shopping.mediapicker.ImageLargeView;

/**
 * Turns the picker large view's gestures into paging, panning and zooming.
 */
public class PickerGestureListener implements ComplexGestureDetector.Listener {
    final ImageLargeView view;

    public PickerGestureListener(ImageLargeView view) {
        this.view = view;
    }

    @Override
    public void onSingleTap() {
        // With no listener set, the tap is simply dropped.
        if (ImageLargeView.getListenerOf(view) != null) {
            ImageLargeView.getListenerOf(view).onSingleTap();
        }
    }

    @Override
    public void onDoubleTap(float x, float y) {
        // A double tap zooms around the touch point, given in view coordinates.
        ImageLargeView.zoomAtView(view, x, y);
    }

    @Override
    public boolean onDrag(float distanceX, float distanceY) {
        // The result tells the detector whether the view took the drag.
        return view.drag(distanceX, distanceY);
    }

    @Override
    public void onDragEnd(float velocityX, float velocityY, boolean moved) {
        view.dragEnd(velocityX, velocityY, moved);
    }

    @Override
    public boolean onMultiTouchBegin(Point p1, Point p2) {
        return view.multiTouchBegin(p1, p2);
    }

    @Override
    public boolean onMultiTouchMove(Point p1, Point p2, double scale, double sin, float tx, float ty) {
        return view.multiTouchMove(p1, p2, scale, sin, tx, ty);
    }

    @Override
    public void onMultiTouchEnd(Point p1, Point p2) {
        view.multiTouchEnd(p1, p2);
    }
}
