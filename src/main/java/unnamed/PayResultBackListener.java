/*
 * Title-bar back button for the payment result screen. It delegates to the activity's static back
 * method, using the activity captured at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.mall.MallPayResultActivity;

public class PayResultBackListener  implements TitleBar.OnBackListener{
    final MallPayResultActivity activity;

    public PayResultBackListener(MallPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        MallPayResultActivity.back(activity);
    }
}
