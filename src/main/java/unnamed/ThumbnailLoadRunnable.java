/*
 * Holds one image-load outcome and, on the UI thread, hands the item, the int it was built with
 * and the bitmap to the activity's onAvatarLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * Runnable implementation tied to ThumbnailLoadListener
 */
class ThumbnailLoadRunnable implements Runnable {
  final ThumbnailLoadListener listener;
  private final Object target;
  private final int position;
  private final Bitmap bitmap;

  /**
   * The int argument is stored as position and forwarded unchanged, in the same argument slot it
   * arrived in.
   */
  ThumbnailLoadRunnable(ThumbnailLoadListener listener, Object target, int position,
                        Bitmap bitmap) {
    this.listener = listener;
    this.target = target;
    this.position = position;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    TimeLineActivity.onAvatarLoaded(this.listener.activity,
            target, position, bitmap);
  }
}
