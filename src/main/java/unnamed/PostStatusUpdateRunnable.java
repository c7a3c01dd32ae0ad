/*
 * Runnable that sets a post's status in the latest list, then sends MSG.EVENT.UPLOAD with the
 * topic id, post id and status in the message's data bundle and arg1 set to 0. The uploader given
 * to the constructor is kept but not read in run.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.EventUploader;

public class PostStatusUpdateRunnable implements Runnable{
    private final long topicId;
    private final long postId;
    private final int status;
    final EventUploader eventUploader;

    public PostStatusUpdateRunnable(EventUploader eventUploader1, long topicId1, long postId1, int status1) {
        super();
        eventUploader = eventUploader1;
        topicId = topicId1;
        postId = postId1;
        status = status1;
    }

    @Override
    public void run() {
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        // The cache is updated before the message goes out, so receivers that read the cache see
        // the new status.
        eventMgr.updateEventPostStatus("latest", topicId, postId, status);

        Message msg = Message.obtain();
        msg.arg1 = 0;
        Bundle args = msg.getData();
        args.putLong("event_topic_id", topicId);
        args.putLong("event_post_id", postId);
        args.putInt("status", status);
        BTEngine.singleton().getMessageLooper().sendMessage("MSG.EVENT.UPLOAD", msg);
    }
}
