/*
 * Title-bar back handler for the apply-info entry screen: a back press goes straight to the
 * activity's static closePage, called with the screen this listener was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterBackListener implements OnBackListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterBackListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onBack(View view) {
        MallApplyInfoEnterActivity.closePage(this.activity);
    }
}
