/*
 * Two Date fields with bare accessors; nothing checks that seckillStart comes before seckillEnd.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * Start and end of a flash sale.
 */
public class MallSeckillData {
    /**
     * Dates are kept by reference, so a caller mutating one afterwards changes this object.
     */
    private Date seckillStart;
    private Date seckillEnd;

    public Date getSeckillStart() {
        return seckillStart;
    }

    public void setSeckillStart(Date seckillStart) {
        this.seckillStart = seckillStart;
    }

    public Date getSeckillEnd() {
        return seckillEnd;
    }

    public void setSeckillEnd(Date seckillEnd) {
        this.seckillEnd = seckillEnd;
    }
}
