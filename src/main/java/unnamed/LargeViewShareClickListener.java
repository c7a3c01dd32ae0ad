/*
 * Forwards every tap to LargeViewActivity.showActionBar with the activity bound at construction;
 * the tapped view is ignored, so the listener fits any button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

/**
 * The bottom bar's share button: opens the share and action bar for the current item.
 */
public class LargeViewShareClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewShareClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.showActionBar(activity);
    }
}
