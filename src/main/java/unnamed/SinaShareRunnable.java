/*
 * Performs the Sina share that ForumTopicSinaAuthListener posts to the activity's handler after an
 * authorization result of 0. It reads the title, the first text (with the title as fallback), the
 * share URL and the bitmap from the activity when it runs, not when authorization finished. It
 * takes AgencySNS from the BTEngine singleton, unlike the share button listeners, which get it
 * through their constructors.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

class SinaShareRunnable implements Runnable {
    final ForumTopicSinaAuthListener owner;

    SinaShareRunnable(ForumTopicSinaAuthListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
        String firstText = TextUtils.isEmpty(ForumTopicDetailActivity.getFirstText(this.owner.activity)) ? ForumTopicDetailActivity.getTopicTitle(this.owner.activity) : ForumTopicDetailActivity.getFirstText(this.owner.activity);
        ForumTopicDetailActivity forumTopicDetailActivity = this.owner.activity;
        String topicTitle = ForumTopicDetailActivity.getTopicTitle(this.owner.activity);
        String callBuildShareUrl = ForumTopicDetailActivity.callBuildShareUrl(this.owner.activity);
        agencySNS.sendForumTopicToSina(forumTopicDetailActivity, topicTitle, firstText, callBuildShareUrl, ForumTopicDetailActivity.getShareBitmap(this.owner.activity), "forum");
    }

}
