/*
 * Title bar back handler for the ID card screen that calls the activity's close method when back
 * is pressed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IdCardBackListener implements TitleBar.OnBackListener {
    public IdCardBackListener(MallIDCardActivity activity) {
        this.activity = activity;
    }

    public void onBack(View view) {
        this.activity.close();
    }

    final MallIDCardActivity activity;
}
