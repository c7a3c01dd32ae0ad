/*
 * Handles a looper message by walking the List carried in msg.obj and calling
 * VaccineMgr.deleteVaccByBid once for each baby id found. It holds no state besides the manager it
 * was given.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.VaccineMgr;

import java.util.List;

/**
 * Receives the babies that left the baby list ("refresh_vacc_list") and drops their stored
 * vaccine records.
 */
public class VaccineRefreshMessageListener implements BTMessageLooper.OnMessageListener {
    final VaccineMgr vaccineMgr;

    public VaccineRefreshMessageListener(VaccineMgr vaccineMgr) {
        this.vaccineMgr = vaccineMgr;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Message msg) {
        // A null obj also fails instanceof, so a message with no payload returns here as well.
        if (!(msg.obj instanceof List)) {
            return;
        }
        for (Object o : (List<Object>) msg.obj) {
            // Each element is checked on its own, so a list mixing other types is tolerated, and
            // entries with no BID are skipped rather than passed on.
            if (o instanceof BabyData && ((BabyData) o).getBID() != null) {
                vaccineMgr.deleteVaccByBid(((BabyData) o).getBID());
            }
        }
    }
}
