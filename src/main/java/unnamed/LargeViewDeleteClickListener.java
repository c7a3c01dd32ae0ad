/*
 * Click handler that forwards a delete tap to the large-view activity's own delete handling and
 * ignores the clicked view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewDeleteClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewDeleteClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.onDeleteClick(activity);
    }
}
