/*
 * Click listener bound to the large view screen. A click leaves the screen unchanged.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
