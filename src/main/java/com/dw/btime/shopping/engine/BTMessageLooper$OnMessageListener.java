package com.dw.btime.shopping.engine;

import android.os.Message;

/**
 * Receives every message sent under a key it is registered for.
 */
public interface BTMessageLooper$OnMessageListener {
    void onMessage(Message msg);

}
