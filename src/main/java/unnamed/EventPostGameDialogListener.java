/*
 * Dialog callbacks for the post activity: the positive button finishes the activity and the
 * negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventPostGameDialogListener implements BTDialog.OnDlgClickListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameDialogListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        this.activity.finish();
    }

    @Override
    public void onNegativeClick() {}
}
