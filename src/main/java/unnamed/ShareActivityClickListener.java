/*
 * Shares the activity that the comment bar is replying to. It looks that activity up by current
 * baby id and reply id. If the first item exists, it starts an image download and shows the wait
 * dialog. Otherwise it sends the activity straight through the share agency with the image share
 * path.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class ShareActivityClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;
    private final AgencySNS sns;

    public ShareActivityClickListener(final AddActiCommentBaseActivity a, final AgencySNS agency) {
        activity = a;
        sns = agency;
    }

    public void onClick(final View v) {
        Activity mActi = BTEngine.singleton().getActivityMgr().findActivity(activity.getCurrentBid(),
                activity.mReplyActId);
        if (mActi != null) {
            boolean successful = Utils.getActiItem(mActi.getItemList(), 0) != null;
            if (successful) {
                Utils.downloadImage(mActi, activity);
                activity.showWaitDialog();
            } else {
                sns.sendActiToSina(activity, mActi,
                        activity.getImageSharePath(activity.mReplyActId), null, null,
                        activity.getCurrentBid(), "activity");
            }
        }
        // The share bar is hidden in every case, including when no activity was found.
        activity.setShareBarVisible(false);
    }
}
