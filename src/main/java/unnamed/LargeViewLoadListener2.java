/*
 * One instance is made per image request and stores the page manager, index, item, target size and
 * start time. When the load ends, these values and the loader's result are packed into a
 * MediaLoadTask and posted to LargeView's handler. The view's own listener is told of loads and
 * progress directly.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.LargeView;

/**
 * Forwards image load results to the large view's handler thread and notifies its listener.
 */
public class LargeViewLoadListener2 implements ImageLoader.OnLoadedListener
{
    final LargeView largeView;
    /**
     * The PageManager handed to the posted MediaLoadTask; the view's own listener is looked up
     * separately on each callback.
     */
    private final PageManager   listener;
    private final int           index;
    /**
     * The item captured when the request was made. onLoad passes this one to the task and ignores
     * its own item argument.
     */
    private final LargeView.MediaItem item;
    private final int           itemWidth;
    private final int itemHeight;
    /**
     * Passed on unchanged to the posted task, together with the index and the item's width and
     * height.
     */
    private final long          startTime;
    
    public LargeViewLoadListener2(LargeView largeView, PageManager listener, int index, LargeView.MediaItem item, int itemWidth, int itemHeight, long startTime)
    {
        this.largeView = largeView;
        this.listener = listener;
        this.index = index;
        this.item = item;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startTime = startTime;
    }
    
    @Override
    public void onLoad(Object item, final String url,
            final int result, final Bitmap bitmap)
    {
        // The result is posted rather than applied here, because this callback may run off the
        // main thread.
        LargeView.getHandler(largeView).post(new MediaLoadTask(this, result, listener, url, index, bitmap, this.item, itemWidth, itemHeight, startTime));
        // The listener is told at once, so it may hear of the load before the posted task has run.
        if (LargeView.getListener(largeView) != null)
        {
            LargeView.getListener(largeView).onLoad(url);
        }
    }
    
    @Override
    public void onProgress(String url, int progress, int total)
    {
        // Progress goes straight to the listener without passing through the handler.
        if (LargeView.getListener(largeView) != null)
        {
            LargeView.getListener(largeView).onProgress(url, progress, total);
        }
    }
}
