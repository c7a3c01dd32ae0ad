/*
 * Forwards a tap on PhotoSimpleView's image to CommentActivity.showPhotos for the same activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class PhotoActionClickListener implements View.OnClickListener {
    final PhotoSimpleView photoSimpleView;

    PhotoActionClickListener(PhotoSimpleView photoSimpleView) {
        this.photoSimpleView = photoSimpleView;
    }

    @Override
    public void onClick(View v) {
        CommentActivity.showPhotos(photoSimpleView.commentActivity);
    }
}
