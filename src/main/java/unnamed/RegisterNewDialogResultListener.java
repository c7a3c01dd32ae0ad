/*
 * Confirmation dialog listener for RegisterNew. Declining does nothing; confirming returns to the
 * caller with the registered flag and the pending phone number, then closes the screen.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class RegisterNewDialogResultListener implements BTDialog.OnDlgClickListener {
    final RegisterNew registerNew;

    public RegisterNewDialogResultListener(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent();
        intent.putExtra("registered", true);
        intent.putExtra("registered_info", RegisterNew.getPendingPhone(registerNew));
        // -1 is Activity.RESULT_OK, so the starting activity sees a successful result carrying
        // both extras.
        registerNew.setResult(-1, intent);
        registerNew.finish();
    }
}
