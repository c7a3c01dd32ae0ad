/*
 * Sets a loaded bitmap into the topic detail activity's photo preview. The preview is read when
 * the runnable runs, and the update is skipped if it is null at that point.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class SetBitmapRunnable implements Runnable {
    private final Bitmap bitmap;
    final ForumTopicImageListener owner;

    SetBitmapRunnable(ForumTopicImageListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (ForumTopicDetailActivity.getPhotoPreview(this.owner.activity) != null) {
            ForumTopicDetailActivity.getPhotoPreview(this.owner.activity).setImageBitmap(this.bitmap);
        }
    }

}
