/*
 * Background thread that reads every stored forum user from ForumUserDao, adds the list to
 * ForumMgr's user cache, and only then clears the manager's load-thread reference.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumUserDao;

import java.util.List;

public class ForumUsersLoader extends Thread {
    final ForumMgr forumMgr;

    public ForumUsersLoader(ForumMgr forumMgr) {
        super();
        this.forumMgr = forumMgr;
    }

    public void run() {
        List<ForumUserInfo> forumUserInfos = ForumUserDao.Instance().queryAllForumUserList();
        forumMgr.addUsersToCache(forumUserInfos);
        ForumMgr.setLoadThread(forumMgr, (Thread) null);
    }
}
