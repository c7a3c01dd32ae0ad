/*
 * Image loader callback for one search result item: it keeps the item id and posts each loaded
 * bitmap to the UI thread, where the activity applies it as that item's thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchImageLoadListener implements ImageLoader.OnLoadedListener {

    final ForumSearchListActivity searchActivity;
    private final long itemId;

    public ForumSearchImageLoadListener(ForumSearchListActivity searchActivity, long id) {
        this.searchActivity = searchActivity;
        this.itemId = id;
    }

    @Override
    public void onLoad(Object tag, final String url, final int position, final Bitmap bitmap) {
        // The loader's position argument is forwarded unchanged together with the stored item id.
        searchActivity.runOnUiThread(new ForumSearchImageRunnable(this, itemId, position, bitmap));
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(String url, int progress, int state) {
    }

}
