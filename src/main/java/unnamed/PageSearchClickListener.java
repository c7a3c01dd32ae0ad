/*
 * Click handler that logs a search event and opens the treasury search screen, tagged with a
 * search type derived from the page's content type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class PageSearchClickListener implements View.OnClickListener {
    final TreasuryPageActivity activity;
    private final CommonMgr commonMgr;

    public PageSearchClickListener(TreasuryPageActivity activity, CommonMgr commonMgr) {
        this.activity = activity;
        this.commonMgr = commonMgr;
    }

    @Override
    public void onClick(View v) {
        // Event code 3 is logged on every click, before the launch.
        commonMgr.setEventLog(3, null, null);
        Intent intent = new Intent(activity, TreasurySearchListActivity.class);
        // Content type 0 maps to search type 1, and content type 2 maps to 4. Any other content
        // type opens the search screen with neither extra set.
        if (TreasuryPageActivity.contentTypeOf(activity) == 0) {
            intent.putExtra("type", 1);
            intent.putExtra("treasury_page_type", 1);
        } else if (TreasuryPageActivity.contentTypeOf(activity) == 2) {
            intent.putExtra("type", 4);
            intent.putExtra("treasury_page_type", 4);
        }
        activity.startActivity(intent);
    }
}
