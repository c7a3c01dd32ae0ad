/*
 * Resolves view ids against the held FragmentActivity, so ViewFinder callers look up views through
 * that activity's findViewById.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ActivityViewFinder implements ViewFinder {

    final FragmentActivity activity;

    public ActivityViewFinder(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findView(int id) {
        return activity.findViewById(id);
    }
}
