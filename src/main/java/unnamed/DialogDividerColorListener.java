/*
 * Recolors the title divider each time its dialog is shown by passing the dialog to
 * BTDialog.changeTitleDividerColor; the dialog must be an AlertDialog or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

public class DialogDividerColorListener implements DialogInterface.OnShowListener
{
    @Override
    public void onShow(DialogInterface dialog)
    {
        BTDialog.changeTitleDividerColor((AlertDialog) dialog);
    }
}
