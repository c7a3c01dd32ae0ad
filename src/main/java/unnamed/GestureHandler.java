/*
 * Timer handler for a gesture detector: delayed messages 1, 2 and 3 fire show-press, long-press
 * and the single-tap check on the detector's state. The second constructor uses another handler's
 * looper, so these callbacks run on that handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {
    final GestureDetectorImpl detector;

    GestureHandler(GestureDetectorImpl detector) {
        this.detector = detector;
    }

    GestureHandler(GestureDetectorImpl detector, Handler handler) {
        super(handler.getLooper());
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // show press
                detector.gestureListener.onShowPress(detector.currentDownEvent);
                break;
            case 2: // long press
                detector.dispatchLongPress();
                break;
            case 3: // single tap timeout
                // Without a double-tap listener there is nobody to confirm a single tap to.
                if (detector.doubleTapListener == null) {
                    break;
                }
                // If the finger is still down when the wait ends, confirmation is deferred by
                // setting a flag on the detector instead of calling the listener now.
                if (detector.stillDown) {
                    detector.deferConfirmSingleTap = true;
                } else {
                    detector.doubleTapListener.onSingleTapConfirmed(detector.currentDownEvent);
                }
                break;
            default:
                // Any code other than 1, 2 or 3 throws, so new timers need a case here.
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
