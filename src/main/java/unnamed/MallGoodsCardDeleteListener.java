package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

import java.util.List;

/**
 * Confirm-dialog callback that holds the goods ids chosen for deletion. The positive button sends
 * one delete request for all of them, and the negative button does nothing.
 */
public class MallGoodsCardDeleteListener implements BTDialog.OnDlgClickListener {
    final MallGoodsCardActivity activity;
    private final List goodsIds;

    public MallGoodsCardDeleteListener(MallGoodsCardActivity activity, List list) {
        this.activity = activity;
        this.goodsIds = list;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getMallMgr().requestDeleteGoods(this.goodsIds);
    }

    @Override
    public void onNegativeClick() {
    }
}
