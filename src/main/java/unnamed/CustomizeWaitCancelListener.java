/*
 * Cancel listener that calls hideWaitDialog on the customize activity whenever the dialog it is
 * attached to is cancelled, whichever dialog reports the cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeWaitCancelListener implements DialogInterface.OnCancelListener {
    final MallCustomizeActivity activity;

    public CustomizeWaitCancelListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
