package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the cancel tool is tapped.
 */
public interface TitleBar$OnCancelListener {
    public void onCancel(View v);
}
