/*
 * Resets the static BTDialog.sIsShowing flag to false whenever the dialog this listener is
 * attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.view.BTDialog;

public class DialogCancelListener2 implements DialogInterface.OnCancelListener
{
    @Override
    public void onCancel(DialogInterface dialog)
    {
        BTDialog.sIsShowing = false;
    }
}
