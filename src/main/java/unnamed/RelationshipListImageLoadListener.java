/*
 * Image-loader callback that carries the baby id and two page flags from the request through to
 * the result. onLoad does not touch views itself; it posts a RelationshipListImageRunnable with
 * runOnUiThread, so notifyAvatarLoaded runs on the UI thread.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class RelationshipListImageLoadListener implements ImageLoader.OnLoadedListener {
    private final long bid;
    private final boolean isFirstPage;
    private final boolean isRefresh;
    final RelationshipList relationshipList;

    public RelationshipListImageLoadListener(RelationshipList list, long l, boolean flag, boolean flag1) {
        relationshipList = list;
        bid = l;
        isFirstPage = flag;
        isRefresh = flag1;
    }

    @Override
    public void onLoad(Object obj, String url, int status, Bitmap bitmap) {
        // The loader status goes into the runnable's index slot; the loaded object and url are
        // dropped.
        relationshipList.runOnUiThread(new RelationshipListImageRunnable(this, bid, status, isFirstPage, isRefresh, bitmap));
    }

    @Override
    public void onProgress(String s, int i, int j) {
    }
}
