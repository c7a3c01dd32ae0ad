/*
 * ModernAsyncTask that runs an AsyncTaskLoader's onLoadInBackground and hands the result back to
 * the loader, with a CountDownLatch released once either hand-back finishes.
 */
package unnamed;

import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.ModernAsyncTask;

import java.util.concurrent.CountDownLatch;

public final class LoaderTask extends ModernAsyncTask implements Runnable {
    public boolean pending;
    final AsyncTaskLoader loader;
    Object result;
    /**
     * Counted down in a finally block by both the one-argument and no-argument a overrides, so
     * threads waiting on it through getDoneLatch are released even if the loader's call throws.
     */
    private CountDownLatch doneLatch = new CountDownLatch(1);

    public LoaderTask(final AsyncTaskLoader loader) {
        this.loader = loader;
    }

    public static CountDownLatch getDoneLatch(final LoaderTask task) {
        return task.doneLatch;
    }

    @Override
    protected Object a(final Object[] params) {
        return this.loadInBackground((Void[]) params);
    }

    protected Object loadInBackground(final Void... params) {
        // The result is also kept in a field so the no-argument a override can pass it to the
        // loader.
        this.result = this.loader.onLoadInBackground();
        return this.result;
    }

    @Override
    protected void a(final Object resultObj) {
        try {
            this.loader.b(this, resultObj);
        } finally {
            this.doneLatch.countDown();
        }
    }

    @Override
    protected void a() {
        try {
            this.loader.a(this, this.result);
        } finally {
            this.doneLatch.countDown();
        }
    }

    public void run() {
        this.pending = false;
        this.loader.a();
    }
}
