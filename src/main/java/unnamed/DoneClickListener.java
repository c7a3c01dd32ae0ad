/*
 * A click calls MediaPicker.finishPicking for the picker given at construction; the clicked view
 * is not read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The gallery's done button: returns the picked items.
 */
public class DoneClickListener implements View.OnClickListener {
    final MediaPicker picker;

    public DoneClickListener(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MediaPicker.finishPicking(picker);
    }
}
