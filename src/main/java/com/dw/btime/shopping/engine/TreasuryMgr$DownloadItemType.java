package com.dw.btime.shopping.engine;

/**
 * Values that tell an audio download item from an album download item.
 */
public class TreasuryMgr$DownloadItemType {
        public static final int TYPE_AUDIO = 0;
        public static final int TYPE_ALBUM = 1;
    }
