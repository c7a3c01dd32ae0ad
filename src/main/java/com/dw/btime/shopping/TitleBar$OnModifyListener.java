package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the modify tool is tapped.
 */
public interface TitleBar$OnModifyListener {
    public void onModify(View v);
}
