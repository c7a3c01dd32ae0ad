/*
 * Sets RESULT_CANCELED before calling finish, so the caller receives that result. Android delivers
 * the result that is set before finish, so this order is needed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * The picker's cancel tool: leaves the picker with nothing picked.
 */
public class CancelClickListener4 implements TitleBar.OnCancelListener {
    final MediaPicker picker;

    public CancelClickListener4(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(View v) {
        picker.setResult(android.app.Activity.RESULT_CANCELED);
        picker.finish();
    }
}
