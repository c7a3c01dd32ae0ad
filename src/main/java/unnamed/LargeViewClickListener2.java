/*
 * Click handler that passes every tap to MediaPicker.goBack, using the picker given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The large view's close button: back to the gallery.
 */
public class LargeViewClickListener2 implements View.OnClickListener {
    final MediaPicker picker;

    public LargeViewClickListener2(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MediaPicker.goBack(picker);
    }
}
