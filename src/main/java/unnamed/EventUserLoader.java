/*
 * Reads every stored user from the database on its own thread, hands the list to EventMgr's user
 * cache, then clears the manager's reference to this thread.
 */
package unnamed;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventUserDao;

import java.util.List;

public class EventUserLoader extends Thread {
    final EventMgr eventMgr;

    public EventUserLoader(EventMgr eventMgr) {
        this.eventMgr = eventMgr;
    }

    @Override
    public void run() {
        List<UserData> userList = EventUserDao.Instance().queryAllUserList();
        EventMgr.cacheUsers(this.eventMgr, userList);
        EventMgr.setListenerThread(this.eventMgr, (Thread) null);
    }
}
