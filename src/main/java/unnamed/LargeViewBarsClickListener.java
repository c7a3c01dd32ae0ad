/*
 * Click handler that asks the large-view activity to toggle its bars; it keeps only the activity
 * it was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewBarsClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewBarsClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.toggleBars(activity);
    }
}
