/*
 * Recomputes the activity's mode value on every global layout pass. It reopens the smiley panel
 * when that value is at most 100 while the expression flag is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TreasuryArtCommentActivity activity;
    private final View view;

    public KeyboardLayoutListener(TreasuryArtCommentActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {

        // height taken from the root view, i.e. the soft keyboard's height
        TreasuryArtCommentActivity.setMode(activity, view.getRootView().getHeight() - view.getHeight());

        // For example, root height 1920 and view height 1200 give 720, above 100, so the panel is
        // not shown; equal heights give 0, and the panel is shown.
        if(TreasuryArtCommentActivity.getMode(activity) <= 100 && TreasuryArtCommentActivity.isExpressionShown(activity)){
            TreasuryArtCommentActivity.setSmileyPanelVisible(activity, true);
        }
    }
}
