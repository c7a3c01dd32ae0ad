/*
 * Positive-button handler of an input-screen dialog. When growth data is loaded, it shows the wait
 * dialog and asks the growth manager to remove that record. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class GrowthInputDeleteDialogListener implements OnDlgClickListener {
    final GrowthInputActivity activity;

    public GrowthInputDeleteDialogListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        if (GrowthInputActivity.getGrowthData(activity) != null) {
            activity.showWaitDialog();
            BTEngine.singleton().getGrowthMgr().removeGrowth(GrowthInputActivity.getGrowthData(activity));
        }
    }

    @Override
    public void onNegativeClick() {
    }
}
