/*
 * Title bar back handler for MallCustomizeActivity. It sets the result to RESULT_CANCELED before
 * finishing, so the caller sees the screen as cancelled.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeBackListener implements TitleBar.OnBackListener {
    final MallCustomizeActivity activity;

    public CustomizeBackListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
