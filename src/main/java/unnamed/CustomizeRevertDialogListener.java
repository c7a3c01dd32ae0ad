/*
 * Dialog listener that, on the positive button, refills the page list from the original pages,
 * casting each one to ImgPage, and then finishes the activity. The negative button does nothing.
 */
package unnamed;

import com.bravero.img.ImgPage;
import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CustomizeRevertDialogListener implements BTDialog.OnDlgClickListener {
    final MallCustomizeActivity activity;

    public CustomizeRevertDialogListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        if (MallCustomizeActivity.getOriginalPages(activity) != null) {
            // Clearing and refilling keeps the same list object, so any other holder of it sees
            // the restored pages. With no original pages, the current pages stay as they are, but
            // the screen still closes.
            MallCustomizeActivity.getPages(activity).clear();
            for (int i = 0; i < MallCustomizeActivity.getOriginalPages(activity).size(); i++) {
                MallCustomizeActivity.getPages(activity).add((ImgPage) MallCustomizeActivity.getOriginalPages(activity).get(i));
            }
        }
        activity.finish();
    }

    @Override
    public void onNegativeClick() {

    }
}
