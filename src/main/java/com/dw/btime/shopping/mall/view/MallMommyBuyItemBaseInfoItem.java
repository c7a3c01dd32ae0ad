/*
 * Holds the base information of a product on a detail screen as one list item. This covers title
 * texts, original and current prices, props, models, two tag lists, a flash-sale start and end
 * time, postage, ids, shipping info, a country photo and a rebate tip. secKill reports a flash
 * sale when both times are present, and reset clears the fields for reuse.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallItemModel;
import com.bravero.webser.mall.api.MallItemPropData;
import com.bravero.webser.mall.api.MallTag;
import com.bravero.webser.mall.api.sale.SaleCartRebateTip;
import com.bravero.webser.mall.api.sale.SaleShipInfo;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.Date;
import java.util.List;

public class MallMommyBuyItemBaseInfoItem extends Common.Item {
    public String title;
    public String desc; //描述
    public String remark; //备注
    /**
     * The two prices are boxed Longs, so reset can set them to null, unlike the primitive postfee,
     * which goes back to 0.
     */
    public Long oriPrice; //原价
    public Long proPrice; //现价
    public List<MallItemPropData> props; //属性
    public List<MallItemModel> models;
    public List<MallTag> detailTagList; // 详情页展示的Tag
    public List<MallTag> titleTagList; // 标题
    public Date secKillStartTime; //秒杀开始时间
    public Date secKillEndTime; //秒杀结束时间
    public long postfee; //运费
    public long numid;
    public long saleInfoId;

    public SaleShipInfo saleShipInfo;
    public ActiListItem.ItemPhoto countryPhoto;
    public SaleCartRebateTip rebateTip;

    public MallMommyBuyItemBaseInfoItem(int viewType) {
        super(viewType);
    }

    /**
     * Needs both times. Either one alone returns false, and the current time is not compared with
     * them.
     */
    public boolean secKill() {
        return secKillStartTime != null && secKillEndTime != null;
    }

    @Override
    public void reset() {
        detailTagList = null;
        titleTagList = null;
        title = null;
        desc = null;
        remark = null;
        oriPrice = null;
        proPrice = null;
        props = null;
        models = null;
        secKillStartTime = null;
        secKillEndTime = null;
        // reset sets postfee and saleInfoId to 0 but leaves numid unchanged.
        postfee = 0;
        saleInfoId = 0;
        saleShipInfo = null;
        countryPhoto = null;
        rebateTip = null;
    }
}
