/*
 * Runnable that passes the state and bitmap of one finished image load to the activity's image
 * handler on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyInfoActivity;

class BabyImageLoadTask implements Runnable {

  /**
   * Holds the creating listener to reach its activity.
   */
  final BabyImageLoadListener listener;
  private final int state;
  private final Bitmap bitmap;

  BabyImageLoadTask(BabyImageLoadListener listener, int state, Bitmap bitmap) {
    this.listener = listener;
    this.state = state;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    BabyInfoActivity.onImageLoaded(listener.activity, state, bitmap);
  }
}
