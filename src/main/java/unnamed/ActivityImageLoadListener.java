/*
 * Implements the image loader's listener with empty onLoad and onProgress bodies, so any bitmap or
 * progress report passed to it is dropped.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class ActivityImageLoadListener implements ImageLoader.OnLoadedListener
{
    final ActivityMgr owner;
    
    public ActivityImageLoadListener(ActivityMgr activitymgr)
    {
        owner = activitymgr;
    }

    public void onLoad(Object tag, String s, int l, Bitmap bitmap)
    {
    }

	@Override
	public void onProgress(String key, int current, int total) {
	}
}
