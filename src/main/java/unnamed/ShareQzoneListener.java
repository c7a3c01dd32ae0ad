/*
 * Shares the topic to Qzone on click, unless the tip flag from construction is set, in which case
 * only the join-first tip is shown. The share uses the title, the share URL, and the first text
 * with the title as fallback when it is empty. The image is the share image URL, or a fixed logo
 * URL when empty. The action panel closes in every case.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

import java.util.ArrayList;

public class ShareQzoneListener implements View.OnClickListener {
    private final AgencySNS agencySns;
    final ForumTopicDetailActivity activity;
    private final boolean tipFlag;

    public ShareQzoneListener(ForumTopicDetailActivity activity, boolean tipFlag, AgencySNS agencySns) {
        this.activity = activity;
        this.tipFlag = tipFlag;
        this.agencySns = agencySns;
    }

    @Override
    public void onClick(View v) {
        if (this.tipFlag) {
            CommonUI.showTipInfo(this.activity, R.string.str_forum_join_first);
        } else {
            String firstText;
            // shareToQzone takes a list of image URLs; this list always holds exactly one.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(TextUtils.isEmpty(ForumTopicDetailActivity.getShareImageUrl(this.activity)) ? "http://cdn.example/icons/logo256.png" : ForumTopicDetailActivity.getShareImageUrl(this.activity));
            if (TextUtils.isEmpty(ForumTopicDetailActivity.getFirstText(this.activity))) {
                firstText = ForumTopicDetailActivity.getTopicTitle(this.activity);
            } else {
                firstText = ForumTopicDetailActivity.getFirstText(this.activity);
            }
            this.agencySns.shareToQzone(this.activity, ForumTopicDetailActivity.getTopicTitle(this.activity), ForumTopicDetailActivity.callBuildShareUrl(this.activity), firstText, arrayList, null, false, "forum");
        }
        ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
    }

}
