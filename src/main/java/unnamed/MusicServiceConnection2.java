/*
 * ServiceConnection for the parent-assist task list: on connect it takes the service from the
 * MusicBinder, stores it on the screen and subscribes the screen; on disconnect it undoes both.
 * The current item's playing flag is set from the service state before the screen redraws its
 * rows.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

/**
 * Binds the parent-assist task list to the music service: stores the service, registers the
 * screen for play-state callbacks and marks the audio row that is playing now.
 */
public class MusicServiceConnection2 implements ServiceConnection {
    final ParentAstTaskListActivity activity;

    public MusicServiceConnection2(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The stored service is read before it is cleared, so the screen can still be unsubscribed
        // from it.
        MusicService service = ParentAstTaskListActivity.accessMusicService(activity);
        if (service != null) {
            service.unregisterCallback(activity);
        }
        ParentAstTaskListActivity.accessSetMusicService(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a MusicService.MusicBinder, the type this cast expects.
        MusicService service = ((MusicService.MusicBinder) binder).getService();
        ParentAstTaskListActivity.accessSetMusicService(activity, service);
        service.registerCallback(activity);
        TreasuryAudioItem item = service.getCurMusicItem();
        // With no current item there is nothing to mark; null is still stored as the playing
        // audio.
        if (item != null) {
            item.isPlaying = service.getState() == MusicService.State.Playing;
        }
        ParentAstTaskListActivity.accessSetPlayingAudio(activity, item);
        // Called last, after the service and playing item are stored, so the rows are redrawn from
        // the new state.
        ParentAstTaskListActivity.accessUpdatePlayingItems(activity, true);
    }
}
