/*
 * Title-bar back handler for the phone validation screen that shows the exit dialog instead of
 * leaving at once.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.ValidatePhone;

public class ValidatePhoneBackListener implements TitleBar.OnBackListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneBackListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onBack(View view) {
        ValidatePhone.showExitDialog(phoneActivity);
    }
}
