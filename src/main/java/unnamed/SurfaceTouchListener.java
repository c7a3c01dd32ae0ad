/*
 * Shows the player's controller overlay on any touch event, including moves and releases. It
 * returns true, so the event counts as consumed by this listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.media.VideoPlayer;

public class SurfaceTouchListener implements View.OnTouchListener {
    public SurfaceTouchListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        VideoPlayer.getControllerOverlay(player).show();
        return true;
    }

    final VideoPlayer player;
}
