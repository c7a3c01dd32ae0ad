/*
 * Receives image-loader results and forwards each loaded item, result and bitmap through
 * PhotoLoadRunnable to the activity's onCoverLoaded on the UI thread. Progress updates are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class PhotoLoadListener implements ImageLoader.OnLoadedListener {
  final TimeLineActivity activity;

  public PhotoLoadListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(String url, int progress, int status) {

  }

  @Override
  public void onLoad(Object item, String url, final int result, final Bitmap bitmap) {
    activity.runOnUiThread(new PhotoLoadRunnable(this, item, result, bitmap));
  }
}
