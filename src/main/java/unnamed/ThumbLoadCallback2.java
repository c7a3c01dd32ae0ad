/*
 * Image loader listener bound to one thumb index: every loaded bitmap, even null and whatever the
 * result code, goes to the thumb view's updateThumb at that index, and progress reports are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.BaseThumbView;

public class ThumbLoadCallback2 implements ImageLoader.OnLoadedListener
{
    final BaseThumbView thumbView;
    private final int index;
    
    public ThumbLoadCallback2(BaseThumbView thumbView, int index)
    {
        this.thumbView = thumbView;
        this.index = index;
    }
    
    @Override
    public void onLoad(Object item, String url, int result, Bitmap bitmap)
    {
        thumbView.updateThumb(bitmap, index);
    }
    
    @Override
    public void onProgress(String url, int progressMin, int progressMax)
    {
    }
}
