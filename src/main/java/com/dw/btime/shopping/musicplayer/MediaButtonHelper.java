/*
 * Registers a component with the AudioManager as the receiver of media button events; it does
 * nothing when either argument is null.
 */
package com.dw.btime.shopping.musicplayer;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Makes the given receiver the one that gets the headset and media buttons.
 */
public class MediaButtonHelper {
    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager,
            ComponentName receiver) {
        if (audioManager == null || receiver == null) {
            return;
        }
        audioManager.registerMediaButtonEventReceiver(receiver);
    }
}
