/*
 * Work body for a ModernAsyncTask. It sets the flag object from ModernAsyncTask.a(task) to true
 * and drops the thread to background priority. It then runs task.a on params and returns what
 * ModernAsyncTask.a makes of that result.
 */
package unnamed;

import android.os.Process;
import android.support.v4.content.ModernAsyncTask;

public class ModernAsyncTaskCallable extends BaseAsyncTask {

    public ModernAsyncTaskCallable(ModernAsyncTask task) {
		this.task = task;
	}

    @Override
	@SuppressWarnings("unchecked")
	public Object call() {
		ModernAsyncTask.a(task).set(true);
		// Background priority keeps this work from competing with the UI thread for CPU time.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return ModernAsyncTask.a(task, 
                task.a(params));
    }

    final ModernAsyncTask task;
}
