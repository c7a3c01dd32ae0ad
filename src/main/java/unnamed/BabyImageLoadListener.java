/*
 * Forwards each finished image load to the activity on the UI thread. It passes only the load
 * state and the bitmap; the image key and url are dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class BabyImageLoadListener implements ImageLoader.OnLoadedListener {

  final BabyInfoActivity activity;

  public BabyImageLoadListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoad(final Object image, final String url, final int state, final Bitmap bitmap) {
    activity.runOnUiThread(new BabyImageLoadTask(this, state, bitmap));
  }

  /**
   * Progress updates are ignored, so the activity hears only of completion.
   */
  @Override
  public void onProgress(String url, int total, int progress) {
  }

}
