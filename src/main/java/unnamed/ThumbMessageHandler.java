/*
 * Applies thumbnails delivered as messages: what 0 carries the Bitmap in obj and the thumb index
 * in arg1, both passed to the view's setImageThumb, and other codes are ignored. With no Looper
 * given, it handles messages on the thread that created it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.view.BaseThumbView;

public class ThumbMessageHandler extends Handler
{
    final BaseThumbView thumbView;
    
    public ThumbMessageHandler(BaseThumbView thumbView)
    {
        this.thumbView = thumbView;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 0:
                {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    int index = msg.arg1;
                    thumbView.setImageThumb(bitmap, index);
                }
                break;
        }
    }
}
