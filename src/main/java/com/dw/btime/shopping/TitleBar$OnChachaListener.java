package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the chacha tool is tapped.
 */
public interface TitleBar$OnChachaListener {
    public void onChacha(View v);
}
