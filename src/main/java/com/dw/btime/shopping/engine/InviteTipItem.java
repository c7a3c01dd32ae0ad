/*
 * Tip state whose needTip defaults to true and whose time is stamped at creation.
 */
package com.dw.btime.shopping.engine;

public class InviteTipItem {
    public boolean needTip = true;
    public long time = System.currentTimeMillis();
}
