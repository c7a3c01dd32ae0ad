/*
 * Single-method callback that hands an Android Message to its implementer.
 */
package com.dw.btime.shopping.mall;

import android.os.Message;

public interface MallCouponTabActivity$OnMallCouponGetListener {
    void onCouponGeted(Message msg);
}
