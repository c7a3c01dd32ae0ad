package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.RelativeInfo;

/**
 * Cancelling the dialog hides the wait dialog, as the message listeners do.
 */
public class RelativeInfoCancelListener implements DialogInterface.OnCancelListener {

    RelativeInfo info;

    public RelativeInfoCancelListener(final RelativeInfo activity) {
        this.info = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.info.hideWaitDialog();
    }
}
