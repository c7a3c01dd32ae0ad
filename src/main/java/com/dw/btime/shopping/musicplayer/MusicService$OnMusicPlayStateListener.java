package com.dw.btime.shopping.musicplayer;

import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

/**
 * Playback callbacks; onRemain gets remaining song count, or 0 and the time limit when the time is
 * used up.
 */
public interface MusicService$OnMusicPlayStateListener {
    void onPrepare();
    void onPlay(TreasuryAudioItem audio);
    void onPaused();
    void onPosition(int pos);
    void onStopped();
    void onRemain(int times, long time);
}
