/*
 * Turns an upload progress message into a percentage for one post and passes it to
 * changeUploadProgress.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostUploadProgressListener implements BTMessageLooper.OnMessageListener {
    final  EventPostListBaseActivity activity;

    public EventPostUploadProgressListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            long total = bundle.getLong("upload_progress_total", 0);
            long finish = bundle.getLong("upload_progress_uploaded_size", 0);
            long postId = bundle.getLong("event_post_id", 0);
            // Posts with an id of 0 or below and a zero total are skipped, which also keeps the
            // division from dividing by zero.
            if (postId > 0 && total != 0) {
                // Example: 512 uploaded of 2048 gives 51200 / 2048 = 25; integer division rounds
                // down.
                int progress = (int) (finish * 100 / total);
                activity.changeUploadProgress(progress, postId);
            }
        }
    }
}
