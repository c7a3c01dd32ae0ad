/*
 * Rollback button handler: with a network available it returns RESULT_OK to the caller, attaching
 * the current file data under the "filedate" extra when present, and finishes; without a network
 * it only shows a tip. In both cases an event tagged Video or Photo is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class OriginFileRollbackClickListener implements View.OnClickListener {
    final OriginFileActivity activity;

    public OriginFileRollbackClickListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        if (Utils.networkIsAvailable(activity)) {
            Intent intent = new Intent();
            // When the file data is null the result intent carries no extra, so the caller must
            // handle its absence.
            if (OriginFileActivity.getFileData(activity) != null) {
                intent.putExtra("filedate", OriginFileActivity.getFileData(activity));
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            CommonUI.showTipInfo(activity, R.string.str_network_prob);
        }
        map = new HashMap<>();
        if (OriginFileActivity.canPlayVideo(activity)) {
            map.put("Type", "Video");
        } else {
            map.put("Type", "Photo");
        }
        Flurry.logEvent("Click Media Ori Rollback", map);
    }
}
