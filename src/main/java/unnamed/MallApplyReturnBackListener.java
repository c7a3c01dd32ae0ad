/*
 * Title-bar back handler for the return application screen; it passes the press to the activity's
 * static handleBackPressed rather than finishing the activity here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnBackListener implements OnBackListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnBackListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onBack(View view) {
        MallApplyReturnActivity.handleBackPressed(this.activity);
    }
}
