/*
 * Thread that, once started, decodes each path in the list to a bitmap fitted to the given width
 * and height and passes each result to the thumb view with its list index. updateThumb is
 * therefore called from this thread, not the one that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BaseThumbView;

import java.util.List;

public class ThumbListLoadThread extends Thread
{
    final BaseThumbView thumbView;
    private final List               paths;
    private final int                width;
    private final int                height;
    
    public ThumbListLoadThread(BaseThumbView thumbView, List paths, int width, int height)
    {
        this.thumbView = thumbView;
        this.paths = paths;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void run()
    {
        // A null list does nothing; every entry must be a String or the cast throws.
        if (paths != null)
        {
            for (int i = 0; i < paths.size(); i++)
            {
                String path = (String) paths.get(i);
                try
                {
                    Bitmap bmp = Utils.loadFitOutBitmap(path, width,
                            height, true);
                    // A null bitmap is skipped, so that index is never updated.
                    if (bmp != null)
                    {
                        thumbView.updateThumb(bmp, i);
                    }
                } catch (OutOfMemoryException e)
                {
                    // An OutOfMemoryException for one path is printed, and the loop moves on to
                    // the next path.
                    e.printStackTrace();
                }
            }
        }
    }
}
