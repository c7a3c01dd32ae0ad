/*
 * Cancel on the name-input screen: hides the keyboard for the name input, then finishes without
 * setting a result here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FirstTimeInput;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class InputCancelListener implements TitleBar.OnCancelListener {
    final FirstTimeInput activity;

    public InputCancelListener(FirstTimeInput firstTimeInput) {
        this.activity = firstTimeInput;
    }

    public void onCancel(View v) {
        FirstTimeInput.hideInputKeyboard(this.activity, FirstTimeInput.getNameInput(this.activity));
        this.activity.finish();
    }
}
