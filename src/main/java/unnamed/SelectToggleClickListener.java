/*
 * Click handler for the check mark. It forwards every tap to MediaPicker.toggleCurrent, which
 * holds the selection state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The large view's check: picks or drops the item shown.
 */
public class SelectToggleClickListener implements View.OnClickListener {
    final MediaPicker picker;

    public SelectToggleClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MediaPicker.toggleCurrent(picker);
    }
}
