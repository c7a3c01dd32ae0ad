package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the share tool is tapped.
 */
public interface TitleBar$OnShareListener {
    public void onShare(View v);
}
