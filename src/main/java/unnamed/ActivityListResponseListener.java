/*
 * Handles a server page of activities for one baby and writes it to both the database and the
 * owner's in-memory container. listType picks one of three paths: the first-time list, the liked
 * list, or the list keyed by year, month and flag. When j is 0, onResponse records refresh times,
 * marks entries that match pending uploads and replaces the stored range. afterResponse then
 * rebuilds or extends the container slot and sets its more-on-cloud flag. The bundle always gets
 * the request keys.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.FavorFileDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;

import java.util.ArrayList;
import java.util.List;

public class ActivityListResponseListener implements CloudCommand.OnResponseListener
{
    final ActivityMgr owner;
    private final long bid;
    private final boolean refresh;
    private final int year;
    private final int month;
    private final int flag;
    private final long startTime;
    private final long endTime;
    /**
     * Compared with the strings firsttime and babyLiked; every other value, including null, takes
     * the year, month and flag path.
     */
    private final String listType;
    
    public ActivityListResponseListener(ActivityMgr activitymgr, boolean flag1, String s, long l, int i, int j, int k, long l1, long l2)
    {
    	owner = activitymgr;
    	refresh = flag1;
    	listType = s;
    	bid = l;
    	year = i;
    	month = j;
    	flag = k;
    	startTime = l1;
    	endTime = l2;
    }

    public void onResponse(int i, int j, Object obj)
    {
        if (j == 0)
        {
            // Refresh times are written only on a refresh. The first-time path keys the time by
            // baby alone; the other two paths also use year, month and flag.
            if (refresh) {
                if ("firsttime".equals(listType)) {
                    RefreshTimeDao.Instance().replaceFirstTimeRefreshTime(bid, System.currentTimeMillis());
                } else if ("babyLiked".equals(listType)) {
                    RefreshTimeDao.Instance().replaceFavRefreshTime(bid, year, month, flag, System.currentTimeMillis());
                } else{
                	RefreshTimeDao.Instance().replaceActivityRefreshTime(bid, year, month, flag, System.currentTimeMillis());
                }
            }
            ActivityListRes activitylistres = (ActivityListRes)obj;
            List<Activity> list = null;
            if (activitylistres != null)
            {
                list = activitylistres.getList();
                if (list != null)
                {
                	//update activity status
                	List mUploading = ActivityDao.Instance().queryLastRunUploadActivityIds(bid);
            		// Each id from the last-run upload query marks the first entry with an equal
            		// actid as local -1. Null ids, ids with no match and entries without an actid
            		// change nothing.
            		if(mUploading != null && mUploading.size() > 0){
            			for(int x = 0;x < mUploading.size();x++){
            				if(mUploading.get(x) != null){
            					long actid = (Long) mUploading.get(x);
            					for(int y = 0;y < list.size();y++){
                    				if(list.get(y) != null && list.get(y).getActid() != null && actid == list.get(y).getActid().longValue()){
                    					list.get(y).setLocal(-1);
                    					break;
                    				}
                    			}
            				}
            			}
            		}
            		// The same match against the last-upload query sets local to -2. Because this
            		// pass runs second, an activity found by both queries ends as -2.
            		List mLastUploading = ActivityDao.Instance().queryLastUploadActivityIds(bid);
            		if(mLastUploading != null && mLastUploading.size() > 0){
            			for(int x = 0;x < mLastUploading.size();x++){
            				if(mLastUploading.get(x) != null){
            					long actid = (Long) mLastUploading.get(x);
            					for(int y = 0;y < list.size();y++){
                    				if(list.get(y) != null && list.get(y).getActid() != null && actid == list.get(y).getActid().longValue()){
                    					list.get(y).setLocal(-2);
                    					break;
                    				}
                    			}
            				}
            			}
            		}
                }
            }
            // Any exception from the range computation or the storage calls is printed and
            // swallowed, leaving the refresh times written above in place.
            try {
	            long st;
	            long et = endTime;
	            // A page of 20 or more starts the stored range at its last entry's activity time
	            // instead of startTime; a shorter or null list keeps startTime. Example: 20
	            // entries whose last is at time T store the range T to endTime.
	            if (list != null && list.size() >= 20) {
	            	st = list.get(list.size() - 1).getActiTime().getTime();
	            } else {
	            	st = startTime;
	            }
	            if ("firsttime".equals(listType)) {
	            	ActivityDao.Instance().replaceFirstTime(bid, list, st, et);
	            } else if ("babyLiked".equals(listType)) {
		            ActivityDao.Instance().replaceFavActivity(bid, list, st, et);
		        	FavorFileDao.Instance().replace(bid, list, st, et);
	            } else{
	            	ActivityDao.Instance().replace(bid, list, st, et, flag);
	            }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }

    public void afterResponse(int i, int j, Object obj, Bundle bundle)
    {
        if (j == 0)
        {
        	int id = 0;
            ActivityContainer activitycontainer = ActivityMgr.obtainContainer(owner, bid);
            List list = ((ActivityListRes)obj).getList();
            if ("firsttime".equals(listType)) {
                // On refresh, the container's first-time list is dropped and the server list is
                // merged with the stored activity list for this baby and flag before being added
                // back.
                if (refresh) {
                    activitycontainer.removeFirstTimeList();
                    ArrayList arraylist = ActivityDao.Instance().queryActivityList(bid, false, flag, null);
                    list= ActivityMgr.mergeLists(owner, list, arraylist, true);
                }
                ActivityMgr.updateNeedRefreshFirstTime(owner, false);
                boolean flag1;
                // Like the other branches, this guards against a null list.
                if (list != null && list.size() == 20) {
                    // Only a size of exactly 20 sets the flag, so a refresh-merged list of 25
                    // entries clears it.
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                activitycontainer.setMoreFirstTimeOnCloudFlag(flag1);
                activitycontainer.addFirstTimeList(list);
            } else if("babyLiked".equals(listType)){
                if (refresh) {
                    // A refresh empties the owner's favourite items, creating the list when
                    // absent. A later page only creates the list if it is missing, so its items
                    // are appended.
                    if (ActivityMgr.getFavorItems(owner) == null) {
                    	ActivityMgr.setFavorItems(owner, new ArrayList());
                    } else {
                    	ActivityMgr.getFavorItems(owner).clear();
                    }
                } else {
                    if (ActivityMgr.getFavorItems(owner) == null) {
                    	ActivityMgr.setFavorItems(owner, new ArrayList());
                    }
                }
                
                if (list != null) {
                    id = list.size();
                }
                for (int k = 0; k < id ; k++) {
                    Activity o = (Activity)list.get(k);
                    if (o != null) {
                        // Each non-null activity is updated in the container, and the favourite
                        // items converted from it are appended to the owner's list.
                        activitycontainer.updateActivity(o);
                        List favorItems = owner.convertActivityToFavorItem(o);
                        if (favorItems != null) {
                            ActivityMgr.getFavorItems(owner).addAll(favorItems);
                        }
                    }
                }
                // id is the server page size here, so exactly 20 entries set more-on-cloud for
                // this year, month and flag.
                activitycontainer.setMoreActivityOnCloudFlag(year, month, flag, id == 20);
                activitycontainer.addActivityList(year, month, flag, list);
            } else {
                if (refresh) {
                	// A refresh copies the tip and flag from the response to the owner and clears
                	// the container slot before the new list goes in.
                	ActivityMgr.updateTip(owner, bid, ((ActivityListRes)obj).getTip());
                	ActivityMgr.updateFlag(owner, bid, ((ActivityListRes)obj).getFlag());
                    activitycontainer.cleanActivity(year, month, flag);
                    // Only the year 0, month 0 request merges in the stored activities; other
                    // months use the server list alone.
                    if (year == 0 && month == 0) {
                        ArrayList arraylist2 = ActivityDao.Instance().queryActivityList(bid, false, flag, null);
                        list = ActivityMgr.mergeLists(owner, list, arraylist2, false);
                    }
                }
                if (list != null) {
                    id = list.size();
                }
                boolean moreFlag = id == 20;
                activitycontainer.setMoreActivityOnCloudFlag(year, month, flag, moreFlag);
                activitycontainer.addActivityList(year, month, flag, list);
            }
        }
        // Written whether or not j is 0; count is the constant 20 that the fullness checks compare
        // against.
        bundle.putLong("bid", bid);
        bundle.putBoolean("refresh", refresh);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("count", 20);
    }
}
