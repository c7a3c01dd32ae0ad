/*
 * Forwards every tap to LargeViewActivity.callToggleSelectCurrent; the listener keeps no state, so
 * whether a tap picks or drops is decided by the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

/**
 * The picker's select button: picks or drops the current item.
 */
public class LargeViewSelectClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewSelectClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.callToggleSelectCurrent(activity);
    }
}
