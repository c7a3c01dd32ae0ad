/*
 * Caches activities for one bid in memory. Activity objects live in one map keyed by activity id.
 * Ordered id lists, each wrapped in a SelectionState with a more-on-cloud flag, are kept per
 * year-month-type key, plus one separate first-time list. Add methods store ids and objects, and
 * get methods turn an id list back into activities through the map. Add, delete and update keep
 * the all-activities list, month lists and first-time list in step with the map. Statistics lists
 * are kept apart, per year-month and per media type.
 */
package com.dw.btime.shopping.engine;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityStatis;
import com.dw.btime.shopping.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.SelectionState;

public class ActivityContainer {
    private Long bid;
    private boolean mediaStatisOnCloud = false;
    /**
     * Statistics lists per media type; addMediaStatisList recreates the map if it is null, and
     * getMediaStatisList returns null in that case.
     */
    private HashMap<Integer, List<ActivityStatis>> mediaStatisMap = new HashMap<Integer, List<ActivityStatis>>();
    /**
     * Values are List<ActivityStatis> stored as Object and cast back in getStatisList; keys come
     * from statisKey.
     */
    private HashMap<String, Object> statisMap = new HashMap<String, Object>();
    /**
     * Ordered id lists per activityKey; each SelectionState also carries the more-on-cloud flag
     * for that key.
     */
    private HashMap<String, SelectionState> activityIdMap = new HashMap<String, SelectionState>();
    /**
     * Single store of Activity objects shared by all id lists, so an activity listed under several
     * keys is held once.
     */
    private HashMap<Long, Activity> activityMap = new HashMap<Long, Activity>();
    /**
     * First-time id list and its flag; the object itself is never replaced, only its fields.
     */
    private SelectionState firstTimeIds = new SelectionState(null);
    
    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }
    
    public Activity findActivity(long actid) {
        if (activityMap == null)
            return null;
        return activityMap.get(actid);
    }

    /**
     * Appends ids in list order and skips ids already present, so a repeated page adds no
     * duplicates, but it always replaces the cached Activity. An empty list still creates an empty
     * id list, so getActivityList then returns an empty list rather than null.
     */
    public void addActivityList(int year, int month, int type, List<Activity> list) {
        if (list == null) {
            return;
        }
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.get(key);
        if (iState == null) {
            iState = new SelectionState(null);
            activityIdMap.put(key, iState);
        }
        
        if (iState.ids == null) {
            iState.ids = new ArrayList<Long>(list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i);
            if (activity != null) {
                if (!containsActivityId(iState.ids, activity.getActid())) {
                    iState.ids.add(activity.getActid());
                }
                activityMap.put(activity.getActid(), activity);
            }
        }
    }
    
    /**
     * Linear scan, so merging n activities into m ids costs about n times m comparisons; null ids
     * are skipped before the Long is unboxed.
     */
    private boolean containsActivityId(List<Long> ids, long actid) {
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                Long candidate = ids.get(i);
                if (candidate != null) {
                    if (candidate == actid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public void addFirstTimeList(List<Activity> list) {
        if (list == null) {
            return;
        }
        if (firstTimeIds.ids == null) {
            firstTimeIds.ids = new ArrayList<Long>(list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i);
            if (activity != null) {
                if (!containsActivityId(firstTimeIds.ids, activity.getActid())) {
                    firstTimeIds.ids.add(activity.getActid());
                }
                activityMap.put(activity.getActid(), activity);
            }
        }
    }

    /**
     * Replaces any earlier list for that month; a null list is stored as a null value.
     */
    public void addStatisList(int year, int month, List<ActivityStatis> list) {
        String key = statisKey(year, month);
        statisMap.put(key, list);
    }

    public void addMediaStatisList(int type, List<ActivityStatis> list) {
        if (mediaStatisMap == null) {
            mediaStatisMap = new HashMap<Integer, List<ActivityStatis>>();
        }
        mediaStatisMap.put(type, list);
    }

    /**
     * Drops the whole state for the key, including its more-on-cloud flag; the activities stay in
     * activityMap.
     */
    public void removeActivityList(int year, int month, int type) {
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.remove(key);
        if (iState != null) {
            List<Long> ids = iState.ids;
        }
    }

    /**
     * Clears both ids and flag, so hasMoreFirstTimeOnCloud reports false afterwards.
     */
    public void removeFirstTimeList() {
        SelectionState iState = firstTimeIds;
        iState.ids = null;
        iState.selected = false;
        List<Long> ids = iState.ids;
    }
    
    public void removeStatisList(int year, int month) {
        String key = statisKey(year, month);
        statisMap.remove(key);
    }

    /**
     * Returns null when there is no state or id list, otherwise a new list in id order; ids whose
     * activity is no longer in activityMap are left out rather than returned as null.
     */
    private List<Activity> toActivityList(SelectionState iState) {
        if (iState != null) {
            List<Long> ids = iState.ids;
            if (ids != null) {
                List<Activity> alist = new ArrayList<Activity>(ids.size());
                for (int i = 0; i < ids.size(); i++) {
                    Activity activity = activityMap.get(ids.get(i));
                    if (activity != null) {
                        alist.add(activity);
                    }
                }
                return alist;
            }
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")
    public List<Activity> getActivityList(int year, int month, int type) {
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.get(key);
        return toActivityList(iState);
    }

    @SuppressWarnings("unchecked")
    public List<Activity> getFirstTimeList() {
        return toActivityList(firstTimeIds);
    }
    
    @SuppressWarnings("unchecked")
    public List<ActivityStatis> getStatisList(int year, int month) {
        String key = statisKey(year, month);
        return (List<ActivityStatis>)statisMap.get(key);
    }

    public List<ActivityStatis> getMediaStatisList(int type) {
        if (mediaStatisMap != null) {
            return mediaStatisMap.get(type);
        }
        return null;
    }

    /**
     * Clears cached activities, statistics and the first-time flag; mediaStatisOnCloud keeps its
     * value.
     */
    public void cleanAll() {
        cleanActivity();
        cleanStatis();
        removeFirstTimeList();
        mediaStatisMap.clear();
    }

    /**
     * Clearing activityIdMap also drops every per-key more-on-cloud flag, so
     * hasMoreActivityOnCloud then reports true for every key.
     */
    public void cleanActivity() {
        activityIdMap.clear();
        activityMap.clear();
    }

    public void cleanActivity(int year, int month, int type) {
        removeActivityList(year, month, type);
    }

    public void cleanStatis() {
        statisMap.clear();
    }

    public void cleanStatis(int year, int month) {
        String key = statisKey(year, month);
        statisMap.remove(key);
    }

    public void cleanMediaStatis() {
        mediaStatisMap.clear();
    }

    /**
     * Example: year 2015, month 3 gives (2015 + 1000) * 100 + 3 = 301503, formatted as "301503".
     */
    private String statisKey(int year, int month) {
        int key = (year + 1000) * 100 + month;
        return String.format("%d", key);
    }
    
    private String activityKey(int year, int month, int type) {
        // type 7 shares the key of the month statistics
        if (type == 7) {
            return statisKey(year, month);
        } else {
            // Example: year 2015, month 3, type 2 gives 301503 * 100 + 2 = 30150302.
            int key = (year + 1000) * 100 + month;
            key = key * 100 + type;
            return String.format("%d", key);
        }
    }

    /**
     * A key never loaded or flagged counts as having more on the cloud, so callers see true before
     * anything is loaded.
     */
    public boolean hasMoreActivityOnCloud(int year, int month, int type) {
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.get(key);
        return iState != null ? iState.selected : true;
    }
    
    public boolean hasMoreFirstTimeOnCloud() {
        return firstTimeIds.selected;
    }

    public boolean hasMoreMediaStatisOnCloudFlag() {
        return mediaStatisOnCloud;
    }
    
    /**
     * Creates the state when missing so the flag can be set before any activities for that key
     * arrive.
     */
    public void setMoreActivityOnCloudFlag(int year, int month, int type, boolean moreOnCloud) {
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.get(key);
        if (iState == null) {
            iState = new SelectionState(null);
            activityIdMap.put(key, iState);
        }
        iState.selected = moreOnCloud;
    }

    public void setMoreFirstTimeOnCloudFlag(boolean onCloud) {
        firstTimeIds.selected = onCloud;
    }

    public void setMoreMediaStatisOnCloudFlag(boolean onCloud) {
        mediaStatisOnCloud = onCloud;
    }

    /**
     * Returns the live SelectionState from the map, not a copy, so changes to it change the
     * container; null for an unknown key.
     */
    public SelectionState getActivityIds(int year, int month, int type) {
        String key = activityKey(year, month, type);
        SelectionState iState = activityIdMap.get(key);
        return iState;
    }

    /**
     * Keeps ids newest first: the id goes before the first entry whose known time is older, else
     * at the end. Example: times 300, 200, 100 and a new time 250 insert at index 1. A new
     * activity without a time has t1 0 and is appended. t2 is not reset per entry, so an entry
     * lacking an Activity or time is compared with the previous entry's time. An id already
     * present is not added again. iState.ids must be non-null.
     */
    private void insertActivityId(SelectionState iState, Activity activity) {
        long t1 = activity.getActiTime() != null ? activity.getActiTime().getTime() : 0;
        long t2 = 0;
        boolean inserted = false;
        for (int i = 0; i < iState.ids.size(); i++) {
            Activity a1 = activityMap.get(iState.ids.get(i));
            if (a1 != null && a1.getActiTime() != null) {
                t2 = a1.getActiTime().getTime();
            }
            if (t2 != 0 && t1 > t2) {
                if (!containsActivityId(iState.ids, activity.getActid())) {
                    iState.ids.add(i, activity.getActid());
                    inserted = true;
                    break;
                }
            }
        }
        if (!inserted) {
            if (!containsActivityId(iState.ids, activity.getActid())) {
                // the earliest
                iState.ids.add(activity.getActid());
            }
        }
    }

    /**
     * Adds to the all-activities list under activityKey(0, 0, 7), which is "100000", and, if
     * ActivityMgr.isFirstTime accepts it, to the first-time list, both by time; month lists are
     * not touched.
     */
    public void addNewActivity(Activity activity) {
        if (activity != null) {
            String key = activityKey(0, 0, 7);
            SelectionState iState = activityIdMap.get(key);
            if (iState == null) {
                iState = new SelectionState(null);
                activityIdMap.put(key, iState);
            }
            if (iState.ids == null) {
                iState.ids = new ArrayList<Long>(1);
            }
            insertActivityId(iState, activity);
            if (ActivityMgr.isFirstTime(activity)) {
                if (firstTimeIds.ids == null) {
                    firstTimeIds.ids = new ArrayList<Long>(1);
                }
                insertActivityId(firstTimeIds, activity);
            }
            activityMap.put(activity.getActid(), activity);
        }
    }
    
    /**
     * Matches by looking each id up in activityMap, so an id whose activity has already left the
     * map is not found; removes only the first match.
     */
    private boolean removeActivityId(SelectionState iState, Activity activity) {
        long id = activity.getActid();
        boolean removed = false;
        for (int i = 0; i < iState.ids.size(); i++) {
            Activity a1 = activityMap.get(iState.ids.get(i));
            if (a1 != null) {
                if (a1.getActid() != null && a1.getActid() == id) {
                    iState.ids.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * Removes the activity from the all-activities, month and first-time lists before removing it
     * from activityMap, because removeActivityId finds ids through the map.
     */
    public void deleteActivity(Activity activity, int year, int month) {
        if (activity != null && activity.getActid() != null) {
            SelectionState iState = getActivityIds(0, 0, 7);
            if (iState != null && iState.ids != null) {
                removeActivityId(iState, activity);
            }
            
            // Calendar.MONTH counts from 0, so a March time gives 2, then 3. With no time and a 0
            // argument the month list is left alone.
            if ((year == 0 || month == 0) && activity.getActiTime() != null) {
                Calendar instance = DateUtils.calendarInstance();
                instance.setTime(activity.getActiTime());
                year = instance.get(Calendar.YEAR);
                month = instance.get(Calendar.MONTH);
                month += 1;
            }
            if (year != 0 && month != 0) {
                iState = getActivityIds(year, month, 7);
                if (iState != null && iState.ids != null) {
                    removeActivityId(iState, activity);
                }
            }
            
            if (ActivityMgr.isFirstTime(activity) && firstTimeIds.ids != null) {
                removeActivityId(firstTimeIds, activity);
            }
            activityMap.remove(activity.getActid());
        }
    }
    
    /**
     * Swaps orig's id for update's at the same position in the all-activities and month lists,
     * keeping their order. In the first-time list orig is removed before update is inserted by
     * time, so containsActivityId cannot reject update when both share an id. orig and update must
     * be non-null, and orig's time is read when year or month is 0.
     */
    public void updateActivity(Activity orig, Activity update, int year, int month) {
        long id = orig.getActid();
        SelectionState iState = getActivityIds(0, 0, 7);
        if (iState != null && iState.ids != null) {
            for (int i = 0; i < iState.ids.size(); i++) {
                if (iState.ids.get(i) != null && iState.ids.get(i) == id) {
                    iState.ids.set(i, update.getActid());
                    break;
                }
            }
        }
        
        if (year == 0 || month == 0) {
            Calendar instance = DateUtils.calendarInstance();
            instance.setTime(orig.getActiTime());
            year = instance.get(Calendar.YEAR);
            month = instance.get(Calendar.MONTH);
            month += 1;
        }
        if (year != 0 && month != 0) {
            iState = getActivityIds(year, month, 7);
            if (iState != null && iState.ids != null) {
                for (int i = 0; i < iState.ids.size(); i++) {
                    if (iState.ids.get(i) != null && iState.ids.get(i) == id) {
                        iState.ids.set(i, update.getActid());
                        break;
                    }
                }
            }
        }
        
        boolean origIsFirstTime = ActivityMgr.isFirstTime(orig);
        boolean updateIsFirstTime = ActivityMgr.isFirstTime(update);
        if (origIsFirstTime && firstTimeIds.ids != null) {
            for (int i = 0; i < firstTimeIds.ids.size(); i++) {
                if (firstTimeIds.ids.get(i) != null && firstTimeIds.ids.get(i) == id) {
                    firstTimeIds.ids.remove(i);
                    break;
                }
            }
        }
        if (updateIsFirstTime) {
            if (firstTimeIds.ids == null) {
                firstTimeIds.ids = new ArrayList<Long>(1);
            }
            insertActivityId(firstTimeIds, update);
        }
        
        activityMap.remove(orig.getActid());
        activityMap.put(update.getActid(), update);
    }

    /**
     * Removes and re-inserts the id so a changed time moves it, or leaves it out if no longer
     * first-time. The map entry is replaced only for an already cached activity.
     */
    public void updateActivity(Activity update) {
        if (update.getActid() != null) {
            long id = update.getActid();
            if (firstTimeIds.ids != null) {
                for (int i = 0; i < firstTimeIds.ids.size(); i++) {
                    if (firstTimeIds.ids.get(i) != null && firstTimeIds.ids.get(i) == id) {
                        firstTimeIds.ids.remove(i);
                        break;
                    }
                }
            }
            if (ActivityMgr.isFirstTime(update)) {
                if (firstTimeIds.ids == null) {
                    firstTimeIds.ids = new ArrayList<Long>(1);
                }
                insertActivityId(firstTimeIds, update);
            }
            if (activityMap.get(update.getActid()) != null) {
                activityMap.put(update.getActid(), update);
            }
        }
    }
}
