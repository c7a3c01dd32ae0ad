/*
 * List row holding one rebate's id, model and tip for the goods card list. The adapter binds the
 * tip's tag, text and url for type 6 rows, and updateRebate replaces all three in place.
 */
package unnamed;

import com.bravero.webser.mall.api.MallFullRebateModel;
import com.bravero.webser.mall.api.sale.SaleCartRebateTip;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.view.Common.Item;

public class RebateItem extends Item {
    public RebateItem(MallGoodsCardActivity activity, long rebateId, MallFullRebateModel rebateModel, SaleCartRebateTip rebateTip, int type) {
        super(type);
        this.activity = activity;
        this.rebateId = rebateId;
        this.rebateModel = rebateModel;
        this.rebateTip = rebateTip;
        // mid is copied only when both the model and its mid are non-null; otherwise it keeps its
        // default of 0.
        if(this.rebateModel != null && rebateModel.getMid() != null) {
            this.mid = rebateModel.getMid().longValue();
        }

    }

    public void updateRebate(long rebateId, MallFullRebateModel rebateModel, SaleCartRebateTip rebateTip) {
        this.rebateId = rebateId;
        this.rebateModel = rebateModel;
        this.rebateTip = rebateTip;
        // As in the constructor, a null model or mid leaves the earlier mid unchanged.
        if(this.rebateModel != null && rebateModel.getMid() != null) {
            this.mid = rebateModel.getMid().longValue();
        }

    }

    public MallFullRebateModel rebateModel;
    public long rebateId;
    public long mid;
    public SaleCartRebateTip rebateTip;
    final MallGoodsCardActivity activity;
}
