package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallFullRebateActivity;

/**
 * Title bar back handler that closes the full-rebate screen through the activity's static
 * closeActivity helper.
 */
public class MallFullRebateBackListener implements TitleBar.OnBackListener {
    final MallFullRebateActivity activity;

    public MallFullRebateBackListener(MallFullRebateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallFullRebateActivity.closeActivity(this.activity);
    }
}
