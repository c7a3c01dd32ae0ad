/*
 * Reacts to a change in the observed setting by reading the activity's auto-rotate flag and
 * passing it to the player. When the flag is on, the requested orientation is set to unspecified
 * so the system chooses again.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.dw.btime.shopping.media.VideoActivity;

public class RotationObserver extends ContentObserver {
    public RotationObserver(VideoActivity activity, Handler h) {
        super(h);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean enabled = VideoActivity.isAutoRotate(activity);
        // getPlayer must not return null when a change arrives, because its result is used without
        // a check.
        VideoActivity.getPlayer(activity).autoRotation(enabled);
        // When rotation is off, the requested orientation is left as it was.
        if (enabled) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Log.d("VideoActivity", "rotate " + (enabled ? "on" : "off"));
    }

    final VideoActivity activity;
}
