package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the title view when the title itself is tapped.
 */
public interface TitleBar$OnClickTitleListener {
    public void onClickTitle(View v);
}
