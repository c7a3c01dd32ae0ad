/*
 * Removes an activity from UploadRecoderActivity's list when the engine reports success, then
 * rebuilds the footer. The list is scanned for the first type-0 item whose actId equals the
 * message's "actid". Removing it either switches to the empty state, flags the change while
 * paused, or notifies the adapter. The footer count always comes from the activity manager's local
 * and last-run upload list for the current baby.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

import java.util.List;

public class UploadRecoderActivityRemovedListener implements OnMessageListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderActivityRemovedListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        if (UploadRecoderActivity.isMessageOK(message) && UploadRecoderActivity.isMessageOK(message)) {
            // A missing "actid" reads as 0, which only matches an item whose actId is 0.
            final long long1 = message.getData().getLong("actid", 0L);
            if (this.recoderActivity.mItems != null) {
                for (int i = 0; i < this.recoderActivity.mItems.size(); ++i) {
                    // Only type-0 items are cast to ActiListItem; each path after the removal
                    // breaks, so only the first match is removed.
                    if (((Common.Item)this.recoderActivity.mItems.get(i)).type == 0 && ((ActiListItem)this.recoderActivity.mItems.get(i)).actId == long1) {
                        this.recoderActivity.mItems.remove(i);
                        // Removing the last item switches to the empty state instead of notifying
                        // the adapter.
                        if (this.recoderActivity.mItems.size() <= 0) {
                            UploadRecoderActivity.setEmptyState(this.recoderActivity, true, false);
                            break;
                        }
                        // While paused only mDataChanged is set; the adapter is not notified here.
                        if (this.recoderActivity.mPause) {
                            this.recoderActivity.mDataChanged = true;
                            break;
                        }
                        this.recoderActivity.notifyDataChanged();
                        break;
                    }
                }
            }
            // The footer is recounted whether or not any item matched, so it follows the manager's
            // list rather than mItems.
            final List<Activity> localAndLastRunUploadActivityList = BTEngine.singleton().getActivityMgr().getLocalAndLastRunUploadActivityList(this.recoderActivity.mCurrentBaby.getBID());
            UploadRecoderActivity.setFooterCount(this.recoderActivity, UploadRecoderActivity.countLocalActivities(this.recoderActivity, localAndLastRunUploadActivityList));
            UploadRecoderActivity.refreshFooterVisibility(this.recoderActivity);
        }
    }
}
