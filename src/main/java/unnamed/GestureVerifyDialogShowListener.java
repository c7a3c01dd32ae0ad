/*
 * Recolors the title divider of a dialog on the verify screen when it shows. The cast assumes the
 * dialog is an AlertDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.view.BTDialog;

public class GestureVerifyDialogShowListener implements DialogInterface.OnShowListener {
    final GestureVerifyActivity activity;

    public GestureVerifyDialogShowListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onShow(DialogInterface dialog) {
        BTDialog.changeTitleDividerColor((AlertDialog) dialog);
    }
}
