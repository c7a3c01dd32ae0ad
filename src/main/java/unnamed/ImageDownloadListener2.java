/*
 * Ignores download progress. When a download finishes, it posts the status and local path to the
 * AddRecoder screen's handler, so the result is handled on that handler's thread; the bitmap and
 * URL are dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.engine.DownloadFileThread;

public class ImageDownloadListener2 implements DownloadFileThread.OnDownloadListener 
{
    final AddRecoder recorder;
    
    public ImageDownloadListener2(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onProgress(String url, String path, int trans, int total) 
    {
    }
    
    @Override
    public void onDownload(int ret, Bitmap bmp, String url, String path) 
    {
        AddRecoder.getHandler(recorder)
                  .post(new ImageDownloadRunnable(this, ret, path));
    }
}
