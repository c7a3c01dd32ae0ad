/*
 * Copies a MallItemRecommend into a recommended-goods row model: ids, title, URL, prices, sale
 * data, custom text, tag lists and flash-sale data. The constructor delegates to update, so both
 * paths fill fields the same way, and update can refresh a row in place.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallCustomText;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.MallSeckillData;
import com.bravero.webser.mall.api.MallSpecTagList;
import com.bravero.webser.mall.api.MallTagList;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.MallRecommStringListToken;

/**
 * {@link MallItemRecommend}
 */
public class MallRecommItem extends Common.Item {
    public long num_iid;
    public String title;
    public String url;
    public int saleVolume;
    public long price;
    public long price_pro;
    public List<String> tags;
    public int saleState;
    public int custom;
    public MallSeckillData secData;//秒杀信息

    public Object loadTag = null;
    public int loadState = 0;

    public int quantity;
    public int customType;
    public String customString;
    public String cachedFile;
    public int photoWidth;
    public int photoHeight;
    public int resource;
    public MallTagList tagList;
    public MallSpecTagList specTagList;

    public MallRecommItem(MallItemRecommend mallItemRecommend, int type) {
        super(type);
        update(mallItemRecommend);
    }

    public void update(MallItemRecommend mallItemRecommend) {
        if (mallItemRecommend != null) {
            if (mallItemRecommend.getNumIId() != null) {
                num_iid = mallItemRecommend.getNumIId();
            } else {
                num_iid = 0;
            }
            title = mallItemRecommend.getTitle();
            url = mallItemRecommend.getUrl();
            if (mallItemRecommend.getSaleVolume() != null) {
                saleVolume = mallItemRecommend.getSaleVolume();
            } else {
                saleVolume = 0;
            }
            // A missing price becomes -1 rather than 0, so a zero price and an absent one stay
            // distinguishable. num_iid and saleVolume fall back to 0 instead.
            if (mallItemRecommend.getPrice() != null) {
                price = mallItemRecommend.getPrice();
            } else {
                price = -1;
            }
            if (mallItemRecommend.getPricePro() != null) {
                price_pro = mallItemRecommend.getPricePro();
            } else {
                price_pro = -1;
            }
            // quantity, saleState and custom have no fallback: a null wrapper keeps the earlier
            // value, which is 0 on first construction.
            if (mallItemRecommend.getQuantity() != null) {
                quantity = mallItemRecommend.getQuantity();
            }
            // customType and customString change only when custom text is present, and a null type
            // inside it maps to 0.
            MallCustomText customText = mallItemRecommend.getCusText();
            if (customText != null) {
                Integer type = customText.getType();
                customType = type != null ? type : 0;
                customString = mallItemRecommend.getCusText().getText();
            }
            // tags comes from a JSON string decoded as a list of strings, using the Type reported
            // by MallRecommStringListToken. Gson gives null for a null string, and a parse
            // exception leaves the previous tags.
            try {
                Type type = new MallRecommStringListToken(this).getType();
                tags = GsonUtil.createGson().fromJson(mallItemRecommend.getTags(), type);
            } catch (Exception e) {

            }
            tagList = mallItemRecommend.getTagList();
            specTagList = mallItemRecommend.getSpecTagList();
            secData = mallItemRecommend.getSecData();
            if (mallItemRecommend.getSaleState() != null) {
                saleState = mallItemRecommend.getSaleState();
            }
            if (mallItemRecommend.getCustom() != null) {
                custom = mallItemRecommend.getCustom();
            }
        }
    }
}
