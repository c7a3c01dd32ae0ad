/*
 * Image loader callback for one avatar request. Each loaded bitmap is wrapped, with the stored
 * request id and the reported position, in a task given to runOnUiThread, so onAvatarLoaded runs
 * on the UI thread. Progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class EditFamilyPrivacyImageLoadListener
  implements ImageLoader.OnLoadedListener
{
  final EditFamilyPrivacyActivity activity;
  /**
   * Fixed at construction and sent with every result; the key string the loader reports is not
   * used.
   */
  private final long requestId;

  public EditFamilyPrivacyImageLoadListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity, long paramLong)
  {
    this.activity = paramEditFamilyPrivacyActivity;
    this.requestId = paramLong;
  }

  public void onLoad(Object paramObject, String paramString, int paramInt, Bitmap paramBitmap)
  {
    this.activity.runOnUiThread(new EditFamilyPrivacyBitmapTask(this, this.requestId, paramInt, paramBitmap));
  }

  public void onProgress(String paramString, int paramInt1, int paramInt2)
  {
  }
}
