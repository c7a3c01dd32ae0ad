/*
 * Handles a message carrying a list of babies and requests fresh parent-assist task info for each
 * non-pregnancy baby whose stored week is out of date. A baby needs a refresh when no task info is
 * stored, when the stored week is 0, or when the stored week differs from the week computed from
 * the birthday. Refreshes go through ParentAstMgr.refreshTaskInfo in list order. Only the final
 * call passes a non-zero last id.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.engine.dao.ParentAstTaskInfoDao;
import com.dw.btime.shopping.engine.dao.ParentTaskInfo;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParentAstWeekListener implements OnMessageListener {
    final ParentAstMgr parentAstMgr;

    public ParentAstWeekListener(ParentAstMgr parentAstMgr) {
        this.parentAstMgr = parentAstMgr;
    }

    public void onMessage(Message msg) {
        List<BabyData> updateBabyDatas = null;
        // msg.obj is filtered by the baby manager. A null or empty result means no refresh is
        // requested.
        List<BabyData> datas = BTEngine.singleton().getBabyMgr().getParentBabys((List) msg.obj);
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                BabyData data = (BabyData) datas.get(i);
                if (data != null && !Utils.isPregnancy(data) && data.getBID() != null) {
                    ParentTaskInfo info = ParentAstTaskInfoDao.Instance().queryTaskInfo(data.getBID().longValue());
                    boolean toUpdate = false;
                    if (info != null) {
                        long week = info.getWeek().longValue();
                        long curWeek = Utils.getWeekFromBirth(data.getBirthday());
                        // Example: a stored week of 12 against a birthday now giving 13 triggers a
                        // refresh. A stored 12 against 12 does not, unless the stored week is 0.
                        if (week == 0 || curWeek != week) {
                            toUpdate = true;
                        }
                    } else {
                        toUpdate = true;
                    }
                    if (toUpdate) {
                        // The list is created lazily, so it stays null when no baby qualifies and
                        // no request is sent.
                        if (updateBabyDatas == null) {
                            updateBabyDatas = new ArrayList();
                        }
                        updateBabyDatas.add(data);
                    }
                }
            }
        }
        if (updateBabyDatas != null) {
            int size = updateBabyDatas.size();
            if (size > 0) {
                // the last baby's id marks the request after which the refresh is reported done
                long lastBid = ((BabyData) updateBabyDatas.get(size - 1)).getBID().longValue();
                for (int i2 = 0; i2 < size; i2++) {
                    // Example: with babies 5, 7 and 9 queued, the calls for 5 and 7 pass 0 and the
                    // call for 9 passes 9.
                    if (i2 == size - 1) {
                        this.parentAstMgr.refreshTaskInfo(((BabyData) updateBabyDatas.get(i2)).getBID().longValue(), Utils.getWeekFromBirth(((BabyData) updateBabyDatas.get(i2)).getBirthday()), lastBid);
                    } else {
                        this.parentAstMgr.refreshTaskInfo(((BabyData) updateBabyDatas.get(i2)).getBID().longValue(), Utils.getWeekFromBirth(((BabyData) updateBabyDatas.get(i2)).getBirthday()), 0);
                    }
                }
            }
        }
    }
}
