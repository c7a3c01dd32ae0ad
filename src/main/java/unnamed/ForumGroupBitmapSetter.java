/*
 * A Runnable that ForumGroupImageLoadListener posts to the UI thread. It hands the loaded bitmap,
 * the item id and the slot id to ForumAllGroupListActivity.onThumbLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

class ForumGroupBitmapSetter
  implements Runnable
{
  final ForumGroupImageLoadListener mListener;
  private final long mItemId;
  private final int mSlotId;
  private final Bitmap bitmap;

  ForumGroupBitmapSetter(ForumGroupImageLoadListener listener, long itemId, int slotId, Bitmap bitmap)
  {
    this.mListener = listener;
    this.mItemId = itemId;
    this.mSlotId = slotId;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    // The activity comes from the listener that created this task.
    ForumAllGroupListActivity.onThumbLoaded(this.mListener.mActivity, this.mItemId, this.mSlotId, this.bitmap);
  }
}
