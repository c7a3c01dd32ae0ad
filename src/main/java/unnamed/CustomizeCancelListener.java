/*
 * Title bar cancel handler that passes the tap to MallCustomizeActivity.handleBackPress, so the
 * rules for leaving the screen stay in that one method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeCancelListener implements TitleBar.OnCancelListener {
    final MallCustomizeActivity activity;

    public CustomizeCancelListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        MallCustomizeActivity.handleBackPress(activity);
    }
}
