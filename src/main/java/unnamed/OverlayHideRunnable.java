/*
 * Wraps VideoControllerOverlay.hideOverlay for one overlay in a Runnable, so hiding can be posted
 * to a handler and run later.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoControllerOverlay;

public class OverlayHideRunnable implements Runnable {
    public OverlayHideRunnable(VideoControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        VideoControllerOverlay.hideOverlay(overlay);
    }

    final VideoControllerOverlay overlay;
}
