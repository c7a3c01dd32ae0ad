/*
 * When the dialog this listener is attached to is cancelled, it asks the activity to hide its wait
 * dialog; the only state it keeps is the activity reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateCancelListener2 implements DialogInterface.OnCancelListener {
    final EventPostRegCreateActivity activity;

    public EventPostRegCreateCancelListener2(EventPostRegCreateActivity eventPostRegCreateActivity) {
        this.activity = eventPostRegCreateActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }
}
