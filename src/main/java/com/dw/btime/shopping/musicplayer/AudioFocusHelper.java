/*
 * Wraps the system AudioManager. requestFocus asks for lasting focus on the music stream with this
 * object as the listener, and abandonFocus releases focus for that same listener. Each focus
 * change the system reports is mapped to a MusicFocusable call.
 */
package com.dw.btime.shopping.musicplayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons music audio focus and passes focus changes on to a MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final MusicFocusable focusable;

    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusable = focusable;
    }

    /** True when focus was granted. */
    public boolean requestFocus() {
        // Any other result of the request gives false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** True when focus was given up. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusable == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Lasting and short losses both report that ducking is not allowed.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                focusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusable.onLostAudioFocus(true);
                break;
            // Other changes, such as the transient gain kinds, are ignored.
            default:
        }
    }
}
