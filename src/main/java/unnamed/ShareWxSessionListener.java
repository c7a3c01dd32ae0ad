/*
 * Sends the topic to WeChat on click through sendForumTopicToWx with 0 as the fourth argument,
 * which is the only difference from ShareWxTimelineListener, which passes 1. The text is the first
 * text, or the title when that is empty. A set tip flag shows only the join-first tip instead, and
 * the action panel closes in every case.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ShareWxSessionListener implements View.OnClickListener {
    private final AgencySNS agencySns;
    final ForumTopicDetailActivity activity;
    private final boolean tipFlag;

    public ShareWxSessionListener(ForumTopicDetailActivity activity, boolean tipFlag, AgencySNS agencySns) {
        this.activity = activity;
        this.tipFlag = tipFlag;
        this.agencySns = agencySns;
    }

    @Override
    public void onClick(View v) {
        if (this.tipFlag) {
            CommonUI.showTipInfo(this.activity, R.string.str_forum_join_first);
        } else {
            this.agencySns.sendForumTopicToWx(ForumTopicDetailActivity.getTopicTitle(this.activity), TextUtils.isEmpty(ForumTopicDetailActivity.getFirstText(this.activity)) ? ForumTopicDetailActivity.getTopicTitle(this.activity) : ForumTopicDetailActivity.getFirstText(this.activity), ForumTopicDetailActivity.callBuildShareUrl(this.activity), 0, ForumTopicDetailActivity.getShareBitmap(this.activity), "forum");
        }
        ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
    }

}
