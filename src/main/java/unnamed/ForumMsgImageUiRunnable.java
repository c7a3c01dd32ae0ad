/*
 * Runnable posted to the UI thread that passes an item id, an int value and a bitmap to
 * ForumMsgListView.accessOnAvatarLoaded. It reaches the list view through the listener that
 * created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.view.ForumMsgListView;

class ForumMsgImageUiRunnable implements Runnable {
    private final Bitmap bitmap;
    final ForumMsgImageLoadListener parent;
    private final int position;
    private final long itemId;

    ForumMsgImageUiRunnable(ForumMsgImageLoadListener tempParent, long itemId, int position, Bitmap bitmap) {
        this.parent = tempParent;
        this.itemId = itemId;
        this.position = position;
        this.bitmap = bitmap;
    }

    public void run() {
        ForumMsgListView.accessOnAvatarLoaded(this.parent.msgListView, this.itemId, this.position, this.bitmap);
    }
}
