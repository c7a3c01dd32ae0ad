/*
 * Handles the row chosen in a photo-source dialog on the add-post screen. The clicked index maps
 * to cloud, gallery or camera selection, and the mapping depends on how many source names the
 * dialog listed. A null names array makes every click do nothing.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class AddPostPhotoSourceClickListener implements OnDlgListItemClickListener {
    private final long contextId;
    private final String[] sourceNames;
    final ForumAddPostBaseActivity activity;

    public AddPostPhotoSourceClickListener(ForumAddPostBaseActivity activity, String[] sourceNames, long contextId) {
        this.activity = activity;
        this.sourceNames = sourceNames;
        this.contextId = contextId;
    }

    @Override
    public void onListItemClick(int which) {
        if(this.sourceNames != null) {
            // Three entries: cloud, gallery, camera; otherwise gallery, camera
            if(this.sourceNames.length == 3) {
                if(which == 0) {
                    // The cloud picker may only add the photos still allowed, MAX_PHOTO_COUNT
                    // minus mPhotoCount; for example, with a maximum of 9 and 3 already added, up
                    // to 6 more can be picked.
                    ForumAddPostBaseActivity.selectCloudPhoto(this.activity, this.contextId, this.activity.MAX_PHOTO_COUNT - this.activity.mPhotoCount, false, true, true);
                } else if(which == 1) {
                    this.activity.selectPhotoFromGallery(1, false, 0L, false);
                } else if(which == 2) {
                    this.activity.selectPhotoFromCamera(false);
                }
            } else if(which == 0) {
                // With any other length, row 0 is the gallery and row 1 the camera, and other rows
                // do nothing.
                this.activity.selectPhotoFromGallery(1, false, 0L, false);
            } else if(which == 1) {
                this.activity.selectPhotoFromCamera(false);
            }
        }

    }
}
