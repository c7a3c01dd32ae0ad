/*
 * Dialog cancel callback bound to a help page. Cancelling the dialog makes no change to the page.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.Help;

public class HelpDialogCancelListener implements DialogInterface.OnCancelListener {
    final Help help;

    public HelpDialogCancelListener(final Help help) {
        this.help = help;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
