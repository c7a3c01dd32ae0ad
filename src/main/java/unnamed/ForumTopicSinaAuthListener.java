/*
 * Resumes a Sina share after authorization. Only a result code of 0, with the activity's handler
 * present, posts a SinaShareRunnable that sends the topic; any other result, or a null handler,
 * drops the share silently.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.AgencySNS.OnSinaAuthListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicSinaAuthListener implements AgencySNS.OnSinaAuthListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicSinaAuthListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuth(int result, String accessToken, String uid, String expiresIn) {
        if (result == 0 && ForumTopicDetailActivity.getHandler(activity) != null) {
            ForumTopicDetailActivity.getHandler(activity).post(new SinaShareRunnable(this));
        }
    }
}
