/*
 * Click handler that switches the main tab to index 3, passing true as its second flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

public class TabThreeClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public TabThreeClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainTabActivity.switchTabOf(activity, 3, true);
    }
}
