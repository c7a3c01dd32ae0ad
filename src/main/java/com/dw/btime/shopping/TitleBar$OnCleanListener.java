package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the clean tool is tapped.
 */
public interface TitleBar$OnCleanListener {
    public void onClean(View v);
}
