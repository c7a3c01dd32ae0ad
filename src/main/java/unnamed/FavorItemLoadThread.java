/*
 * Thread body that loads all stored favourite items into the owner, then sets the owner's
 * init-thread reference to null.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.dao.FavorFileDao;

public class FavorItemLoadThread extends Thread {
	final ActivityMgr owner;
	
	public FavorItemLoadThread(ActivityMgr activitymgr) {
		owner = activitymgr;
	}

	@Override
	public void run() {
		ActivityMgr.setFavorItems(owner, FavorFileDao.Instance().queryAllItems());
		ActivityMgr.setFavorInitThread(owner, null);
	}
}
