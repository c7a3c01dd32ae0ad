/*
 * Play button handler that starts video playback of the activity's current file data, passing its
 * activity id and baby id with the fixed flags false, true and false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.OriginFileActivity;

public class OriginFilePlayVideoClickListener implements View.OnClickListener {
    final OriginFileActivity activity;

    public OriginFilePlayVideoClickListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideo(OriginFileActivity.getActivityId(activity), OriginFileActivity.getBabyId(activity), false, OriginFileActivity.getFileData(activity), true, false);
    }
}
