/*
 * Gives ModernAsyncTask.Status values small case numbers, indexed by ordinal, so a switch can
 * branch on them: RUNNING gets 1 and FINISHED gets 2, while any status without an entry, such as
 * PENDING, reads as 0.
 */
package unnamed;

import android.support.v4.content.ModernAsyncTask;

// Maps ModernAsyncTask.Status values to switch case indices.
public class ModernAsyncTaskStatusMap {
    public static final int[] $SwitchMap$android$support$v4$content$ModernAsyncTask$Status = new int[ModernAsyncTask.Status.values().length];

    static {
        // If the loaded library lacks this constant, the NoSuchFieldError is swallowed and that
        // slot stays 0.
        try {
            $SwitchMap$android$support$v4$content$ModernAsyncTask$Status[ModernAsyncTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            $SwitchMap$android$support$v4$content$ModernAsyncTask$Status[ModernAsyncTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
    }
}
