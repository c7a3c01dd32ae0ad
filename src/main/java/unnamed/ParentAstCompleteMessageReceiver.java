/*
 * Reads the request id and page size from the reply's bundle and decides whether the reply answers
 * a paging request. It then resets the screen's load state and either merges the tasks, replaces
 * them or takes an error path. All screen state goes through static accessors on
 * ParentAstCompleteListActivity.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.parentassist.api.ParentTaskListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.parentassist.ParentAstCompleteListActivity;

import java.util.List;

/**
 * Reply to /parent/task/completed/get. The reply to the "load more" request (its id is the
 * screen's fetched count) appends a page, with more pages expected when the page is full; any
 * other reply is a first page or pull refresh and replaces the list. The load state goes back to
 * idle either way; a failure shows the error, and the empty view when nothing is listed.
 */
public class ParentAstCompleteMessageReceiver implements BTMessageLooper.OnMessageListener {
    final ParentAstCompleteListActivity activity;

    public ParentAstCompleteMessageReceiver(ParentAstCompleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        // A missing bundle gives id 0, which never counts as a load-more reply.
        int requestId = data != null ? data.getInt("requestId", 0) : 0;
        // The page size falls back to 20 when the request recorded no count.
        int pageSize = data != null ? data.getInt("count", 20) : 20;
        // For example, with 40 tasks fetched, a reply with id 40 appends. A full page of 20 keeps
        // more pages expected, while 12 tasks ends paging.
        boolean more = requestId != 0 && requestId == ParentAstCompleteListActivity.getFetchedCount(activity);
        ParentAstCompleteListActivity.changeLoadState(activity, 0, false, false);
        if (ParentAstCompleteListActivity.isMessageOK(msg)) {
            ParentTaskListRes res = (ParentTaskListRes) msg.obj;
            // A null response or list still goes on to append or update, as null.
            List tasks = res != null ? res.getList() : null;
            if (more) {
                ParentAstCompleteListActivity.appendTaskList(activity, tasks, tasks != null && tasks.size() >= pageSize);
            } else {
                ParentAstCompleteListActivity.updateTaskList(activity, tasks);
            }
        } else {
            List items = ParentAstCompleteListActivity.getItemList(activity);
            // The empty view appears only when nothing is listed yet, so a failed page keeps the
            // earlier tasks on screen.
            if (items == null || items.isEmpty()) {
                ParentAstCompleteListActivity.showEmpty(activity, true, true);
            }
            // A paused screen skips the error popup but still gets the empty view.
            if (!ParentAstCompleteListActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
