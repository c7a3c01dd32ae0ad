/*
 * When a dialog is cancelled, for example by the back key, this listener asks the base ID-card
 * activity to hide its wait dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallIDCardBaseActivity;

public class IDCardCancelListener implements DialogInterface.OnCancelListener {
    final MallIDCardBaseActivity activity;

    public IDCardCancelListener(MallIDCardBaseActivity outer) {
        activity = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
