/*
 * Title-bar more-button handler that opens the news activity's more menu; the tapped view is not
 * read.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.TitleBar;

public class LitNewsMoreListener implements TitleBar.OnMoreListener {
    final LitNewsActivity activity;

    public LitNewsMoreListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View v) {
        LitNewsActivity.showMoreMenu(activity);
    }
}
