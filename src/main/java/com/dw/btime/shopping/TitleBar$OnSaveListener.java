package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the save tool is tapped.
 */
public interface TitleBar$OnSaveListener {
    public void onSave(View v);
}
