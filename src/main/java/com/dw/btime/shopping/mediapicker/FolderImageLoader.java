/*
 * Callers queue requests with getBitmap, and the first request starts a daemon worker that takes
 * requests in order. For each request the worker opens the list's cursor, reads the item at index
 * 0 and closes the cursor. It then hands that item, or null for an empty or null list, to the
 * callback on the worker thread. The queue list is both the lock and the wait/notify monitor for
 * the queue and the thread state. stop ends the worker, and a later getBitmap starts a new one.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;

import java.util.ArrayList;

import unnamed.ThumbnailCallback;

/**
 * Loads the cover of each folder of the folder list (its newest item) on one worker thread.
 */
public class FolderImageLoader {

    private static class Request {
        final IImageList images;
        final ThumbnailCallback callback;
        final int position;

        Request(IImageList images, ThumbnailCallback callback, int position) {
            this.images = images;
            this.callback = callback;
            this.position = position;
        }
    }

    private final ContentResolver mResolver;
    private final ArrayList<Request> mQueue = new ArrayList<Request>();
    private Thread mThread;
    /**
     * Set by stop, cleared by start and read under the queue lock. Once it is set, the worker
     * exits even if requests are still queued.
     */
    private boolean mDone;

    public FolderImageLoader(ContentResolver cr) {
        mResolver = cr;
    }

    public void getBitmap(IImageList images, ThumbnailCallback callback, int position) {
        synchronized (mQueue) {
            if (mThread == null) {
                start();
            }
            mQueue.add(new Request(images, callback, position));
            mQueue.notifyAll();
        }
    }

    /** Removes a queued request for the list; false when it is not queued (done or running). */
    public boolean cancel(IImageList images) {
        // Matches by list identity, not by equals, and removes only the first matching request.
        synchronized (mQueue) {
            for (int i = 0; i < mQueue.size(); i++) {
                if (mQueue.get(i).images == images) {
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

    public void stop() {
        Thread t;
        synchronized (mQueue) {
            mDone = true;
            mQueue.notifyAll();
            t = mThread;
            mThread = null;
        }
        // Waits up to two seconds for the worker to end. A call from the worker itself skips the
        // join, which would otherwise wait on its own thread.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                // keep going
            }
        }
    }

    private void start() {
        mDone = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, "folder-image-loader");
        mThread.setDaemon(true);
        mThread.start();
    }

    private void work() {
        while (true) {
            Request r;
            synchronized (mQueue) {
                while (!mDone && mQueue.isEmpty()) {
                    try {
                        mQueue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mDone) {
                    return;
                }
                r = mQueue.remove(0);
            }
            IImage first = null;
            if (r.images != null) {
                r.images.openCursor();
                if (r.images.getCount() > 0) {
                    first = r.images.getImageAt(0);
                }
                r.images.closeCursor();
            }
            r.callback.onImageLoaded(first);
        }
    }
}
