package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the search tool is tapped.
 */
public interface TitleBar$OnSearchListener {
    public void onSearch(View v);
}
