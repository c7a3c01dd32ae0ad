/*
 * Replaces one baby's locally stored vaccine records with the list returned by a cloud request.
 * When the result code is 0, onResponse deletes the baby's stored rows and inserts the returned
 * list, and afterResponse copies the baby's vaccine time into Config. afterResponse also writes
 * the baby id and the callback flag into the output bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.vaccine.api.BabyVaccineListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.engine.dao.VaccineDaoEx;

public class BabyVaccineSyncListener implements CloudCommand.OnResponseListener {
    final VaccineMgr mgr;
    private final long babyId;
    private final boolean vaccCallBack;

    public BabyVaccineSyncListener(VaccineMgr vaccineMgr, long bid, boolean callBack) {
        this.mgr = vaccineMgr;
        this.babyId = bid;
        this.vaccCallBack = callBack;
    }

    public void onResponse(int reqId, int code, Object data) {
        if (code == 0) {
            BabyVaccineListRes res = (BabyVaccineListRes)data;
            if (res != null) {
                // The baby's rows are cleared before the insert, so rows missing from the response
                // do not survive. A null response leaves the stored rows untouched.
                VaccineDaoEx.Instance().delete(babyId);
                VaccineDaoEx.Instance().insertList(res.getList());
            }
        }
    }

    public void afterResponse(int reqId, int code, Object data, Bundle outData) {
        if (code == 0) {
            BTEngine engine = BTEngine.singleton();
            BabyData bData = engine.getBabyMgr().getBaby(babyId);
            if (bData != null) {
                Config config = engine.getConfig();
                // A baby with no vaccine time leaves Config unchanged.
                if (bData.getVaccTime() != null) {
                    config.updateVaccTimeByBID(babyId, bData.getVaccTime().getTime());
                }
            }
        }
        // These two extras are written for every result code, including failures, so the receiver
        // always gets the baby id and the flag.
        outData.putBoolean("vacc_call_back", vaccCallBack);
        outData.putLong("bid", babyId);
    }
}
