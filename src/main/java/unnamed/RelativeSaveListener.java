/*
 * Applies a saved relative to local state after a successful command, with all work done in
 * afterResponse. With refresh set, the relative is inserted into RelativeDao; otherwise it is
 * updated there, and the relative already cached for the same baby and user id decides whether
 * this counts as an addition. The baby's relative count rises by one for an insert or an addition
 * unless skipRelativesCount is set. The baby is then written to cache and database, and the
 * relative's cache entry is refreshed.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;

public class RelativeSaveListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    /**
     * True means the relative is new and is inserted; false means an existing one is updated.
     */
    private final boolean refresh;
    private final Relative relative;
    private final boolean skipRelativesCount;

    public RelativeSaveListener(BabyMgr b, boolean ref, Relative r, boolean skipCount) {
        babyMgr = b;
        refresh = ref;
        relative = r;
        skipRelativesCount = skipCount;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {
        if (rc == 0) {
            boolean add = false;
            if (refresh) {
                RelativeDao.Instance().insert(relative);
            } else {
                Relative rlt = babyMgr.getRelative(relative.getBID(),relative.getUID());
                // A cached relative that is missing, has no relationship, has a relationship of
                // zero or less, or has an empty title counts as new; for example, relationship 0
                // sets add, so the update still raises the count.
                if (rlt == null || rlt.getRelationship() == null
                        || rlt.getRelationship() <= 0 || TextUtils.isEmpty(rlt.getTitle())){
                    add = true;
                }
                RelativeDao.Instance().update(relative);
            }

            // If BabyMgr does not know the baby, only the DAO write above takes effect.
            BabyData baby = babyMgr.getBaby(relative.getBID());
            if (baby != null) {
                // For example, a count of 2 becomes 3 when refresh is true and skipRelativesCount
                // is false.
                if ((add || refresh) && !skipRelativesCount) {
                    baby.setRelativesNum(baby.getRelativesNum() + 1);
                }
                if (relative.getUID() != null && relative.getUID()
                        == BTEngine.singleton().getUserMgr().getUID()) {
                    // Copies the relationship onto the baby only when the saved relative is the
                    // current user.
                    baby.setRelationship(relative.getRelationship());
                }
                if (!babyMgr.updateBabyInCache(baby)) {
                    if (BabyMgr.getBabies(babyMgr) == null) {
                        BabyMgr.setBabies(babyMgr, new ArrayList<BabyData>());
                    }
                    babyMgr.addBabyInCahce(baby);
                }
                BabyDao.Instance().update(baby);
                // Stays 0 when the baby has no id, so the cache calls below then use key 0.
                long babyId;
                babyId = 0;
                if(baby.getBID()!=null)
                    babyId = baby.getBID();
                // On an update the old cache entry for this user is removed first, so the saved
                // version takes its place.
                if (!refresh) {
                    BabyMgr.deleteRelativeInCache(babyMgr, babyId, relative.getUID());
                }
                BabyMgr.addRelativeInCache(babyMgr, babyId, relative);
            }
        }
    }
}
