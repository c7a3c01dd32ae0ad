/*
 * Value holder for one SKU choice: the attribute id, the chosen value id and its index, tied to a
 * SkuViewHolder.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

public class SkuSelection {
    final MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder;
    public Long attrId;
    public Long valueId;
    public int index;

    public SkuSelection(MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder, Long attrId, Long valueId, int index) {
        this.holder = holder;
        this.attrId = attrId;
        this.valueId = valueId;
        this.index = index;
    }
}
