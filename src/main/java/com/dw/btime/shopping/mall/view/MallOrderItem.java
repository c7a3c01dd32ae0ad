/*
 * Turns a MallOrder into a full order model holding its amounts, timestamps, goods, seller,
 * receiver address, coupon and logistics data, plus the picture data a row needs. The constructor
 * and update copy the same fields, then look at the first goods entry. If that entry has non-empty
 * customData, Gson parses it into imgPageSet; otherwise every goods entry with a URL becomes an
 * ItemPhoto in photoList. update clears photoList first, so refreshing an existing item with a
 * newer order rebuilds the photos instead of adding to the old ones.
 */
package com.dw.btime.shopping.mall.view;

import android.text.TextUtils;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallCouponData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@link MallOrder}
 */
public class MallOrderItem extends Common.Item {
    // Operations a my-orders row reports (MallMyOrderOperItemView.OnOperClickListener). The order
    // list matches them against its localized button texts (str_delete_order, str_close_order,
    // check_logistic_btn_title, to_comment, havc_received, str_pay_for_phone), so each value is
    // the text of that string resource.
    public static final String OPER_DEL = "Delete order";
    public static final String OPER_CANCEL = "Cancel order";
    public static final String OPER_LOGISTICS = "View logistics";
    public static final String OPER_REMIND = "Remind to ship";
    public static final String OPER_COMMENT = "Write a review";
    public static final String OPER_CONFIRM = "Confirm receipt";
    public static final String OPER_PAY = "Pay now";
    /**
     * Primitive fields take the order's value only when its wrapper is non-null; otherwise the
     * constructor leaves 0 and update keeps what was there. Object fields such as the dates, goods
     * list, seller, receiver and coupon are assigned directly, so they can become null.
     */
    public long uid;
    public long oid;
    public int num; //商品数
    public int status;
    public long amount;
    public long postFee; //邮费
    public long payment; //实付部分
    public long discount; //优惠
    public int reject;
    public Date createTime; //创建时间
    public Date updateTime;
    public Date endTime;
    public List<MallGoods> goodsList;
    public String outTradeNo;
    public MallSeller seller; //卖家信息
    public Location receiver; //收货地址
    public MallCouponData coupon; //优惠券

    public String logisticsCompany; //物流公司
    public String invoiceNo; //运单编号

    /**
     * Filled only when the first goods entry carries customData that Gson can parse. A parse
     * failure is swallowed and leaves the field as it was.
     */
    public ImgPageSet imgPageSet;
    public Object loadTag = null;
    public int loadState = 0;

    /**
     * Built only when the first goods entry has empty customData, and stays null if no goods entry
     * has a non-empty URL.
     */
    public List<ActiListItem.ItemPhoto> photoList;

