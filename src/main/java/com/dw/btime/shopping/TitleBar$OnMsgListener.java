package com.dw.btime.shopping;

import android.view.View;

/**
 * Callback taking the clicked view. TitleBar has no field or setter for it.
 */
public interface TitleBar$OnMsgListener {
    public void onMsg(View v);
}
