package com.dw.btime.shopping;

import android.view.View;

/**
 * Called with the clicked view when the play tool is tapped.
 */
public interface TitleBar$OnPlayListener {
    public void onPlay(View v);
}
