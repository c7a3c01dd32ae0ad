/*
 * Reacts to two broadcasts: audio becoming noisy, sent when output is about to leave the headset,
 * and media button presses. Each one becomes an explicit intent to MusicService carrying the
 * matching action. All playback changes therefore go through the service's own handling of start
 * commands.
 */
package com.dw.btime.shopping.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Turns headset unplugging and media button presses into MusicService actions: unplugging
 * pauses, the buttons play, pause, toggle, stop or skip.
 */
public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // Pausing here keeps the audio from moving to the speaker when the headset is pulled
            // out.
            startService(context, MusicService.ACTION_PAUSE);
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only key down counts, so a press and its release trigger one action rather than two.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                // The single headset button acts as play and pause in one.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    startService(context, MusicService.ACTION_TOGGLE_PLAYBACK);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    startService(context, MusicService.ACTION_PLAY);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    startService(context, MusicService.ACTION_PAUSE);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    startService(context, MusicService.ACTION_STOP);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    startService(context, MusicService.ACTION_NEXT);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    startService(context, MusicService.ACTION_PREV);
                    break;
                // Other keys are ignored.
                default:
            }
        }
    }

    private static void startService(Context context, String action) {
        // Targets the service class directly, with the action telling it what to do.
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }
}
