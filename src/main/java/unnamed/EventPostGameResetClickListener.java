/*
 * On click, empties the post activity's photo list and then refreshes its video panel. The order
 * matters so the panel is drawn from the already cleared list.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameResetClickListener implements View.OnClickListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameResetClickListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventPostGameCreateActivity.clearPhotoList(activity);
        EventPostGameCreateActivity.refreshVideoPanel(this.activity);
    }
}
