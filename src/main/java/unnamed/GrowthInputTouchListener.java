/*
 * Opens the date picker when the finger lifts (action 1, ACTION_UP). It returns false, so the
 * touch is not consumed and the view keeps its normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.GrowthInputActivity;

public class GrowthInputTouchListener implements View.OnTouchListener {
    final GrowthInputActivity activity;

    public GrowthInputTouchListener(GrowthInputActivity growthInputActivity) {
        this.activity = growthInputActivity;
    }

    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            GrowthInputActivity.openDatePicker(this.activity);
        }
        return false;
    }
}
