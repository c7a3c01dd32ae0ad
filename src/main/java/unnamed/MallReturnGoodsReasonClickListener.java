/*
 * Opens a list dialog of return reasons when the reason view is clicked, choosing between two name
 * arrays by MallUtils.isMamiIn on the cached order. The same array goes to the dialog and to its
 * item listener, so a selected index maps to the text that was shown, and the listener writes that
 * text into the remark field.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.mall.MallUtils;
import com.dw.btime.shopping.view.BTDialog;

public class MallReturnGoodsReasonClickListener implements View.OnClickListener {
    final MallReturnGoodsActivity activity;
    private final String[] mamiNames;
    private final String[] defaultNames;

    public MallReturnGoodsReasonClickListener(MallReturnGoodsActivity activity,
                                      String[] mamiNames, String[] defaultNames) {
        this.activity = activity;
        this.mamiNames = mamiNames;
        this.defaultNames = defaultNames;
    }

    @Override
    public void onClick(View view) {
        MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(
                MallReturnGoodsActivity.getOrderId(activity));
        if (MallUtils.isMamiIn(order)) {
            BTDialog.showListDialog(activity, null, mamiNames, true,
                    new MamiReasonItemClickListener(this, mamiNames));
        } else {
            BTDialog.showListDialog(activity, null, defaultNames, true,
                    new ReasonItemClickListener(this, defaultNames));
        }
    }
}
