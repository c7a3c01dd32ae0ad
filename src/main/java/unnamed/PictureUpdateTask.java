/*
 * Runnable that carries one loaded bitmap and its lookup values, then hands them to
 * TreasurySearchListActivity.onThumbLoadedOf along with the owning listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

class PictureUpdateTask
  implements Runnable
{
  final TreasuryImageLoadListener owner;
  private final long requestId;
  private final int type;
  private final int index;
  private final Bitmap picture;
  
  PictureUpdateTask(TreasuryImageLoadListener paramTreasuryImageLoadListener, long paramLong, int paramInt1, int paramInt2, Bitmap paramBitmap)
  {
    this.owner = paramTreasuryImageLoadListener;
    this.requestId = paramLong;
    this.type = paramInt1;
    this.index = paramInt2;
    this.picture = paramBitmap;
  }
  
  @Override
  public void run()
  {
    // Runs on whichever thread executes it; TreasuryImageLoadListener posts it through
    // runOnUiThread.
    TreasurySearchListActivity.onThumbLoadedOf(this.owner.activity, this.requestId, this.type, this.index, this.picture);
  }
}
