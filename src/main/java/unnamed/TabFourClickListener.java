/*
 * Click handler that switches the main tab to index 4, passing true as the second flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

public class TabFourClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public TabFourClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainTabActivity.switchTabOf(activity, 4, true);
    }
}
