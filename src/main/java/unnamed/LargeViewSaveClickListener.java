/*
 * Forwards every tap to LargeViewActivity.callSaveCurrent with the activity given at construction;
 * the tapped view is ignored and the listener keeps no other state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

/**
 * The bottom bar's save button: saves the current photo or video to the device.
 */
public class LargeViewSaveClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewSaveClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.callSaveCurrent(activity);
    }
}
