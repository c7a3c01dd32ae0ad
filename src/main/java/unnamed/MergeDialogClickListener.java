/*
 * Merge dialog listener whose confirm action is chosen by the button id it was built with; cancel
 * does nothing.
 */
package unnamed;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

public class MergeDialogClickListener implements BTDialog.OnDlgClickListener {
    final MainTabActivity activity;
    private final int buttonId;

    public MergeDialogClickListener(MainTabActivity activity, int buttonId) {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        // merge_baby_btn requests a baby merge; merge_bz_btn records the merged ids and hides the
        // merge zone view; any other id makes confirm do nothing.
        if (buttonId == R.id.merge_baby_btn) {
            MainTabActivity.requestMergeBabyOf(activity);
        } else if (buttonId == R.id.merge_bz_btn) {
            activity.setMergedBabyIds();
            activity.setMergeBabyZoneViewVisible(false);
        }
    }
}
