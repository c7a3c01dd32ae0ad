/*
 * Re-uploads the current baby's local activities when the re-upload control is tapped. Without a
 * network it only shows a tip and stops. Otherwise it first has the activity manager calculate the
 * total file size of every local activity, then, for each activity whose local state is 3 or 6,
 * sets the matching list item's state to 1 and asks the manager to re-upload it. The adapter is
 * notified before the work and again after it, and the footer is hidden at the end.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

import java.util.List;

public class UploadRecoderReuploadClickListener implements View.OnClickListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderReuploadClickListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onClick(final View view) {
        if (!Utils.networkIsAvailable(this.recoderActivity)) {
            CommonUI.showTipInfo(this.recoderActivity, R.string.tl_no_network_reupload);
            return;
        }
        // This notification happens even when no local activities are found.
        this.recoderActivity.notifyDataChanged();
        final ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
        final List<Activity> localActivityList = activityMgr.getLocalActivityList(this.recoderActivity.getCurrentBid());
        if (localActivityList != null && localActivityList.size() > 0) {
            // Sizes are calculated for every local activity in a separate first pass, before any
            // re-upload is started.
            for (int i = 0; i < localActivityList.size(); ++i) {
                activityMgr.calculateTotalFileSize(localActivityList.get(i), false);
            }
        }
        if (localActivityList != null && localActivityList.size() > 0) {
            for (int j = 0; j < localActivityList.size(); ++j) {
                final Activity activity = localActivityList.get(j);
                // Activities with a null local state, or any state other than 3 or 6, are left
                // alone.
                if (activity != null && activity != null && activity.getLocal() != null && (activity.getLocal() == 3 || activity.getLocal() == 6)) {
                    if (this.recoderActivity.mItems != null) {
                        for (int k = 0; k < this.recoderActivity.mItems.size(); ++k) {
                            // Only type-0 items are compared; the first item with the same actid
                            // is updated and the search stops.
                            if (((Common.Item)this.recoderActivity.mItems.get(k)).type == 0) {
                                final ActiListItem activiListItem = (ActiListItem)this.recoderActivity.mItems.get(k);
                                if (activiListItem.actId == activity.getActid()) {
                                    activiListItem.actState = 1;
                                    break;
                                }
                            }
                        }
                    }
                    // The re-upload is requested even when no list item matched or mItems is null.
                    activityMgr.reuploadActivity(activity);
                }
            }
            this.recoderActivity.notifyDataChanged();
        }
        // The footer is hidden even when the list was null or empty.
        UploadRecoderActivity.setFooterVisible(this.recoderActivity, false);
    }
}
