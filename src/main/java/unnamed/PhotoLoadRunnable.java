/*
 * Holds one image-load outcome and, on the UI thread, hands the item, the int it was built with
 * and the bitmap to the activity's onCoverLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * Runnable implementation tied to PhotoLoadListener
 */
class PhotoLoadRunnable implements Runnable {
  final PhotoLoadListener listener;
  private final Object target;
  private final int position;
  private final Bitmap bitmap;

  /**
   * The int argument is stored as position and forwarded unchanged, in the same argument slot it
   * arrived in.
   */
  PhotoLoadRunnable(PhotoLoadListener listener, Object target, int position,
                    Bitmap bitmap) {
    this.listener = listener;
    this.target = target;
    this.position = position;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    TimeLineActivity.onCoverLoaded(this.listener.activity,
            target, position, bitmap);
  }
}
