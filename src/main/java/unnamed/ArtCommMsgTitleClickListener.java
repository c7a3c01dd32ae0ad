/*
 * Scrolls the comment-notification list back to its first row when the title bar is tapped, and
 * does nothing while the list view is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;

public class ArtCommMsgTitleClickListener implements TitleBar.OnClickTitleListener {
    final TreasuryArtCommMsgActivity activity;

    public ArtCommMsgTitleClickListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity) {
        activity = treasuryArtCommMsgActivity;
    }

    @Override
    public void onClickTitle(View view) {
        if (activity.mListView != null) {
            activity.mListView.setSelection(0);
        }
    }

}
