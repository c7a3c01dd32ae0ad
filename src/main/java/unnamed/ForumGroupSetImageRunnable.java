/*
 * Sets a stored bitmap on a stored image view when run, letting a caller post the update to the
 * thread that owns the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupSetImageRunnable implements Runnable {
    final ForumGroupListView view;
    private final Bitmap bitmap;
    private final ImageView imageView;

    public ForumGroupSetImageRunnable(ForumGroupListView forumgrouplistview, ImageView imageview, Bitmap bitmap1) {
        view = forumgrouplistview;
        imageView = imageview;
        bitmap = bitmap1;
    }

    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
