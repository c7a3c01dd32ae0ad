/*
 * Plays a list of audio items in an Android service and keeps a media-style notification, the
 * audio focus state and optional stop limits in step with playback. initMusicItem (or
 * initPlayState) fills playList and playIndex first. play() then either resumes a paused player or
 * calls playCurrent, which picks a local file, a cache file or a URL and calls prepareAsync.
 * onPrepared moves to Playing and calls updatePlayback to start the player, and onCompletion
 * advances the index and prepares the next item. The State field and pausedWhilePreparing are
 * shared by every path and decide what each call does, so a pause during preparation is kept until
 * onPrepared.
 */
package com.dw.btime.shopping.musicplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bravero.webser.library.api.ItemSource;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.media.CacheableMediaPlayer;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioFocusState;
import unnamed.MusicHandler;
import unnamed.StopReceiver;

import android.os.Binder;
/**
 * Acts as its own completion, error, prepared and focus listener, so every player and focus
 * callback lands in this class and changes the one shared state field. Clients reach the service
 * object through the binder returned by onBind, or through intents handled in onStartCommand.
 */
@SuppressLint("InlinedApi")
public class MusicService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MusicFocusable {
    /**
     * These action strings are compared in onStartCommand. createActionIntent wraps them in
     * broadcasts aimed at the media button receiver component, and the notification buttons fire
     * those broadcasts.
     */
    public static final String ACTION_TOGGLE_PLAYBACK = "com.dw.btime.shopping.musicplayer.action.TOGGLE_PLAYBACK";
    public static final String ACTION_PLAY = "com.dw.btime.shopping.musicplayer.action.PLAY";
    public static final String ACTION_PAUSE = "com.dw.btime.shopping.musicplayer.action.PAUSE";
    public static final String ACTION_NEXT = "com.dw.btime.shopping.musicplayer.action.NEXT";
    public static final String ACTION_PREV = "com.dw.btime.shopping.musicplayer.action.PREV";
    public static final String ACTION_STOP = "com.dw.btime.shopping.musicplayer.action.STOP";
    public static final String ACTION_URL = "com.dw.btime.shopping.musicplayer.action.URL";
    public static final String ACTION_STATE = "com.dw.btime.shopping.musicplayer.action.state";

    /** Indicates the player died due to a server-side error. */
    public static final int MEDIA_ERROR_CANNOT_CONNECT_TO_SERVER = 0x00000105;
    /** The volume we set the media player to when we lose audio focus, but are allowed to reduce the volume instead of stopping playback. */
    public final static float DUCK_VOLUME = 0.1f;

    // our media player
    public CacheableMediaPlayer mediaPlayer = null;

    // our AudioFocusHelper object, if it's available (it's available on SDK level >= 8)
    // If not available, this will be null. Always check for null before using!
    AudioFocusHelper audioFocusHelper = null;

    // Current state of the media player
    MusicService.State state = MusicService.State.Stopped;

    /**
     * Returns the live list field itself, so a caller that edits it changes the range that
     * moveIndex and selectItem work over.
     */
    public List<TreasuryAudioItem> getPlayList() {
        return playList;
    }

    // whether play() has been called on this service
    private boolean played = false;

    // if the media player is paused because of Focus loss
    private boolean pausedForFocusLoss = false;

    // if pause was requested while the media player was still preparing
    private boolean pausedWhilePreparing = false;

    // current audio focus state
    AudioFocusState audioFocus = AudioFocusState.NoFocusNoDuck;

    // If we are streaming from the internet, we want to hold a Wifi lock, which prevents
    // the Wifi radio from going to sleep while the song is playing. If, on the other hand,
    // we are playing a local file, we don't need to be able to keep the radio on
    boolean streaming = false;

    // Wifi lock that we hold when streaming files from the internet, in order to prevent
    // the device from shutting off the Wifi radio
    WifiManager.WifiLock wifiLock;

    // the media button receiver component
    ComponentName mediaButtonComponent;

    // The tag we put on debug messages
    final static String TAG = "MusicService";

    AudioManager audioManager;
    NotificationManager notificationManager;

    /**
     * startForeground and notificationManager.notify both use this one id, so each
     * updateNotification call replaces the foreground notification instead of adding a second one.
     */
    final int notificationId = 1;
    /**
     * Cleared or replaced by initMusicItem, replaced by initPlayState, and cleared in onDestroy.
     * playIndex indexes into it.
     */
    List<TreasuryAudioItem> playList;
    /**
     * Set by selectItem and initMusicItem. It feeds the notification text and picture, the onPlay
     * callbacks and reportFileError, and can lag behind playIndex until playCurrent runs.
     */
    TreasuryAudioItem currentItem;

    /**
     * Each view is created once and reused across notification rebuilds, and every rebuild sets
     * its text, image and click intents again.
     */
    RemoteViews smallNotificationView;
    RemoteViews bigNotificationView;
    Notification notification = null;

    /**
     * Wraps around in order mode. selectItem ignores a value outside 0..size-1, so playCurrent
     * then does nothing.
     */
    int playIndex = 0;

    /**
     * Set to -1 for parent-assistant, single-treasury and pregnancy lists, and to the caller's
     * album id otherwise. isQbbSource and reportFileError look the album up with this value.
     */
    int albumId = 0;
    int audId = 0;
    MusicService.PlayMode playMode = MusicService.PlayMode.order;

    /**
     * limitCount is the number of completed tracks after which playback stops, with 0 meaning no
     * count limit. limitPlayed counts completions toward it in onCompletion.
     */
    int limitCount = 0;
    int limitPlayed = 0;
    /**
     * Time limit compared with System.currentTimeMillis differences, so it is in milliseconds. 0
     * turns it off.
     */
    public long limitTime = 0;
    private boolean alwaysPlay = false;

    /**
     * limitStartTime is when the current time limit began. limitTimePending true means message 101
     * still has to be scheduled the next time updatePlayback starts the player.
     */
    public long limitStartTime = 0;
    boolean limitTimePending = true;

