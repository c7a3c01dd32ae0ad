/*
 * Passes the title bar's back action on the article comment screen to the activity's static
 * finishWithResult helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class ArtCommentBackListener implements TitleBar.OnBackListener {
    final TreasuryArtCommentActivity activity;


    public ArtCommentBackListener(TreasuryArtCommentActivity treasuryArtCommentActivity) {
        activity = treasuryArtCommentActivity;
    }

    @Override
    public void onBack(View view) {
        TreasuryArtCommentActivity.finishWithResult(activity);
    }
}
