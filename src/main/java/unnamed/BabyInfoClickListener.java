/*
 * Opens the baby info screen for the task list's baby. It passes the id under the "bid" extra and
 * starts the screen for a result with request code 23, which comes back to the task list activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

public class BabyInfoClickListener implements View.OnClickListener {
    final ParentAstTaskListActivity activity;

    public BabyInfoClickListener(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BabyInfoActivity.class);
        intent.putExtra("bid", ParentAstTaskListActivity.accessBabyId(activity));
        activity.startActivityForResult(intent, 23);
    }
}
