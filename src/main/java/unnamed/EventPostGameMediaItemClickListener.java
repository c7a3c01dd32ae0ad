/*
 * Maps the entries of a media source dialog to cloud photo picking, the gallery or the camera for
 * the post activity. Once the activity's photo limit is reached, every choice does nothing. With
 * three entries, positions 0, 1 and 2 mean cloud photos, gallery and camera. With any other
 * length, 0 means gallery and 1 means camera.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventPostGameMediaItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final EventPostGameCreateActivity activity;
    private final String[] names;
    private final long babyId;

    public EventPostGameMediaItemClickListener(EventPostGameCreateActivity activity, String[] names, long babyId) {
        this.activity = activity;
        this.names = names;
        this.babyId = babyId;
    }

    @Override
    public void onListItemClick(int position) {
        if (!EventPostGameCreateActivity.hasReachedPhotoLimit(this.activity)) {
            // names must be non-null, because its length is read without a check. Only the length
            // decides which mapping applies.
            if (this.names.length == 3) {
                if (position == 0) {
                    int current = 0;
                    if (EventPostGameCreateActivity.getPhotoPaths(this.activity) != null) {
                        current = EventPostGameCreateActivity.getPhotoPaths(this.activity).size();
                    }
                    // This count is the number of cloud photos still allowed. For example, with a
                    // maximum of 9 and 3 paths already chosen, 6 may be picked. A null path list
                    // counts as 0 chosen.
                    int remaining = EventPostGameCreateActivity.getMaxPhotoCount(this.activity) - current;
                    EventPostGameCreateActivity.pickCloudPhotos(this.activity, this.babyId, remaining, false, true, true);
                } else if (position == 1) {
                    EventPostGameCreateActivity.openGallery(this.activity);
                } else if (position == 2) {
                    EventPostGameCreateActivity.openCamera(this.activity);
                }
            } else if (position == 0) {
                EventPostGameCreateActivity.openGallery(this.activity);
            } else if (position == 1) {
                EventPostGameCreateActivity.openCamera(this.activity);
            }
        }
    }
}
