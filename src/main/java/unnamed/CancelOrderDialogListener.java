/*
 * Dialog button handler for one order: the positive button asks the engine's mall manager to
 * cancel that order and then shows the activity's wait dialog, while the negative button does
 * nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallOrderBaseActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;

public class CancelOrderDialogListener implements BTDialog.OnDlgClickListener {
    final MallOrderBaseActivity activity;
    private final long orderId;

    public CancelOrderDialogListener(MallOrderBaseActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onPositiveClick() {
        // The cancel request takes a list of string ids, so the single id is wrapped as text, e.g.
        // 57 becomes ["57"].
        ArrayList<String> mylist = new ArrayList<>();
        mylist.add(String.valueOf(orderId));
        BTEngine.singleton().getMallMgr().requestCancelOrder(mylist);
        activity.showWaitDialog();
    }

    @Override
    public void onNegativeClick() {
    }
}
