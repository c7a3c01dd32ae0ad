package com.dw.btime.shopping;

/**
 * Pairs an engine request id with a cancelled flag.
 */
public class LoginBaseActivity$RequestPair {
    /**
     * Set back to 0 after a reply or a cancel.
     */
    public int requestId = 0;
    public boolean cancelled = false;

    LoginBaseActivity$RequestPair() {
    }
}
