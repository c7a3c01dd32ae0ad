/*
 * Fetch hook that answers from the local database when the device has no network. Only when the
 * network is down and localOnly is false does it query stored activities using the request
 * parameter map; otherwise it returns null.
 */
package unnamed;

import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnRunGetListener;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineActivityListGetter implements CloudCommand.OnRunGetListener
{
    final ActivityMgr owner;
    private final boolean localOnly;
    
    public OfflineActivityListGetter(ActivityMgr activitymgr, boolean flag)
    {
        owner = activitymgr;
    	localOnly = flag;
    }

    public Object onRunGet(HashMap hashmap)
    {
        boolean flag;
        ActivityListRes activitylistres = null;
        flag = Utils.networkIsAvailable(BTEngine.singleton().getContext());
        if (!flag) {
            if (!localOnly)
            {
            	ArrayList arraylist = ActivityDao.Instance().queryActivityList(hashmap);
            	// A null query result also yields null; any list, even an empty one, is wrapped
            	// with rc 0.
            	if(arraylist != null){
            		activitylistres = new ActivityListRes();
            		activitylistres.setRc(Integer.valueOf(0));
            		activitylistres.setList(arraylist);
            	}
            }
        }
        return activitylistres;
    }
}
