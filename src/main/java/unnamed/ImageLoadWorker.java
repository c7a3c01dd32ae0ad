/*
 * Runs a loop on a background-priority thread that takes requests one at a time from the loader's
 * pending list and hands each to the loader. The list's monitor guards both the stop check and the
 * take. The thread waits on that monitor while the list is empty.
 */
package unnamed;

import android.os.Process;

import com.dw.btime.shopping.engine.ImageLoader;

public class ImageLoadWorker implements Runnable {
    final ImageLoader loader;

    private ImageLoadWorker(ImageLoader imgLoader) {
        loader = imgLoader;
    }

    // Accessor constructor for callers outside this class; the second argument is ignored.
    public ImageLoadWorker(ImageLoader imgLoader, ImageLoadWorker marker) {
        this(imgLoader);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            ImageLoadRequest request;
            synchronized (ImageLoader.getPendingRequests(loader)) {
                // Stop is checked under the lock, so a stop seen here ends the loop before any
                // further request is removed.
                if (ImageLoader.isStopped(loader)) {
                    break;
                }
                if (ImageLoader.getPendingRequests(loader).isEmpty()) {
                    try {
                        // Released by notifyAll on the list. After waking, the loop restarts so
                        // that stop and emptiness are checked again.
                        ImageLoader.getPendingRequests(loader).wait();
                    } catch (InterruptedException ignored) {

                    }
                    continue;
                }
                // Takes the last element, so the most recently appended request is served first.
                request = ImageLoader.getPendingRequests(loader).remove(ImageLoader.getPendingRequests(loader).size() - 1);
            }
            // Runs outside the lock, so other threads can add to the pending list while this
            // request is handled.
            ImageLoader.handleRequest(loader, request);
        }
    }
}
