/*
 * Deletes the held vaccine item from local storage once the server reports success with code 0.
 * afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.engine.dao.VaccineDaoEx;

public class VaccineItemDeleteListener implements CloudCommand.OnResponseListener {
    final VaccineMgr mgr;
    private final BabyVaccineItem item;

    public VaccineItemDeleteListener(VaccineMgr vaccineMgr, BabyVaccineItem vaccineItem) {
        this.mgr = vaccineMgr;
        this.item = vaccineItem;
    }

    public void onResponse(int reqId, int code, Object data) {
        if (code == 0) {
            // Local deletion waits for code 0, so a failed request leaves the item in local
            // storage.
            VaccineDaoEx.Instance().deleteVaccine(this.item);
        }

    }

    public void afterResponse(int reqId, int code, Object data, Bundle outData) {
    }
}
