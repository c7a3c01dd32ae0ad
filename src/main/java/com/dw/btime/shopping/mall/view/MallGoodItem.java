/*
 * Holds one cart or order line as a list-row model, filled from a server MallGoods object by
 * either the constructor or update, which copy the same fields the same way. Boxed getters are
 * null-checked, so a missing value leaves a field at its default, while price, amount and
 * limitCount become -1 instead. After num, quantity and limitCount are set, computeQuotaStatus
 * derives qSta, which the card view reads to choose stock and limit hints. The image comes from
 * custom_data parsed as an ImgPageSet when present, otherwise from url as either a web address or
 * FileData JSON. getProp turns the propSet JSON into display strings.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemProp;
import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import unnamed.MallItemPropListTypeToken;

public class MallGoodItem extends Common.Item {
    /**
     * Values of qSta as chosen by computeQuotaStatus: NOMAL when num fits, STOCKOUT when num
     * exceeds the remaining stock, QUOTA when num exceeds the purchase limit.
     */
    public static final int QUOTA = 2;
    public static final int STOCKOUT = 1;
    public static final int NOMAL = 0;
    public static final int NOT_QUOTA = -1;

    public long uid;//user_id
    public long num_iid;//物品id
    public long model_id;//商品id
    public int status;
    public int num;//物品数量
    public long price;//物品单价(分)
    public long amount;//实际支付金额（分）
    public int commented;//是否已评价
    public int quantity;//剩余件数
    public int limitCount;//剩余可购买件数
    public int itemStatus;
    public int custom;
    public String propSet;
    public String custom_data;
    public String url;
    public String title;
    public String remark;
    public String buyerMessage;
    public Date createTime;
    public Date endTime;
    public boolean isSelected;
    public long gid;
    public long sid;
    public long payment;
    public int afterSaleStatus;

    public int qSta; //0,1,2
    public long oid;

    public int rejectStatus;
    public String rejectReason; //拒绝原因
    public Object loadTag = null;
    public int loadState = 0;

    public boolean needBottomLineMargin;
    public boolean needBottom;//用于购物车列表是否有底部一条Margin
    public int lineState; //用于购物车列表指示线的状态 0,1,2,3
    public boolean isExpanded;
    public int position;
    /**
     * photo and imgPageSet are the two image sources; the constructor sets at most one of them.
     */
    public ActiListItem.ItemPhoto photo;
    public ImgPageSet imgPageSet;


    public MallGoodItem(MallGoods goods, long objId, int viewType) {
        super(viewType);

        // oid is taken from objId even when goods is null; nothing else is filled then, so qSta
        // stays NOMAL (0).
        this.oid = objId;

        if (goods != null) {
            if (goods.getAfterSaleStatus() != null) {
                this.afterSaleStatus = goods.getAfterSaleStatus();
            }

            if (goods.getPayment() != null) {
                this.payment = goods.getPayment();
            }

            if (goods.getGid() != null) {
                this.gid = goods.getGid();
            }
            if (goods.getUid() != null) {
                this.uid = goods.getUid();
            }
            if (goods.getNumIId() != null) {
                this.num_iid = goods.getNumIId();
            }
            if (goods.getModelId() != null) {
                this.model_id = goods.getModelId();
            }
            this.title = goods.getTitle();
            if (goods.getStatus() != null) {
                this.status = goods.getStatus();
            }
            if (goods.getNum() != null) {
                this.num = goods.getNum();
            }
            if (goods.getPrice() != null) {
                this.price = goods.getPrice();
            } else {
                // -1 marks a missing price or amount; the card view hides the struck-through price
                // when price is -1.
                this.price = -1;
            }
            if (goods.getAmount() != null) {
                this.amount = goods.getAmount();
            } else {
                this.amount = -1;
            }

            if (goods.getCommented() != null) {
                this.commented = goods.getCommented();
            }

            if (goods.getQuantity() != null) {
                this.quantity = goods.getQuantity();
            }
            if (goods.getLimitCount() != null) {
                this.limitCount = goods.getLimitCount();
            } else {
                // limitCount -1 means no purchase limit, and computeQuotaStatus tests for exactly
                // that value.
                this.limitCount = -1;
            }
            if (goods.getItemStatus() != null) {
                this.itemStatus = goods.getItemStatus();
            }
            if (goods.getCustom() != null) {
                this.custom = goods.getCustom();
            }
            // checked is inverted into isSelected: null, 0 or a negative value gives true, and any
            // positive value gives false. For example, checked 1 leaves the row unselected.
            if (goods.getChecked() != null && goods.getChecked() > 0) {
                this.isSelected = false;
            } else {
                this.isSelected = true;
            }

            // Must stay after num, quantity and limitCount are assigned, because qSta is computed
            // from them.
            computeQuotaStatus();

            this.propSet = goods.getPropSet();
            this.custom_data = goods.getCustomData();
            this.url = goods.getUrl();
            this.createTime = goods.getCreateTime();
            this.endTime = goods.getEndTime();
            this.buyerMessage = goods.getBuyerMessage();
            this.remark = goods.getRemark();

            MallSeller seller = goods.getSeller();
            if (seller != null) {
                if (seller.getSid() != null) {
                    this.sid = seller.getSid();
                }
            }

            //保证custom_data字段 > 没＜custom_data＞，再用url字段
            if (!TextUtils.isEmpty(custom_data)) {
                // A custom_data that fails to parse is ignored, leaving imgPageSet null, and url
                // is not tried in that case.
                try {
                    this.imgPageSet = GsonUtil.createGson().fromJson(custom_data, ImgPageSet.class);
                } catch (Exception e) {
                }
            } else if (!TextUtils.isEmpty(url)) {
                photo = new ActiListItem.ItemPhoto(0);
                // Any url containing "http" is used as an address; anything else is kept raw in
                // gsonData and also parsed as FileData, which stays null if parsing fails.
                if (url.contains("http")) {
                    photo.url = url;
                } else {
                    photo.gsonData = url;

                    try {
                        photo.fileData = GsonUtil.createGson().fromJson(url, FileData.class);
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Re-fills this model in place with the constructor's rules. Fields whose getter returns null
     * keep their earlier value, with two exceptions: title and the other string and date fields
     * are overwritten, and price, amount and limitCount reset to -1. imgPageSet and photo are only
     * ever assigned, so an earlier one remains when the new goods carries neither source.
     */
    public void update(MallGoods goods, long objId) {
        this.oid = objId;
        if (goods != null) {
            if (goods.getAfterSaleStatus() != null) {
                this.afterSaleStatus = goods.getAfterSaleStatus();
            }

            if (goods.getPayment() != null) {
                this.payment = goods.getPayment();
            }

            if (goods.getGid() != null) {
                this.gid = goods.getGid();
            }
            if (goods.getUid() != null) {
                this.uid = goods.getUid();
            }
            if (goods.getNumIId() != null) {
                this.num_iid = goods.getNumIId();
            }
            if (goods.getModelId() != null) {
                this.model_id = goods.getModelId();
            }
            this.title = goods.getTitle();
            if (goods.getStatus() != null) {
                this.status = goods.getStatus();
            }
            if (goods.getNum() != null) {
                this.num = goods.getNum();
            }
            if (goods.getPrice() != null) {
                this.price = goods.getPrice();
            } else {
                this.price = -1;
            }
            if (goods.getAmount() != null) {
                this.amount = goods.getAmount();
            } else {
                this.amount = -1;
            }

            if (goods.getCommented() != null) {
                this.commented = goods.getCommented();
            }

            if (goods.getQuantity() != null) {
                this.quantity = goods.getQuantity();
            }
            if (goods.getLimitCount() != null) {
                this.limitCount = goods.getLimitCount();
            } else {
                this.limitCount = -1;
            }
            if (goods.getItemStatus() != null) {
                this.itemStatus = goods.getItemStatus();
            }
            if (goods.getCustom() != null) {
                this.custom = goods.getCustom();
            }
            if (goods.getChecked() != null && goods.getChecked() > 0) {
                this.isSelected = false;
            } else {
                this.isSelected = true;
            }

            // Recomputed on each update so that qSta follows the new num, stock and limit.
            computeQuotaStatus();

            this.propSet = goods.getPropSet();
            this.custom_data = goods.getCustomData();
            this.url = goods.getUrl();
            this.createTime = goods.getCreateTime();
            this.endTime = goods.getEndTime();
            this.buyerMessage = goods.getBuyerMessage();
            this.remark = goods.getRemark();

            MallSeller seller = goods.getSeller();
            if (seller != null) {
                if (seller.getSid() != null) {
                    this.sid = seller.getSid();
                }
            }

            //保证custom_data字段 > 没＜custom_data＞，再用url字段
            if (!TextUtils.isEmpty(custom_data)) {
                try {
                    this.imgPageSet = GsonUtil.createGson().fromJson(custom_data, ImgPageSet.class);
                } catch (Exception e) {
                }
            } else if (!TextUtils.isEmpty(url)) {
                photo = new ActiListItem.ItemPhoto(0);
                if (url.contains("http")) {
                    photo.url = url;
                } else {
                    photo.gsonData = url;

                    try {
                        photo.fileData = GsonUtil.createGson().fromJson(url, FileData.class);
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Returns one display string per property parsed from the propSet JSON list, or null when
     * propSet is empty or does not parse. If the first entry is named "tl", the result has the
     * list's length but only index 0 is set, to the template label. Otherwise each entry becomes
     * "name: value", so Color and Red give "Color: Red", and a null entry leaves a null slot.
     */
    public static String[] getProp(Context context, String propSet) {
        String json = propSet;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonUtil.createGson();
            List<MallItemProp> propList = null;
            try {
                propList = gson.fromJson(json, new MallItemPropListTypeToken().getType());
            } catch (Exception e) {
            }
            if (propList != null) {
                String[] prop = new String[propList.size()];
                if (!propList.isEmpty() && "tl".equals(propList.get(0).getName())) {
                    prop[0] = context.getResources().getString(R.string.str_mall_prop_template);
                } else {
                    for (int i = 0; i < propList.size(); i++) {
                        MallItemProp p = propList.get(i);
                        if (p != null) {
                            prop[i] = p.getName() + ": " + p.getValue();
                        }
                    }
                }
                return prop;
            }
        }
        return null;
    }

    /**
     * Picks whichever of stock and limit binds first. With no limit (-1), a num above quantity is
     * STOCKOUT. Otherwise num is compared with the smaller of quantity and limitCount: quantity 5,
     * limitCount 2 and num 3 give min 2, which equals limitCount, so the result is QUOTA. On a
     * tie, such as quantity 2, limitCount 2 and num 3, the quantity test runs first and gives
     * STOCKOUT. If the server sends no quantity, the constructor leaves it at 0, so any positive
     * num counts as out of stock.
     */
    private void computeQuotaStatus() {
        if (this.limitCount == -1) {
            if (this.num > this.quantity) {
                this.qSta = STOCKOUT;
            } else {
                this.qSta = NOMAL;
            }
        } else {
            int org_ResultNum = Math.min(this.quantity, this.limitCount);
            if (org_ResultNum == this.quantity) {
                if (this.num > org_ResultNum) {
                    this.qSta = STOCKOUT;
                } else {
                    this.qSta = NOMAL;
                }
            } else if (org_ResultNum == this.limitCount) {
                if (this.num > org_ResultNum) {
                    this.qSta = QUOTA;
                } else {
                    this.qSta = NOMAL;
                }
            }
        }
    }

}