    /**
     * Receives what codes 100 and 101. stop, quit, onError and onDestroy remove both, and
     * onDestroy also clears every other pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MusicHandler(this);

    /**
     * Created lazily on the first registration. Each broadcast loop walks it by index and skips
     * null entries.
     */
    private List<MusicService.OnMusicPlayStateListener> listeners;

    private final MusicService.MusicBinder binder = new MusicService.MusicBinder(this);

    /**
     * Static accessor that lets code outside the class, such as the handler, reach the listener
     * list of a given service.
     */
    public static List<MusicService.OnMusicPlayStateListener> getListeners(MusicService service) {
        return service.listeners;
    }

    /**
     * Adding the same listener twice is not guarded against, and such a listener then gets every
     * callback twice.
     */
    public void registerCallback(MusicService.OnMusicPlayStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<MusicService.OnMusicPlayStateListener>();
        }
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener registered twice stays
     * registered once.
     */
    public void unregisterCallback(MusicService.OnMusicPlayStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public MusicService.State getState() {
        return state;
    }

    public boolean isPlayed() {
        return this.played;
    }

    /**
     * Does nothing when the value is unchanged. A new limit clears the count limit, so the two
     * limits never run together, and restarts the clock from now. Example: setLimitTime(600000)
     * while playing schedules message 101 after 500 ms and clears the pending flag. When not
     * playing, the flag stays true and updatePlayback schedules 101 once the player actually
     * starts.
     */
    public void setLimitTime(long time) {
        if (time != limitTime) {
            limitTime = time;
            limitTimePending = true;
            limitCount = 0;
            limitStartTime = System.currentTimeMillis();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                limitTimePending = false;
                if (handler != null) {
                    Message message =
                            handler.obtainMessage(101);
                    handler.sendMessageDelayed(
                            message, 500);
                }
            }
        }
    }

    /**
     * A new count limit clears the time limit and the completion counter and drops any queued
     * message 101. Example: setLimitCount(3) lets three tracks finish, and onCompletion then stops
     * playback.
     */
    public void setLimitCount(int count) {
        if (count != limitCount) {
            limitCount = count;
            limitTime = 0;
            limitPlayed = 0;
            if (handler != null) {
                handler.removeMessages(101);
            }
        }
    }

    /**
     * Only stored here and read back by isAlwaysPlay. Nothing else in this class reads it.
     */
    public void setAlwaysPlay(boolean alwaysPlay) {
        this.alwaysPlay = alwaysPlay;
    }

    public boolean isAlwaysPlay() {
        return alwaysPlay;
    }

    public MusicService.PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(MusicService.PlayMode playMode) {
        this.playMode = playMode;
    }

    public int getAudId() {
        return audId;
    }

    public int getAlbumId() {
        return albumId;
    }

    /**
     * The Wifi lock is only created here. playCurrent acquires it for streams and releaseResources
     * frees it. Any exception while fetching system services is swallowed, so the fields set
     * before the failure stay as they are.
     */
    @Override
    public void onCreate() {
        try {
            // Create the Wifi lock (this does not acquire the lock, this just creates it)
            wifiLock =
                    ((WifiManager) getSystemService(Context.WIFI_SERVICE))
                            .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Without a focus helper the service treats itself as already Focused.
            // requestAudioFocus and abandonAudioFocus then never change audioFocus, because both
            // require a helper.
            if (Build.VERSION.SDK_INT >= 8) {
                // Create the AudioFocusHelper object, since we know we have at least SDK
                // level 8.
                audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
            } else {
                // if we are on a lower API level, we should already have audio focus
                audioFocus = AudioFocusState.Focused;
            }
        } catch (Exception e) {

        }

        // Must exist before createActionIntent runs, because every notification button intent
        // targets this component. playCurrent also registers it as the media button receiver.
        mediaButtonComponent = new ComponentName(this, MusicIntentReceiver.class);
        this.registerStopReceiver();
    }

    public static Handler getHandler(MusicService service) {
        return service.handler;
    }

