/*
 * Forwards the title bar's back to MediaPicker.goBack for the picker given at construction; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The picker's back tool: steps out one level, as the back key does.
 */
public class BackClickListener8 implements TitleBar.OnBackListener {
    final MediaPicker picker;

    public BackClickListener8(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onBack(View v) {
        MediaPicker.goBack(picker);
    }
}
