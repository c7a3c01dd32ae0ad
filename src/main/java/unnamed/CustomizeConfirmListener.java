/*
 * Title bar confirm handler for edit mode. It clears the edit flag, refreshes the edit-state UI so
 * the refresh sees the cleared flag, and then saves the image layers immediately.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeConfirmListener implements TitleBar.OnDuihaoListener {
    final MallCustomizeActivity activity;

    public CustomizeConfirmListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDuihao(View v) {
        MallCustomizeActivity.setEditMode(activity, false);
        MallCustomizeActivity.refreshEditState(activity);
        MallCustomizeActivity.saveImageLayersNow(activity);
    }
}
