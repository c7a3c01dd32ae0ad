/*
 * Drives one fling of a zoomable image. The constructor marks the view as flinging, reads the
 * current translation from its matrix and starts a scroller bounded so the image edges stay
 * reachable. Each run then moves the matrix by the scroller's step and reposts itself on the next
 * animation frame. GestureListener creates it and cancels any earlier instance before posting a
 * new one.
 */
package unnamed;

import com.dw.btime.shopping.view.TouchImageView;

public class FlingRunnable
    implements Runnable
{

    final TouchImageView view;
    /**
     * Scroller position of the previous frame; run applies only the difference since then.
     */
    int lastX;
    int lastY;
    LegacyFlingScroller scroller;

    FlingRunnable(TouchImageView touchimageview, int i, int j)
    {
        super();
        view = touchimageview;
        TouchImageView.setState(view, GestureMode.FLING);
        scroller = new LegacyFlingScroller(touchimageview, TouchImageView.getViewContext(touchimageview));
        TouchImageView.getTouchMatrix(view).getValues(TouchImageView.getMatrixValues(touchimageview));
        // In Android's Matrix value layout, indices 2 and 5 hold the x and y translation.
        int k = (int)TouchImageView.getMatrixValues(touchimageview)[2];
        int l = (int)TouchImageView.getMatrixValues(touchimageview)[5];
        int minX;
        int maxX;
        // An image larger than the view may move between its edges, otherwise it stays in place
        if (TouchImageView.getImageWidth(touchimageview) > TouchImageView.getViewWidth(touchimageview))
        {
            // Example: a view 1080 wide and an image 1600 wide give minX -520 and maxX 0, so the
            // left edge can move from 0 to -520.
            minX = TouchImageView.getViewWidth(touchimageview) - (int)TouchImageView.getImageWidth(touchimageview);
            maxX = 0;
        } else
        {
            maxX = k;
            minX = k;
        }
        int minY;
        int maxY;
        if (TouchImageView.getImageHeight(touchimageview) > TouchImageView.getViewHeight(touchimageview))
        {
            minY = TouchImageView.getViewHeight(touchimageview) - (int)TouchImageView.getImageHeight(touchimageview);
            maxY = 0;
        } else
        {
            maxY = l;
            minY = l;
        }
        scroller.startFling(k, l, i, j, minX, maxX, minY, maxY);
        lastX = k;
        lastY = l;
    }

    public void cancel()
    {
        // run nulls the scroller once the fling has finished, so cancel then does nothing and
        // leaves the gesture state alone.
        if (scroller != null)
        {
            TouchImageView.setState(view, GestureMode.NONE);
            scroller.abortFling(true);
        }
    }

    @Override
    public void run()
    {
        if (scroller.isFinished())
        {
            scroller = null;
            return;
        }
        if (scroller.advance())
        {
            int i = scroller.getCurrX();
            int j = scroller.getCurrY();
            // The matrix is moved by the step since the previous frame, so any other change made
            // to it between frames is kept.
            int k = i - lastX;
            int l = j - lastY;
            lastX = i;
            lastY = j;
            TouchImageView.getTouchMatrix(view).postTranslate(k, l);
            TouchImageView.fixTranslation(view);
            view.setImageMatrix(TouchImageView.getTouchMatrix(view));
            // Reposts only while advance reports motion; once it returns false the chain stops.
            TouchImageView.onCompatPostOnAnimation(view, (Runnable)this);
        }
    }
}
