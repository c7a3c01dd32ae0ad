/*
 * Applies the result of removing a relative from a baby. If the removed relative is the current
 * user, the baby itself is dropped from the database and the cache. Otherwise the baby returned by
 * the server is upserted in both. afterResponse also removes the relative from the cache and from
 * the baby's stored visible list. If the baby is the one recorded as created in Config, it posts
 * message 2 on the "msg.newuser.oper.baby" channel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;

import java.util.ArrayList;

public class RelativeDeleteResponseListener implements
        CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;
    private final long babyId;
    private final UserMgr userMgr;
    /**
     * The relative being removed, fixed at construction and read by both callbacks.
     */
    private final Relative relative;

    public RelativeDeleteResponseListener(BabyMgr babyMgr_in, Relative r,
                                          UserMgr user, long id_in) {
        babyMgr = babyMgr_in;
        relative = r;
        userMgr = user;
        babyId = id_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        if (resultCode == 0) {
            // The relative row is deleted first, on both branches below.
            RelativeDao.Instance().delete(relative.getID());
            // A relative with no UID is never the current user; afterResponse guards against a
            // null UID as well.
            if (relative.getUID() != null && userMgr.getUID() == relative.getUID().longValue()) {
                // A user who removes themselves loses access to the baby, so its row is deleted
                // instead of updated.
                BabyDao.Instance().delete(babyId);
            } else {
                // For anyone else, the baby from the response is updated, or inserted when no row
                // is updated.
                BabyDataRes babyDataRes = data != null ? (BabyDataRes)data : null;
                if (babyDataRes != null) {
                    BabyData babyData = babyDataRes.getBabyData();
                    if (babyData != null) {
                        if (BabyDao.Instance().update(babyData) <= 0) {
                            BabyDao.Instance().insert(babyData);
                        }
                    }
                }
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {
        if (resultCode == 0) {
            if (relative.getUID() != null && userMgr.getUID() == relative.getUID().longValue()) {
                // Mirrors the database branch: the whole cached baby goes, not only the relative.
                babyMgr.deleteBabyInCache(babyId);
            } else {
                BabyDataRes babyDataRes = data != null ? (BabyDataRes)data : null;
                if (babyDataRes != null) {
                    BabyData babyData = babyDataRes.getBabyData();
                    if (babyData != null) {
                        if (!babyMgr.updateBabyInCache(babyData)) {
                            if (com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr) == null) {
                                com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr,
                                        new ArrayList<BabyData>());
                            }
                            babyMgr.addBabyInCahce(babyData);
                        }
                    }
                }
            }
            // 移除亲友时，同步从可见列表中剔除
            long uid = 0;
            // A relative without a UID gives 0, which deleteRelativeInCache is still called with
            // but which skips the visible-list step.
            if (relative.getUID() != null) {
                uid = relative.getUID();
            }
            Config config = BTEngine.singleton().getConfig();
            com.dw.btime.shopping.engine.BabyMgr.deleteRelativeInCache(babyMgr, babyId, uid);
            if (uid > 0) {
                boolean save = false;
                ArrayList<Long> visible = config.getActVisibleList(babyId);
                if (visible != null) {
                    // Only the first entry equal to uid is removed; any later duplicate stays in
                    // the list.
                    for (int i = 0; i < visible.size(); i++) {
                        Long id = visible.get(i);
                        if ((id != null) && (id.longValue() == uid)) {
                            visible.remove(i);
                            save = true;
                            break ;
                        }
                    }
                }
                // The list is written back only when an entry was actually removed.
                if (save) {
                    config.setActVisibleList(babyId, visible);
                }
            }

            // Compared with the bid stored by NewBabyResponseListener. A baby ID of 0 matches only
            // if Config returns 0.
            if (babyId == config.getCreateBid()) {
                Message msg = Message.obtain();
                msg.what = 2;
                BTEngine.singleton().getMessageLooper().sendMessage("msg.newuser.oper.baby", msg);
            }
        }
    }
}
