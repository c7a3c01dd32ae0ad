/*
 * Handles a successful vaccine list fetch for one baby. It adds the returned records to local
 * storage without clearing existing rows. If the baby has no vaccine time yet, it sets a
 * placeholder date and saves the baby. Failed results and afterResponse do nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.vaccine.api.BabyVaccineListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.VaccineDaoEx;

import java.util.Date;

public class VaccineFetchListener implements CloudCommand.OnResponseListener {
    final VaccineMgr mgr;
    private final long babyId;

    public VaccineFetchListener(VaccineMgr vaccineMgr, long bid) {
        this.mgr = vaccineMgr;
        this.babyId = bid;
    }

    public void onResponse(int reqId, int code, Object data) {
        if (code == 0) {
            BabyVaccineListRes res = (BabyVaccineListRes)data;
            if (res != null) {
                // Unlike BabyVaccineSyncListener, the baby's existing rows are not deleted first,
                // so the new records are added next to them.
                VaccineDaoEx.Instance().insertList(res.getList());
            }

            // The baby check runs for every code 0 response, even when res is null.
            BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(this.babyId);
            if (baby != null && baby.getVaccTime() == null) {
                // mark the vaccine time as set so the list is not fetched again
                baby.setVaccTime(new Date(1L));
                BabyDao.Instance().update(baby);
            }
        }

    }

    public void afterResponse(int reqId, int code, Object data, Bundle outData) {
    }
}
