/*
 * Reacts to a message carrying a list of babies by asking VaccineMgr to refresh vaccine lists that
 * may be stale. A baby is considered only if it is non-null, not a pregnancy entry and has a
 * relationship. Its vaccine time is compared with the time the config keeps for that baby id. A
 * refresh is requested when the baby has no time or a newer one, and a null or empty list does
 * nothing.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class VaccineRefreshListener2 implements BTMessageLooper.OnMessageListener {
    final VaccineMgr vaccineMgr;
    public VaccineRefreshListener2(VaccineMgr vaccineMgr) {
        this.vaccineMgr = vaccineMgr;
    }

    @Override
    public void onMessage(Message msg) {
        // The message object must be a List of BabyData; any other type fails at the cast when
        // elements are read.
        List<BabyData> babyDataList = (List<BabyData>) msg.obj;
        if (babyDataList != null && babyDataList.size() > 0) {
            Config config = BTEngine.singleton().getConfig();
            for (int i = 0; i < babyDataList.size(); i++) {
                BabyData babyData = (BabyData) babyDataList.get(i);
                if (babyData != null && !Utils.isPregnancy(babyData) && babyData.getRelationship() != null) {
                    long vaccTimeByBID = config.getVaccTimeByBID(babyData.getBID());
                    // For example, a stored time of 1000 ms and a baby time of 1500 ms triggers a
                    // refresh, while equal times do not.
                    if (babyData.getVaccTime() == null || babyData.getVaccTime().getTime() > vaccTimeByBID) {
                        this.vaccineMgr.refreshVaccineListByBid(babyData.getBID(), false);
                    }
                }
            }
            return;
        }
    }

}
