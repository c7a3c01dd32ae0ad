package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.engine.ImageLoader;

public class ImageLoadListener3 implements ImageLoader.OnLoadedListener 
{
    final AddRecoder recorder;
    
    public ImageLoadListener3(AddRecoder r) 
    {
        this.recorder = r;
    }
    
    @Override
    public void onProgress(String url, int trans, int total) 
    {
    }
    
    @Override
    public void onLoad(Object obj, String url, int res, Bitmap bmp) 
    {
        // The load callback may come off the UI thread, so the view update is posted back.
        recorder.runOnUiThread(new ImageLoadRunnable(this, bmp));
    }
}
