/*
 * Restarts the current video from zero when its duration is at least 5,000 ms, and otherwise shows
 * a too-short tip. In either case, a non-null player whose position is below 1,000 ms is then
 * seeked to 1,000 ms.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.media.VideoActivity;

public class ReplayClickListener implements View.OnClickListener {
    public ReplayClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: a 4,999 ms video only shows the tip, while a 5,000 ms video restarts with all
        // three offsets set to zero.
        if (VideoActivity.getDuration(activity) >= 5 * 1000) {
            VideoActivity.startPlayback(activity, 0L, 0L, 0L, VideoActivity.getVideoUri(activity),
                    VideoActivity.getVideoTitle(activity));
        } else {
            CommonUI.showTipInfo(activity, R.string.str_video_too_short_replay);
        }
        if (VideoActivity.getPlayer(activity) != null && VideoActivity.getPlayer(activity).getCurPos() < 1000) {
            VideoActivity.getPlayer(activity).seekManual(1000);
        }
    }

    final VideoActivity activity;
}
