/*
 * Download button handler: with a network available it saves the current file data as a video when
 * the activity can play video, otherwise as a photo; without a network it shows a network tip.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class OriginFileDownloadClickListener implements View.OnClickListener {
    final OriginFileActivity activity;

    public OriginFileDownloadClickListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        if (Utils.networkIsAvailable(activity)) {
            if (OriginFileActivity.canPlayVideo(activity)) {
                activity.saveVideo(false, OriginFileActivity.getFileData(activity));
            } else {
                activity.savePhoto(false, OriginFileActivity.getFileData(activity));
            }
        } else {
            CommonUI.showTipInfo(activity, R.string.str_network_prob);
        }
        // The event is logged whether or not a save started, tagged Video or Photo by the same
        // canPlayVideo test.
        map = new HashMap<>();
        if (OriginFileActivity.canPlayVideo(activity)) {
            map.put("Type", "Video");
        } else {
            map.put("Type", "Photo");
        }
        Flurry.logEvent("Click Media Ori Download", map);
    }
}
