/*
 * Runnable that only invalidates the ImageLargeView, so the view is drawn again on a later frame.
 */
package unnamed;

import com.dw.btime.shopping.mediapicker.ImageLargeView;

/**
 * Redraws the picker's large view when run, so a scroll step can be posted.
 */
public class ScrollRunnable implements Runnable {
    final ImageLargeView view;

    public ScrollRunnable(ImageLargeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
