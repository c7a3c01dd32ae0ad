/*
 * Click handler holding only the activity. Every tap calls LargeViewActivity.callBackWithResult
 * again, including repeated taps.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

/**
 * The bottom bar's back button: closes the viewer and passes its result back.
 */
public class LargeViewBackClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewBackClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.callBackWithResult(activity);
    }
}
