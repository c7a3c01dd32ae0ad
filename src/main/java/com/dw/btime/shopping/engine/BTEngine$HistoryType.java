package com.dw.btime.shopping.engine;

/**
 * Kind codes that tell history entries apart.
 */
public final class BTEngine$HistoryType {
    public static final int FIRSTTIME = 0;
    public static final int TREASURY_SEARCH = 1;
    public static final int MALL_SEARCH = 2;

}
