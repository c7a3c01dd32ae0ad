/*
 * Main touch handler of a ZoomImageView. Every event first goes to the scale and gesture
 * detectors; then, only in NONE, DRAG or FLING state, it drives the drag state and panning.
 * Afterwards it applies the matrix to the view and notifies the user touch listener and the move
 * listener, and it always consumes the event.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.view.ZoomImageView;

public class ZoomTouchListener implements View.OnTouchListener{
    /**
     * Last pointer position seen during a drag; each move is turned into a delta from it.
     */
    private PointF lastPoint;
    final ZoomImageView view;

    private ZoomTouchListener(ZoomImageView view) {
        this.view = view;
        this.lastPoint = new PointF();
    }

    public ZoomTouchListener(ZoomImageView view, ZoomTouchListener zoomTouchListener) {
        this(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors run first, so any state they set is already in place for the state check
        // below.
        ZoomImageView.getScaleDetector(this.view).onTouchEvent(event);
        ZoomImageView.getGestureDetector(this.view).onTouchEvent(event);
        PointF curPoint = new PointF(event.getX(), event.getY());
        if (ZoomImageView.getState(this.view) == ZoomState.NONE || ZoomImageView.getState(this.view) == ZoomState.DRAG || ZoomImageView.getState(this.view) == ZoomState.FLING) {
            // 0: down, 1: up, 2: move, 6: pointer up
            switch(event.getAction()) {
                case 0:
                    // A new touch restarts the drag from this point and stops any fling in
                    // progress.
                    this.lastPoint.set(curPoint);
                    if (ZoomImageView.getFling(this.view) != null) {
                        ZoomImageView.getFling(this.view).cancel();
                    }
                    ZoomImageView.setState(this.view, ZoomState.DRAG);
                    break;
                case 1:
                case 6:
                    ZoomImageView.setState(this.view, ZoomState.NONE);
                    break;
                case 2:
                    if (ZoomImageView.getState(this.view) == ZoomState.DRAG) {
                        float deltaX = curPoint.x - this.lastPoint.x;
                        float deltaY = curPoint.y - this.lastPoint.y;
                        // On each axis the raw delta goes through fixDragTranslation with the view
                        // and image sizes before translating, and fixTranslation then corrects the
                        // combined result.
                        float fixTransX = ZoomImageView.fixDragTranslation(this.view,deltaX, ZoomImageView.getViewWidth(this.view), ZoomImageView.getImageWidth(this.view));
                        float fixTransY = ZoomImageView.fixDragTranslation(this.view, deltaY, ZoomImageView.getViewHeight(this.view), ZoomImageView.getImageHeight(this.view));

                        ZoomImageView.getZoomMatrix(this.view).postTranslate(fixTransX, fixTransY);
                        ZoomImageView.fixTranslation(this.view);
                        // The point is updated only after a move, so each delta is measured from
                        // the previous event rather than from the touch-down point.
                        this.lastPoint.set(curPoint.x, curPoint.y);
                    }
                    break;
                default:
                    break;
                }//switch
            }
            this.view.setImageMatrix(ZoomImageView.getZoomMatrix(this.view));
            if(ZoomImageView.getUserTouchListener(this.view) != null) {
                ZoomImageView.getUserTouchListener(this.view).onTouch(v,event);
            }
            if (ZoomImageView.getMoveListener(this.view) != null) {
                ZoomImageView.getMoveListener(this.view).onMove();
            }
            return true;
    }
}
