/*
 * Each branch reposts its own message, so a loop keeps going only while its condition holds; the
 * handler reads the service's limit fields directly and clears the limit itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.musicplayer.MusicService;

import java.util.List;

/**
 * MusicService's ticks. Message 100, every half second while playing, reports the position to
 * the listeners. Message 101, every second while a time limit runs, reports the time left and
 * stops playback once it is used up.
 */
public class MusicHandler extends Handler {
    final MusicService service;

    public MusicHandler(MusicService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            // When the state is not Playing nothing is reposted, so the position loop ends until
            // message 100 is sent again.
            if (service.getState() == MusicService.State.Playing) {
                int pos = service.getCurrentPos();
                List<MusicService.OnMusicPlayStateListener> listeners = MusicService.getListeners(service);
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onPosition(pos);
                        }
                    }
                }
                // Removing before reposting keeps at most one pending 100, so extra sends cannot
                // make the ticks come faster.
                removeMessages(100);
                sendEmptyMessageDelayed(100, 500);
            }
        } else if (msg.what == 101) {
            // A limit of zero or less means none is set; the loop ends without telling the
            // listeners.
            if (service.limitTime <= 0) {
                return;
            }
            // Time left is the limit minus the time since limitStartTime; for example a 60000 ms
            // limit started 59500 ms ago leaves 500 ms, so one more tick follows.
            long remain = service.limitTime - (System.currentTimeMillis() - service.limitStartTime);
            if (remain <= 0) {
                // Clamped so listeners never see a negative remainder, even if the tick came late.
                remain = 0;
                service.stop(true);
                // clears the limit, so a later start runs without one
                service.setLimitTime(0);
            } else {
                removeMessages(101);
                sendEmptyMessageDelayed(101, 1000);
            }
            // Listeners hear every tick, including the last one with 0 after playback has stopped.
            List<MusicService.OnMusicPlayStateListener> listeners = MusicService.getListeners(service);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onRemain(0, remain);
                    }
                }
            }
        }
    }
}
