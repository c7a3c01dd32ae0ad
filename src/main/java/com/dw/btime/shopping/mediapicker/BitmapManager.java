/*
 * Holds one process-wide set of threads marked as allowed to decode, reached through a lazily
 * created single instance; threads are added and removed by reference.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which worker threads are allowed to decode bitmaps; the folder list registers its worker
 * when it starts one and withdraws it when it stops it.
 */
public class BitmapManager {
    private static BitmapManager sManager;

    /**
     * Wrapped with Collections.synchronizedSet so that adds and removes from different threads do
     * not corrupt the HashSet. A thread added twice is kept only once.
     */
    private final Set<Thread> mAllowed = Collections.synchronizedSet(new HashSet<Thread>());

    private BitmapManager() {
    }

    public static synchronized BitmapManager instance() {
        if (sManager == null) {
            sManager = new BitmapManager();
        }
        return sManager;
    }

    public void allowThreadDecoding(Thread t) {
        mAllowed.add(t);
    }

    public void cancelThreadDecoding(Thread t, ContentResolver cr) {
        mAllowed.remove(t);
    }
}
