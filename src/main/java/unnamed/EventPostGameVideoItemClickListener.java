/*
 * Maps the entries of a video source dialog to cloud video, gallery selection or video capture in
 * the post activity. With three entries, positions 0, 1 and 2 mean cloud video, gallery and
 * capture. With any other length, 0 means gallery and 1 means capture. No photo limit is checked
 * here.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventPostGameVideoItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final EventPostGameCreateActivity activity;
    private final String[] names;
    private final long babyId;

    public EventPostGameVideoItemClickListener(EventPostGameCreateActivity activity, String[] names, long babyId) {
        this.activity = activity;
        this.names = names;
        this.babyId = babyId;
    }

    @Override
    public void onListItemClick(int position) {
        // names must be non-null, because its length is read without a check. Its text is never
        // used.
        if (this.names.length == 3) {
            if (position == 0) {
                EventPostGameCreateActivity.pickCloudVideo(this.activity, this.babyId);
            } else if (position == 1) {
                this.activity.selectVideoFromGallery(0L, false);
            } else if (position == 2) {
                this.activity.captureVideo();
            }
        } else if (position == 0) {
            this.activity.selectVideoFromGallery(0L, false);
        } else if (position == 1) {
            this.activity.captureVideo();
        }
    }
}
