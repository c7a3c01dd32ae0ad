package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the register tool is tapped.
 */
public interface TitleBar$OnRegisterListener {
    public void onRegister(View v);
}
