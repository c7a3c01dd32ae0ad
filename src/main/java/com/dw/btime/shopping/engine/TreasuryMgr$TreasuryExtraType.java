package com.dw.btime.shopping.engine;

/**
 * Negative pseudo-types kept out of the range of real library type codes; updateLikedState handles
 * them with recipes and albums.
 */
public class TreasuryMgr$TreasuryExtraType {
        public static final int TYPE_RECOMM_RECIPE = -1000;
        public static final int TYPE_RECOMM_ALBUM = -1001;
    }
