/*
 * Closes the logistics screen through its close method on the title bar's cancel action, the same
 * as back does.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallLogisticsActivity;

public class LogisticsCancelListener implements TitleBar.OnCancelListener {
    final MallLogisticsActivity activity;

    public LogisticsCancelListener(MallLogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View view) {
        this.activity.close();
    }
}
