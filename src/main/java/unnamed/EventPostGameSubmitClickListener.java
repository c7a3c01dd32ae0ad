/*
 * Decides what a click on the media area opens. With no photo paths, whether the list is null or
 * empty, it shows the photo options menu so a source can be chosen. With at least one path, it
 * opens the existing media through openMedia.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameSubmitClickListener implements View.OnClickListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameSubmitClickListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (EventPostGameCreateActivity.getPhotoPaths(this.activity) == null || EventPostGameCreateActivity.getPhotoPaths(this.activity).isEmpty()) {
            EventPostGameCreateActivity.showPhotoOptionsMenu(this.activity);
        } else {
            EventPostGameCreateActivity.openMedia(this.activity);
        }
    }
}
