/*
 * Click handler that switches the main tab to index 2, passing true as the second flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

public class TabTwoClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public TabTwoClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainTabActivity.switchTabOf(activity, 2, true);
    }
}
