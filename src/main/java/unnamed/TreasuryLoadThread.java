/*
 * Reads all stored comment users and then the comment item list from their DAOs on this thread and
 * hands both to TreasuryMgr. It then sets the manager's load thread to null once loading finishes.
 */
package unnamed;

import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommItemDao;
import com.dw.btime.shopping.engine.dao.TreasuryArtCommMsgUserDao;

public class TreasuryLoadThread extends Thread {
    final TreasuryMgr mgr;

    public TreasuryLoadThread(TreasuryMgr treasuryMgr) {
        this.mgr = treasuryMgr;
    }

    @Override
    public void run() {
        TreasuryMgr.setCommentUserList(mgr, TreasuryArtCommMsgUserDao.Instance().queryAllUserList());
        TreasuryMgr.setCommentItemList(mgr, TreasuryArtCommItemDao.Instance().queryItemList());
        TreasuryMgr.setLoadThread(mgr, (Thread) null);
    }
}
