package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AddRecoder;

class ImageLoadRunnable implements Runnable {
    final ImageLoadListener3 owner;
    private final Bitmap bitmap;
    
    ImageLoadRunnable(ImageLoadListener3 pl, Bitmap b) {
        this.owner = pl;
        this.bitmap = b;
    }
    
    @Override
    public void run() {
        // A null bitmap leaves the thumbnail unchanged, but the wait dialog is still hidden.
        if (bitmap != null) 
        {
            AddRecoder.getThumbView(owner.recorder).setImageBitmap(bitmap);
        }
        owner.recorder.hideWaitDialog();
    }
}
