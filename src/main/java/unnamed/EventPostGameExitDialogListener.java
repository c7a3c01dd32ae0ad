/*
 * Dialog listener for the game post creation screen: confirming clears the recorded audio through
 * the activity, and declining does nothing.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventPostGameExitDialogListener implements BTDialog.OnDlgClickListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameExitDialogListener(EventPostGameCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        EventPostGameCreateActivity.clearAudio(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
