/*
 * Routes a search response to the activity by its requestId. A match with the last load-more id
 * appends results through showMoreSearchResult. A match with mRequestId replaces the results
 * through showSearchResult and clears that id. Every response first resets the loading state, and
 * a response matching neither id changes nothing else.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibSearchItemListRes;
import com.dw.btime.shopping.FavoNewsSearchListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

public class FavoNewsSearchMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final FavoNewsSearchListActivity activity;

  public FavoNewsSearchMessageListener(FavoNewsSearchListActivity paramFavoNewsSearchListActivity)
  {
    this.activity = paramFavoNewsSearchListActivity;
  }

  public void onMessage(Message paramMessage)
  {
    List localList = null;
    Bundle localBundle = paramMessage.getData();
    // A missing requestId reads as 0, which never matches, because both branches require a
    // non-zero id.
    int i = localBundle.getInt("requestId", 0);
    this.activity.setState(0, false);
    if ((FavoNewsSearchListActivity.getLastSearchId(this.activity) != 0L) && (FavoNewsSearchListActivity.getLastSearchId(this.activity) == i))
    {
      LibSearchItemListRes localLibSearchItemListRes = null;
      if (FavoNewsSearchListActivity.isMessageOK(paramMessage))
        localLibSearchItemListRes = (LibSearchItemListRes)paramMessage.obj;
      if (localLibSearchItemListRes != null)
        localList = localLibSearchItemListRes.getList();
      // With count 20, a page of 20 items counts as full; 19 items or a null list mean no more
      // results.
      int k = localBundle.getInt("count", 0);
      // A full page means more results may follow
      boolean bool2 = false;
      if (localList != null)
        bool2 = localList.size() >= k;
      FavoNewsSearchListActivity.showMoreSearchResult(this.activity, localList, bool2);
      return;
    }
    if ((this.activity.mRequestId != 0) && (this.activity.mRequestId == i))
    {
      // Clearing the id first makes any later reply carrying the same id fall through.
      this.activity.mRequestId = 0;
      if (FavoNewsSearchListActivity.isMessageOK(paramMessage))
      {
        LibSearchItemListRes localLibSearchItemListRes = (LibSearchItemListRes)paramMessage.obj;
        if (localLibSearchItemListRes != null)
          localList = localLibSearchItemListRes.getList();
        FavoNewsSearchListActivity.showSearchResult(this.activity, localList);
        return;
      }
      // After a failed first search, the empty view shows only when no items are listed; otherwise
      // the earlier results stay on screen.
      if ((this.activity.mItems == null) || (this.activity.mItems.size() == 0))
      {
        this.activity.setEmptyVisible(true, true);
        return;
      }
    }
  }
}
