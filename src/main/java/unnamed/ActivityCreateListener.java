/*
 * Applies the server's reply to the request that creates a locally stored activity. onResponse
 * works on the database: on code 0 it swaps the local row for the server's activity, and on any
 * other code it marks the local row with local value 3. afterResponse then runs under the
 * uploader's lock and brings the in-memory activity manager into line with the same result. On
 * success it also moves locally queued comments and quick likes from the local activity id to the
 * server's id, then starts the local comment upload. It ends by writing the local id and, on
 * success, the server id and baby id into the param bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.activity.api.QuickLike;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.LocalActCommentDao;
import com.dw.btime.shopping.engine.dao.LocalActQuickLikeDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;
import com.dw.btime.shopping.view.ActiListItem;

import java.util.Calendar;
import java.util.List;

public class ActivityCreateListener implements CloudCommand.OnResponseListener {
    /**
     * The activity as it was created locally; its actid is the local id used to find the queued
     * comments and quick likes that must be re-pointed.
     */
    private final Activity activity;
    final ActivityUploader uploader;

    public ActivityCreateListener(ActivityUploader uploader, Activity activity) {
        this.uploader = uploader;
        this.activity = activity;
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        NewActivityRes res = (NewActivityRes)data;
        if (code == 0) {
            // A success reply with no activity leaves the database as it was, so the local row
            // stays in place.
            if (res != null && res.getActi() != null) {
                // replace the local activity with the one returned by the server
                ActivityDao.Instance().deleteAt(activity);
                // The server copy is stored with local value -1 in place of the deleted local row.
                res.getActi().setLocal(-1);
                ActivityDao.Instance().insert(res.getActi());
                // The baby's media statistics refresh time is reset to 0 only when the server
                // activity carries a baby id.
                if (res.getActi().getBID() != null) {
                    RefreshTimeDao.Instance().replaceMediaStatisRefreshTime(
                            res.getActi().getBID(), 0L);
                }
            }
        } else {
            if (activity != null) {
                activity.setLocal(3);
                ActivityDao.Instance().update(activity);
            }
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        // The same lock guards ActivityUploadTask's checks and clearing of the uploading activity
        // list, so this update never interleaves with that cleanup.
        synchronized (ActivityUploader.getLock(uploader)) {
            Activity responseActi = null;
            NewActivityRes res = (NewActivityRes)data;
            ActivityMgr actMrg = BTEngine.singleton().getActivityMgr();
            if (code == 0) {
                responseActi = res.getActi();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(responseActi.getActiTime());
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so the +1 gives 1 to 12; an activity time in
                // March gives 2 + 1 = 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                actMrg.updateActivity(activity, responseActi, year, month);
                List<ActiListItem.CommentEx> comments =
                        LocalActCommentDao.Instance().queryCommentExs(activity.getActid());
                if (comments != null && !comments.isEmpty()) {
                    // The rows stored under the local id are deleted first, and the same objects
                    // are reinserted once re-pointed to the server id. Each comment therefore ends
                    // up stored once, under the new id.
                    LocalActCommentDao.Instance().deleteComment(activity.getActid());
                    for (int i = 0; i < comments.size(); i++) {
                        ActiListItem.CommentEx ce = comments.get(i);
                        if (ce != null) {
                            ce.setActivity(responseActi);
                            Comment cmt = ce.getComment();
                            if (cmt != null) {
                                cmt.setActid(responseActi.getActid());
                            }
                        }
                    }
                    LocalActCommentDao.Instance().insertComments(comments);
                }
                List<ActiListItem.QuickLikeEx> quickLikes =
                        LocalActQuickLikeDao.Instance().queryQuickLikeExs(activity.getActid());
                if (quickLikes != null && !quickLikes.isEmpty()) {
                    // Quick likes are re-keyed in the same way as the comments above: delete under
                    // the local id, re-point, reinsert.
                    LocalActQuickLikeDao.Instance().deleteQuickLike(activity.getActid());
                    for (int i = 0; i < quickLikes.size(); i++) {
                        ActiListItem.QuickLikeEx ce = quickLikes.get(i);
                        if (ce != null) {
                            ce.setActivity(responseActi);
                            QuickLike cmt = ce.getQuickLike();
                            if (cmt != null) {
                                cmt.setActid(responseActi.getActid());
                            }
                        }
                    }
                    LocalActQuickLikeDao.Instance().insertQuickLikes(quickLikes);
                }
                // Runs only after both re-keying passes, so the upload finds comments under the
                // server's activity id.
                actMrg.startUploadLocalComment();
            } else {
                if (activity != null) {
                    activity.setLocal(3);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(activity.getActiTime());
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    // On failure there is no server copy, so the local activity is passed as both
                    // the old and the new value, now carrying local value 3.
                    actMrg.updateActivity(activity, activity, year, month);
                    uploader.postActivityNotification(activity, false, true);
                }
            }
            // lactid is set whenever the local activity exists; actid and bid are added only after
            // a successful reply.
            if (activity != null) {
                param.putLong("lactid", activity.getActid());
            }
            if (responseActi != null) {
                param.putLong("actid", responseActi.getActid());
            }
            if (responseActi != null) {
                param.putLong("bid", responseActi.getBID());
            }
        }
    }
}
