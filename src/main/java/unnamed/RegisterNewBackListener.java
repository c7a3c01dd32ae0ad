/*
 * Handles the title bar's back action for a RegisterNew screen: it asks the activity to finish and
 * then hides the soft keyboard attached to the phone edit field.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RegisterNewBackListener implements TitleBar.OnBackListener {
    final RegisterNew registerNew;

    public RegisterNewBackListener(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onBack(View view) {
        registerNew.finish();
        RegisterNew.hideSoftInput(registerNew, RegisterNew.getPhoneEdit(registerNew));
    }
}
