/*
 * Implements GestureController by passing each call to a platform GestureDetector built in the
 * constructor, so callers depend on the interface rather than the detector class. The given
 * handler is passed to the detector, which uses it for its delayed gesture messages such as long
 * press.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetectorWrapper implements GestureController {
    private final GestureDetector detector;

    public GestureDetectorWrapper(Context context, android.view.GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        detector = new GestureDetector(context, onGestureListener, handler);
    }

    @Override
    public boolean isLongPressEnabled() {
        return detector.isLongpressEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return detector.onTouchEvent(motionEvent);
    }

    @Override
    public void setLongPressEnabled(boolean enable) {
        detector.setIsLongpressEnabled(enable);
    }

    @Override
    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }
}
