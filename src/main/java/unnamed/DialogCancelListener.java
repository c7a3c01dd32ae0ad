/*
 * Runs when a dialog is cancelled, for example by the back key. It hides the activity's wait
 * dialog so the progress indicator does not stay on screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PgntPrenatalCareAdd activity;

    public DialogCancelListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }
}
