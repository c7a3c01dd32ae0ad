/*
 * Routes album-list replies for the tag list activity by requestId; replies with id 0, or matching
 * neither request, are ignored. A reply matching mMoreRequestId ends the load-more state and
 * appends albums through onMoreList. A reply matching the content request, while mGetContent is
 * set, clears that request and refreshes the list, or on error shows either an error message or
 * the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

import java.util.List;

public class TagAlbumMessageHandler
  implements BTMessageLooper.OnMessageListener
{
  final TreasuryTagListActivity activity;
  
  public TagAlbumMessageHandler(TreasuryTagListActivity paramTreasuryTagListActivity)
  {
    this.activity = paramTreasuryTagListActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage)
  {
    Bundle localBundle = paramMessage.getData();
    int j = localBundle.getInt("requestId", 0);
    if (j == 0) {
      return;
    }
    if ((this.activity.mMoreRequestId != 0) && (this.activity.mMoreRequestId == j))
    {
      // The state is reset even when the result is null; only onMoreList is skipped then.
      this.activity.setState(0, false);
      LibAlbumListRes res = (LibAlbumListRes)paramMessage.obj;
      if (res != null)
      {
        List<LibAlbum> list = res.getList();
        int i = localBundle.getInt("count", 0);
        boolean bool = false;
        // A full page means more may follow: with count 20, 20 albums give true, while 15 albums
        // or a null list give false.
        if ((list != null) && (list.size() >= i)) {
          bool = true;
        }
        // Albums go in the third list slot with code 5; the article and recipe handlers use the
        // first and second slots with 0 and 2.
        this.activity.onMoreList(null, null, list, 5, bool);
      }
    }
    else if ((this.activity.mGetContent) && (TreasuryTagListActivity.requestIdOf(this.activity) != 0) && (TreasuryTagListActivity.requestIdOf(this.activity) == j))
    {
      // Because the id and mGetContent are cleared first, a repeated reply with the same id
      // matches neither branch.
      TreasuryTagListActivity.setRequestIdOf(this.activity, 0);
      this.activity.mGetContent = false;
      // A reply that is neither OK nor an error only clears the request.
      if (TreasuryTagListActivity.isMessageOK(paramMessage))
      {
        this.activity.mGetIsOK = true;
        LibAlbumListRes res = (LibAlbumListRes)paramMessage.obj;
        List<LibAlbum> list = null;
        if (res != null) {
          list = res.getList();
        }
        // While mGetTags is set the refresh is skipped, though mGetIsOK is still recorded.
        if (!this.activity.mGetTags) {
          this.activity.refreshOK(null, null, list, null, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
      }
      else if (TreasuryTagListActivity.isMessageError(paramMessage))
      {
        if (!this.activity.mGetTags) {
          this.activity.refreshOK(null, null, null, null, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
        // If items are already listed, the error is shown as a message unless the activity is
        // paused; if none are, the empty view appears.
        if ((this.activity.mItems != null) && (!this.activity.mItems.isEmpty()))
        {
          if (!this.activity.mPause) {
            CommonUI.showError(this.activity, paramMessage.arg1);
          }
        }
        else {
          this.activity.setEmptyVisible(true, true);
        }
      }
    }
  }
}
