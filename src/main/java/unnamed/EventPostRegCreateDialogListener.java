/*
 * Click handler for a two-button dialog: the positive button finishes the activity, and the
 * negative button does nothing, so the screen stays open.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostRegCreateActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class EventPostRegCreateDialogListener implements BTDialog.OnDlgClickListener {
    final EventPostRegCreateActivity activity;

    public EventPostRegCreateDialogListener(EventPostRegCreateActivity eventPostRegCreateActivity) {
        this.activity = eventPostRegCreateActivity;
    }

    @Override
    public void onPositiveClick() {
        this.activity.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
