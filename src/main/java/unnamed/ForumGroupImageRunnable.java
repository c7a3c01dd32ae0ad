/*
 * Runs on the UI thread to deliver one group's thumbnail to the list view, reached through the
 * listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

class ForumGroupImageRunnable implements Runnable {
    final ForumGroupImageLoadListener2 owner;
    private final long groupId;
    private final Bitmap bitmap;
    private final int index;

    ForumGroupImageRunnable(ForumGroupImageLoadListener2 forumgroupimageloadlistener2, long l, int i, Bitmap bitmap1) {
        owner = forumgroupimageloadlistener2;
        groupId = l;
        index = i;
        bitmap = bitmap1;
    }

    public void run() {
        ForumGroupListView.onThumbLoaded(owner.view, groupId, index, bitmap);
    }
}
