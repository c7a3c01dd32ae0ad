/*
 * Title bar "more" callback that makes the activity show its web view font scale bar, and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class FontScaleMoreListener implements TitleBar.OnMoreListener {
    final TreasuryWebActivity activity;

    public FontScaleMoreListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onMore(View more) {
        activity.showWebViewFontScaleBar();
    }

}
