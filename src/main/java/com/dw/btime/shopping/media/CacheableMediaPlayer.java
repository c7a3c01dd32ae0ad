/*
 * Extends MediaPlayer with a side download that runs alongside streaming and ends when playback
 * does. setDataSource records the url and cache path, clears the stopped flag and may start a
 * CacheableMediaPlayerCacheThread, while cacheData does the copying. The copy keeps going only
 * while stopped is false and cacheThread is the calling thread. stop, reset and release break that
 * condition through endCaching, so the loop ends after its current read. Both flags are volatile
 * because the player's thread writes them while the download thread reads them.
 */
package com.dw.btime.shopping.media;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CacheableMediaPlayerCacheThread;

/**
 * A MediaPlayer that can keep what it streams. setDataSource(url, cachePath) streams the url;
 * with download-while-playing on, a thread fetches the same url into cachePath + ".tmp" and
 * renames it to cachePath once all of it has arrived, so the next play can use the local file.
 * stop, reset and release end a download that is still running and drop its partial file.
 */
public class CacheableMediaPlayer extends MediaPlayer {
    private static final String TAG = "CacheableMediaPlayer";

    private boolean downLoadWhilePlaying = false;
    private String sourceUrl;
    private String cachePath;
    /**
     * True until setDataSource runs; endCaching sets it again.
     */
    private volatile boolean stopped = true;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Holds the thread doing the current download. Either endCaching clearing it or a newer
     * setDataSource replacing it makes the older thread treat itself as no longer current.
     */
    private volatile CacheableMediaPlayerCacheThread cacheThread;

    public CacheableMediaPlayer() {
        super();
    }

    public void setDownLoadWhilePlaying(boolean downLoadWhilePlaying) {
        this.downLoadWhilePlaying = downLoadWhilePlaying;
    }

    /**
     * The listener is the player's error listener; it is kept so that it can be told of errors
     * outside the player too.
     */
    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
        super.setOnErrorListener(listener);
    }

    /**
     * Streams url; with download-while-playing on and a cache path given, the url is also saved
     * to cachePath while it plays.
     */
    public void setDataSource(String url, String cachePath) throws IOException {
        this.sourceUrl = url;
        this.cachePath = cachePath;
        // Cleared before super.setDataSource, so a throw there leaves stopped false with no
        // download started.
        stopped = false;
        super.setDataSource(url);
        // No download starts when the cache file already exists, so a fully cached clip is not
        // fetched again.
        if (downLoadWhilePlaying && !TextUtils.isEmpty(cachePath)
                && !new File(cachePath).exists()) {
            cacheThread = new CacheableMediaPlayerCacheThread(this);
            cacheThread.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        endCaching();
        super.stop();
    }

    @Override
    public void reset() {
        endCaching();
        super.reset();
    }

    @Override
    public void release() {
        endCaching();
        super.release();
    }

    private void endCaching() {
        // Nothing waits for the thread to finish; it notices the change at its next check in
        // cacheData.
        stopped = true;
        cacheThread = null;
    }

    private boolean isCurrentCacheThread() {
        return !stopped && cacheThread == Thread.currentThread();
    }

    private static String toTempPath(String path) {
        return path + ".tmp";
    }

    /**
     * Downloads the player's source into the temp file beside its cache path, renaming it to the
     * cache path when complete (all of Content-Length, or the whole stream when the length is
     * unknown). A stop on the player, or a failure, deletes the temp file.
     */
    public static void cacheData(CacheableMediaPlayer player) {
        String url = player.sourceUrl;
        String finalPath = player.cachePath;
        // Also returns at once if the player was already stopped or another thread is now current.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(finalPath) || !player.isCurrentCacheThread()) {
            return;
        }
        File temp = new File(toTempPath(finalPath));
        File parent = temp.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean complete = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect waits up to 15 s and each read up to 30 s, so a stalled server ends the
            // download within those bounds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // getContentLength gives -1 when the server sends no length.
            long expected = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long total = 0;
            int count;
            // The check runs before every read of up to 8192 bytes, so a stop takes effect within
            // one buffer.
            while (player.isCurrentCacheThread() && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                total += count;
            }
            // For example, expected 1,048,576 with total 1,048,576 is complete, but a stop midway
            // or a short body of 900,000 is not. With expected -1, any total that reaches the end
            // of the stream counts as complete.
            complete = player.isCurrentCacheThread() && (expected < 0 || total == expected);
        } catch (IOException e) {
            Log.e(TAG, "cache " + url + ": " + e);
        } finally {
            try {
                // The streams close before the rename, so the cache file holds everything that was
                // written.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Complete data is renamed into place. Otherwise the temp file is deleted only if
            // cacheThread is null or is this thread, because a newer download for the same cache
            // path writes to the same temp file.
            if (complete) {
                temp.renameTo(new File(finalPath));
            } else if (temp.exists() && (player.cacheThread == null
                    || player.cacheThread == Thread.currentThread())) {
                temp.delete();
            }
        }
    }
}
