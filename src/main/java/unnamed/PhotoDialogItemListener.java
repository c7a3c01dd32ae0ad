/*
 * Maps a choice in a photo list dialog to a photo source, and the dialog's item count decides the
 * mapping. With exactly four items, positions 0, 1 and 2 open the cloud album for the stored topic
 * id, the gallery and the camera. With any other count, positions 0 and 1 open the gallery and the
 * camera. Any other position does nothing.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class PhotoDialogItemListener implements BTDialog.OnDlgListItemClickListener {
    final ForumTopicDetailActivity activity;
    private final String[] items;
    private final long topicId;

    public PhotoDialogItemListener(ForumTopicDetailActivity activity, String[] items, long topicId) {
        this.activity = activity;
        this.items = items;
        this.topicId = topicId;
    }

    @Override
    public void onListItemClick(int which) {
        if (this.items.length != 4) {
            if (which == 0) {
                ForumTopicDetailActivity.callSelectPhotoFromGallery(this.activity, 0L, false);
            } else if (which == 1) {
                this.activity.selectPhotoFromCamera(false);
            }
        } else if (which == 0) {
            ForumTopicDetailActivity.callSelectPhotoFromCloudAlbum(this.activity, this.topicId, 1, false, false, false);
        } else if (which == 1) {
            ForumTopicDetailActivity.callSelectPhotoFromGallery(this.activity, 0L, false);
        } else if (which == 2) {
            this.activity.selectPhotoFromCamera(false);
        }
    }

}
