package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the acti tool is tapped.
 */
public interface TitleBar$OnActiListener {
    public void onActi(View v);
}
