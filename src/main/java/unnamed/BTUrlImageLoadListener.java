/*
 * Turns an ImageLoader completion into message 2 on a BTUrlBaseActivity's handler, with the result
 * code in arg1 and the constructor's extras map in obj. Progress is ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;
import android.os.Message;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

import java.util.Map;

public class BTUrlImageLoadListener implements ImageLoader.OnLoadedListener{

    final BTUrlBaseActivity activity;
    private final Map extras;

    public BTUrlImageLoadListener(BTUrlBaseActivity activity,Map extras){
        this.activity = activity;
        this.extras = extras;
    }
    @Override
    public void onProgress(String url, int current, int total) {

    }

    @Override
    public void onLoad(Object item, String url, int result, Bitmap bitmap) {
        // With no handler the result is dropped. The bitmap and url are not forwarded, so the
        // receiver has only the extras map to tell which load finished.
        if(activity.mHandler != null){
            Message msg = activity.mHandler.obtainMessage(2);
            msg.arg1 = result;
            msg.obj = extras;
            activity.mHandler.sendMessage(msg);
        }
    }

}
