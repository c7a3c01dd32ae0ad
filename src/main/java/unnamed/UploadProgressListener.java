/*
 * Forwards upload progress from engine messages to the timeline, but only for the baby now shown.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class UploadProgressListener implements OnMessageListener {
	final TimeLineActivity activity;

	public UploadProgressListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        Bundle args = message.getData();
        if (args != null) {
            long allSize = args.getLong("upload_progress_total", 0);
            long curSize = args.getLong("upload_progress_uploaded_size", 0);
            long bid = args.getLong("bid", 0);
            // Taken together this passes only when bid is positive, equals mCurBid and the total
            // is nonzero; a missing bid gives 0 and the message is dropped.
            if (bid > 0 && (bid <= 0 || bid == this.activity.mCurBid) && allSize != 0) {
                TimeLineActivity.updateUploadProgress(this.activity, allSize, curSize);
            }
        }
    }
}
