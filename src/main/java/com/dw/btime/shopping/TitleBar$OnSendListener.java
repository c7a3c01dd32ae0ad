package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the send tool is tapped.
 */
public interface TitleBar$OnSendListener {
    public void onSend(View v);
}
