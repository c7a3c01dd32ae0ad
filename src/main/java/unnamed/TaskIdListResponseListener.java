/*
 * Saves the task id list returned for one baby and week as a ParentTaskInfo row, storing the ids
 * as a JSON string together with their count. A new row is inserted when none exists. Otherwise
 * the existing row is updated, then rewritten by deleting it and inserting it again. afterResponse
 * broadcasts action_refresh_parent_task_done only when this baby is the lastBabyId given at
 * construction, whatever the error code.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.bravero.webser.parentassist.api.ParentTaskIdListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.dao.ParentAstTaskInfoDao;
import com.dw.btime.shopping.engine.dao.ParentTaskInfo;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TaskIdListResponseListener implements OnResponseListener {
    private final long babyId;

    final ParentAstMgr parentAstMgr;

    private final long lastBabyId;
    private final long week;

    public TaskIdListResponseListener(ParentAstMgr parentAstMgr,long babyId,long week,long lastBabyId) {
        this.parentAstMgr = parentAstMgr;
        this.babyId = babyId;
        this.week = week;
        this.lastBabyId = lastBabyId;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0 && resObj != null) {
            ParentTaskIdListRes res = (ParentTaskIdListRes) resObj;
            String data = null;
            List<Integer> list = res.getList();
            int count = 0;
            if (list != null) {
                // A null list stores null data and count 0.
                data = GsonUtil.createGson().toJson(list, new
                        IntegerListTypeToken(this).getType());
                count = list.size();
            }
            ParentTaskInfo taskInfo = ParentAstTaskInfoDao.Instance().queryTaskInfo(this.babyId);
            if (taskInfo == null) {
                taskInfo = new ParentTaskInfo();
                taskInfo.setBid(Long.valueOf(this.babyId));
                taskInfo.setWeek(Long.valueOf(this.week));
                taskInfo.setCount(Integer.valueOf(count));
                taskInfo.setData(data);
                ParentAstTaskInfoDao.Instance().insertTaskInfo(taskInfo);
            } else {
                String curData = taskInfo.getData();
                // The stored week is compared before it is replaced: a count of -1 (the list was
                // seen) is kept within the same week, while a new week's differing list replaces it.
                if (taskInfo.getWeek().longValue() != this.week || taskInfo.getCount().intValue() != -1) {
                    // The list is replaced when the new JSON is null or differs from the stored
                    // JSON; an unchanged list keeps the stored count. Example: a stored [1,2] with
                    // count -1 and a new [1,2,3] in a new week gives count 3.
                    if (data == null || !(data == null || data.equals(curData))) {
                        taskInfo.setCount(Integer.valueOf(count));
                        taskInfo.setData(data);
                    }
                }
                // The week is written even when the stored data and count are kept.
                taskInfo.setWeek(Long.valueOf(this.week));
                ParentAstTaskInfoDao.Instance().deleteTaskInfo(this.babyId);
                ParentAstTaskInfoDao.Instance().insertTaskInfo(taskInfo);
            }
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        if (this.babyId == this.lastBabyId) {
            ParentAstMgr.getContext(this.parentAstMgr).sendBroadcast(new Intent("action_refresh_parent_task_done"));
        }
    }
}
