/*
 * Routes recipe-list replies for the tag list activity by requestId. A load-more reply resets the
 * state and appends recipes through onMoreList, in the second slot with code 2. A content reply,
 * accepted only while mGetContent is set, clears the request, then refreshes with the recipes or,
 * on error, shows a message or the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.LibRecipeListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

import java.util.List;

public class TagRecipeMessageHandler
  implements BTMessageLooper.OnMessageListener
{
  final TreasuryTagListActivity activity;
  
  public TagRecipeMessageHandler(TreasuryTagListActivity paramTreasuryTagListActivity)
  {
    this.activity = paramTreasuryTagListActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage)
  {
    Bundle localBundle = paramMessage.getData();
    int j = localBundle.getInt("requestId", 0);
    // A reply without a requestId reads as 0 and is ignored.
    if (j == 0) {
      return;
    }
    if ((this.activity.mMoreRequestId != 0) && (this.activity.mMoreRequestId == j))
    {
      // The state is reset whether or not the result is null.
      this.activity.setState(0, false);
      LibRecipeListRes res = (LibRecipeListRes)paramMessage.obj;
      if (res != null)
      {
        List<LibRecipe> list = res.getList();
        int i = localBundle.getInt("count", 0);
        boolean bool = false;
        // A full page flags that more may follow: with count 20, 20 recipes give true, while 8
        // recipes or a null list give false.
        if ((list != null) && (list.size() >= i)) {
          bool = true;
        }
        this.activity.onMoreList(null, list, null, 2, bool);
      }
    }
    else if ((this.activity.mGetContent) && (TreasuryTagListActivity.requestIdOf(this.activity) != 0) && (TreasuryTagListActivity.requestIdOf(this.activity) == j))
    {
      TreasuryTagListActivity.setRequestIdOf(this.activity, 0);
      // Both markers are cleared before the outcome is checked, so a later reply with the same id
      // is ignored.
      this.activity.mGetContent = false;
      if (TreasuryTagListActivity.isMessageOK(paramMessage))
      {
        // Success is recorded even when mGetTags suppresses the refresh below.
        this.activity.mGetIsOK = true;
        LibRecipeListRes res = (LibRecipeListRes)paramMessage.obj;
        List<LibRecipe> list = null;
        if (res != null) {
          list = res.getList();
        }
        if (!this.activity.mGetTags) {
          this.activity.refreshOK(null, list, null, null, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
      }
      else if (TreasuryTagListActivity.isMessageError(paramMessage))
      {
        if (!this.activity.mGetTags) {
          // On error, the list is refreshed with empty inputs unless mGetTags is set.
          this.activity.refreshOK(null, null, null, null, TreasuryTagListActivity.contentTypeOf(this.activity), false, false);
        }
        // The error message appears only over existing items and only when not paused; an empty
        // list shows the empty view instead.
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
