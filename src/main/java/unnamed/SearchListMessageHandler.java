/*
 * Handles search replies for the search activity by matching the reply's requestId against two
 * outstanding ids. A match with the current search id appends a page through addSearchResults. A
 * match with the pending id clears that id and replaces the results with the reply's list and
 * topic list. The search state is reset to 0 before either check, so this happens for every reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.library.api.LibSearchItemListRes;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

import java.util.List;

public class SearchListMessageHandler
  implements BTMessageLooper.OnMessageListener
{
  final TreasurySearchListActivity activity;
  
  public SearchListMessageHandler(TreasurySearchListActivity paramTreasurySearchListActivity)
  {
    this.activity = paramTreasurySearchListActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage)
  {
    List<SearchItem> topicList = null;
    Bundle localBundle = paramMessage.getData();
    int j = localBundle.getInt("requestId", 0);
    TreasurySearchListActivity.setSearchStateOf(this.activity, 0);
    // An id of 0 means nothing is outstanding, so it never matches. The int from the bundle is
    // widened to long for the comparison.
    if ((TreasurySearchListActivity.getSearchRequestId(this.activity) != 0L) && (TreasurySearchListActivity.getSearchRequestId(this.activity) == j))
    {
      List<SearchItem> list = null;
      if (TreasurySearchListActivity.isMessageOK(paramMessage))
      {
        LibSearchItemListRes res = (LibSearchItemListRes)paramMessage.obj;
        if (res != null) {
          list = res.getList();
        }
      }
      int count = localBundle.getInt("count", 0);
      // True when the page filled the requested count: with count 20, 20 items give true, while 12
      // items or a null list give false.
      boolean bool = (list != null) && (list.size() >= count);
      TreasurySearchListActivity.addSearchResults(this.activity, list, bool);
    }
    else if ((TreasurySearchListActivity.getPendingSearchId(this.activity) != 0L) && (TreasurySearchListActivity.getPendingSearchId(this.activity) == j))
    {
      TreasurySearchListActivity.setPendingSearchId(this.activity, 0L);
      if (TreasurySearchListActivity.isMessageOK(paramMessage))
      {
        LibSearchItemListRes res = (LibSearchItemListRes)paramMessage.obj;
        List<SearchItem> list = null;
        if (res != null)
        {
          list = res.getList();
          topicList = res.getTopicList();
        }
        TreasurySearchListActivity.replaceSearchResults(this.activity, list, topicList);
      }
      else if ((TreasurySearchListActivity.getItems(this.activity) == null) || (TreasurySearchListActivity.getItems(this.activity).size() == 0))
      {
        TreasurySearchListActivity.setEmptyViewVisible(this.activity, true, true);
      }
    }
  }
}
