package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the babies tool is tapped.
 */
public interface TitleBar$OnBabyListener {
    public void onBaby(View v);
}
