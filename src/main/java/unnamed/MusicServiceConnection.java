/*
 * Keeps the main tab's music service reference in step with the binding.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.musicplayer.MusicService;

public class MusicServiceConnection implements ServiceConnection {
    final MainTabActivity activity;

    public MusicServiceConnection(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing to null lets the activity detect that the service is gone.
        MainTabActivity.setMusicService(activity, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only when the bound service returns a MusicService.MusicBinder; any other
        // binder throws ClassCastException.
        MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
        MainTabActivity.setMusicService(activity, binder.getService());
    }
}
