/*
 * Click handler that only runs the comment activity's back routine; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class TreasuryCommentClickListener implements View.OnClickListener {
    final TreasuryAddCommentActivity activity;

    public TreasuryCommentClickListener(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TreasuryAddCommentActivity.performBack(activity);
    }
}
