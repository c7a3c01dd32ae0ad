/*
 * Title-bar back handler for the after-sale screen that passes the press to the activity's static
 * triggerFinish instead of finishing the activity itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleBackListener implements OnBackListener {
    final MallApplySaleActivity activity;

    public MallApplySaleBackListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onBack(View view) {
        MallApplySaleActivity.triggerFinish(this.activity);
    }
}
