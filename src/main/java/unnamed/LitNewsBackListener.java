/*
 * Title-bar back handler that finishes the news activity through finishWithResult; the tapped view
 * is not read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.TitleBar;

public class LitNewsBackListener implements TitleBar.OnBackListener {
    final LitNewsActivity activity;

    public LitNewsBackListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        LitNewsActivity.finishWithResult(activity);
    }
}
