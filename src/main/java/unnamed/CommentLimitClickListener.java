/*
 * Add-photo button handler that opens photo selection only while the photo count is below the
 * maximum. At or above it, a tip with the maximum filled in is shown instead. For example, with a
 * maximum of 9 and 9 photos counted, the tip appears and no picker opens.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class CommentLimitClickListener implements View.OnClickListener {
    final TreasuryAddCommentActivity activity;

    public CommentLimitClickListener(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The photo count is recomputed from the text by CommentTextWatcher2, so removing a photo
        // from the text frees a slot here.
        if (TreasuryAddCommentActivity.photoCountOf(activity) < TreasuryAddCommentActivity.maxPhotoCountOf(activity)) {
            TreasuryAddCommentActivity.showPhotoSelection(activity);
        } else {
            CommonUI.showTipInfo(activity, activity.getResources().getString(R.string.err_invalid_add_photo, new Object[]{Integer.valueOf(TreasuryAddCommentActivity.maxPhotoCountOf(activity))}));
        }
    }
}
