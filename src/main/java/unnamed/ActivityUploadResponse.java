/*
 * Finishes uploading a locally created activity in two passes, both holding the uploader's lock.
 * onResponse fixes the database: on success it stores the server's activity, deletes the local
 * copy, moves cloud file records to the server actid, resets the baby's media statistics refresh
 * time and raises the stored activity count; on failure it marks the local activity with state 3.
 * afterResponse applies the same outcome to the in-memory caches, moves pending comments and quick
 * likes onto the new activity, starts their upload and fills the bundle with the local id, new id
 * and baby id.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.engine.dao.LocalActCommentDao;
import com.dw.btime.shopping.engine.dao.LocalActQuickLikeDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;
import com.dw.btime.shopping.view.ActiListItem.CommentEx;
import com.dw.btime.shopping.view.ActiListItem.QuickLikeEx;

import java.util.List;

public class ActivityUploadResponse implements CloudCommand.OnResponseListener {
    final ActivityUploader uploader;
    private final Activity localActivity;

    public ActivityUploadResponse(ActivityUploader activityUploader, Activity localActivity) {
        this.uploader = activityUploader;
        this.localActivity = localActivity;
    }

    public void onResponse(int reqId, int rc, Object data) {
        // Both callbacks take this same lock, so one upload's database pass and cache pass never
        // interleave with any other code that synchronizes on it.
        synchronized (ActivityUploader.getLock(this.uploader)) {
            if (rc == 0) {
                // A successful upload resets the saved activity text history.
                BTEngine.singleton().getConfig().setActivityTextHistory("");
                NewActivityRes res = (NewActivityRes) data;
                if (!(res == null || res.getActi() == null)) {
                    // The server copy is marked local -1 and inserted before the local row is
                    // deleted, so the table always holds one of the two copies.
                    res.getActi().setLocal(Integer.valueOf(-1));
                    ActivityDao.Instance().insert(res.getActi());
                    ActivityDao.Instance().deleteAt(this.localActivity);
                    if (!(this.localActivity.getActid() == null || res.getActi().getActid() == null)) {
                        // Cloud file rows still keyed by the temporary local actid are re-pointed
                        // to the server actid; skipped if either id is null.
                        CloudFileDao.Instance().updateActId(this.localActivity.getActid(), res.getActi().getActid());
                    }
                    // A missing baby id falls back to 0, so the refresh-time reset and baby lookup
                    // then target bid 0.
                    long bid = res.getActi().getBID() != null ? res.getActi().getBID().longValue() : 0;
                    RefreshTimeDao.Instance().replaceMediaStatisRefreshTime(bid, 0);
                    BabyData baby = BabyDao.Instance().queryBaby(bid);
                    if (baby != null) {
                        // A null count counts as 0, so it becomes 1; a count of 4 becomes 5.
                        int actiNum = 0;
                        if (baby.getActiNum() != null) {
                            actiNum = baby.getActiNum().intValue();
                        }
                        baby.setActiNum(Integer.valueOf(actiNum + 1));
                        BabyDao.Instance().update(baby);
                    }
                }
            } else if (this.localActivity != null) {
                // Any rc other than 0 keeps the local row but saves it with local state 3.
                this.localActivity.setLocal(Integer.valueOf(3));
                ActivityDao.Instance().update(this.localActivity);
            }
        }
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        // Stays null when the reply has no data; updateActivity then gets null as the new
        // activity, and the comment and quick-like moves below are skipped.
        Activity newActivity = null;
        synchronized (ActivityUploader.getLock(this.uploader)) {
            ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
            if (rc == 0) {
                NewActivityRes res = (NewActivityRes) data;
                if (res != null) {
                    newActivity = res.getActi();
                }
                activityMgr.updateActivity(this.localActivity, newActivity, 0, 0);
                long bid = newActivity != null && newActivity.getBID() != null ? newActivity.getBID().longValue() : 0;
                // Repeats onResponse's count bump, this time on the cached baby object rather than
                // the stored row.
                BabyData baby = BTEngine.singleton().getBabyMgr().getBabyFromCache(bid);
                if (baby != null) {
                    int actiNum = 0;
                    if (baby.getActiNum() != null) {
                        actiNum = baby.getActiNum().intValue();
                    }
                    baby.setActiNum(Integer.valueOf(actiNum + 1));
                    BTEngine.singleton().getBabyMgr().updateBabyInCache(baby);
                }
                // Pending comments are found by the local actid, deleted and reinserted rather
                // than updated in place, each bound to the new activity and carrying the server
                // actid.
                List<CommentEx> comments = LocalActCommentDao.Instance().queryCommentExs(this.localActivity.getActid());
                if (newActivity != null && comments != null && !comments.isEmpty()) {
                    LocalActCommentDao.Instance().deleteComment(this.localActivity.getActid().longValue());
                    for (int i = 0; i < comments.size(); i++) {
                        CommentEx ce = (CommentEx) comments.get(i);
                        if (ce != null) {
                            ce.setActivity(newActivity);
                            Comment c = ce.getComment();
                            if (c != null) {
                                // newActivity was checked above before the pending comments were
                                // moved.
                                c.setActid(newActivity.getActid());
                            }
                        }
                    }
                    LocalActCommentDao.Instance().insertComments(comments);
                }
                // Pending quick likes are moved the same way as the comments above.
                List<QuickLikeEx> quickLikes = LocalActQuickLikeDao.Instance().queryQuickLikeExs(this.localActivity.getActid());
                if (newActivity != null && quickLikes != null && !quickLikes.isEmpty()) {
                    LocalActQuickLikeDao.Instance().deleteQuickLike(this.localActivity.getActid().longValue());
                    for (int i = 0; i < quickLikes.size(); i++) {
                        QuickLikeEx ce = (QuickLikeEx) quickLikes.get(i);
                        if (ce != null) {
                            ce.setActivity(newActivity);
                            QuickLike c = ce.getQuickLike();
                            if (c != null) {
                                c.setActid(newActivity.getActid());
                            }
                        }
                    }
                    LocalActQuickLikeDao.Instance().insertQuickLikes(quickLikes);
                }
                // Local comment upload starts only after pending comments carry the server actid.
                activityMgr.startUploadLocalComment();
            } else if (this.localActivity != null) {
                // On failure the cache gets the same object as both old and new activity, now in
                // state 3, and a notification is posted with flags false and true.
                this.localActivity.setLocal(Integer.valueOf(3));
                activityMgr.updateActivity(this.localActivity, this.localActivity, 0, 0);
                this.uploader.postActivityNotification(this.localActivity, false, true);
            }
            // lactid is written whenever a local activity exists, but actid and bid only when the
            // server returned an activity, so a failed upload reports only lactid.
            if (this.localActivity != null) {
                extra.putLong("lactid", this.localActivity.getActid().longValue());
            }
            if (newActivity != null) {
                extra.putLong("actid", newActivity.getActid().longValue());
            }
            if (newActivity != null && newActivity.getBID() != null) {
                extra.putLong("bid", newActivity.getBID().longValue());
            }
        }
    }
}
