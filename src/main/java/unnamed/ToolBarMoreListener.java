/*
 * More-button handler on ParentAstTaskListActivity's title bar. It forwards every tap to
 * accessShowActionDialog, so the options and their actions live in the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Title-bar "more" on the parent-assist task list: opens the task options dialog.
 */
public class ToolBarMoreListener implements TitleBar.OnMoreListener {
    final ParentAstTaskListActivity activity;

    public ToolBarMoreListener(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View v) {
        ParentAstTaskListActivity.accessShowActionDialog(activity);
    }
}
