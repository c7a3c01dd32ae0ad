package com.dw.btime.shopping.engine;

/**
 * Download states for albums and music; DONE is 0, and items not in DONE count as not yet
 * downloaded.
 */
public class TreasuryMgr$DownloadState {
        public static final int DONE = 0;
        public static final int WAITING = 1;
        public static final int DOWNLOADING = 2;
        public static final int FAILED = 3;
        public static final int CANCEL = 4;
        public static final int PAUSE = 5;
    }
