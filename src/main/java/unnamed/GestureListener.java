/*
 * Turns gestures on a touch image view into behaviour: double taps start a zoom animation between
 * the minimum and maximum zoom, flings start a FlingRunnable, and confirmed single taps go to the
 * view's tap listener. Long presses and the remaining callbacks do nothing. Animation work is
 * posted to the view's animation queue rather than done inside the callback.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dw.btime.shopping.view.TouchImageView;

public class GestureListener extends GestureDetector.SimpleOnGestureListener
{

    final TouchImageView view;

    private GestureListener(TouchImageView touchimageview)
    {
        super();
        view = touchimageview;
    }

    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    public GestureListener(TouchImageView touchimageview, GestureListener gesturelistener)
    {
        this(touchimageview);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionevent)
    {
        // Double taps are ignored in any state other than NONE, such as during a fling or a
        // running zoom animation.
        if (TouchImageView.getState(view) == GestureMode.NONE)
        {
            // Toggle between the two zoom levels
            float f;
            // Any zoom other than exactly the minimum, including one between the limits, animates
            // back to the minimum.
            if (TouchImageView.getCurrentZoom(view) == TouchImageView.getMinZoom(view))
                f = TouchImageView.getMaxZoom(view);
            else
                f = TouchImageView.getMinZoom(view);
            ZoomAnimation zoomAnimation = new ZoomAnimation(view, f, motionevent.getX(), motionevent.getY(), false);
            TouchImageView.onCompatPostOnAnimation(view, zoomAnimation);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // An earlier fling is cancelled first, which resets the state and stops its scroller
        // before the new one starts.
        if (TouchImageView.getFling(view) != null)
            TouchImageView.getFling(view).cancel();
        TouchImageView.setFling(view, new FlingRunnable(view, (int)f, (int)f1));
        TouchImageView.onCompatPostOnAnimation(view, (Runnable)TouchImageView.getFling(view));
        return super.onFling(motionevent, motionevent1, f, f1);
    }

    @Override
    public void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        // Returns false once the listener has been told, and true when there is none.
        if (TouchImageView.getImgTapListener(view) != null)
        {
            TouchImageView.getImgTapListener(view).onImgTapUp();
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        return false;
    }
}
