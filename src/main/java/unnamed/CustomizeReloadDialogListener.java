/*
 * Dialog listener whose positive button reopens cloud album photo selection for a fixed number of
 * photos. It uses the last selection state from MallMgr and the activity's selected paths. The
 * negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CustomizeReloadDialogListener implements BTDialog.OnDlgClickListener {
    final MallCustomizeActivity activity;
    /**
     * Number of photos to request, fixed at construction. The picker's boolean argument after the
     * two leading true values is true only when this exceeds one.
     */
    private final int count;

    public CustomizeReloadDialogListener(MallCustomizeActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onPositiveClick() {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        MallCustomizeActivity.accessSelectPhotoFromCloudAlbum(activity, mallMgr.getLastSelectBid(), count, true, true, count > 1, true, mallMgr.getLastStatusPos(),
                mallMgr.getLastSelYear(), mallMgr.getLastSelMon(), mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(), MallCustomizeActivity.getSelectedPaths(activity));
    }

    @Override
    public void onNegativeClick() {

    }
}
