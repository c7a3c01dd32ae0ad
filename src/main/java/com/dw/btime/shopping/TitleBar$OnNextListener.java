package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the next tool is tapped.
 */
public interface TitleBar$OnNextListener {
    public void onNext(View v);
}
