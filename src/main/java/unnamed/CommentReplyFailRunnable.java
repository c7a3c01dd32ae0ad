/*
 * Reports a failed comment file upload by sending a message on the reply-add path, with the result
 * code in arg1 and the local comment id and comment_type 1 in its bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;

class CommentReplyFailRunnable implements Runnable {
    final CommentFileUploadListener parent;
    private final int resultCode;
    private final long commentId;

    CommentReplyFailRunnable(CommentFileUploadListener commentFileUploadListener, int code, long commentId) {
        parent = commentFileUploadListener;
        this.resultCode = code;
        this.commentId = commentId;
    }

    public void run() {
        // Message.obtain takes a message from Android's pool, and getData creates its bundle if it
        // has none.
        Message msg = Message.obtain();
        msg.arg1 = resultCode;
        Bundle bl = msg.getData();
        bl.putLong("lcommentid", commentId);
        bl.putInt("comment_type", 1);
        BTEngine.singleton().getMessageLooper().sendMessage("/acti/comment/reply/add", msg);
    }
}