    /**
     * Called with a null order, the item keeps all defaults: zero numbers and null references.
     */
    public MallOrderItem(MallOrder mallOrder, int type) {
        super(type);
        if (mallOrder != null) {
            if (mallOrder.getOid() != null) {
                oid = mallOrder.getOid();
            }
            if (mallOrder.getUid() != null) {
                uid = mallOrder.getUid();
            }
            if (mallOrder.getStatus() != null) {
                status = mallOrder.getStatus();
            }
            if (mallOrder.getNum() != null) {
                num = mallOrder.getNum();
            }
            if (mallOrder.getPostFee() != null) {
                postFee = mallOrder.getPostFee();
            }
            if (mallOrder.getAmount() != null) {
                amount = mallOrder.getAmount();
            }
            if (mallOrder.getPayment() != null) {
                payment = mallOrder.getPayment();
            }
            if (mallOrder.getDiscount() != null) {
                discount = mallOrder.getDiscount();
            }
            if (mallOrder.getReject() != null) {
                reject = mallOrder.getReject();
            }
            createTime = mallOrder.getCreateTime();
            updateTime = mallOrder.getUpdateTime();
            endTime = mallOrder.getEndTime();
            goodsList = mallOrder.getGoodsList();
            outTradeNo = mallOrder.getOutTradeNo();
            logisticsCompany = mallOrder.getLogisticsCompany();
            invoiceNo = mallOrder.getInvoiceNo();
            seller = mallOrder.getSeller();
            receiver = mallOrder.getReceiver();
            coupon = mallOrder.getCoupon();
            // Which picture source is used depends only on goods entry 0. If that entry is null,
            // neither imgPageSet nor photoList is filled, even when later entries have data.
            if (goodsList != null && !goodsList.isEmpty()) {
                MallGoods goods = goodsList.get(0);
                if (goods != null) {
                    if (!TextUtils.isEmpty(goods.getCustomData())) {
                        try {
                            Gson gson = GsonUtil.createGson();
                            imgPageSet = gson.fromJson(goods.getCustomData(), ImgPageSet.class);
                        } catch (Exception e) {}
                    } else {
                        Gson gson = GsonUtil.createGson();
                        // Example: goods [A with a url containing http, null, C with a non-http
                        // url, D with an empty url] gives photoList [A as url, C as gsonData]. The
                        // null and empty entries are skipped, so list positions need not match
                        // goods positions.
                        for (int i = 0; i < goodsList.size(); i++) {
                            MallGoods mall = goodsList.get(i);
                            if (mall != null && !TextUtils.isEmpty(mall.getUrl())) {
                                // id takes the goods gid, or 0 when it is missing.
                                long storeId = 0;
                                if (mall.getGid() != null) {
                                    storeId = mall.getGid();
                                }
                                ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                                // The test is a substring match anywhere in the URL, not a prefix
                                // check. Any other non-empty value is treated as serialized
                                // FileData: it is kept raw in gsonData and parsed into fileData,
                                // which stays null if Gson throws.
                                if (mall.getUrl().contains("http")) {
                                    itemPhoto.url = mall.getUrl();
                                } else {
                                    itemPhoto.gsonData = mall.getUrl();
                                    try {
                                        itemPhoto.fileData = gson.fromJson(mall.getUrl(), FileData.class);
                                    } catch(Exception e) {}
                                }
                                itemPhoto.id = storeId;
                                if (photoList == null) {
                                    photoList = new ArrayList<>();
                                }
                                photoList.add(itemPhoto);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes this item in place from a newer copy of the order; a null argument leaves every
     * field unchanged.
     */
    public void update(MallOrder mallOrder) {
        if (mallOrder != null) {
            if (mallOrder.getOid() != null) {
                oid = mallOrder.getOid();
            }
            if (mallOrder.getUid() != null) {
                uid = mallOrder.getUid();
            }
            if (mallOrder.getStatus() != null) {
                status = mallOrder.getStatus();
            }
            if (mallOrder.getNum() != null) {
                num = mallOrder.getNum();
            }
            if (mallOrder.getAmount() != null) {
                amount = mallOrder.getAmount();
            }
            if (mallOrder.getPostFee() != null) {
                postFee = mallOrder.getPostFee();
            }
            if (mallOrder.getPayment() != null) {
                payment = mallOrder.getPayment();
            }
            if (mallOrder.getDiscount() != null) {
                discount = mallOrder.getDiscount();
            }
            if (mallOrder.getReject() != null) {
                reject = mallOrder.getReject();
            }
            createTime = mallOrder.getCreateTime();
            updateTime = mallOrder.getUpdateTime();
            endTime = mallOrder.getEndTime();
            // Unlike the numeric fields above, these references are replaced even when the new
            // order returns null for them.
            goodsList = mallOrder.getGoodsList();
            outTradeNo = mallOrder.getOutTradeNo();
            logisticsCompany = mallOrder.getLogisticsCompany();
            invoiceNo = mallOrder.getInvoiceNo();
            seller = mallOrder.getSeller();
            receiver = mallOrder.getReceiver();
            coupon = mallOrder.getCoupon();
            // photoList is rebuilt from the current goods on each call. A previous imgPageSet
            // stays when customData is now empty.
            photoList = null;
            // Same picture logic as the constructor. Because photoList was just reset, a refreshed
            // order with no usable URLs ends with photoList null rather than the old photos.
            if (goodsList != null && !goodsList.isEmpty()) {
                MallGoods goods = goodsList.get(0);
                if (goods != null) {
                    if (!TextUtils.isEmpty(goods.getCustomData())) {
                        try {
                            Gson gson = GsonUtil.createGson();
                            // A successful parse replaces the previous imgPageSet, while a failed
                            // one leaves it, so an item can keep pictures from an earlier order
                            // state.
                            imgPageSet = gson.fromJson(goods.getCustomData(), ImgPageSet.class);
                        } catch (Exception e) {}
                    } else {
                        Gson gson = GsonUtil.createGson();
                        for (int i = 0; i < goodsList.size(); i++) {
                            MallGoods mall = goodsList.get(i);
                            if (mall != null && !TextUtils.isEmpty(mall.getUrl())) {
                                long storeId = 0;
                                if (mall.getGid() != null) {
                                    storeId = mall.getGid();
                                }
                                ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                                if (mall.getUrl().contains("http")) {
                                    itemPhoto.url = mall.getUrl();
                                } else {
                                    itemPhoto.gsonData = mall.getUrl();
                                    try {
                                        itemPhoto.fileData = gson.fromJson(mall.getUrl(), FileData.class);
                                    } catch(Exception e) {}
                                }
                                itemPhoto.id = storeId;
                                if (photoList == null) {
                                    photoList = new ArrayList<>();
                                }
                                photoList.add(itemPhoto);
                            }
                        }
                    }
                }
            }
        }
    }
}
