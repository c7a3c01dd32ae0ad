/*
 * Click listener that opens photo selection from the cloud album through the activity. It requests
 * the activity's photo count and passes the last selection state held by the engine's MallMgr,
 * along with the activity's already selected paths. The boolean argument that follows the two
 * leading true values is true only when the photo count exceeds one.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeLaunchListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeLaunchListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        MallCustomizeActivity.accessSelectPhotoFromCloudAlbum(activity, mallMgr.getLastSelectBid(), MallCustomizeActivity.getPhotoCount(activity), true, true,
                MallCustomizeActivity.getPhotoCount(activity) > 1, true, mallMgr.getLastStatusPos(), mallMgr.getLastSelYear(), mallMgr.getLastSelMon(),
                mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(), MallCustomizeActivity.getSelectedPaths(activity));
    }
}
