/*
 * Response listener for one page of notifications; the refresh flag and count chosen by the caller
 * are kept until the reply. On a good NotificationListRes it writes messages and senders to their
 * tables, then afterResponse hands both values back through params.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.notification.api.NotificationListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.engine.dao.MsgDao;
import com.dw.btime.shopping.engine.dao.MsgUserDao;

/**
 * Keeps a page of notifications: a refresh replaces the stored list, a further page is added to
 * it; the senders go to the manager's cache and their table.
 */
public class MsgNotificationListener implements CloudCommand.OnResponseListener {
    final MsgMgr msgMgr;
    private final boolean refresh;
    private final int count;

    public MsgNotificationListener(MsgMgr msgMgr, boolean refresh, int count) {
        this.msgMgr = msgMgr;
        this.refresh = refresh;
        this.count = count;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
        // Any other payload type is treated like a failure, and nothing is stored.
        if (!ErrorCode.isOK(result) || !(data instanceof NotificationListRes)) {
            return;
        }
        NotificationListRes res = (NotificationListRes) data;
        if (refresh) {
            // Emptying before inserting means a refresh leaves exactly the new page, and an empty
            // table if the page's list is null.
            MsgDao.Instance().deleteAll();
        }
        if (res.getList() != null) {
            MsgDao.Instance().insertList(res.getList());
        }
        if (res.getUserList() != null) {
            // Senders go to the in-memory cache as well as the table, so they are available
            // without a database read.
            msgMgr.addMsgUserDatas(res.getUserList());
            MsgUserDao.Instance().insertList(res.getUserList());
        }
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
        params.putBoolean("refresh", refresh);
        params.putInt("count", count);
    }
}
