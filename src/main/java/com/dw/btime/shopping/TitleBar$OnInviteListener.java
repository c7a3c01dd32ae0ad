package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the invite tool is tapped.
 */
public interface TitleBar$OnInviteListener {
    public void onInvite(View v);
}
