/*
 * Opens the photo whose id PhotoItemView last stored in bindPhoto when that photo is tapped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class PhotoItemClickListener implements View.OnClickListener {
    final PhotoItemView photoItemView;

    PhotoItemClickListener(PhotoItemView photoItemView) {
        this.photoItemView = photoItemView;
    }

    @Override
    public void onClick(View v) {
        // photoId is read at click time, so it reflects the most recent bindPhoto call.
        CommentActivity.openPhoto(photoItemView.commentActivity, photoItemView.photoId);
    }
}
