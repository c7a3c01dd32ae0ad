/*
 * Runnable that hands the state and bitmap of one finished second-image load to the activity's
 * second-image handler; its listener runs it on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyInfoActivity;

class BabyImageLoadSecondTask implements Runnable {

  final BabyImageLoadSecondListener listener;
  private final int state;
  private final Bitmap bitmap;

  BabyImageLoadSecondTask(BabyImageLoadSecondListener listener, int state, Bitmap bitmap) {
    this.listener = listener;
    this.state = state;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    BabyInfoActivity.onSecondImageLoaded(listener.activity, state, bitmap);
  }
}
