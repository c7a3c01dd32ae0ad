/*
 * Runnable posted to the UI thread by RelationshipListImageLoadListener. It forwards one finished
 * avatar load to RelationshipList.notifyAvatarLoaded, reaching the activity through the listener's
 * relationshipList field; every other value is copied in at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelationshipList;

class RelationshipListImageRunnable implements Runnable {
    private final Bitmap bitmap;
    private final long bid;
    private final boolean isFirstPage;
    private final boolean isRefresh;
    /**
     * Holds the loader status value that the listener passes in.
     */
    private final int index;
    final RelationshipListImageLoadListener imageListener;

    RelationshipListImageRunnable(RelationshipListImageLoadListener imageload, long l, int i, boolean isFirstPage, boolean isRefresh,
            Bitmap bitmap) {
        imageListener = imageload;
        bid = l;
        index = i;
        this.isFirstPage = isFirstPage;
        this.isRefresh = isRefresh;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        RelationshipList.notifyAvatarLoaded(imageListener.relationshipList, bid, index, isFirstPage, isRefresh, bitmap);
    }
}
