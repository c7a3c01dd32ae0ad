/*
 * Shares the topic to Sina Weibo on click, but only when Utils.getSinaState() returns 2. The share
 * sends the title, the first text (or the title when it is empty), the share URL and the
 * activity's share bitmap. For any other state it calls the activity's authFromSina instead and
 * shares nothing on this click. A set tip flag shows only the join-first tip. The action panel
 * closes in every case.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.util.Utils;

public class ShareSinaListener implements View.OnClickListener {
    private final AgencySNS agencySns;
    final ForumTopicDetailActivity activity;
    private final boolean tipFlag;

    public ShareSinaListener(ForumTopicDetailActivity activity, boolean tipFlag, AgencySNS agencySns) {
        this.activity = activity;
        this.tipFlag = tipFlag;
        this.agencySns = agencySns;
    }

    @Override
    public void onClick(View v) {
        if (this.tipFlag) {
            CommonUI.showTipInfo(this.activity, R.string.str_forum_join_first);
        } else {
            if (Utils.getSinaState() == 2) {
                String firstText;
                if (TextUtils.isEmpty(ForumTopicDetailActivity.getFirstText(this.activity))) {
                    firstText = ForumTopicDetailActivity.getTopicTitle(this.activity);
                } else {
                    firstText = ForumTopicDetailActivity.getFirstText(this.activity);
                }
                this.agencySns.sendForumTopicToSina(this.activity, ForumTopicDetailActivity.getTopicTitle(this.activity), firstText, ForumTopicDetailActivity.callBuildShareUrl(this.activity), ForumTopicDetailActivity.getShareBitmap(this.activity), "forum");
            } else {
                this.activity.authFromSina(false, 0);
            }
        }
        ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
    }

}
