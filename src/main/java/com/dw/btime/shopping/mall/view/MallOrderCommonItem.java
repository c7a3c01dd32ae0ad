/*
 * Builds a compact list-row model from a MallOrder. It copies the order's id, status, status text,
 * goods count, payment, seller nickname and reject value, and works out through
 * MallUtils.allowComment whether the order may be reviewed. The constructor and update apply the
 * same copy, so a row can be refreshed in place when a newer MallOrder arrives.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.mall.MallUtils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallOrderCommonItem extends Common.Item {
    /**
     * Numeric fields are set only when the matching MallOrder wrapper is non-null. Otherwise the
     * constructor leaves them at 0 and update keeps the earlier value.
     */
    public long oid;
    public int status;
    public String statusText;
    public int goodCount;
    public long orderPayment;
    public String sellerNick;
    public int reject;
    public int position;
    public boolean allowComment;

    public MallOrderCommonItem(MallOrder mallOrder, int type) {
        super(type);
        if (mallOrder != null) {
            if (mallOrder.getOid() != null) {
                oid = mallOrder.getOid();
            }
            if (mallOrder.getStatus() != null) {
                status = mallOrder.getStatus();
            }
            MallSeller seller = mallOrder.getSeller();
            if (seller != null) {
                sellerNick = seller.getNick();
            }
            if (mallOrder.getNum() != null) {
                goodCount = mallOrder.getNum();
            }
            if (mallOrder.getPayment() != null) {
                orderPayment = mallOrder.getPayment();
            }
            if (mallOrder.getReject() != null) {
                reject = mallOrder.getReject();
            }
            statusText = mallOrder.getStatusText();
            allowComment = MallUtils.allowComment(mallOrder);
        }
    }

    public void update(MallOrder mallOrder) {
        if (mallOrder != null) {
            if (mallOrder.getOid() != null) {
                oid = mallOrder.getOid();
            }
            if (mallOrder.getStatus() != null) {
                status = mallOrder.getStatus();
            }
            MallSeller seller = mallOrder.getSeller();
            if (seller != null) {
                sellerNick = seller.getNick();
            }
            if (mallOrder.getNum() != null) {
                goodCount = mallOrder.getNum();
            }
            if (mallOrder.getPayment() != null) {
                orderPayment = mallOrder.getPayment();
            }
            if (mallOrder.getReject() != null) {
                reject = mallOrder.getReject();
            }
            // statusText and allowComment are overwritten on every call, so a null status text
            // from the order replaces an older one.
            statusText = mallOrder.getStatusText();
            allowComment = MallUtils.allowComment(mallOrder);
        }
    }
}
