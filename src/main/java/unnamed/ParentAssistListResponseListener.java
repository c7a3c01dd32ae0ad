/*
 * Stores a successful parent-assist list reply for one baby by replacing that baby's tip, task
 * list and item list in their three tables. Each table is cleared for the baby before the new rows
 * are inserted, so stored data mirrors the latest reply instead of accumulating. A failed or null
 * reply leaves the tables unchanged, and afterResponse adds nothing to the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.parentassist.api.ParentAssistListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.dao.ParentAstItemDao;
import com.dw.btime.shopping.engine.dao.ParentAstTaskDao;
import com.dw.btime.shopping.engine.dao.ParentAstTipDao;

public class ParentAssistListResponseListener implements OnResponseListener {
    private final long babyId;
    final ParentAstMgr parentAstMgr;

    public ParentAssistListResponseListener(ParentAstMgr parentAstMgr, long babyId) {
        this.parentAstMgr = parentAstMgr;
        this.babyId = babyId;
    }

    public void onResponse(int id, int errCode, Object resObj) {
        if (errCode == 0 && resObj != null) {
            ParentAssistListRes res = (ParentAssistListRes) resObj;
            ParentAstTipDao.Instance().deleteTip(this.babyId);
            ParentAstTipDao.Instance().insertTip(this.babyId, res.getTip());
            ParentAstTaskDao.Instance().deleteTask(this.babyId);
            ParentAstTaskDao.Instance().insertTasks(this.babyId, res.getTaskList());
            ParentAstItemDao.Instance().deleteItem(this.babyId);
            ParentAstItemDao.Instance().insertItems(this.babyId, res.getItemList());
        }
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
    }
}
