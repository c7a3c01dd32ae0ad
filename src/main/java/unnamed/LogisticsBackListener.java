/*
 * Closes the logistics screen through its close method when the title bar's back action fires.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallLogisticsActivity;

public class LogisticsBackListener implements TitleBar.OnBackListener {
    final MallLogisticsActivity activity;

    public LogisticsBackListener(MallLogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        this.activity.close();
    }
}
