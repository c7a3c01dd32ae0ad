/*
 * Maps the entries of a photo source dialog to actions in the report activity. Only the length of
 * the names array is used, never its text. For two or three entries, position 0 takes a camera
 * photo and position 1 picks from the gallery. Each of these first checks the activity's photo
 * limit. A null array, any other length, or any other position does nothing.
 */
package unnamed;

import com.dw.btime.shopping.event.EventCreateReportActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventCreateReportItemClickListener implements BTDialog.OnDlgListItemClickListener {
    final EventCreateReportActivity activity;
    private final String[] names;

    public EventCreateReportItemClickListener(EventCreateReportActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onListItemClick(int position) {
        if (this.names != null) {
            if (this.names.length == 2) {
                if (position == 0) {
                    // The photo limit is checked at click time rather than when the dialog was
                    // built. If the limit has been reached, this listener takes no action.
                    if (!EventCreateReportActivity.isPhotoLimitReached(this.activity)) {
                        EventCreateReportActivity.takeCamera(this.activity);
                    }
                } else if (position == 1 && !EventCreateReportActivity.isPhotoLimitReached(this.activity)) {
                    EventCreateReportActivity.pickFromGallery(this.activity);
                }
            } else if (this.names.length == 3) {
                if (position == 0) {
                    if (!EventCreateReportActivity.isPhotoLimitReached(this.activity)) {
                        EventCreateReportActivity.takeCamera(this.activity);
                    }
                } else if (position == 1 && !EventCreateReportActivity.isPhotoLimitReached(this.activity)) {
                    EventCreateReportActivity.pickFromGallery(this.activity);
                }
            }
        }
    }
}
