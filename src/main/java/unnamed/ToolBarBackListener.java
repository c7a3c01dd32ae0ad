/*
 * Title-bar back handler for ParentAstTaskListActivity. It passes true to accessFinishWithResult,
 * and that call decides what result is set and how the screen closes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Title-bar back on the parent-assist task list: closes the screen reporting an update, as the
 * Back key does.
 */
public class ToolBarBackListener implements TitleBar.OnBackListener {
    final ParentAstTaskListActivity activity;

    public ToolBarBackListener(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ParentAstTaskListActivity.accessFinishWithResult(activity, true);
    }
}
