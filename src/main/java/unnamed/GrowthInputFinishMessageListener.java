/*
 * Closes the input screen with RESULT_OK whenever a message arrives. The result Intent always
 * carries growth_data_changed, plus one marker chosen from the activity's edit flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class GrowthInputFinishMessageListener implements BTMessageLooper.OnMessageListener {
    final GrowthInputActivity activity;

    public GrowthInputFinishMessageListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        // The isMessageOK result is discarded, so a failed reply still finishes.
        GrowthInputActivity.isMessageOK(msg);
        Intent intent = new Intent();
        intent.putExtra("growth_data_changed", true);
        // && binds tighter than ||, so the date flag alone is enough: height and weight false,
        // date true gives added even without growth data. Height wins over weight: it gives
        // deleted with actId, while weight alone gives updated with actId.
        if ((GrowthInputActivity.isHeightEdited(activity) || GrowthInputActivity.isWeightEdited(activity))
                && GrowthInputActivity.getGrowthData(activity) != null
                || GrowthInputActivity.isDateEdited(activity)) {
            if (GrowthInputActivity.isHeightEdited(activity)) {
                intent.putExtra("deleted", true);
                intent.putExtra("actId", GrowthInputActivity.getLastEditTime(activity));
            } else if (GrowthInputActivity.isWeightEdited(activity)) {
                intent.putExtra("updated", true);
                intent.putExtra("actId", GrowthInputActivity.getLastEditTime(activity));
            } else {
                intent.putExtra("added", true);
            }
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
