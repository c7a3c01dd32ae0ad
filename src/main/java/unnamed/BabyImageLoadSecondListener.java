/*
 * Forwards each finished load for the second image to the activity on the UI thread. It keeps only
 * the state and the bitmap and drops the image key and url.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class BabyImageLoadSecondListener implements ImageLoader.OnLoadedListener {

  final BabyInfoActivity activity;

  public BabyImageLoadSecondListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoad(final Object image, final String url, final int state, final Bitmap bitmap) {
    activity.runOnUiThread(new BabyImageLoadSecondTask(this, state, bitmap));
  }

  /**
   * Load progress is ignored; only completion reaches the activity.
   */
  @Override
  public void onProgress(String url, int total, int progress) {
  }

}
