/*
 * Refreshes cached copies of a topic and its head post after a topic update request. onResponse
 * rewrites the database row of the topic in the latest-reply scope if such a row exists.
 * afterResponse clears the manager's pending update request id, replaces the topic in four
 * in-memory scopes, and swaps the returned head post into the cached post pages of the all,
 * landlord, latest and photo views. Finally it puts the title and id of the topic from the request
 * data into the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;

import java.util.List;

public class ForumNewTopicListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long forumId;
    private final NewTopicData newTopicData;

    public ForumNewTopicListener(ForumMgr mgrIn, long forumIdIn, NewTopicData data) {
        forumMgr = mgrIn;
        forumId = forumIdIn;
        newTopicData = data;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
        if (errCode == 0) {
            NewTopicRes res = (NewTopicRes) resObj;
            if (res != null) {
                Topic topic = res.getTopic();
                if (topic != null) {
                    // A null tid becomes 0, and that id is used for the lookup.
                    long topicId = topic.getTid() != null ? topic.getTid() : 0;
                    Topic replyTopic = ForumTopicDao.Instance().queryTopic(ForumMgr
                            .getTopicScopeValue("latest_reply"), topicId, forumId);
                    // Only a topic already stored is updated; a topic absent from the database is
                    // not inserted.
                    if (replyTopic != null)
                        ForumTopicDao.Instance().update(topic);
                }
            }
        }

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        // The request id is reset before any error check, so it is cleared on failure as well.
        ForumMgr.setUpdateTopicRequestId(forumMgr, 0);
        if (errCode == 0) {
            NewTopicRes res = (NewTopicRes) resObj;
            if (res != null) {
                Topic topic = res.getTopic();
                Post headPost = res.getPost();
                long topicId = 0;
                if (topic != null) {
                    // Each replace uses the forum id with 0 as the third key, covering the latest,
                    // selected, owned and latest-reply lists.
                    ForumMgr.replaceCachedTopic(forumMgr, "latest", forumId,
                            0L, topic);
                    ForumMgr.replaceCachedTopic(forumMgr, "selected", forumId,
                            0L, topic);
                    ForumMgr.replaceCachedTopic(forumMgr, "owned", forumId,
                            0L, topic);
                    ForumMgr.replaceCachedTopic(forumMgr, "latest_reply", forumId,
                            0L, topic);
                    if (topic.getTid() != null)
                        topicId = topic.getTid();
                }

                if (headPost != null) {
                    //不大可能是下一页，self post的page就是0(集合第1个)
                    List<Post> list = forumMgr.getPostListByPage(topicId, 0
                            , "all");
                    // The head post sits at index 0 of page 0 in the all and landlord views, so
                    // only that slot is overwritten; with a null tid the lookup uses topic id 0.
                    if (list != null && list.size() > 0) {
                        list.set(0, headPost);
                    }
                    //landlord
                    list = forumMgr.getPostListByPage(topicId, 0, "landlord");
                    if (list != null && list.size() > 0) {
                        list.set(0, headPost);
                    }

                    // A null pid stays 0, and that value is what the maps and pages are searched
                    // for.
                    long pid = 0;
                    if (headPost.getPid() != null)
                        pid = headPost.getPid();

                    // For the latest and photo views the page comes from that view's post map
                    // instead of page 0; a negative index skips the view.
                    int pageIndex = ForumMgr.pageIndexOfPost(forumMgr, ForumMgr.getLatestPostMap(forumMgr), pid);
                    if (pageIndex >= 0) {
                        list = forumMgr.getPostListByPage(topicId, pageIndex, "latest");
                        if (list != null && list.size() > 0) {
                            //replace
                            for (int i = 0; i < list.size(); i++) {
                                Post post = list.get(i);
                                // Posts are matched by unboxed pid, and only the first match is
                                // replaced.
                                if (post != null && post.getPid() != null && post.getPid() == pid) {
                                    list.set(i, headPost);
                                    break;
                                }
                            }
                        }
                    }
                    pageIndex = ForumMgr.pageIndexOfPost(forumMgr, ForumMgr.getPhotoPostMap(forumMgr), pid);
                    if (pageIndex >= 0) {
                        list = forumMgr.getPostListByPage(topicId, pageIndex, "photo");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                Post post = list.get(i);
                                if (post != null && post.getPid() != null && post.getPid() == pid) {
                                    list.set(i, headPost);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        //bundle
        Topic topic = newTopicData.getTopic();
        // This uses the topic from the request data, not the response, so the bundle is filled
        // even on failure; its tid is unboxed here, so it must be set.
        if (topic != null) {
            bundle.putString("forum_topic_title", topic.getTitle());
            bundle.putLong("forum_topic_id", topic.getTid());
        }
    }

}
