/*
 * Handles the title bar's baby-list button: it calls setOperBarVisible(false, false), then asks
 * the main tab, if there is one, to go back to the baby.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TitleBar.OnBabyListListener;

public class BabyListClickListener implements OnBabyListListener {
	final TimeLineActivity activity;

	public BabyListClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBabyList(View v) {
        // The bar is hidden even when there is no main tab.
        this.activity.setOperBarVisible(false, false);
        if (TimeLineActivity.getMainTab(this.activity) != null) {
            TimeLineActivity.getMainTab(this.activity).backToBaby();
        }
    }
}
