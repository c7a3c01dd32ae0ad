/*
 * Receives thumbnail load results for one group item and passes each bitmap to the activity
 * through runOnUiThread. Progress updates are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

public class ForumGroupImageLoadListener
  implements ImageLoader.OnLoadedListener
{
  final ForumAllGroupListActivity mActivity;
  /**
   * The item the thumbnail belongs to. onLoad does not report it, so it is fixed when the listener
   * is built.
   */
  private final long mItemId;

  public ForumGroupImageLoadListener(ForumAllGroupListActivity activity, long itemId)
  {
    this.mActivity = activity;
    this.mItemId = itemId;
  }

  @Override
  public void onLoad(Object owner, String path, int slotId, Bitmap bitmap)
  {
    // runOnUiThread runs the setter at once if already on the UI thread, and otherwise queues it
    // there.
    this.mActivity.runOnUiThread(new ForumGroupBitmapSetter(this, this.mItemId, slotId, bitmap));
  }

  @Override
  public void onProgress(String path, int current, int max)
  {
  }
}
