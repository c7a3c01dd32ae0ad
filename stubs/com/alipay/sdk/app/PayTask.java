package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (not the real SDK; payment services are not rebuilt).
 * No payment is made: every call answers unpaid, as a cancelled payment ("6001").
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * payInfo is ignored here; Alipay's PayTask would run the payment.
     */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={payment is not available};result={}";
    }
}
