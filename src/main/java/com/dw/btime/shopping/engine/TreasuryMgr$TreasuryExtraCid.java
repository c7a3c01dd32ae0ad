package com.dw.btime.shopping.engine;

/**
 * A negative category id outside the range of real server categories.
 */
public class TreasuryMgr$TreasuryExtraCid {
        public static final int REFRESH_ALBUM_CID = -1000;
    }
