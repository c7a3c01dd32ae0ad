/*
 * Turns a click on whatever view it is set on into onMore on the overlay's action listener. The
 * click is ignored while that listener is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.media.VideoControllerOverlay;

public class OverlayMoreClickListener implements View.OnClickListener {
    public OverlayMoreClickListener(VideoControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        if (VideoControllerOverlay.getListener(overlay) != null) {
            VideoControllerOverlay.getListener(overlay).onMore();
        }
    }

    final VideoControllerOverlay overlay;
}
