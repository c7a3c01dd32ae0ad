/*
 * Receives ImageLoader completion callbacks for a BTMoreActivity and hands each result to that
 * activity's handler as a BTMoreImageRunnable, which then calls onAvatarLoaded. Progress callbacks
 * are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BTMoreActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class BTMoreImageLoadListener implements ImageLoader.OnLoadedListener{

    final BTMoreActivity activity;
    private final String imageUrl;

    public BTMoreImageLoadListener(BTMoreActivity activity,String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoad(Object object, final String url, final int resultCode, final Bitmap bitmap) {
        // If the activity has no handler, the loaded result is dropped. The imageUrl given to the
        // constructor is passed on instead of the callback's url.
        if(BTMoreActivity.getHandler(activity) != null){
            BTMoreActivity.getHandler(activity).post(new BTMoreImageRunnable(this, resultCode, bitmap,imageUrl));
        }
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }
}
