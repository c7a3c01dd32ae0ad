/*
 * Title-bar cancel handler for RelativeInfoInput that hides the soft keyboard from the input field
 * and then finishes the screen without setting any result.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeInfoInput;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class RelativeInfoInputCancelListener implements OnCancelListener {

    RelativeInfoInput input;

    public RelativeInfoInputCancelListener(final RelativeInfoInput activity) {
        this.input = activity;
    }

    @Override
    public void onCancel(View v) {
        RelativeInfoInput.hideKeyboard(this.input, RelativeInfoInput.getInputField(this.input));
        this.input.finish();
    }

}
