/*
 * Shows the player's controller overlay on every touch event and returns true. The event is
 * therefore consumed here, and the touched view's own touch handling never receives it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.media.VideoPlayer;

public class ControllerTouchListener implements View.OnTouchListener {
    public ControllerTouchListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        VideoPlayer.getControllerOverlay(player).show();
        return true;
    }

    final VideoPlayer player;
}
