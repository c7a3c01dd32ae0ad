/*
 * Two callbacks, one for gain and one for loss; whether ducking is allowed is the only detail
 * passed.
 */
package com.dw.btime.shopping.musicplayer;

/**
 * Something that plays audio and is told by AudioFocusHelper when it gains or loses audio
 * focus; canDuck says whether it may go on quietly instead of pausing.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
