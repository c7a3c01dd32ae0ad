/*
 * Handles the server's reply to creating a baby. onResponse inserts the returned baby into the
 * database and signals the change. afterResponse appends it to the cache and stamps the last
 * registration time in Config. When BabyMgr says the new baby should be marked, it also records
 * the baby as the created one, sets a photo time and posts a message on the
 * "msg.newuser.oper.baby" channel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.NewBabyRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class NewBabyResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public NewBabyResponseListener(BabyMgr babyMgr_in) {
        babyMgr = babyMgr_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        if (resultCode == 0) {
            BabyData babyData = null;
            NewBabyRes newBabyRes = data != null ? (NewBabyRes)data : null;
            if (newBabyRes != null) {
                babyData = newBabyRes.getBabyData();
            }
            if (babyData != null) {
                // Inserted without an update check, unlike the bind and delete listeners, which
                // try an update first.
                BabyDao.Instance().insert(babyData);
                com.dw.btime.shopping.engine.BabyMgr.onBabyDbChanged(babyMgr);
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {
        if (resultCode == 0) {
            BabyData babyData = null;
            NewBabyRes newBabyRes = data != null ? (NewBabyRes)data : null;
            if (newBabyRes != null) {
                babyData = newBabyRes.getBabyData();
            }
            long bid = 0L;
            if (babyData != null) {
                // The cache may not exist yet, for example before any baby list has loaded, so an
                // empty list is created first.
                if (com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr) == null) {
                    com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr, new ArrayList<BabyData>());
                }
                babyMgr.addBabyInCahce(babyData);
                // bid stays 0 when there is no baby or no BID, and that 0 is what
                // shouldMarkCreatedBaby checks.
                if (babyData.getBID() != null) {
                    bid = babyData.getBID();
                }
            }
            Config config = BTEngine.singleton().getConfig();
            // Set on every successful response, even one that carries no baby.
            config.setLastRegTime(System.currentTimeMillis());
            if (com.dw.btime.shopping.engine.BabyMgr.shouldMarkCreatedBaby(babyMgr, bid)) {
                config.setCreateBid(bid);
                // The photo time comes from Utils.getCustomTimeInMillis applied to the current
                // date with the four zero arguments.
                config.setTakePhotoTime(Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0));
                Message msg = Message.obtain();
                // RelativeDeleteResponseListener posts what = 2 on the same channel, so receivers
                // tell the two events apart by this value.
                msg.what = 1;
                BTEngine.singleton().getMessageLooper().sendMessage("msg.newuser.oper.baby", msg);
            }
        }
    }
}
