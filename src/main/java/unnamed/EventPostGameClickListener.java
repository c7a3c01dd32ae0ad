/*
 * Sends each click on the attached view to the post activity's static openMedia, using the
 * activity held since construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameClickListener implements View.OnClickListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameClickListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventPostGameCreateActivity.openMedia(this.activity);
    }
}
