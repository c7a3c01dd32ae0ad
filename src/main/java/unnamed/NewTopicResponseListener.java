/*
 * Applies a server's topic response to local storage and to in-memory caches. onResponse writes to
 * the database: it puts the returned topic into the stored notification message for itemId, and it
 * updates the topic row if one already exists in the "latest_reply" scope. afterResponse updates
 * the in-memory copies: the manager's message, four cached topic scopes, and any cached post lists
 * that hold the returned post. It then puts itemId and updateReceiver into the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumMsgDao;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class NewTopicResponseListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;
    private final long itemId;
    private final long forumId;
    private final boolean updateReceiver;

    public NewTopicResponseListener(ForumMgr forumMgr, long itemId, long forumId, boolean updateReceiver) {
        this.forumMgr = forumMgr;
        this.itemId = itemId;
        this.forumId = forumId;
        this.updateReceiver = updateReceiver;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {
        if (rc == 0 && data != null) {
            NewTopicRes res = (NewTopicRes) data;
            Topic topic = res.getTopic();
            // tid stays 0 when the topic carries no id.
            long tid = 0;
            if (topic != null) {
                if (topic.getTid() != null) {
                    tid = topic.getTid().longValue();
                }
                Gson gson = GsonUtil.createGson();
                // The stored message data is a JSON NewTopicRes. Its topic is swapped for the
                // fresh one, and the result is serialized back into the message.
                Notification m = ForumMsgDao.Instance().queryForumMsg(itemId);
                if (m != null) {
                    NewTopicRes msgRes = null;
                    try {
                        // Parse and serialize exceptions are swallowed, so a malformed message
                        // does not stop the topic row update below.
                        msgRes = gson.fromJson(m.getData(), NewTopicRes.class);
                    } catch (Exception ex) {
                    }
                    if (msgRes != null) {
                        msgRes.setTopic(topic);
                    }
                    try {
                        m.setData(gson.toJson(msgRes));
                    } catch (Exception e) {

                    }
                    ForumMsgDao.Instance().updateMsg(m);
                }
                // Only a topic already stored under the "latest_reply" scope for this forum is
                // updated, and no new row is inserted.
                Topic dbTopic = ForumTopicDao.Instance().queryTopic(ForumMgr.getTopicScopeValue("latest_reply"), tid, forumId);
                if (dbTopic != null) {
                    ForumTopicDao.Instance().update(topic);
                }
            }
        }
    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0 && data != null) {
            NewTopicRes res = (NewTopicRes) data;
            Topic topic = res.getTopic();
            Post post = res.getPost();
            long tid = 0;
            if (topic != null) {
                if (topic.getTid() != null) {
                    tid = topic.getTid().longValue();
                }
                Gson gson = GsonUtil.createGson();
                // Here the message comes from the manager instead of the DAO, and it is changed in
                // memory without an updateMsg call.
                Notification m = forumMgr.getForumMsg(itemId);
                if (m != null) {
                    NewTopicRes msgRes = null;
                    try {
                        msgRes = gson.fromJson(m.getData(), NewTopicRes.class);
                    } catch (Exception ex) {
                    }
                    if (msgRes != null) {
                        msgRes.setTopic(topic);
                    }
                    try {
                        m.setData(gson.toJson(msgRes));
                    } catch (Exception e) {

                    }
                }
                // The same topic object replaces the cached copy in four scopes, each keyed by
                // forumId and 0.
                ForumMgr.replaceCachedTopic(forumMgr, "latest", forumId, 0L, topic);
                ForumMgr.replaceCachedTopic(forumMgr, "latest_reply", forumId, 0L, topic);
                ForumMgr.replaceCachedTopic(forumMgr, "selected", forumId, 0L, topic);
                ForumMgr.replaceCachedTopic(forumMgr, "owned", forumId, 0L, topic);
            }

            if (post != null) {
                // On page 0 of the "all" and "landlord" lists, the post replaces the first entry
                // without any id check.
                List<Post> postList = forumMgr.getPostListByPage(tid, 0, "all");
                if (postList != null && postList.size() > 0) {
                    postList.set(0, post);
                }
                postList = forumMgr.getPostListByPage(tid, 0, "landlord");
                if (postList != null && postList.size() > 0) {
                    postList.set(0, post);
                }
                // postId stays 0 when the post carries no id.
                long postId = 0;
                if (post.getPid() != null) {
                    postId = post.getPid().longValue();
                }
                // A negative page from pageIndexOfPost skips this list. Otherwise that page of
                // "latest" is searched for the post.
                int page = ForumMgr.pageIndexOfPost(forumMgr, ForumMgr.getLatestPostMap(forumMgr), postId);
                if (page >= 0) {
                    postList = forumMgr.getPostListByPage(tid, page, "latest");
                    if (postList != null && postList.size() > 0) {
                        for (int i = 0; i < postList.size(); i++) {
                            Post p = postList.get(i);
                            // Comparing the Long to the long unboxes it, so ids compare by value.
                            // Only the first match is replaced.
                            if (p != null && p.getPid() != null && p.getPid() == postId) {
                                postList.set(i, post);
                                break;
                            }
                        }
                    }
                }
                // The same lookup runs again with the photo post map and the "photo" list.
                page = ForumMgr.pageIndexOfPost(forumMgr, ForumMgr.getPhotoPostMap(forumMgr), postId);
                if (page >= 0) {
                    postList = forumMgr.getPostListByPage(tid, page, "photo");
                    if (postList != null && postList.size() > 0) {
                        for (int i = 0; i < postList.size(); i++) {
                            Post p = postList.get(i);
                            if (p != null && p.getPid() != null && p.getPid() == postId) {
                                postList.set(i, post);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // These two extras are set even when rc is non-zero or data is null.
        extra.putLong("item_id", itemId);
        extra.putBoolean("update_receiver", updateReceiver);
    }
}
