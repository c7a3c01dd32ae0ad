/*
 * Sets one parent task to status 1 in the database after a successful request. It queries the task
 * by baby and task id and writes it back. A missing task or an error changes nothing. The task id
 * is put under task_id in the bundle whatever the outcome.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.parentassist.api.ParentTask;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.dao.ParentAstTaskDao;

public class TaskCompleteResponseListener implements OnResponseListener {
    private final long babyId;
    private final int taskId;

    final ParentAstMgr parentAstMgr;

    public TaskCompleteResponseListener(ParentAstMgr parentAstMgr,long babyId, int taskId) {
        this.parentAstMgr = parentAstMgr;
        this.babyId = babyId;
        this.taskId = taskId;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0) {
            ParentTask task = ParentAstTaskDao.Instance().queryTask(this.babyId, this.taskId);
            if (task != null) {
                task.setStatus(Integer.valueOf(1));
                ParentAstTaskDao.Instance().updateTask(this.babyId, task);
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        extra.putInt("task_id", this.taskId);
    }
}
