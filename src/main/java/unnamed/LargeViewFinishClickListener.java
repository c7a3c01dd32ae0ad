/*
 * Click handler that asks the large-view activity to finish with its result, the same exit the
 * load listener uses when no photos remain.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewFinishClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewFinishClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.callBackWithResult(activity);
    }
}
