/*
 * Queues thumbnail requests and serves them on a single daemon thread. getBitmap adds a request to
 * the shared queue and wakes the thread. cancel and clearQueue drop pending work, and stop raises
 * the done flag, empties the queue and waits briefly for the thread to end. The queue object is
 * also the lock that guards mThread and mDone. Each bitmap is made by
 * ImageGallery.makeMiniThumbBitmap outside that lock. When no handler was given, the callback runs
 * on the worker thread itself.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Makes the gallery grid's thumbnails on one worker thread, newest request first, and hands each
 * result to its callback on the handler's thread.
 */
public class ImageLoader {

    public interface LoadedCallback {
        void run(Bitmap result);
    }

    /**
     * A queued request; cancel matches it by the identity of its image, not by equals.
     */
    private static class WorkItem {
        final IImage image;
        final LoadedCallback callback;
        final int width;
        final int height;

        WorkItem(IImage image, LoadedCallback callback, int width, int height) {
            this.image = image;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }
    }

    private final ContentResolver mResolver;
    private final Handler mHandler;
    private final ArrayList<WorkItem> mQueue = new ArrayList<WorkItem>();
    private Thread mThread;
    private boolean mDone;

    public ImageLoader(ContentResolver cr, Handler handler) {
        mResolver = cr;
        mHandler = handler;
        start();
    }

    public void getBitmap(IImage image, LoadedCallback callback, int width, int height) {
        synchronized (mQueue) {
            // stop clears mThread, so the first request after a stop starts a fresh worker.
            if (mThread == null) {
                start();
            }
            mQueue.add(new WorkItem(image, callback, width, height));
            // Wakes the worker if it is waiting on an empty queue.
            mQueue.notifyAll();
        }
    }

    /** Removes a queued request of the image; false when none was queued. */
    public boolean cancel(IImage image) {
        synchronized (mQueue) {
            for (int i = 0; i < mQueue.size(); i++) {
                // Compares references, so an equal image from another list is not found; only the
                // first matching request is removed.
                if (mQueue.get(i).image == image) {
                    mQueue.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    public void clearQueue() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    private void start() {
        synchronized (mQueue) {
            // Resetting the flag lets a loader that was stopped earlier run again.
            mDone = false;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "image-loader");
            // A daemon thread, so a worker left waiting does not keep the process alive.
            mThread.setDaemon(true);
            mThread.start();
        }
    }

    private void work() {
        while (true) {
            WorkItem item;
            synchronized (mQueue) {
                // Loops because wait can return with no work; stop sets mDone and notifies, which
                // ends the wait.
                while (!mDone && mQueue.isEmpty()) {
                    try {
                        mQueue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker.
                        return;
                    }
                }
                if (mDone) {
                    return;
                }
                // Takes the last added request: with A, B and C queued, C is made first.
                item = mQueue.remove(mQueue.size() - 1);
            }
            // Made outside the lock, so new requests and cancels are not blocked while a file
            // decodes.
            final Bitmap b = ImageGallery.makeMiniThumbBitmap(item.width, item.height, item.image);
            // Copied to final locals so the posted runnable can capture them.
            final LoadedCallback cb = item.callback;
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.run(b);
                    }
                });
            } else {
                cb.run(b);
            }
        }
    }

    /** Drops the queue and ends the worker; a later request starts a new one. */
    public void stop() {
        Thread t;
        synchronized (mQueue) {
            mDone = true;
            mQueue.clear();
            mQueue.notifyAll();
            t = mThread;
            mThread = null;
        }
        // The worker itself is never joined, since a thread cannot wait for its own end; the wait
        // is capped at two seconds, and an interrupt only ends it early.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                // keep going
            }
        }
    }
}
