/*
 * UI task for AddRecoderThumbLoadListener that shows a loaded bitmap as the video thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AddRecoder;

class ImageLoadRunnable implements Runnable {
    final AddRecoderThumbLoadListener owner;
    private final Bitmap bitmap;
    
    ImageLoadRunnable(AddRecoderThumbLoadListener pl, Bitmap b) {
        this.owner = pl;
        this.bitmap = b;
    }
    
    @Override
    public void run() {
        if (bitmap != null) 
        {
            AddRecoder.getVideoThumb(owner.recorder).setImageBitmap(bitmap);
        }
        // The dialog is hidden even when the bitmap is null, so a failed load still ends the wait.
        owner.recorder.hideWaitDialog();
    }
}
