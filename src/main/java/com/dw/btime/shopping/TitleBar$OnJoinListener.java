package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the join tool is tapped.
 */
public interface TitleBar$OnJoinListener {
    public void onJoin(View v);
}
