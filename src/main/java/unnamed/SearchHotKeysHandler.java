/*
 * Handles the reply to a hot-keys request. On success it takes the hot-key list for the requested
 * category from the treasury manager, stores it on the activity and shows it.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchHotKeysHandler
  implements BTMessageLooper.OnMessageListener
{
  final TreasurySearchListActivity activity;
  
  public SearchHotKeysHandler(TreasurySearchListActivity paramTreasurySearchListActivity)
  {
    this.activity = paramTreasurySearchListActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage)
  {
    // A missing type reads as -1 and, like any value other than 2 or 3, gets the general search
    // hot keys.
    int i = paramMessage.getData().getInt("type", -1);
    // On a failed reply, the stored hot keys and the display stay as they were.
    if (TreasurySearchListActivity.isMessageOK(paramMessage))
    {
      if (i == 0)
      {
        TreasurySearchListActivity.setHotKeys(this.activity, BTEngine.singleton().getTreasuryMgr().getSearchHotKeys());
      }
      else if (i == 2)
      {
        TreasurySearchListActivity.setHotKeys(this.activity, BTEngine.singleton().getTreasuryMgr().getArticleSearchHotKeys());
      }
      else if (i == 3)
      {
        TreasurySearchListActivity.setHotKeys(this.activity, BTEngine.singleton().getTreasuryMgr().getRecipeSearchHotKeys());
      }
      else
      {
        TreasurySearchListActivity.setHotKeys(this.activity, BTEngine.singleton().getTreasuryMgr().getSearchHotKeys());
      }
      // Reads back what was just stored, so the display shows the same list that SearchKeyAdapter2
      // gets from getHotKeys.
      TreasurySearchListActivity.showHotKeys(this.activity, TreasurySearchListActivity.getHotKeys(this.activity));
    }
  }
}
