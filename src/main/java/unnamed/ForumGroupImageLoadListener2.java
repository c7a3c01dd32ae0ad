/*
 * Receives a loaded thumbnail for one group and hands it, with the group id and the loader's
 * index, to the UI thread through ForumGroupImageRunnable.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupImageLoadListener2 implements ImageLoader.OnLoadedListener {
    final ForumGroupListView view;
    private final long groupId;

    public ForumGroupImageLoadListener2(ForumGroupListView forumgrouplistview, long l) {
        view = forumgrouplistview;
        groupId = l;
    }

    public void onLoad(Object obj, String s, int i, Bitmap bitmap) {
        // With no activity there is no UI thread to post to, so the bitmap is dropped.
        if (ForumGroupListView.getActivity(view) != null)
            ForumGroupListView.getActivity(view).runOnUiThread(new ForumGroupImageRunnable(this, groupId, i, bitmap));
    }

    public void onProgress(String s, int i, int j) {
    }
}
