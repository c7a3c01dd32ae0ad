/*
 * Looper listener for the upload result of a locally created activity; it compares the ids in the
 * message data with the detail screen's and, on a match, moves the screen onto the server id.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * The shown local activity was uploaded (/acti/new): from now on the detail shows it under its
 * server id, which is what later comments and likes need.
 */
public class LocalActivityNewReceiver implements BTMessageLooper.OnMessageListener {

    final CommentActivity activity;

    public LocalActivityNewReceiver(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (!CommentActivity.isMessageOK(msg)) {
            return;
        }
        Bundle b = msg.getData();
        long localId = b.getLong("lactid", 0);
        long actId = b.getLong("actid", 0);
        // A zero id means the key was missing; the id check keeps replies for other local
        // activities from switching this screen.
        if (localId != 0 && actId != 0 && localId == CommentActivity.getActivityId(activity)) {
            CommentActivity.setActivityId(activity, actId);
            CommentActivity.reloadActivity(activity, actId);
            CommentActivity.setDataChanged(activity, true);
        }
    }
}
