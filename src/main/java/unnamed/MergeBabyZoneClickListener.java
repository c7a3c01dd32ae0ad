/*
 * Click handler that asks the main tab to show its merge dialog for the button id
 * R.id.merge_bz_btn.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;

public class MergeBabyZoneClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public MergeBabyZoneClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainTabActivity.showMergeDialogOf(activity, R.id.merge_bz_btn);
    }
}
