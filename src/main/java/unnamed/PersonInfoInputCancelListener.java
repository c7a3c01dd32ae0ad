/*
 * Cancel handler for the person info input screen. It hides the soft keyboard from the edit field
 * and finishes the screen without setting a result.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PersonInfoInput;
import com.dw.btime.shopping.TitleBar;

// ============================================
// Cancel Listener
// ============================================

public class PersonInfoInputCancelListener implements TitleBar.OnCancelListener {
    final PersonInfoInput inputActivity;

    public PersonInfoInputCancelListener(PersonInfoInput activity) {
        this.inputActivity = activity;
    }

    @Override
    public void onCancel(View view) {
        // The keyboard is hidden before finish, while the edit view is still attached.
        PersonInfoInput.hideKeyboard(
                this.inputActivity,
                PersonInfoInput.getEditText(this.inputActivity)
        );
        this.inputActivity.finish();
    }
}
