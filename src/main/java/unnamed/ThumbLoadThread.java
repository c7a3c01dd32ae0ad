/*
 * Thread that, once started, decodes a single path to a bitmap fitted to the given width and
 * height and passes it to the thumb view at the given position, calling updateThumb from this
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BaseThumbView;

public class ThumbLoadThread extends Thread
{
    final BaseThumbView thumbView;
    private final String path;
    private final int    width;
    private final int    height;
    private final int    position;
    
    public ThumbLoadThread(BaseThumbView thumbView, String path, int width, int height, int position)
    {
        this.thumbView = thumbView;
        this.path = path;
        this.width = width;
        this.height = height;
        this.position = position;
    }
    
    @Override
    public void run()
    {
        try
        {
            Bitmap bmp = Utils.loadFitOutBitmap(path, width,
                    height, true);
            // A null result leaves the position untouched; an OutOfMemoryException is printed and
            // the thread ends without updating.
            if (bmp != null)
            {
                thumbView.updateThumb(bmp, position);
            }
        } catch (OutOfMemoryException e)
        {
            e.printStackTrace();
        }
    }
}