    /**
     * Maps each notification or external action to a method. Null intents, empty actions and any
     * other action are ignored. The pause and stop actions redraw or drop the notification, unlike
     * the toggle, next and previous paths.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_TOGGLE_PLAYBACK)) processTogglePlaybackRequest();
                else if (action.equals(ACTION_PLAY)) play();
                else if (action.equals(ACTION_PAUSE)) pause(true);
                else if (action.equals(ACTION_NEXT) ) next();
                else if (action.equals(ACTION_STOP)) stop(true);
                else if (action.equals(ACTION_PREV) ) prev();
            }
        }

        // START_NOT_STICKY tells Android not to recreate the service with a null intent after it
        // is killed, so playback only restarts through a new command or binding.
        return Service.START_NOT_STICKY; // Means we started the service, but don't want it to restart in case it's killed.
    }

    /**
     * Paused or Stopped leads to play(). Playing or Preparing leads to pause(false), which leaves
     * the notification as it is.
     */
    public void processTogglePlaybackRequest() {
        if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
            play();
        } else {
            pause(false);
        }
    }

    /**
     * Only changes playIndex. The caller must then stop and play, or call playCurrent, to load the
     * new item. In singleCycle mode neither branch matches, so the index stays put and next, prev
     * and completion all replay the same item.
     */
    private void moveIndex(boolean next) {
        if (playMode == MusicService.PlayMode.order) {
            if (playList != null) {
                if (next) {
                    // Example with five items: playIndex 4 moving next wraps to 0, and playIndex 0
                    // moving back wraps to 4. A null playList leaves the index untouched.
                    playIndex = playIndex + 1;
                    if (playIndex >= playList.size()) {
                        playIndex = 0;
                    }
                } else {
                    playIndex = playIndex - 1;
                    if (playIndex < 0) {
                        playIndex = playList.size() - 1;
                    }
                }
            }
        } else if (playMode == MusicService.PlayMode.random) {
            // Random mode ignores direction. The pick is scaled by size - 1, so with four items
            // Math.random() * 3 yields 0 to 2, and a hit on the current index is bumped by one, so
            // a current index of 2 moves to 3.
            int index = 0;
            if (playList != null) {
                int max = playList.size() - 1;
                index = (int) (Math.random() * max);
                if (index == playIndex) {
                    index ++;
                }
                // Guards the bump past the end. Example: with one item, max is 0, index 0 equals
                // playIndex 0 and becomes 1, which is out of range and resets to 0. A null
                // playList leaves index at 0.
                if (index < 0 || index >= playList.size())
                    index = 0;
            }
            playIndex = index;
        }
    }

    /**
     * Moves the index first. stop(false) releases the player but keeps the notification, so play()
     * then sees Stopped and prepares the new item. If the service was already Stopped, stop does
     * nothing and play still starts the new index.
     */
    public void next() {
        moveIndex(true);
        stop(false);
        play();
    }

    public void prev() {
        moveIndex(false);
        stop(false);
        play();
    }

    /**
     * Silently ignored while no player exists, for example after stop or an error has released it.
     */
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * If no item has this audId, playIndex keeps its old value and the current item restarts from
     * the beginning.
     */
    public void play(int audId) {
        findIndexByAudId(audId);
        stop(false);
        play();
    }

    /**
     * Takes the first match only, so with duplicate audIds the earliest position wins.
     */
    private void findIndexByAudId(int audId) {
        if (playList != null && !playList.isEmpty()) {
            for (int i = 0; i < playList.size(); i++) {
                TreasuryAudioItem item = playList.get(i);
                if (item != null && item.audId == audId) {
                    this.playIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Also used to resume and to start after stop. The limit checks only notify listeners: an
     * expired time limit reports onRemain(0, limitTime) and marks the limit pending, and the
     * method still goes on to play. Focus is requested before any branch, so updatePlayback sees
     * the new focus state. Playing or Preparing matches no branch and only reschedules 101 and
     * broadcasts.
     */
    public void play() {
        if (limitCount > 0 && limitCount > limitPlayed) {
            // Clamps a negative counter to 0 before the remaining count is reported. Example:
            // limitCount 3 and limitPlayed 1 report onRemain(2, 0).
            if (limitPlayed <= 0) {
                limitPlayed = 0;
            }
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onRemain(limitCount - limitPlayed, 0);
                    }
                }
            }
        }
        // Example: limitTime 600000 started 700000 ms ago gives a remainder of -100000, so
        // listeners get onRemain(0, 600000). The pending flag lets updatePlayback schedule 101 on
        // the next start.
        if (limitTime > 0) {
            long offset = System.currentTimeMillis() - limitStartTime;
            if (limitTime - offset <= 0) {
                limitTimePending = true;
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onRemain(0, limitTime);
                        }
                    }
                }
            }
        }
        requestAudioFocus();
        if (state == MusicService.State.Stopped) {
            playCurrent();
        } else if (state == MusicService.State.Paused && pausedWhilePreparing) {
            // Still preparing: onPrepared starts the player.
            state = MusicService.State.Preparing;
            // Leaves the player alone. prepareAsync is still running from playCurrent, and with
            // state back at Preparing, onPrepared starts it instead of keeping it paused.
            pausedWhilePreparing = false;
        } else if (state == MusicService.State.Paused) {
            state = MusicService.State.Playing;
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onPlay(currentItem);
                    }
                }
            }
            // Passes false so resuming a paused track does not count as another play in
            // updatePlayNum. Only onPrepared passes true.
            updatePlayback(false);
        }

        // The queued 101 is removed first so only one remains. Unlike updatePlayback, this does
        // not check the pending flag, so it reschedules even when updatePlayback has already done
        // so.
        if (limitTime > 0) {
            long offset = System.currentTimeMillis() - limitStartTime;

            if (limitTime - offset > 0) {
                handler.removeMessages(101);
                Message message =
                        handler.obtainMessage(101);
                handler.sendMessageDelayed(
                        message, 500);
            }
        }

        // Set whichever branch ran, including when playCurrent found no item to play. isPlayed
        // reports it.
        played = true;
        Intent intent = new Intent("create_music_service");
        sendBroadcast(intent);
    }

    /**
     * Only Playing or Preparing can be paused, and any other state is a no-op. The flag must be
     * recorded before the state changes, because it compares against the old state.
     * releaseResources(false, false) keeps the player and the foreground status and only frees the
     * Wifi lock. Messages 100 and 101 stay queued here.
     */
    public void pause(boolean updateNotification) {
        if (state == MusicService.State.Playing || state == MusicService.State.Preparing) {
            pausedWhilePreparing = state == MusicService.State.Preparing;
            state = MusicService.State.Paused;
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onPaused();
                    }
                }
            }
            // When the state was Preparing, prepareAsync has not finished, so the player is left
            // preparing and onPrepared keeps it paused.
            if (!pausedWhilePreparing)
                mediaPlayer.pause();
            releaseResources(false, false);
            if (updateNotification)
                updateNotification();
        }
    }

    /**
     * Already-Stopped services get no listener callback and no cleanup. With stopNotification the
     * foreground notification is dropped. Otherwise it stays, which next, prev and play(audId)
     * rely on while they switch tracks.
     */
    public void stop(boolean stopNotification) {
        if (state == MusicService.State.Playing || state == MusicService.State.Paused || state == MusicService.State.Preparing) {
            state = MusicService.State.Stopped;
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            }

            if (handler != null) {
                handler.removeMessages(100);
                handler.removeMessages(101);
            }

            if (stopNotification) {
                releaseResources(true, true);
                setUpStopForeground();
            } else {
                releaseResources(true, false);
            }
        }
    }

    /**
     * fromExit forces the teardown even when already Stopped. The playlist and position are saved
     * before the player is released, and audio focus is abandoned before stopSelf ends the
     * service.
     */
    public void quit(boolean fromExit) {
        if (state == MusicService.State.Playing || state == MusicService.State.Paused || fromExit || state == MusicService.State.Preparing) {
            state = MusicService.State.Stopped;
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            }

            if (handler != null) {
                handler.removeMessages(100);
                handler.removeMessages(101);
            }

            savePlayState();

            // let go of all resources...
            releaseResources(true, true);
            abandonAudioFocus();
            this.stopSelf();
        }
    }

    /**
     * Releases resources used by the service for playback. This includes the "foreground service"
     * status, the Wifi lock and possibly the MediaPlayer.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
     * @param stopNotification Indicates whether the service should leave the foreground state
     */
    void releaseResources(boolean releaseMediaPlayer, boolean stopNotification) {
        // stop being a foreground service
        if (stopNotification)
            stopForeground(true);

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mediaPlayer != null) {
            // reset then release frees the native player. Nulling the field makes the next
            // preparePlayer build a fresh player with its listeners attached.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (wifiLock.isHeld()) wifiLock.release();
    }

    /**
     * Only a successful abandon moves the state to NoFocusNoDuck. Without a helper the state stays
     * Focused.
     */
    void abandonAudioFocus() {
        if (audioFocus == AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
            audioFocus = AudioFocusState.NoFocusNoDuck;
        }
    }

    /**
     * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it. This
     * method starts/restarts the MediaPlayer respecting the current audio focus state. So if
     * we have focus, it will play normally; if we don't have focus, it will either leave the
     * MediaPlayer paused or set it to a low volume, depending on what is allowed by the
     * current focus settings. This method assumes mediaPlayer != null, so if you are calling it,
     * you have to do so from a context where you are sure this is the case.
     */
    void updatePlayback(boolean playback) {
        // With no focus and no ducking the method returns before start, so no play count is
        // recorded and messages 100 and 101 are not scheduled. The state stays Playing so
        // onGainedAudioFocus can resume.
        if (audioFocus == AudioFocusState.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause, even if state
            // is State.Playing. But we stay in the Playing state so that we know we have
            // to resume playback once we get the focus back.
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            return;
        }
        else if (audioFocus == AudioFocusState.NoFocusCanDuck)
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);  // we'll be relatively quiet
        else {
            // Restores full volume after a ducked period, because the same player object keeps its
            // last volume.
            mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud
        }

        // Everything below runs only on an actual start, so calling this while already playing
        // only adjusts the volume. Message 100 is scheduled 500 ms later on every start.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // The notification is redrawn on start only while the app is not resumed, so the play
            // button there switches to its Playing form.
            if (!Utils.isAppResume(this)) {
                updateNotification();
            }

            if (playback) {
                // Counts one play for the current audId through the treasury manager. It is
                // reached only from onPrepared, once per freshly prepared track.
                BTEngine.singleton().getTreasuryMgr().updatePlayNum(audId, 1);
            }

            Message message =
                    handler.obtainMessage(100);
            handler.sendMessageDelayed(
                    message, 500);
            // Schedules 101 only once per pending period. setLimitTime, play and the expiry check
            // in play are the places that set or consume the flag.
            if (limitTimePending && limitTime > 0) {
                limitTimePending = false;
                message =
                        handler.obtainMessage(101);
                handler.sendMessageDelayed(
                        message, 500);
            }
        }
    }

    /** Called by AudioManager on audio focus changes. Implementation of MusicFocusable. */
    @Override
    public void onGainedAudioFocus() {
        // Resumes only a pause caused by focus loss. A pause the user made stays paused.
        audioFocus = AudioFocusState.Focused;

        if (state == MusicService.State.Paused && pausedForFocusLoss) {
            play();
            pausedForFocusLoss = false;
        }
    }

    /** Called by AudioManager on audio focus changes. Implementation of MusicFocusable. */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Stores whether ducking is allowed, but still pauses whenever the state is Playing, in
        // both cases. A Preparing track is not paused and will start in onPrepared, with
        // updatePlayback then applying the stored focus state.
        audioFocus = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;

        // pausedForFocusLoss is set after pause, so a later onGainedAudioFocus knows to call
        // play().
        if (state == MusicService.State.Playing) {
            pause(true);
            pausedForFocusLoss = true;
        }
    }

    /**
     * Makes sure the media player exists and has been reset. This will create the media player
     * if needed, or stop and reset the existing media player if one already exists.
     */
    void preparePlayer() {
        // A new player gets its wake mode and listeners once. An existing player is stopped and
        // reset back to the idle state, which setDataSource requires.
        if (mediaPlayer == null) {
            // create the MediaPlayer
            mediaPlayer = new CacheableMediaPlayer();

            // Make sure the media player will acquire a wake-lock while playing. If we don't do
            // that, the CPU might go to sleep while the song is playing, causing playback to stop.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            // we want the media player to notify us when it's ready preparing, and when it's done
            // playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The service is registered as prepared, completion and error listener on each newly
            // created player.
            mediaPlayer.setErrorListener(this);
        }
        else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Builds the playlist from one source chosen by the flags. The treasury flag wins over the
     * parent-assistant flag, which wins over pregnancy, and none of the three leads to the album
     * branch. Playback restarts only when play is true and the chosen track is new or the service
     * is not Playing. The album branch also re-arms the time limit and reports the remaining
     * count.
     */
    public void initMusicItem(int albumId, int audId, String albumName,
            long parentAid, boolean play, boolean fromParentAst, boolean fromTreasuryAudio,
            boolean fromDownMusic, boolean fromPregnant) {
        if (fromParentAst || fromTreasuryAudio || fromPregnant) {
            if (playList == null)
                playList = new ArrayList<TreasuryAudioItem>();
            else
                playList.clear();

            // -1 marks a list that does not belong to a treasury album.
            this.albumId = -1;

            // Stays 0 when the requested audId is not in the list, and then becomes this.audId in
            // the check at the end of the branch.
            int aid = 0;

            if (fromTreasuryAudio) {
                TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
                TreasuryAudioItem item = treasuryMgr.getTreasuryAudioItem();
                if(item != null){
                    // The treasury manager supplies a single item, and the list holds only it.
                    item.loadTag = null;
                    playList.add(item);
                    playIndex = 0;
                    currentItem = item;
                    aid = item.audId;
                }
            } else {
                ParentAstMgr parentAstMgr = BTEngine.singleton().getParentAstMgr();
                PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
                List<LibAudio> audios = null;
                if (fromParentAst) {
                    audios = parentAstMgr.getAudios(parentAid);
                } else {
                    audios = pregnantMgr.getCurrentAudios();
                }
                if (audios != null) {
                    for (int i = 0; i < audios.size(); i++) {
                        LibAudio audio = audios.get(i);
                        if (audio != null && audio.getId() != null) {
                            int audioAlbumId = 0;
                            if (audio.getAlbumId() != null) {
                                audioAlbumId = audio.getAlbumId();
                            }
                            TreasuryAudioItem item =
                                    new TreasuryAudioItem(audio, audio.getPicture(), audioAlbumId,
                                            audio.getAlbumName(), 0);
                            if(item != null){
                                playList.add(item);
                                // Compares the Integer id with the int argument by unboxing, safe
                                // here because the null id case is skipped above.
                                if (audio.getId() == audId) {
                                    playIndex = i;
                                    currentItem = item;
                                    aid = item.audId;
                                }
                            }
                        }
                    }
                }

                // Falls back to the manager's single current item when the audio list is null,
                // empty or yields no usable entries.
                if (playList.isEmpty()) {
                    TreasuryAudioItem item = null;
                    if (fromParentAst) {
                        item = parentAstMgr.getTreasuryAudioItem();
                    } else {
                        item = pregnantMgr.getTreasuryAudioItem();
                    }
                    if (item != null) {
                        playList.add(item);
                        playIndex = 0;
                        currentItem = item;
                        aid = item.audId;
                    }
                }
            }

            // Restarts unless this exact track is already Playing. With play false, only audId is
            // updated and playback state is untouched.
            if (state != MusicService.State.Playing || this.audId != aid) {
                this.audId = aid;
                if (play) {
                    stop(false);
                    play();
                }
            }
        } else {
            // Album branch: the album id given by the caller is kept, so isQbbSource and error
            // reports refer to it.
            this.albumId = albumId;

            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            int aid = 0;
            if (fromDownMusic) {
                List<TreasuryAudioItem> items = treasuryMgr.getDownMusics();
                // The old playlist is kept when the source list is null or empty, so an empty
                // source does not wipe what is playing.
                if (items != null && !items.isEmpty()) {
                    if (playList == null)
                        playList = new ArrayList<TreasuryAudioItem>();
                    else
                        playList.clear();

                    for (int i = 0; i < items.size(); i++) {
                        TreasuryAudioItem item = items.get(i);
                        if (item == null)
                            continue;
                        playList.add(item);
                        if (item.audId == audId) {
                            currentItem = item;
                            playIndex = i;
                            aid = item.audId;
                        }
                    }
                }
            } else {
                List<LibAudio> audios = treasuryMgr.getAudios(this.albumId);
                if (audios != null && !audios.isEmpty()) {
                    if (playList == null)
                        playList = new ArrayList<TreasuryAudioItem>();
                    else
                        playList.clear();

                    for (int i = 0; i < audios.size(); i++) {
                        LibAudio audio = audios.get(i);
                        if (audio == null)
                            continue;
                        // The caller's album name wins, and each audio's own album name is used
                        // only when the argument is null.
                        String title = albumName;
                        if (title == null)
                            title = audio.getAlbumName();
                        TreasuryAudioItem item =
                                new TreasuryAudioItem(audio, null, this.albumId, title, 0);
                        playList.add(item);
                        if (audio.getId() != null) {
                            if (audId == audio.getId()) {
                                playIndex = i;
                                currentItem = item;
                                aid = audio.getId();
                            }
                        }
                    }
                }
            }
            // Compares the argument with the stored audId. When that track is already Playing,
            // nothing restarts and only the time limit is re-armed.
            if (audId == this.audId && state == MusicService.State.Playing) {
                if (limitTime > 0) {
                    long offset = System.currentTimeMillis() - limitStartTime;

                    if (limitTime - offset > 0) {
                        handler.removeMessages(101);
                        Message message =
                                handler.obtainMessage(101);
                        // Sent without delay, unlike the 500 ms delay used elsewhere, so the 101
                        // handling runs as soon as the handler is reached.
                        handler.sendMessage(message);
                    }
                }
            } else {
                // When the requested id was not found, aid is 0, and with play true the item at
                // the old playIndex is started.
                this.audId = aid;
                if (play) {
                    stop(false);
                    play();
                }
            }

            // Example: limitCount 5 with 2 completions reports onRemain(3, 0) to each listener,
            // whether or not playback was restarted.
            if (limitCount > 0 && limitCount > limitPlayed) {
                int remain = limitCount - limitPlayed;
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onRemain(remain, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates only the first item with this id, so later duplicates keep their old like flag.
     */
    public void onAudioLikeUpdate(int id, boolean like) {
        if (playList != null) {
            for (int i = 0; i < playList.size(); i++) {
                TreasuryAudioItem item = playList.get(i);
                if (item != null && item.audId == id) {
                    item.liked = like;
                    break;
                }
            }
        }
    }

    /**
     * Selecting an item also makes it the current one: audId and currentItem change together. An
     * index out of range returns null and changes nothing.
     */
    private TreasuryAudioItem selectItem(int index) {
        TreasuryAudioItem item = null;
        if (playList != null && index >= 0 && index < playList.size()) {
            item = playList.get(index);
            audId = item.audId;
            currentItem = item;
        }
        return item;
    }

    /**
     * Reads playList at playIndex without changing state, so right after moveIndex it can differ
     * from currentItem until playCurrent runs.
     */
    public TreasuryAudioItem getCurMusicItem() {
        if (playList != null && playIndex >= 0 && playIndex < playList.size()) {
            return playList.get(playIndex);
        }
        return null;
    }

    /**
     * Returns a whole percentage, only while Playing or Paused. Example: position 45000 ms of
     * duration 180000 ms gives 4500000 / 180000 = 25. Preparing, Stopped or an unknown duration
     * returns 0.
     */
    public int getProgress() {
        if (mediaPlayer != null && (state == MusicService.State.Playing || state == MusicService.State.Paused)) {
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                int pos = mediaPlayer.getCurrentPosition();
                return pos * 100 / duration;
            }
        }
        return 0;
    }

    /**
     * Position in milliseconds from the player. Preparing and Stopped report 0.
     */
    public int getCurrentPos() {
        if (mediaPlayer != null && (state == MusicService.State.Playing || state == MusicService.State.Paused)) {
            int pos = mediaPlayer.getCurrentPosition();
            return pos;
        }
        return 0;
    }

    /**
     * A null list and an empty list both count as empty. initPlayState uses this to decide whether
     * to restore.
     */
    public boolean isPlayListEmpty() {
        if (playList == null)
            return true;
        return playList.isEmpty();
    }

    /**
     * Asks only when focus is not already held. A refused request leaves the old state, and play
     * continues anyway, with updatePlayback then deciding whether to start.
     */
    void requestAudioFocus() {
        if (audioFocus != AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus()) {
                audioFocus = AudioFocusState.Focused;
        }
    }

    /**
     * Called when media player has finished playing the current song.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // The media player finished playing the current song, so we go ahead and start the next.
        if (limitCount > 0) {
            // Counts the finished track before any check. Example with limitCount 3: the third
            // completion makes limitPlayed 3, listeners get onRemain(0, 0), playback stops with
            // the notification, and both counters reset.
            limitPlayed ++;
            // Reached when the counter has already passed the limit, for example after
            // setLimitCount lowered it. Playback stops without notifying any remaining count and
            // without resetting the counters.
            if (limitCount < limitPlayed) {
                stop(true);
                return;
            }
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onRemain(limitCount - limitPlayed, 0);
                    }
                }
            }
            if (limitCount == limitPlayed) {
                stop(true);
                limitPlayed = 0;
                limitCount = 0;
                return;
            }
        }

        // Advances and prepares directly through playCurrent rather than play, so the limit
        // notices, the focus request and the broadcast in play are skipped. In singleCycle mode
        // the same track is prepared again.
        moveIndex(true);
        playCurrent();
    }

    /**
     * Marks Stopped first, so a pause before the new state is set has no effect.
     * releaseResources(false, false) only frees the Wifi lock, and the player itself is stopped
     * and reset in preparePlayer. Sources are tried in order: local file, then cache file, then
     * the URL.
     */
    void playCurrent() {
        state = MusicService.State.Stopped;

        // stop the player now: we don't want to be playing while we try to set up the new song
        releaseResources(false, false);

        try {
            TreasuryAudioItem item = selectItem(playIndex);
            if (item != null) {
                String filename = null;
                // A stored filename counts only if the file exists on disk. A missing local file
                // falls through to the cache file, and then to the URL.
                if (!TextUtils.isEmpty(item.localFilename)) {
                    File file = new File(item.localFilename);
                    if (file != null && file.exists()) {
                        filename = item.localFilename;
                    }
                }
                if (TextUtils.isEmpty(filename)) {
                    if (!TextUtils.isEmpty(item.cacheFilename)) {
                        File file = new File(item.cacheFilename);
                        if (file != null && file.exists()) {
                            filename = item.cacheFilename;
                        }
                    }
                }
                if (filename != null) {
                    // play the local or cached file
                    streaming = false;
                    // Local and cached files are played by path, and streaming stays false so the
                    // Wifi lock is released below.
                    preparePlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(filename));
                } else {
                    preparePlayer();
                    // The isQbbSource() result is passed as the player's setDownLoadWhilePlaying
                    // flag, and the cache filename goes to setDataSource with the URL.
                    mediaPlayer.setDownLoadWhilePlaying(isQbbSource());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(item.url, item.cacheFilename);
                    // Only http and https URLs count as streaming and take the Wifi lock. Any
                    // other scheme plays without it.
                    streaming = item.url.startsWith("http:") || item.url.startsWith("https:");
                }

                // Preparing is set before prepareAsync, so a pause arriving before onPrepared
                // records pausedWhilePreparing and onPrepared can honour it.
                state = MusicService.State.Preparing;
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onPrepare();
                        }
                    }
                }

                // Registers the media button receiver component on every track that gets prepared,
                // not once per service.
                MediaButtonHelper.registerMediaButtonEventReceiverCompat(
                        audioManager, mediaButtonComponent);

                // starts preparing the media player in the background. When it's done, it will call
                // our OnPreparedListener (that is, the onPrepared() method on this class, since we set
                // the listener to 'this').
                //
                // Until the media player is prepared, we *cannot* call start() on it!
                mediaPlayer.prepareAsync();

                // Holds the Wifi lock for the whole stream. pause, stop, quit, onError and the
                // next playCurrent release it through releaseResources.
                if (streaming)
                    wifiLock.acquire();
                else if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
            }
        } catch (IOException ex) {
            BTLog.e(TAG, "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            BTLog.e(TAG, "IllegalStateException playing next song: " + ex.getMessage());
            ex.printStackTrace();
        } catch (SecurityException ex) {
        }
    }

    /** Called when media player is done preparing. */
    @Override
    public void onPrepared(MediaPlayer player) {
        // The media player is done preparing. That means we can start playing if we
        // have audio focus.
        if (state == MusicService.State.Paused) {
            // Honours a pause made while preparing: the player stays prepared but not started. A
            // later play() takes the plain Paused branch and starts it with updatePlayback(false).
            pausedWhilePreparing = false;
            return;
        }
        // Listeners hear onPlay before the player actually starts. updatePlayback may still keep
        // it silent when focus is lost without ducking.
        state = MusicService.State.Playing;
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                MusicService.OnMusicPlayStateListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onPlay(currentItem);
                }
            }
        }

        // true makes this start count as a play of the new track.
        updatePlayback(true);
    }

    /**
     * When buildNotification returns null the service does not enter the foreground. Failures from
     * startForeground are only printed.
     */
    @SuppressLint("NewApi")
    public void setUpAsForeground() {
        notification = buildNotification();
        if (notification != null) {
            try {
                startForeground(notificationId, notification);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the whole notification and reposts it under the same id. The manager is fetched
     * again if onCreate failed to get it, and posting errors are ignored.
     */
    public void updateNotification() {
        notification = buildNotification();
        if (notification != null) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) {
                try {
                    notificationManager.notify( notificationId, notification );
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns null when there is no current item, or, on newer platforms, when not even the
     * fallback icon can be decoded. Callers then skip posting. Older platforms get the plain title
     * and album layout. Newer ones get custom views whose play button sends ACTION_PAUSE while
     * Playing and ACTION_PLAY while Paused or Stopped. In Preparing neither branch runs, so that
     * button gets no new click action in this build.
     */
    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification startedForegroundNotification = null;
        if (currentItem != null) {
            String cachePath = "";
            if (!TextUtils.isEmpty(currentItem.picture)) {

                MD5Digest digest = null;
                String filename = null;
                try {
                    digest = new MD5Digest();
                    filename = digest.md5crypt(currentItem.picture);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // The cover is looked up in the treasury cache as the MD5 of the picture address
                // plus .jpg. If hashing fails, audId names the file instead. With no picture the
                // path stays empty and the icon resource is used.
                if (TextUtils.isEmpty(filename)) {
                    cachePath =
                            Config.getTreasuryCachePath() + File.separator + audId
                                    + ".jpg";
                } else {
                    cachePath =
                            Config.getTreasuryCachePath() + File.separator + filename
                                    + ".jpg";
                }
            }

            int icon = R.drawable.ic_stat_playing;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                icon = R.drawable.ic_stat_playing_v9;
            }

            Notification notification = new Notification(icon,
                    null, System.currentTimeMillis() );
            Intent intent = new Intent();
            // Tapping the notification reopens the activity currently on top. When its class
            // cannot be loaded, the intent keeps only the launcher category and the flags.
            String topActivity = Utils.getTopActivity(this);
            if(!TextUtils.isEmpty(topActivity)){
                try {
                    intent.setComponent(new  ComponentName(this , Class.forName(topActivity)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // FLAG_UPDATE_CURRENT makes each rebuild update the existing PendingIntent rather than
            // create another.
            PendingIntent pendingIntent = PendingIntent.getActivity( getApplicationContext(),
                    2131296258, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                notification.setLatestEventInfo( getApplicationContext(), currentItem.title,
                        currentItem.albumTitle, pendingIntent );
            } else {
                if (smallNotificationView == null) {
                    smallNotificationView = new RemoteViews(this.getPackageName(),R.layout.music_notification_rv);
                }
                int width = getResources().getDimensionPixelSize(R.dimen.notification_width);
                int height = getResources().getDimensionPixelSize(R.dimen.notification_height);
                Bitmap bitmap = null;
                try {
                    bitmap = Utils.loadFitOutBitmap(cachePath, width, height, true);
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
                // Falls back to the playing icon when the cover is missing or too large to load.
                // If that decode also fails, the method returns null.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_playing);
                }
                if (bitmap == null)
                    return null;
                if (bitmap != null)
                    smallNotificationView.setImageViewBitmap(R.id.notification_contentview_small_logo, bitmap);
                smallNotificationView.setTextViewText(R.id.notification_contentview_small_title, currentItem.title);
                smallNotificationView.setTextViewText(R.id.notification_contentview_small_message, currentItem.albumTitle);

                if (state == MusicService.State.Playing) {
                    smallNotificationView.setOnClickPendingIntent(R.id.notification_contentview_small_action_play, createActionIntent(ACTION_PAUSE));
                    smallNotificationView.setImageViewResource(R.id.notification_contentview_small_action_play, R.drawable.music_selector_play);
                }
                if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
                    smallNotificationView.setOnClickPendingIntent(R.id.notification_contentview_small_action_play, createActionIntent(ACTION_PLAY));
                    smallNotificationView.setImageViewResource(R.id.notification_contentview_small_action_play, R.drawable.music_selector_pause);
                }

                smallNotificationView.setOnClickPendingIntent(R.id.notification_contentview_small_action_next, createActionIntent(ACTION_NEXT));
                smallNotificationView.setOnClickPendingIntent(R.id.notification_contentview_small_action_close, createActionIntent(ACTION_STOP));
                notification.contentView = smallNotificationView;

                // The expanded layout is only added on Jelly Bean and later. It loads the cover
                // again at its own larger size and adds a previous button that the small layout
                // lacks.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (bigNotificationView == null) {
                        bigNotificationView = new RemoteViews(this.getPackageName(),R.layout.music_notification_bigrv);
                    }

                    width = getResources().getDimensionPixelSize(R.dimen.notification_width_v16);
                    height = getResources().getDimensionPixelSize(R.dimen.notification_height_v16);
                    try {
                        bitmap = Utils.loadFitOutBitmap(cachePath, width, height, true);
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }

                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_playing);
                    }
                    if (bitmap == null)
                        return null;

                    if (bitmap != null)
                        bigNotificationView.setImageViewBitmap(R.id.notification_contentview_big_logo, bitmap);
                    bigNotificationView.setTextViewText(R.id.notification_contentview_small_title, currentItem.title);
                    bigNotificationView.setTextViewText(R.id.notification_contentview_small_message, currentItem.albumTitle);
                    bigNotificationView.setOnClickPendingIntent(R.id.notification_contentview_big_action_close, createActionIntent(ACTION_STOP));

                    bigNotificationView.setOnClickPendingIntent(R.id.notification_contentview_big_action_back, createActionIntent(ACTION_PREV));

                    if (state == MusicService.State.Playing) {
                        bigNotificationView.setImageViewResource(R.id.notification_contentview_big_action_play, R.drawable.music_selector_play);
                        bigNotificationView.setOnClickPendingIntent(R.id.notification_contentview_big_action_play, createActionIntent(ACTION_PAUSE));
                    }
                    if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
                        bigNotificationView.setOnClickPendingIntent(R.id.notification_contentview_big_action_play, createActionIntent(ACTION_PLAY));
                        bigNotificationView.setImageViewResource(R.id.notification_contentview_big_action_play, R.drawable.music_selector_pause);
                    }
                    bigNotificationView.setOnClickPendingIntent(R.id.notification_contentview_big_action_next, createActionIntent(ACTION_NEXT));
                    notification.bigContentView = bigNotificationView;
                }
                notification.contentIntent = pendingIntent;
            }
            // Marks the notification as ongoing and as belonging to a foreground service, so the
            // user cannot swipe it away while it is shown.
            notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            notification.when = -1000;
            startedForegroundNotification = notification;
        }

        return startedForegroundNotification;
    }

    /**
     * Leaves the foreground state and removes the notification. stop(true) calls this after
     * releaseResources has already done the same.
     */
    public void setUpStopForeground() {
        stopForeground(true);
    }

    /**
     * Each button broadcast is explicit, aimed at mediaButtonComponent, and all use request code
     * 0. Distinct action strings keep their PendingIntents apart. An empty action returns null.
     */
    private PendingIntent createActionIntent(String action) {
        PendingIntent intent = null;
        if (!TextUtils.isEmpty(action)) {
            Intent it = new Intent(action);
            it.setComponent(mediaButtonComponent);
            intent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return intent;
    }

    /**
     * Called when there's an error playing media. When this happens, the media player goes to
     * the Error state. We release the media player and report the failed file.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Treats any player error as a full stop: both handler messages are dropped, the player is
        // released, the notification goes and focus is abandoned. Listeners are not told.
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        state = MusicService.State.Stopped;
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(101);
        }
        releaseResources(true, true);
        abandonAudioFocus();

        // Failures are reported to the treasury manager only for albums whose source is not QBB.
        if (!isQbbSource())
            reportFileError(MEDIA_ERROR_CANNOT_CONNECT_TO_SERVER);

        return true;
    }

    /**
     * Hands the playlist reference itself, not a copy, to the config with the current position and
     * ids, so initPlayState can restore them later.
     */
    public void savePlayState() {
        MusicService.MusicPlayState state = new MusicService.MusicPlayState(this,
                this.playList, this.playIndex, this.albumId, this.audId);
        BTEngine.singleton().getConfig().setMusicPlayState(state);
    }

    /**
     * Restores only into an empty playlist, so an active list is never overwritten. currentItem is
     * not restored, and selectItem sets it when playCurrent next runs.
     */
    public void initPlayState() {
        if (isPlayListEmpty()) {
            MusicService.MusicPlayState state = BTEngine.singleton().getConfig().getMusicPlayState();
            if (state != null) {
                this.playList = state.playList;
                this.playIndex = state.index;
                this.albumId = state.albumId;
                this.audId = state.audId;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Marks Stopped before releasing, so any state check from a late callback sees a stopped
        // service. removeCallbacksAndMessages(null) empties the handler queue completely.
        state = MusicService.State.Stopped;
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(101);
            handler.removeCallbacksAndMessages(null);
        }
        releaseResources(true, true);
        abandonAudioFocus();
        if (playList != null)
            playList.clear();
        // Unregisters the receiver added in onCreate, so the service no longer holds a
        // registration after it is destroyed.
        this.unregisterStopReceiver();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Every client gets the same binder, which exposes this service object directly.
        return binder;
    }

    /**
     * Registered in onCreate for the "stop_music_service" broadcast and unregistered in onDestroy.
     */
    private StopReceiver stopReceiver;

    /**
     * The null check keeps it to one registration, and registration errors are swallowed.
     */
    private void registerStopReceiver() {
        try {
            if (stopReceiver == null) {
                stopReceiver = new StopReceiver(this);
                IntentFilter filter=new IntentFilter();
                filter.addAction("stop_music_service");
                this.registerReceiver(stopReceiver, filter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nulling the field lets a later registerStopReceiver register a new instance.
     */
    private void unregisterStopReceiver() {
        if (stopReceiver != null) {
            this.unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    /**
     * True only when the album found for the current albumId has a source equal to the QBB code. A
     * missing album or source gives false, as do lists where albumId is -1, unless the manager
     * returns an album for that id.
     */
    private boolean isQbbSource() {
        LibAlbum album = BTEngine.singleton().getTreasuryMgr().getAlbum(5, albumId);
        if (album != null && album.getSource() != null && album.getSource() == ItemSource.QBB.getCode()) {
            return true;
        }
        return false;
    }

    /**
     * Reports the current item's id, URL, picture and album title with the given code. Nothing is
     * sent for QBB albums or when no item is current.
     */
    private void reportFileError(int what) {
        if (isQbbSource()) {
            return;
        }
        if (currentItem != null) {
            BTEngine.singleton().getTreasuryMgr().
                    reportFileNotExit(1, currentItem.audId, currentItem.url,
                            what, albumId, currentItem.picture, currentItem.albumTitle);
        }
    }

    /**
     * Plain holder for the position saved in config. It keeps the list reference as given and a
     * reference to the service.
     */
    public static class MusicPlayState {
        final MusicService service;

        List<TreasuryAudioItem> playList;
        int index;
        int albumId;
        int audId;

        public MusicPlayState(MusicService service, List playList, int playIndex,
                int albumId, int audId) {
            this.service = service;
            this.playList = playList;
            this.index = playIndex;
            this.albumId = albumId;
            this.audId = audId;
        }
    }

    /**
     * moveIndex handles order and random. singleCycle matches neither branch, so the index does
     * not move.
     */
    public enum PlayMode {
        order,
        singleCycle,
        random
    }

    // indicates the state our service:
    public enum State {
        Stopped,    // media player is stopped and not prepared to play
        Preparing,  // media player is preparing...
        Playing,    // playback active (media player ready!). (but the media player may actually be
                    // paused in this state if we don't have audio focus. But we stay in this state
                    // so that we know we have to resume playback once we get focus back)
        Paused      // playback paused (media player ready!)
    }

    /**
     * Callbacks run on whichever thread calls the service method that fires them. onRemain gets a
     * remaining track count with time 0, or count 0 with limitTime when the time limit is found to
     * have expired.
     */
    public interface OnMusicPlayStateListener {
        void onPrepare();
        void onPlay(TreasuryAudioItem audio);
        void onPaused();
        void onPosition(int pos);
        void onStopped();
        void onRemain(int times, long time);
    }

    /**
     * Lets bound clients in the same process call the service's public methods directly.
     */
    public static class MusicBinder extends Binder  {
        final MusicService service;

        public MusicBinder(MusicService service) {
            this.service = service;
        }

        public MusicService getService() {
            return service;
        }
    }
}
