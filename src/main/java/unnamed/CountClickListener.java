/*
 * Routes a click on the selection count to MediaPicker.openSelectedLargeView for the picker given
 * at construction; the clicked view is not read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The selection count of the gallery: shows the picked items in the large view.
 */
public class CountClickListener implements View.OnClickListener {
    final MediaPicker picker;

    public CountClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MediaPicker.openSelectedLargeView(picker);
    }
}
