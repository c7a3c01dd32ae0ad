/*
 * Receives the image load for one topic of the crazy-buy topic list and moves the result onto the
 * activity's UI thread. There SpecilImageRunnable applies it to the topic with the stored id.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;

public class SpecilImageLoadListener implements ImageLoader.OnLoadedListener {
    @Override
    public void onProgress(String url, int current, int total) {
    }

    @Override
    public void onLoad(Object data, String url, int state, final Bitmap bitmap) {
        list.mActivity.runOnUiThread(new SpecilImageRunnable(this, id, state, bitmap));
    }

    public SpecilImageLoadListener(MallCrazyBuySpecilList mallTopicList, long topicId) {
        super();
        list = mallTopicList;
        id = topicId;
    }

    final MallCrazyBuySpecilList list;
    private final long id;
}
