/*
 * Handles a notification-list reply. On success, the reply's users are always added to
 * TreasuryMgr. With replaceAll set, the in-memory item list is swapped for the reply's items and
 * all three notification tables are cleared and refilled; otherwise the new items are only
 * appended in memory. afterResponse reports the count given at construction.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibNotificationListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommItemDao;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommMsgDao;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommMsgUserDao;

import java.util.ArrayList;

public class TreasuryNotificationListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final boolean replaceAll;
    /**
     * This is passed through unchanged to the result bundle; it does not limit how many items are
     * stored.
     */
    private final int count;
    public TreasuryNotificationListener(TreasuryMgr treasuryMgr, boolean replaceAll, int count) {
        this.treasuryMgr = treasuryMgr;
        this.replaceAll = replaceAll;
        this.count = count;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            LibNotificationListRes res = (LibNotificationListRes) obj;
            if(res != null){
                TreasuryMgr.addNotificationUsers(treasuryMgr, res.getUserList());
                if(replaceAll){
                    TreasuryMgr.setNotificationItems(treasuryMgr, res.getItemList());
                    // Each table is emptied before insertion, so after a full replace the database
                    // holds this reply's messages, users and items instead of the earlier ones.
                    TreasuryArtCommMsgDao.Instance().deleteAll();
                    TreasuryArtCommMsgDao.Instance().insertList(res.getList());
                    TreasuryArtCommMsgUserDao.Instance().deleteAll();
                    TreasuryArtCommMsgUserDao.Instance().insertList(res.getUserList());
                    TreasuryArtCommItemDao.Instance().deleteAll();
                    TreasuryArtCommItemDao.Instance().insertList(res.getItemList());
                }else {
                    // An appended page never writes to the database, and a null item list from the
                    // reply leaves the in-memory list unchanged.
                    if(TreasuryMgr.getNotificationItems(treasuryMgr) == null){
                        TreasuryMgr.setNotificationItems(treasuryMgr, new ArrayList());
                    }
                    if(res.getItemList() != null){
                        TreasuryMgr.getNotificationItems(treasuryMgr).addAll(res.getItemList());
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        data.putInt("count", count);
    }
}
