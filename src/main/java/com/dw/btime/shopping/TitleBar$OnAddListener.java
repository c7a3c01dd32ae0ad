package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the add tool is tapped.
 */
public interface TitleBar$OnAddListener {
    public void onAdd(View v);
}
