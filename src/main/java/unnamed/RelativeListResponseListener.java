/*
 * Stores a baby's relative list from a cloud response and keeps the baby's relative count in step.
 * On rc 0, onResponse replaces that baby's rows in RelativeDao with the returned list and writes
 * the new count to the baby row read from BabyDao. afterResponse does the same for BabyMgr's
 * relative cache map, keyed by baby id, and for the cached baby, adding the baby to the cache if
 * updateBabyInCache fails. afterResponse then writes the baby id under "bid" and the refresh flag
 * under "refresh" into outArgs, whatever rc is.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeListRes;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;
import java.util.HashMap;

public class RelativeListResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    private final long babyId;
    /**
     * Not used in any stored data; it is only handed back to the caller through outArgs.
     */
    private final boolean refresh;

    public RelativeListResponseListener(BabyMgr babyMgr, long bid, boolean ref) {
        this.babyMgr = babyMgr;
        babyId = bid;
        refresh = ref;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {
        if (rc == 0) {
            RelativeListRes res = (RelativeListRes) retObj;
            ArrayList<Relative> relatives = null;

            // With a null response, relatives stays null: the DAO is left untouched but the count
            // below still becomes 0.
            if (res != null) {
                relatives = res.getList();

                // Only this baby's rows are cleared before the returned list is inserted.
                RelativeDao.Instance().deletebyBid(babyId);
                RelativeDao.Instance().insert(relatives);
            }

            // The baby is read from the database here, while afterResponse reads it from BabyMgr.
            BabyData baby = BabyDao.Instance().queryBaby(babyId);
            if (baby != null) {
                // A null or empty list both give a count of 0; a list of three relatives sets 3.
                if (relatives != null && relatives.size() > 0)
                    baby.setRelativesNum(relatives.size());
                else
                    baby.setRelativesNum(0);
                BabyDao.Instance().update(baby);
            }
        }
    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        if (rc == 0) {
            RelativeListRes res = (RelativeListRes) retObj;
            ArrayList<Relative> relatives = null;
            if (res != null) {
                relatives = res.getList();
                // The map is created on first use so the remove and put below always have a map.
                if (BabyMgr.getRelativeCache(babyMgr) == null) {
                    BabyMgr.setRelativeCache(babyMgr, new HashMap<Long, ArrayList<Relative>>());
                }
                BabyMgr.getRelativeCache(babyMgr).remove(babyId);
                // The stored list may be null when the response has no list.
                BabyMgr.getRelativeCache(babyMgr).put(babyId, relatives);
            }

            BabyData baby = babyMgr.getBaby(babyId);
            if (baby != null) {
                if (relatives != null && relatives.size() > 0)
                    baby.setRelativesNum(relatives.size());
                else
                    baby.setRelativesNum(0);
                // A false result is treated as the baby missing from the cache, so it is appended,
                // creating the babies list if needed.
                if (!babyMgr.updateBabyInCache(baby)) {
                    if (BabyMgr.getBabies(babyMgr) == null) {
                        BabyMgr.setBabies(babyMgr, new ArrayList<BabyData>());
                    }
                    babyMgr.addBabyInCahce(baby);
                }
            }
        }
        // outArgs is used without a null check, so callers must always supply one.
        outArgs.putLong("bid", babyId);
        outArgs.putBoolean("refresh", refresh);
    }
}
