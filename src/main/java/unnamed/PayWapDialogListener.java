/*
 * Button handler for a dialog on the web-payment screen. The positive button reports the payment
 * as unsuccessful through handlePayResult with false. The negative button has no action here.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallPayWapAvtivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class PayWapDialogListener  implements BTDialog.OnDlgClickListener{
    final MallPayWapAvtivity activity;

    public PayWapDialogListener(MallPayWapAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        MallPayWapAvtivity.handlePayResult(activity, false);
    }

    @Override
    public void onNegativeClick() {
    }
}
