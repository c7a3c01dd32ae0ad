/*
 * Handles a pick from the task list's options dialog. Only index 0 acts: it starts the
 * finished-task list and passes the current baby id as the "bid" extra.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.parentassist.ParentAstCompleteListActivity;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Task options dialog of the parent-assist task list. Option 0 opens the list of finished tasks
 * for the same baby.
 */
public class ActionDialogListener implements BTDialog.OnDlgListItemClickListener {
    final ParentAstTaskListActivity activity;

    public ActionDialogListener(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClick(int which) {
        // Any other index, including a negative one, falls through and does nothing.
        if (which == 0) {
            Intent intent = new Intent(activity, ParentAstCompleteListActivity.class);
            // The baby id is read through the activity's static accessor at click time, so it is
            // the id held when the option is picked.
            intent.putExtra("bid", ParentAstTaskListActivity.accessBabyId(activity));
            activity.startActivity(intent);
        }
    }
}
