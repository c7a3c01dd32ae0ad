/*
 * When the dialog it is attached to is cancelled, this listener asks the web-payment activity to
 * hide its wait dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallPayWapAvtivity;

public class PayWapCancelListener implements DialogInterface.OnCancelListener{
    final MallPayWapAvtivity activity;

    public PayWapCancelListener(MallPayWapAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
