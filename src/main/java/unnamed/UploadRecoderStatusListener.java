/*
 * Applies an upload status message to UploadRecoderActivity's list: it finds the type-0 item whose
 * actId matches "actid", stores "status" as its state, then updates the display and footer.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class UploadRecoderStatusListener implements OnMessageListener
{
    final UploadRecoderActivity recoderActivity;
    
    public UploadRecoderStatusListener(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    @Override
    public void onMessage(final Message message) {
        final Bundle data = message.getData();
        // Missing keys read as 0 for both the id and the status.
        final long long1 = data.getLong("actid", 0L);
        final int int1 = data.getInt("status", 0);
        if (this.recoderActivity.mItems != null) {
            for (int i = 0; i < this.recoderActivity.mItems.size(); ++i) {
                // Only type-0 items are cast and compared; the loop breaks at the first match, so
                // later items with the same actId keep their old state.
                if (((Common.Item)this.recoderActivity.mItems.get(i)).type == 0) {
                    final ActiListItem activiListItem = (ActiListItem)this.recoderActivity.mItems.get(i);
                    if (activiListItem.actId == long1) {
                        activiListItem.actState = int1;
                        // While paused only mDataChanged is set; otherwise the adapter is notified
                        // at once.
                        if (this.recoderActivity.mPause) {
                            this.recoderActivity.mDataChanged = true;
                        }
                        else {
                            this.recoderActivity.notifyDataChanged();
                        }
                        // The footer is refreshed only when a matching item is found; a message
                        // for an unknown actid changes nothing.
                        UploadRecoderActivity.refreshFooterVisibility(this.recoderActivity);
                        break;
                    }
                }
            }
        }
    }
}
