/*
 * Runnable that carries one avatar load result back to the activity. It is built in the image load
 * callback with the listener's request id, the position and the bitmap, and run() passes them to
 * EditFamilyPrivacyActivity.onAvatarLoaded using the listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;

class EditFamilyPrivacyBitmapTask
  implements Runnable
{
  private final Bitmap bitmap;
  final EditFamilyPrivacyImageLoadListener listener;
  private final long id;
  private final int position;

  EditFamilyPrivacyBitmapTask(EditFamilyPrivacyImageLoadListener paramEditFamilyPrivacyImageLoadListener, long paramLong, int paramInt, Bitmap paramBitmap)
  {
    this.listener = paramEditFamilyPrivacyImageLoadListener;
    this.id = paramLong;
    this.position = paramInt;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    EditFamilyPrivacyActivity.onAvatarLoaded(this.listener.activity, this.id, this.position, this.bitmap);
  }
}
