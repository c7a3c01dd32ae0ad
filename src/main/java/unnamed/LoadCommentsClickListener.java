/*
 * Sends the typed comment on click, using the activity's type, item id and current reply-to id.
 * Nothing is sent while a submission is already in progress.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class LoadCommentsClickListener implements View.OnClickListener {

    final TreasuryArtCommentActivity activity;

    public LoadCommentsClickListener(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skipping while submitting prevents a second send before the post result clears the flag.
        if(!TreasuryArtCommentActivity.isSubmitting(activity)) {
            // type 1008 is submitted as type 0
            int btj_type = activity.mType == 1008 ? 0 : activity.mType;
            TreasuryArtCommentActivity.sendComment(activity, btj_type, activity.mItemId, TreasuryArtCommentActivity.getReplyToId(activity));
        }
    }
}
