/*
 * Submits the reply when the title bar's next control is tapped, passing on the three ids fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyNextListener implements TitleBar.OnNextListener {
    final ForumReplyPostActivity activity;
    private final long id1;
    private final long id2;
    private final long id3;

    public ReplyNextListener(ForumReplyPostActivity activity, long id1, long id2, long id3) {
        this.activity = activity;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    @Override
    public void onNext(View v) {
        // While the activity reports a submission in progress, further taps are ignored.
        // ReplyMessageListener clears the flag when the result arrives.
        if (!ForumReplyPostActivity.isSubmitting(activity)) {
            ForumReplyPostActivity.requestSubmit(activity, id1, id2, id3);
        }
    }
}
