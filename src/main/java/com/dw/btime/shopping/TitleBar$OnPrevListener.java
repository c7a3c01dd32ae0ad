package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the prev tool is tapped.
 */
public interface TitleBar$OnPrevListener {
    public void onPrev(View v);
}
