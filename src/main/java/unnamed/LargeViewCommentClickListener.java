/*
 * Click handler that opens the comments of the large-view activity it was built with; the clicked
 * view is not read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewCommentClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewCommentClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LargeViewActivity.openComments(activity);
    }
}
