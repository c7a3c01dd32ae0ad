package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the duihao tool is tapped.
 */
public interface TitleBar$OnDuihaoListener {
    public void onDuihao(View v);
}
