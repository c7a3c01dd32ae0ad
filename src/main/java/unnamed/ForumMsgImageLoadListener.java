/*
 * Image load callback for a ForumMsgListView avatar. It ignores progress, and when a load finishes
 * it moves the result to the UI thread through ForumMsgImageUiRunnable, tagged with the item id it
 * was created for.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.view.ForumMsgListView;

public class ForumMsgImageLoadListener implements OnLoadedListener {
    private final long itemId;
    final ForumMsgListView msgListView;

    public ForumMsgImageLoadListener(ForumMsgListView tempListView, long itemId) {
        this.msgListView = tempListView;
        this.itemId = itemId;
    }

    public void onProgress(String url, int current, int total) {
    }

    public void onLoad(Object cookie, String url, int result, Bitmap bitmap) {
        // Without an activity the result is dropped, because no UI thread is available to post to.
        if (ForumMsgListView.accessActivity(this.msgListView) != null) {
            // The load result code goes into the runnable's position slot and so reaches
            // accessOnAvatarLoaded as its third argument.
            ForumMsgListView.accessActivity(this.msgListView).runOnUiThread(new ForumMsgImageUiRunnable(this, this.itemId, result, bitmap));
        }
    }
}
