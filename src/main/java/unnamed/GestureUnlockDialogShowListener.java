/*
 * Recolors the title divider of a dialog on the unlock screen once it is shown. The cast requires
 * the dialog to be an AlertDialog, or a ClassCastException follows.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.GesturePWDUnlockActivity;
import com.dw.btime.shopping.view.BTDialog;

public class GestureUnlockDialogShowListener implements DialogInterface.OnShowListener {
    final GesturePWDUnlockActivity activity;

    public GestureUnlockDialogShowListener(GesturePWDUnlockActivity gesturePWDUnlockActivity) {
        this.activity = gesturePWDUnlockActivity;
    }

    public void onShow(DialogInterface dialog) {
        BTDialog.changeTitleDividerColor((AlertDialog) dialog);
    }
}
