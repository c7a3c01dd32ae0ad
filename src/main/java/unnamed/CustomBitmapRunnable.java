/*
 * Runnable that hands the bitmap given at construction to the touch image view's
 * setImageCustomBitmap when run, so the call can be posted and done later.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.view.TouchImageView;

public class CustomBitmapRunnable
    implements Runnable
{

    final TouchImageView view;
    private Bitmap bitmap;

    public CustomBitmapRunnable(TouchImageView touchimageview, Bitmap bitmap1)
    {
        super();
        view = touchimageview;
        bitmap = bitmap1;
    }

    @Override
    public void run()
    {
        view.setImageCustomBitmap(bitmap);
    }
}
