/*
 * Hands each title-bar back press to the completed-task list's static close call, passing the
 * screen it was built for, so the title bar and the Back key share one exit path.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.parentassist.ParentAstCompleteListActivity;

/**
 * Title-bar back on the completed-task list: closes it, as the Back key does.
 */
public class ParentAstCompleteBackListener implements TitleBar.OnBackListener {
    final ParentAstCompleteListActivity activity;

    public ParentAstCompleteBackListener(ParentAstCompleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ParentAstCompleteListActivity.close(activity);
    }
}
