/*
 * Passes the title bar's back action on the comment-notification screen to the activity's static
 * back helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;

public class ArtCommMsgBackListener implements TitleBar.OnBackListener {
    final TreasuryArtCommMsgActivity activity;

    public ArtCommMsgBackListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity) {
        activity = treasuryArtCommMsgActivity;
    }

    @Override
    public void onBack(View view) {
        TreasuryArtCommMsgActivity.back(activity);
    }
}
