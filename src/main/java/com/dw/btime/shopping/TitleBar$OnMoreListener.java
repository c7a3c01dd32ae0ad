package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the more tool is tapped.
 */
public interface TitleBar$OnMoreListener {
    public void onMore(View v);
}
