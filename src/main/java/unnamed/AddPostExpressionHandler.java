/*
 * A Handler that runs messages on the looper it was created with. A message whose arg1 is 0 makes
 * the add-post activity show its expression panel, and any other arg1 is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;

public class AddPostExpressionHandler extends Handler {
    final ForumAddPostBaseActivity activity;

    public AddPostExpressionHandler(ForumAddPostBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.arg1) {
        case 0:
            this.activity.setExpressionVisible(true);
        default:
        }
    }
}
