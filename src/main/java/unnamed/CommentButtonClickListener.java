/*
 * Opens the comment screen for the current item, passing its comment count, content type and id as
 * intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class CommentButtonClickListener implements View.OnClickListener {
    final TreasuryWebActivity activity;

    public CommentButtonClickListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, TreasuryArtCommentActivity.class);
        it.putExtra("treasury_item_comment_num", TreasuryWebActivity.getCommentNum(activity));
        // content type 1008 is passed on as type 0
        if (TreasuryWebActivity.getContentType(activity) == 1008) {
            it.putExtra("treasury_content_type", 0);
        } else {
            it.putExtra("treasury_content_type", TreasuryWebActivity.getContentType(activity));
        }
        it.putExtra("treasury_item_id", TreasuryWebActivity.getItemId(activity));
        // Request code 88 is what lets the activity's result callback tell this screen's return
        // apart from other screens it starts.
        activity.startActivityForResult(it, 88);
    }
}
