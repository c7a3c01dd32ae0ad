/*
 * Title bar discard handler for edit mode. It clears the edit flag, refreshes the edit-state UI,
 * then reverts the layers instead of saving them as the confirm handler does.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeDiscardListener implements TitleBar.OnChachaListener {
    final MallCustomizeActivity activity;

    public CustomizeDiscardListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChacha(View v) {
        MallCustomizeActivity.setEditMode(activity, false);
        MallCustomizeActivity.refreshEditState(activity);
        MallCustomizeActivity.revertLayers(activity);
    }
}
