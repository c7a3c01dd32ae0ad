package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the delete tool is tapped.
 */
public interface TitleBar$OnDeleteListener {
    public void onDelete(View v);
}
