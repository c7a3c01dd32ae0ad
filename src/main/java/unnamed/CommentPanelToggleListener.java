/*
 * Switches between the soft keyboard and the smiley panel on click. When the expression flag is
 * set, the panel is hidden and the keyboard shown. Otherwise the flag is set, and the panel is
 * shown at once if the mode value is at most 100. If the mode value is higher, the keyboard is
 * hidden first, and KeyboardLayoutListener shows the panel once a layout pass brings the mode to
 * 100 or below.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class CommentPanelToggleListener implements View.OnClickListener {

    final TreasuryArtCommentActivity activity;

    public CommentPanelToggleListener(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        boolean showExp = TreasuryArtCommentActivity.isExpressionShown(activity);
        if(showExp){
            TreasuryArtCommentActivity.setSmileyPanelVisible(activity, false);
            TreasuryArtCommentActivity.showKeyboard(activity, TreasuryArtCommentActivity.getEditText(activity));
        }else{
            if(TreasuryArtCommentActivity.getMode(activity) <= 100) {
                TreasuryArtCommentActivity.setSmileyPanelVisible(activity, true);
            }else{
                TreasuryArtCommentActivity.hideKeyboard(activity, TreasuryArtCommentActivity.getEditText(activity));
            }
            TreasuryArtCommentActivity.setExpressionShown(activity, true);
        }
    }
}
