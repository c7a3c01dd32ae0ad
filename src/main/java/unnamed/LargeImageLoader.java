/*
 * load queues Jobs under the queue's lock, and one daemon worker takes them in order. The worker
 * decodes each picture outside the lock, clears its pending mark and hands the bitmap to the job's
 * notifier. PendingRequests marks positions that are queued or being decoded, so a position is not
 * queued twice. cancel drops the queued jobs, while stop also ends the worker. A new worker is
 * created by the first load after construction or after stop.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dw.btime.shopping.mediapicker.IImage;
import com.dw.btime.shopping.mediapicker.IImageList;

import java.util.ArrayList;

/**
 * Decodes the pictures of the picker's large view on a worker thread: the position shown first,
 * then its neighbours, each scaled down to at most MAX_SIDE pixels on its longer side and turned
 * upright.
 */
public class LargeImageLoader {
    private static final int MAX_SIDE = 1280;

    private static class Job {
        final int position;
        final IImage image;
        final ImageLoadNotifier notifier;
        final PendingRequests pending;

        Job(int position, IImage image, ImageLoadNotifier notifier, PendingRequests pending) {
            this.position = position;
            this.image = image;
            this.notifier = notifier;
            this.pending = pending;
        }
    }

    private final ContentResolver resolver;
    private final ArrayList<Job> queue = new ArrayList<Job>();
    /**
     * Null until the first load and again after stop. It is read and written only under the
     * queue's lock, so load starts one worker at a time.
     */
    private Thread worker;
    private boolean done;
    /**
     * The pending set from the latest load, kept so that stop can clear it.
     */
    private PendingRequests lastPending;

    public LargeImageLoader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void load(int position, ImageLoadNotifier notifier, IImageList list, PendingRequests pending) {
        if (list == null) {
            return;
        }
        int count = list.getCount();
        // The order is the current position, then the next, then the previous, so the picture
        // being shown decodes first. Example: position 0 in a list of 5 tries 0, 1 and -1, and -1
        // fails the range check.
        int[] order = {position, position + 1, position - 1};
        synchronized (queue) {
            lastPending = pending;
            for (int p : order) {
                // pending.add is checked last, so a position is marked only after it is known to
                // be in range and not yet shown; a position whose add is refused is skipped.
                if (p < 0 || p >= count || notifier.isLoaded(p) || !pending.add(p)) {
                    continue;
                }
                IImage image = list.getImageAt(p);
                if (image == null) {
                    // The mark is undone for a missing image, so a later load can try that
                    // position again.
                    pending.remove(p);
                    continue;
                }
                queue.add(new Job(p, image, notifier, pending));
            }
            if (worker == null) {
                // done is reset, so a worker started after stop does not exit at once.
                done = false;
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        work();
                    }
                }, "large-image-loader");
                worker.setDaemon(true);
                worker.start();
            }
            // Wakes the worker if it is waiting for jobs.
            queue.notifyAll();
        }
    }

    /** Drops the queued jobs. */
    public void cancel() {
        synchronized (queue) {
            for (Job job : queue) {
                // Clearing the marks lets later loads queue these positions again. A job the
                // worker has already taken is no longer in the queue and keeps its mark until it
                // finishes.
                job.pending.remove(job.position);
            }
            queue.clear();
        }
    }

    /** Ends the worker; what it was decoding is dropped. */
    public void stop() {
        synchronized (queue) {
            done = true;
            queue.clear();
            if (lastPending != null) {
                lastPending.clear();
            }
            // Dropping the reference lets a later load start a fresh thread; the old one exits
            // when it next sees done.
            worker = null;
            queue.notifyAll();
        }
    }

    private void work() {
        while (true) {
            Job job;
            synchronized (queue) {
                // The wait is in a loop so a wake-up with nothing queued waits again. Interruption
                // ends the worker.
                while (!done && queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (done) {
                    return;
                }
                // Jobs are taken from the front, so they run in the order load queued them.
                job = queue.remove(0);
            }
            // Decoding happens outside the lock, so load, cancel and stop are not held up by it.
            Bitmap b = decode(job.image);
            synchronized (queue) {
                // done is checked again after decoding, so a stop made during the decode recycles
                // the new bitmap instead of delivering it.
                if (done) {
                    if (b != null) {
                        b.recycle();
                    }
                    return;
                }
            }
            // The mark is cleared before delivery, even for a null bitmap, so failed positions can
            // be requested again.
            job.pending.remove(job.position);
            job.notifier.onLoaded(job.position, b);
        }
    }

    private static Bitmap decode(IImage image) {
        String path = image.getDataPath();
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels. For an unreadable
            // file the size is -1, which leaves sample at 1, and the second decode returns null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int longest = Math.max(opts.outWidth, opts.outHeight);
            int sample = 1;
            // Powers of two only. Example: a 4000x3000 photo fails at sample 1 (4000) and 2 (2000)
            // and stops at 4, so it decodes at about 1000x750.
            while (longest / sample > MAX_SIDE) {
                sample *= 2;
            }
            // New options, so the real decode is not left in bounds-only mode.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap b = BitmapFactory.decodeFile(path, opts);
            int degrees = image.getDegreesRotated();
            // Taking degrees mod 360 skips both 0 and 360. createBitmap may return the same
            // bitmap, which must not be recycled, so the source is freed only when a new one was
            // made.
            if (b != null && degrees % 360 != 0) {
                Matrix m = new Matrix();
                m.setRotate(degrees);
                Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                if (r != b) {
                    b.recycle();
                }
                b = r;
            }
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
