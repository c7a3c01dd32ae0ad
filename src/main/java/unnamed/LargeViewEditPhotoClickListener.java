/*
 * Click handler that hands the large view's current position and file path to the activity's photo
 * editor.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewEditPhotoClickListener implements View.OnClickListener {
    final LargeViewActivity activity;

    public LargeViewEditPhotoClickListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two leading zeros and the trailing null are passed as they stand; only the position
        // and the path change from click to click.
        activity.editPhotoFromBCamera(0, 0, LargeViewActivity.getCurrentPosition(activity),
                LargeViewActivity.getLargeView(activity).getCurrentFilePath(), null);
    }
}
