/*
 * Runs after the Sina authorisation step. On success (result 0, with a large view present) it
 * shares the current item. Video content is sent together with its activity through
 * sendActiToSina, and other content goes through sendImageToSina with only the current file path.
 * Any other result does nothing.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.LargeView;

public class LargeViewSinaAuthListener implements AgencySNS.OnSinaAuthListener {
    final LargeViewActivity activity;

    public LargeViewSinaAuthListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuth(int result, String s, String access_token, String expresTime) {
        if (result == 0 && LargeViewActivity.getLargeView(activity) != null) {
            Activity act = null;
            boolean isVideo = false;
            // In album-review mode the current media item decides: type 1 means video, and its
            // activity is looked up by actId. With no current item, nothing is sent.
            if (LargeViewActivity.isAlbumReview(activity)) {
                LargeView.MediaItem mi = LargeViewActivity.getLargeView(activity).getCurrentItem();
                if (mi == null) {
                    return;
                }
                if (mi.type == 1) {
                    isVideo = true;
                }
                act = LargeViewActivity.getActivityMgrOf(activity).findActivity(LargeViewActivity.getBid(activity), mi.actId);
            } else if (Utils.getActiItem(LargeViewActivity.getCurrentActivity(activity).getItemList(), 1) != null) {
                isVideo = true;
                act = LargeViewActivity.getCurrentActivity(activity);
            } else {
                act = LargeViewActivity.getCurrentActivity(activity);
            }

            if (isVideo) {
                BTEngine.singleton().getAgencySNS().sendActiToSina(activity, act,
                        LargeViewActivity.getLargeView(activity).getCurrentFilePath(), null,
                        null, LargeViewActivity.getBid(activity), "activity");

            } else {
                BTEngine.singleton().getAgencySNS().sendImageToSina(activity,
                        LargeViewActivity.getLargeView(activity).getCurrentFilePath(),
                        "activity", LargeViewActivity.getBid(activity));
            }
        }
    }
}
