package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the baby list tool is tapped.
 */
public interface TitleBar$OnBabyListListener {
    public void onBabyList(View v);
}
