package com.dw.btime.shopping;

import android.view.View;

/**
 * Callback taking the clicked view. TitleBar has no field or setter for it.
 */
public interface TitleBar$OnMenuListener {
    public void onMenu(View v);
}
