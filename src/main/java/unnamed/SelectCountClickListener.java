/*
 * Click handler for the selection count. All the work is in MediaPicker.finishPicking, so the
 * listener holds only the picker reference.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The selection count of the large view: returns the picked items.
 */
public class SelectCountClickListener implements View.OnClickListener {
    final MediaPicker picker;

    public SelectCountClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MediaPicker.finishPicking(picker);
    }
}
