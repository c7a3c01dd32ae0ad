/*
 * Closes the activity's wait dialog through hideWaitDialog whenever the dialog this listener is
 * attached to gets cancelled by the user.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostBaseCancelListener implements DialogInterface.OnCancelListener {
    final  EventPostListBaseActivity activity;

    public EventPostBaseCancelListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        activity.hideWaitDialog();
    }
}
