/*
 * Back handler of the growth view screen that sets a result, then finishes. The data-changed flag,
 * non-empty deleted or updated id lists, or the added flag each give RESULT_OK with an Intent
 * holding only the non-empty lists and added. Failing those, the result-changed flag gives
 * RESULT_OK without data. Otherwise no result is set and the caller gets RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.TitleBar;

public class GrowthViewBackListener implements TitleBar.OnBackListener {
    final GrowthViewActivity activity;

    public GrowthViewBackListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        // Data-changed alone yields an Intent with no extras.
        if (GrowthViewActivity.isDataChanged(activity) ||
                (GrowthViewActivity.getDeletedIds(activity).size() > 0) ||
                (GrowthViewActivity.getUpdatedIds(activity).size() > 0) ||
                GrowthViewActivity.isAdded(activity)) {
            Intent intent = new Intent();
            if (GrowthViewActivity.getDeletedIds(activity).size() > 0) {
                intent.putExtra("deleted", GrowthViewActivity.getDeletedIds(activity));
            }
            if (GrowthViewActivity.getUpdatedIds(activity).size() > 0) {
                intent.putExtra("updated", GrowthViewActivity.getUpdatedIds(activity));
            }
            if (GrowthViewActivity.isAdded(activity)) {
                intent.putExtra("added", true);
            }
            activity.setResult(Activity.RESULT_OK, intent);
        } else if (GrowthViewActivity.isResultChanged(activity)) {
            activity.setResult(Activity.RESULT_OK);
        }

        activity.finish();
    }
}
