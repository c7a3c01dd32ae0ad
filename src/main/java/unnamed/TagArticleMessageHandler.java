/*
 * Routes article-list replies for the tag list activity in the same way as the album and recipe
 * handlers. A load-more reply appends articles in the first slot with code 0. A content reply
 * refreshes with both the article list and the topic list, or handles an error the same way.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibArticleListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

import java.util.List;

public class TagArticleMessageHandler
  implements BTMessageLooper.OnMessageListener
{
  final TreasuryTagListActivity activity;
  
  public TagArticleMessageHandler(TreasuryTagListActivity paramTreasuryTagListActivity)
  {
    this.activity = paramTreasuryTagListActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage)
  {
    Bundle localBundle = paramMessage.getData();
    int j = localBundle.getInt("requestId", 0);
    // Id 0 marks no request, so such replies are dropped before any state changes.
    if (j == 0) {
      return;
    }
    if ((this.activity.mMoreRequestId != 0) && (this.activity.mMoreRequestId == j))
    {
      // The load-more state is reset before the null check, so it is reset even when no result
      // arrives.
      this.activity.setState(0, false);
      LibArticleListRes res = (LibArticleListRes)paramMessage.obj;
      if (res != null)
      {
        List<LibArticle> list = res.getList();
        int i = localBundle.getInt("count", 0);
        // For count 10, a 10-article page gives true, and a 7-article page or a null list gives
        // false.
        boolean bool = (list != null) && (list.size() >= i);
        this.activity.onMoreList(list, null, null, 0, bool);
      }
    }
    else if ((this.activity.mGetContent) && (TreasuryTagListActivity.requestIdOf(this.activity) != 0) && (TreasuryTagListActivity.requestIdOf(this.activity) == j))
    {
      TreasuryTagListActivity.setRequestIdOf(this.activity, 0);
      this.activity.mGetContent = false;
      // Clearing the id and mGetContent before the check makes the content branch run at most once
      // per request.
      if (TreasuryTagListActivity.isMessageOK(paramMessage))
      {
        this.activity.mGetIsOK = true;
        LibArticleListRes res = (LibArticleListRes)paramMessage.obj;
        List<LibArticle> list = null;
        List<SearchItem> topicList = null;
        if (res != null)
        {
          list = res.getList();
          // Only article replies carry topics here; they go to refreshOK in the fourth slot.
          topicList = res.getTopicList();
        }
        if (!this.activity.mGetTags) {
          this.activity.refreshOK(list, null, null, topicList, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
      }
      else if (TreasuryTagListActivity.isMessageError(paramMessage))
      {
        if (!this.activity.mGetTags) {
          // The list is refreshed with nothing, so the content shown reflects the failure, unless
          // mGetTags is set.
          this.activity.refreshOK(null, null, null, null, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
        // With items present, the error code in arg1 is shown unless the activity is paused; with
        // no items, the empty view is shown.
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
