/*
 * Click handler on the description area that asks the large-view activity to hide its description
 * view; the clicked view is not read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewDescriptionClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewDescriptionClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.callHideDescriptionView(activity);
    }
}
