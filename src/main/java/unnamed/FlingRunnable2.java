/*
 * Drives a fling on ZoomImageView frame by frame. The constructor works out scroll bounds from the
 * matrix's current translation and the image and view sizes, then starts the scroller. Each run
 * reads the scroller's new position and applies only the change to the view's shared zoom matrix.
 * It then clamps with fixTranslation, shows the matrix and re-posts itself. lastX and lastY hold
 * the position already applied.
 */
package unnamed;

import com.dw.btime.shopping.view.ZoomImageView;

/**
 * One fling of the zoomed image. Each frame moves the matrix by the scroller's change and re-posts
 * itself until the scroller finishes.
 */
public class FlingRunnable2 implements Runnable {
    /**
     * Scroller position already applied to the matrix; it starts at the matrix's own translation.
     */
    int lastX;
    int lastY;
    FlingScroller scroller;
    final ZoomImageView view;

    FlingRunnable2(ZoomImageView view, int velocityX, int velocityY) {
        this.view = view;
        // FLING is set at once, before the first frame runs.
        ZoomImageView.setState(view, ZoomState.FLING);
        this.scroller = new FlingScroller(view, ZoomImageView.getViewContext(this.view));
        // Copies the matrix into the view's values array, which is read just below for the start
        // offsets.
        ZoomImageView.getZoomMatrix(this.view).getValues(ZoomImageView.getMatrixValues(this.view));
        // Matrix values 2 and 5 are the x and y translation, the image's current offset.
        int startX = (int) ZoomImageView.getMatrixValues(this.view)[2];
        int startY = (int) ZoomImageView.getMatrixValues(this.view)[5];
        // The bounds start equal to the start position, so on an axis where the image fits inside
        // the view the scroller cannot move at all.
        int minY = startY;
        int maxY = startY;
        int minX = startX;
        int maxX = startX;
        // only allow scrolling along an axis where the image is larger than the view
        if (ZoomImageView.getImageWidth(this.view) > ((float) ZoomImageView.getViewWidth(this.view))) {
            // Example: a view 1080 wide and an image 1620 wide give minX -540 and maxX 0. The
            // image can slide left until its right edge meets the view's right edge, and no
            // further right than its left edge at 0.
            minX = ZoomImageView.getViewWidth(this.view) - ((int) ZoomImageView.getImageWidth(this.view));
            maxX = 0;
        }
        if (ZoomImageView.getImageHeight(this.view) > ((float) ZoomImageView.getViewHeight(this.view))) {
            minY = ZoomImageView.getViewHeight(this.view) - ((int) ZoomImageView.getImageHeight(this.view));
            maxY = 0;
        }
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

        this.lastX = startX;
        this.lastY = startY;
    }

    /**
     * After the run finishes the scroller is null, so cancel does nothing.
     */
    public void cancel() {
        if (this.scroller != null) {
            ZoomImageView.setState(this.view, ZoomState.NONE);
            this.scroller.forceFinish(true);
        }
    }

    @Override
    public void run() {
        // The move listener is told on every frame, the last included.
        if (ZoomImageView.getMoveListener(this.view) != null) {
            ZoomImageView.getMoveListener(this.view).onMove();
        }
        // Once finished, the scroller is dropped and nothing is re-posted.
        if (this.scroller.isFinished()) {
            this.scroller = null;
        } else if (this.scroller.computeScroll()) {
            int newX = this.scroller.getCurrentX();
            int newY = this.scroller.getCurrentY();
            // Applies only the change since the last frame, so other matrix changes made meanwhile
            // are kept.
            ZoomImageView.getZoomMatrix(this.view).postTranslate((float) (newX - this.lastX), (float) (newY - this.lastY));
            // Clamping runs after the move and before setImageMatrix, so a frame never shows an
            // unclamped matrix.
            ZoomImageView.fixTranslation(this.view);
            this.view.setImageMatrix(ZoomImageView.getZoomMatrix(this.view));
            // The position is stored after the move, so the next frame's change is measured from
            // here.
            this.lastX = newX;
            this.lastY = newY;
            ZoomImageView.postAnimation(this.view, (Runnable) this);
        }
    }
}
