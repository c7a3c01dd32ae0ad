package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the ok tool is tapped.
 */
public interface TitleBar$OnOkListener {
    public void onOk(View v);
}
