/*
 * UI-thread task that carries an item id, list position and bitmap from
 * ForumSearchImageLoadListener to the activity's applyThumbFor, reaching the activity through the
 * listener's field.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumSearchListActivity;

class ForumSearchImageRunnable implements Runnable {
    final ForumSearchImageLoadListener listener;
    private final long itemId;
    private final int position;
    private final Bitmap bitmap;

    ForumSearchImageRunnable(ForumSearchImageLoadListener listener, long itemId, int position, Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.position = position;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        ForumSearchListActivity.applyThumbFor(listener.searchActivity, itemId, position, bitmap);
    }
}
