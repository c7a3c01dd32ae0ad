/*
 * Bundles a ModernAsyncTask with its varargs parameter array so both travel together as one
 * object.
 */
package unnamed;

import android.support.v4.content.ModernAsyncTask;

public class AsyncTaskParams<Data> {
    final ModernAsyncTask task;
    final Data[] params;

    public AsyncTaskParams(ModernAsyncTask task, Data... params) {
        this.task = task;
        this.params = params;
    }
}
