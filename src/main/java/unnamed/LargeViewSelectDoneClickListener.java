/*
 * Completes a selection and returns it to the caller. If nothing is selected, the current item's
 * file data is selected first. The selected set and the matching dates then go back in a RESULT_OK
 * intent, and the activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

import java.util.LinkedHashSet;

public class LargeViewSelectDoneClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewSelectDoneClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty selection, tapping done returns the item on screen as the only
        // selection.
        if (LargeViewActivity.getSelectedFiles(activity) == null || LargeViewActivity.getSelectedFiles(activity).isEmpty()) {
            if (LargeViewActivity.getSelectedFiles(activity) == null) {
                LargeViewActivity.setSelectedFiles(activity, new LinkedHashSet<String>());
            }
            String filePath = LargeViewActivity.getLargeView(activity).getCurrentFileJsonData();
            if (filePath != null) {
                if (!LargeViewActivity.getSelectedFiles(activity).contains(filePath)) {
                    // The date is recorded only when add reports a new entry, which keeps the set
                    // and the dates in step.
                    if (LargeViewActivity.getSelectedFiles(activity).add(filePath)) {
                        LargeViewActivity.addSelectingDate(LargeViewActivity.getSelectedDates(activity),
                                filePath, LargeViewActivity.getLargeView(activity).getCurrentActTime());
                    }
                }
            }
            LargeViewActivity.callUpdateSelectedCountText(activity);
        }

        Intent it = new Intent();
        // The LinkedHashSet is put as a Serializable extra and keeps its insertion order.
        it.putExtra("selected_file", LargeViewActivity.getSelectedFiles(activity));
        it.putExtra("selected_dates", LargeViewActivity.covert2LinkedList(
                LargeViewActivity.getSelectedFiles(activity), LargeViewActivity.getSelectedDates(activity)));
        it.putExtra("ok", true);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }
}
