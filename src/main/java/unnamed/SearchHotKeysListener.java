/*
 * Stores the hot search keys returned by the server in the engine config, choosing the setter by
 * searchType, and echoes the type back in outData. All work happens in afterResponse; onResponse
 * does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibSearchKeyListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class SearchHotKeysListener implements OnResponseListener {
    final TreasuryMgr mgr;
    private final int searchType;

    public SearchHotKeysListener(TreasuryMgr treasuryMgr, int i) {
        this.mgr = treasuryMgr;
        this.searchType = i;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
        if (errorCode == 0) {
            LibSearchKeyListRes res = (LibSearchKeyListRes) responseObj;
            if (res != null) {
                // Types 0 to 4 select the general, forum, article, recipe and sale lists
                // respectively; any other value stores nothing but is still reported below.
                if (this.searchType == 0) {
                    BTEngine.singleton().getConfig().setSearchHotKeys(res.getList());
                } else if (this.searchType == 1) {
                    BTEngine.singleton().getConfig().setForumSearchHotKeys(res.getList());
                } else if (this.searchType == 2) {
                    BTEngine.singleton().getConfig().setArticleSearchHotKeys(res.getList());
                } else if (this.searchType == 3) {
                    BTEngine.singleton().getConfig().setRecipeSearchHotKeys(res.getList());
                } else if (this.searchType == 4) {
                    BTEngine.singleton().getConfig().setSaleSearchHotKeys(res.getList());
                }
            }
        }
        // Put on error too, so receivers always get the type back.
        outData.putInt("type", this.searchType);
    }
}
