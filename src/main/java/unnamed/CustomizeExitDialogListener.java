/*
 * Exit confirmation dialog listener. The positive button finishes the customize activity without
 * setting a result, and the negative button does nothing, leaving the user on the screen.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CustomizeExitDialogListener implements BTDialog.OnDlgClickListener {
    final MallCustomizeActivity activity;

    public CustomizeExitDialogListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
