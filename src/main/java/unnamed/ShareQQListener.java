/*
 * Shares the topic to QQ when its button is clicked, unless the tip flag given at construction is
 * set, in which case only the join-first tip is shown. The summary is the topic's first text, or
 * the title when that text is empty. The image is the activity's share image URL, or a fixed logo
 * URL when that is empty. The action panel is closed in every case.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ShareQQListener implements View.OnClickListener {
    private final AgencySNS agencySns;
    final ForumTopicDetailActivity activity;
    private final boolean tipFlag;

    public ShareQQListener(ForumTopicDetailActivity activity, boolean tipFlag, AgencySNS agencySns) {
        this.activity = activity;
        this.tipFlag = tipFlag;
        this.agencySns = agencySns;
    }

    @Override
    public void onClick(View v) {
        if (this.tipFlag) {
            CommonUI.showTipInfo(this.activity, R.string.str_forum_join_first);
        } else {
            String firstText = TextUtils.isEmpty(ForumTopicDetailActivity.getFirstText(this.activity)) ? ForumTopicDetailActivity.getTopicTitle(this.activity) : ForumTopicDetailActivity.getFirstText(this.activity);
            this.agencySns.shareToQQ(this.activity, ForumTopicDetailActivity.callBuildShareUrl(this.activity), ForumTopicDetailActivity.getTopicTitle(this.activity), TextUtils.isEmpty(ForumTopicDetailActivity.getShareImageUrl(this.activity)) ? "http://cdn.example/icons/logo256.png" : ForumTopicDetailActivity.getShareImageUrl(this.activity), firstText, false, null, "forum");
        }
        ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
    }

}
