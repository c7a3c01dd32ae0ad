/*
 * Background thread named MsgUserLoad that reads every stored sender row and adds it to MsgMgr's
 * cache.
 */
package unnamed;

import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.engine.dao.MsgUserDao;

/**
 * Loads the stored notification senders into the manager's cache, then lets the manager start
 * another loader later.
 */
public class MsgUserLoadThread extends Thread {
    final MsgMgr msgMgr;

    public MsgUserLoadThread(MsgMgr msgMgr) {
        super("MsgUserLoad");
        this.msgMgr = msgMgr;
    }

    @Override
    public void run() {
        try {
            msgMgr.addMsgUserDatas(MsgUserDao.Instance().queryAllMsgUserList());
        } catch (Exception e) {
            // the database is not there yet: the cache fills from the next reply
        } finally {
            // Sits in finally so the manager's thread slot is cleared on the normal path and on
            // the failing one alike.
            MsgMgr.setMsgThread(msgMgr, null);
        }
    }
}
