/*
 * Carries one topic image result. When run, it passes the topic id, the load state (kept in the
 * field position) and the bitmap to the topic list's setTopicImage.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;

class SpecilImageRunnable implements Runnable {
    @Override
    public void run() {
        MallCrazyBuySpecilList.setTopicImage(loadListener.list, id, position, bitmap);
    }

    SpecilImageRunnable(SpecilImageLoadListener loadListener, long topicId, int state, Bitmap btmap) {
        this.loadListener = loadListener;
        id = topicId;
        position = state;
        bitmap = btmap;
    }

    final SpecilImageLoadListener loadListener;
    private final long id;
    private final int position;
    private final Bitmap bitmap;
}
