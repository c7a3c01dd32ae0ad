/*
 * Turns a choice in the photo-source dialog into an action: item 0 takes a photo with the camera,
 * item 1 opens the gallery, and item 2 opens the cloud album for the stored id.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumReplyPostActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ReplyPhotoSourceListener implements BTDialog.OnDlgListItemClickListener {
    final ForumReplyPostActivity activity;
    private final long id;

    public ReplyPhotoSourceListener(ForumReplyPostActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onListItemClick(int index) {
        // Any other index does nothing.
        if (index == 0) {
            activity.selectPhotoFromCamera(false);
        } else if (index == 1) {
            ForumReplyPostActivity.openGallery(activity, 0L, false);
        } else if (index == 2) {
            ForumReplyPostActivity.openCloudAlbum(activity, id, 1, false, false, false);
        }
    }
}
