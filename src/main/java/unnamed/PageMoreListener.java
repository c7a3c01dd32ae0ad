/*
 * Title bar more handler for the treasury page. It opens the sort dialog and sets the recipe flag
 * when the content type is 5.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageMoreListener implements TitleBar.OnMoreListener {
    final TreasuryPageActivity activity;

    public PageMoreListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View view) {
        boolean recipe = TreasuryPageActivity.contentTypeOf(activity) == 5;
        TreasuryPageActivity.showSortDialogOf(activity, recipe);
    }
}
