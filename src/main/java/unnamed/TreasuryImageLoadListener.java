/*
 * Image-load callback for the search activity: each finished load is posted to the UI thread as a
 * PictureUpdateTask carrying this listener's requestId. The loader's int argument becomes the
 * task's type, and this listener's type becomes its index. Progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class TreasuryImageLoadListener
  implements ImageLoader.OnLoadedListener
{
  final TreasurySearchListActivity activity;
  private final long requestId;
  private final int type;
  
  public TreasuryImageLoadListener(TreasurySearchListActivity paramTreasurySearchListActivity, long paramLong, int paramInt)
  {
    this.activity = paramTreasurySearchListActivity;
    this.requestId = paramLong;
    this.type = paramInt;
  }
  
  @Override
  public void onLoad(Object paramObject, String paramString, int paramInt, Bitmap paramBitmap)
  {
    this.activity.runOnUiThread(new PictureUpdateTask(this, this.requestId, paramInt, this.type, paramBitmap));
  }
  
  @Override
  public void onProgress(String paramString, int paramInt1, int paramInt2) {}
}
