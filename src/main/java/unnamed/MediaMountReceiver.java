/*
 * Broadcast receiver that sends each media intent to exactly one of the picker's two lists, chosen
 * by the picker's state at the moment it arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * Passes storage mount and media scanner broadcasts to the list the picker shows.
 */
public class MediaMountReceiver extends BroadcastReceiver {
    final MediaPicker picker;

    public MediaMountReceiver(MediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action carry nothing a list can act on, so they are dropped first.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // Every state other than STATE_IN_FOLDER goes to the gallery list.
        if (MediaPicker.stateOf(picker) == MediaPicker.STATE_IN_FOLDER) {
            MediaPicker.folderListOf(picker).handleMediaIntent(intent);
        } else {
            MediaPicker.galleryOf(picker).handleMediaIntent(intent);
        }
    }
}
