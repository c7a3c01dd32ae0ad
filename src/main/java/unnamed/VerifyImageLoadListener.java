/*
 * Receives ImageLoader results for AlreadyVertify and posts each to that activity's handler as a
 * VerifyImageRunnable, which calls onAvatarLoaded. Progress is ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class VerifyImageLoadListener implements ImageLoader.OnLoadedListener{

    final AlreadyVertify activity;
    private final String imageUrl;

    public VerifyImageLoadListener(AlreadyVertify activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
    @Override
    public void onLoad(Object object, final String url, final int resultCode, final Bitmap bitmap) {
        // A null handler drops the result. The imageUrl given at construction is forwarded instead
        // of the callback's url.
        if(AlreadyVertify.getHandler(activity) != null){
            AlreadyVertify.getHandler(activity).post(new VerifyImageRunnable(this, resultCode, bitmap,imageUrl));
        }
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }
}
