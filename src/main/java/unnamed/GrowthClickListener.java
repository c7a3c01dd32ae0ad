/*
 * Opens the growth screen for the growth baby when the growth box is tapped, unless
 * CommentActivity reports growth as disabled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.GrowthViewActivity;

class GrowthClickListener implements View.OnClickListener {
    final CommentInfoView infoView;

    GrowthClickListener(CommentInfoView commentInfoView) {
        infoView = commentInfoView;
    }

    @Override
    public void onClick(View v) {
        if (!CommentActivity.isGrowthDisabled(infoView.commentActivity)) {
            final Intent intent = new Intent(infoView.commentActivity, GrowthViewActivity.class);
            intent.putExtra("bid", CommentActivity.getGrowthBaby(infoView.commentActivity).getBID());
            // Request code 30 sends the result back to the comment activity's onActivityResult.
            infoView.commentActivity.startActivityForResult(intent, 30);
        }
    }
}
