/*
 * When a dialog on the add-baby screen is cancelled, hides the activity's wait dialog; the
 * cancelled dialog itself is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddBabyMult;

public class AddBabyCancelListener implements DialogInterface.OnCancelListener {
    final AddBabyMult activity;

    public AddBabyCancelListener(final AddBabyMult a) {
        activity = a;
    }

    public void onCancel(final DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
