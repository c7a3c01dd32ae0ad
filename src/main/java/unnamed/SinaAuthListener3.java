package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.media.VideoActivity;

/**
 * Handles the result of Sina authorisation for the video screen. On status 0, it looks up the
 * screen's activity item by its bid and actid and shares it to Sina, with the screen's share
 * content for type 1 and the tag "activity". Every other status does nothing, and the error, user
 * id and token are not used.
 */
public class SinaAuthListener3 implements AgencySNS.OnSinaAuthListener {
    final VideoActivity activity;

    public SinaAuthListener3(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuth(int status, String error, String userId, String token) {
        if (status == 0) {
            Activity actItem = BTEngine.singleton().getActivityMgr().findActivity(
                    VideoActivity.getBid(activity), VideoActivity.getActId(activity));
            BTEngine.singleton().getAgencySNS().sendActiToSina(activity, actItem, VideoActivity.getShareContent(activity, 1),
                    null, null, VideoActivity.getBid(activity), "activity");
        }
    }
}
