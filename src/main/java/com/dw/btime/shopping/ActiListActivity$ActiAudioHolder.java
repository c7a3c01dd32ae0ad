package com.dw.btime.shopping;

/**
 * Tag stored on the shared AudioPlayer. It identifies which activity the current playback belongs
 * to.
 */
public class ActiListActivity$ActiAudioHolder {
    long actId;
    
    protected ActiListActivity$ActiAudioHolder() {
        
    }
}
