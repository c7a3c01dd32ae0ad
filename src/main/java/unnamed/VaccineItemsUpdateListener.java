/*
 * When the server reports success with code 0, writes each item of the list given at construction
 * to local storage through updateVaccine. Null entries are skipped. On failure nothing is written,
 * and afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.VaccineMgr;
import com.dw.btime.shopping.engine.dao.VaccineDaoEx;

import java.util.List;

public class VaccineItemsUpdateListener implements CloudCommand.OnResponseListener {
    final VaccineMgr mgr;
    private final List items;

    public VaccineItemsUpdateListener(VaccineMgr vaccineMgr, List list) {
        this.mgr = vaccineMgr;
        this.items = list;
    }

    public void onResponse(int reqId, int code, Object data) {
        if (code == 0) {
            // items must be non-null. It is a raw List, so each element is cast to
            // BabyVaccineItem, and a non-null element of another type throws ClassCastException
            // partway through the loop.
            for(int index = 0; index < this.items.size(); ++index) {
                BabyVaccineItem item = (BabyVaccineItem)this.items.get(index);
                if (item != null) {
                    VaccineDaoEx.Instance().updateVaccine(item);
                }
            }
        }

    }

    public void afterResponse(int reqId, int code, Object data, Bundle outData) {
    }
}
