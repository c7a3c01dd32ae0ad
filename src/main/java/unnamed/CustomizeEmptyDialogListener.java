/*
 * Dialog click listener whose positive and negative callbacks are both empty, so pressing either
 * button triggers no action from this listener.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CustomizeEmptyDialogListener implements BTDialog.OnDlgClickListener {
    final MallCustomizeActivity activity;

    public CustomizeEmptyDialogListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
