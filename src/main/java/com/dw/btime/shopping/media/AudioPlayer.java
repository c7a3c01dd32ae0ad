/*
 * Drives a single MediaPlayer plus an optional DownloadFileThread so that only one clip is ever
 * active: startPlay always calls stopPlay first, then hands a source to play or starts a download
 * whose result comes back through handleDownload. play builds a fresh MediaPlayer and prepares it
 * asynchronously. onPrepared starts it and begins a loop in which dispatchMessage reports the
 * position and reposts MSG_POSITION. mPlayer and mPendingPath mark the current request, so
 * callbacks from a replaced player or an older download are dropped. Every way out of loading or
 * playing goes through stopPlay, which cancels the download, releases the player and reports state
 * 0.
 */
package com.dw.btime.shopping.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.engine.DownloadFileThread;
import com.dw.btime.shopping.engine.ErrorCode;

import java.io.File;

import unnamed.AudioPlayerCompletionListener;
import unnamed.AudioPlayerDownloadListener;
import unnamed.AudioPlayerHandler;

/**
 * Plays one audio clip at a time (a record's voice, a comment, a post) through MediaPlayer.
 * startPlay plays the local file when it is there, otherwise downloads the url to that path
 * first; a path that is itself an http(s) address is streamed. The caller's tag rides along so
 * the screen can find the row that is playing. States: 0 stopped, 1 loading, 2 playing; while
 * playing the position (ms) is reported about five times a second.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;

    private static final int MSG_POSITION = 1;
    private static final int POSITION_INTERVAL = 200;

    public interface OnErrorListener {
        /** error is an ErrorCode. */
        void onError(int error);
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        /** Playback position in milliseconds. */
        void onPosition(int pos);
    }

    private MediaPlayer mPlayer;
    private DownloadFileThread mDownloadThread;
    private String mPendingPath;
    private Object mTag;
    private int mState = STATE_STOPPED;
    private OnErrorListener mErrorListener;
    private OnStateChangedListener mStateListener;
    private Handler mHandler = new AudioPlayerHandler(this);

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateListener = listener;
    }

    public Object getTag() {
        return mTag;
    }

    public int getPlayState() {
        return mState;
    }

    /** True while loading or playing. */
    public boolean isPlaying() {
        return mState != STATE_STOPPED;
    }

    /**
     * Stops what plays now and starts the clip: path is the local file (or a remote address),
     * url where to download it from when the file is not there yet.
     */
    public void startPlay(String path, String url, Object tag) {
        // stopPlay runs before mTag is replaced, so the STOPPED report for the previous clip is
        // made while getTag still returns the previous tag.
        stopPlay();
        mTag = tag;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            play(path);
        } else if (isRemote(path)) {
            play(path);
        } else if (!TextUtils.isEmpty(path) && isRemote(url)) {
            // Remembered so handleDownload can tell this download's result from one that stopPlay
            // or a later startPlay has superseded.
            mPendingPath = path;
            setState(STATE_LOADING);
            mDownloadThread = new DownloadFileThread(url, path, false,
                    new AudioPlayerDownloadListener(this));
            mDownloadThread.start();
        } else {
            notifyError(ErrorCode.AUDIO_FILE_NO_EXIST);
        }
    }

    private static boolean isRemote(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private void play(String source) {
        setState(STATE_LOADING);
        // A new player is made for each clip because stopPlay releases the old one, so a released
        // MediaPlayer is never reused.
        MediaPlayer player = new MediaPlayer();
        // Assigned before prepareAsync so onPrepared and onError can compare their argument
        // against it.
        mPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new AudioPlayerCompletionListener(this));
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            // stopPlay releases the half-set-up player and reports STOPPED before the error is
            // delivered.
            stopPlay();
            notifyError(ErrorCode.SYSTEM_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Drops a prepare that finishes for a player that stopPlay or a later play has already
        // replaced.
        if (mp != mPlayer) {
            return;
        }
        try {
            mp.start();
        } catch (IllegalStateException e) {
            stopPlay();
            notifyError(ErrorCode.SYSTEM_ERROR);
            return;
        }
        setState(STATE_PLAYING);
        // Removing first keeps a single position loop running even if an older MSG_POSITION is
        // still queued.
        mHandler.removeMessages(MSG_POSITION);
        mHandler.sendEmptyMessage(MSG_POSITION);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer) {
            stopPlay();
            notifyError(ErrorCode.SYSTEM_ERROR);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    /** Stops playback or the pending download; the tag stays for the last state report. */
    public void stopPlay() {
        mHandler.removeMessages(MSG_POSITION);
        if (mDownloadThread != null) {
            mDownloadThread.cancel();
            mDownloadThread = null;
        }
        mPendingPath = null;
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
        }
        // setState reports only on a change, so repeated stopPlay calls send at most one STOPPED.
        setState(STATE_STOPPED);
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mStateListener != null) {
                mStateListener.onStateChanged(state);
            }
        }
    }

    private void notifyError(int error) {
        if (mErrorListener != null) {
            mErrorListener.onError(error);
        }
    }

    public static Handler getHandler(AudioPlayer player) {
        return player.mHandler;
    }

    /** A finished download (on the player's thread): plays it if it is still the one wanted. */
    public static void handleDownload(AudioPlayer player, int result, String path) {
        // A result whose path no longer matches mPendingPath belongs to a cancelled or replaced
        // request and is ignored. For instance, after startPlay(a) and then startPlay(b), the
        // completion for a finds mPendingPath equal to b.
        if (player.mPendingPath == null || !player.mPendingPath.equals(path)) {
            return;
        }
        player.mDownloadThread = null;
        player.mPendingPath = null;
        if (ErrorCode.isOK(result)) {
            // play sets LOADING, which is already the state here, so no extra state report is
            // made.
            player.play(path);
        } else {
            player.setState(STATE_STOPPED);
            player.notifyError(result);
        }
    }

    public static void dispatchMessage(AudioPlayer player, Message msg) {
        // Only this branch reposts, so the loop ends by itself once state leaves PLAYING or the
        // player is gone. At 200 ms per post that makes five reports a second.
        if (msg.what == MSG_POSITION && player.mState == STATE_PLAYING && player.mPlayer != null) {
            if (player.mStateListener != null) {
                player.mStateListener.onPosition(player.mPlayer.getCurrentPosition());
            }
            player.mHandler.sendEmptyMessageDelayed(MSG_POSITION, POSITION_INTERVAL);
        }
    }
}
