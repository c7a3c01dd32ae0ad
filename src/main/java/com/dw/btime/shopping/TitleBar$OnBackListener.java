package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the back tool is tapped.
 */
public interface TitleBar$OnBackListener {
    public void onBack(View v);
}
