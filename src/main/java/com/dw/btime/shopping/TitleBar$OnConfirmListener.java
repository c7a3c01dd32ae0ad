package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the confirm tool is tapped.
 */
public interface TitleBar$OnConfirmListener {
    public void onConfirm(View v);
}
