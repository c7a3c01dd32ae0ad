/*
 * Keeps the client-side state for event topics, event posts, their authors and trial reports by
 * layering in-memory maps over the DAO tables, and sends RPC requests whose replies go to listener
 * objects that are given this manager. Reads check a map first, fall back to the database, and put
 * what they find back into the map. Posts are filed under an int key that packs the scope and the
 * topic id, so one topic can hold a separate list per scope. A post made on the device is stored
 * locally, put at the head of its topic's latest-scope list, counted toward upload progress and
 * then handed to the EventUploader. Deleting a post either drops the local copy and its temporary
 * files or asks the server to delete it, and deleteAll empties every map and table so that the
 * maps are rebuilt lazily on the next access.
 */
package com.dw.btime.shopping.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.EventPostListRes;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicListRes;
import com.bravero.webser.event.api.EventTopicRes;
import com.bravero.webser.event.api.NewEventPostRes;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportListRes;
import com.bravero.webser.event.api.TrialReportRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.EventPostDao;
import com.dw.btime.shopping.engine.dao.EventTopicDao;
import com.dw.btime.shopping.engine.dao.EventUserDao;
import com.dw.btime.shopping.engine.dao.TableBlockUpload;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EventPostDeleteCallback;
import unnamed.EventPhotoUploadTask;
import unnamed.EventPostLikeListener;
import unnamed.EventPostListListener;
import unnamed.EventTopicDetailListener;
import unnamed.EventTopicListListener;
import unnamed.EventUserLoader;
import unnamed.NewEventPostListener;
import unnamed.NoOpEventListener;
import unnamed.OwnedEventListListener;
import unnamed.TrialReportCallback;
import unnamed.TrialReportListCallback;

/**
 * Android lint suggests SparseArray for maps with Integer or Long keys, and this suppression keeps
 * HashMap for postCache, userCache, skipRefreshTimes and trialReportCache.
 */
@SuppressLint("UseSparseArrays")
public class EventMgr extends BaseMgr {
    /**
     * The only scope string that is public; the other four are private and reach callers only
     * through getScopeValue and the scope parameters of the methods.
     */
    public static final String EVENT_POST_SCOPE_ALL = "all";
    private Context context;
    /**
     * Topic lists keyed by scope string, read only as "all" and "owned". A key can hold a null
     * list when the database had nothing, and that still counts as cached.
     */
    private HashMap<String, List<EventTopic>> topicCache;
    /**
     * Post lists keyed by createPostKey(scope, tid). A tid of 0 holds the list that
     * updateEventPost and updateEventPostStatus call "my" posts.
     */
    private HashMap<Integer, List<EventPost>> postCache;
    /**
     * Author data keyed by UID, created on the first insert and only filled by cacheUserList and
     * addEventUserData.
     */
    private HashMap<Long, UserData> userCache;
    /**
     * Set once by startThread, so a second call does not start another loader thread.
     */
    private Thread listenerThread;
    private EventUploader uploader;
    private double currentLongitude;
    private double currentLatitude;
    /**
     * Topics added through addEventTopicInSkipCache, held apart from topicCache and found by tid
     * with a linear scan.
     */
    private List<EventTopic> skipTopics;
    /**
     * Last refresh time in epoch milliseconds for each skip topic, read by isNeedRefreshSkipTopic.
     */
    private HashMap<Long, Long> skipRefreshTimes;
    /**
     * Epoch milliseconds of the last location-address refresh. It starts at 0, so the first check
     * always asks for a refresh.
     */
    private long locationAddTime;
    public static final int EVENT_TOPIC_REQUEST_COUNT = 20;
    /**
     * Numeric scope codes. createPostKey multiplies them by 1000 to keep different scopes of the
     * same tid under different keys.
     */
    public static final int EVENT_POST_ALL = 0;
    public static final int EVENT_POST_LATEST = 1;
    public static final int EVENT_POST_HOT = 2;
    public static final int EVENT_POST_OWN = 3;
    public static final int EVENT_POST_RANK = 4;
    public static final int EVENT_POST_REQUEST_COUNT = 20;
    private static final String EVENT_POST_SCOPE_LATEST = "latest";
    private static final String EVENT_POST_SCOPE_HOT = "hot";
    private static final String EVENT_POST_SCOPE_OWNED = "owned";
    private static final String EVENT_POST_SCOPE_RANK = "rank";
    /**
     * Trial reports per topic id, filled through putTrialReports or the static setter and never
     * read from the database.
     */
    private HashMap<Long, List<TrialReport>> trialReportCache;
    /**
     * Returned by getDefaultReport and cleared by deleteAll. It is set only through the static
     * setDefaultReport.
     */
    private TrialReport defaultReport;

    /**
     * The static accessors below let code that holds an EventMgr read or replace its private
     * caches. The setters take raw HashMaps, so the element types are not checked when a map is
     * stored.
     */
    public static HashMap<String, List<EventTopic>> getTopicCache(EventMgr mgr) {
        return mgr.topicCache;
    }

    public static void setTopicCache(EventMgr mgr, HashMap topicCache) {
        mgr.topicCache = topicCache;
    }

    public static HashMap<Integer, List<EventPost>> getPostCache(EventMgr mgr) {
        return mgr.postCache;
    }

    public static void setPostCache(EventMgr mgr, HashMap postCache) {
        mgr.postCache = postCache;
    }

    public static void setListenerThread(EventMgr mgr, Thread listenerThread) {
        mgr.listenerThread = listenerThread;
    }

    public static HashMap getTrialReportCache(EventMgr mgr) {
        return mgr.trialReportCache;
    }

    public static void setTrialReportCache(EventMgr mgr, HashMap trialReportCache) {
        mgr.trialReportCache = trialReportCache;
    }

    public static void setDefaultReport(EventMgr mgr, TrialReport defaultReport) {
        mgr.defaultReport = defaultReport;
    }

    /**
     * Names the RPC base "RPC-EventMgr" and starts the user loader thread before the uploader
     * exists, so that thread must not reach uploader during construction.
     */
    protected EventMgr(Context context) {
        super("RPC-EventMgr");
        this.context = context;
        startThread();
        uploader = new EventUploader(context);
    }

    /**
     * Guarded by the null check, so the loader thread starts at most once per manager.
     */
    private void startThread() {
        if (listenerThread == null) {
            listenerThread = new EventUserLoader(this);
            listenerThread.start();
        }
    }

    @Override
    void init(Context context) {
        super.init(context);
    }

    @Override
    void uninit() {
        super.uninit();
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    /**
     * True as soon as either the configured province id or the city id is positive. Both are the
     * same values that refreshEventTopicList sends to the server.
     */
    public boolean isLocationed() {
        Config config = BTEngine.singleton().getConfig();
        return config.getEventProvince() > 0 || config.getEventCity() > 0;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    /**
     * Maps a scope string to its EVENT_POST_* code. A null or unknown string gives -1, and
     * comparing through the constant keeps a null scope from throwing.
     */
    public static int getScopeValue(String scope) {
        int postScope = -1;
        if (EVENT_POST_SCOPE_ALL.equals(scope)) {
            postScope = EVENT_POST_ALL;
        } else if (EVENT_POST_SCOPE_HOT.equals(scope)) {
            postScope = EVENT_POST_HOT;
        } else if (EVENT_POST_SCOPE_LATEST.equals(scope)) {
            postScope = EVENT_POST_LATEST;
        } else if (EVENT_POST_SCOPE_OWNED.equals(scope)) {
            postScope = EVENT_POST_OWN;
        } else if (EVENT_POST_SCOPE_RANK.equals(scope)) {
            postScope = EVENT_POST_RANK;
        }
        return postScope;
    }

    /**
     * Packs the scope and the topic into one map and table key. For example "hot" with tid 37
     * gives 1000 * 2 + 37 = 2037, and an unknown scope with tid 37 gives -1000 + 37 = -963.
     */
    public static int createPostKey(String scope, long tid) {
        // The sum is worked out as a long and then narrowed to int.
        int key = (int) (1000 * getScopeValue(scope) + tid);
        return key;
    }

    public static void cacheUsers(EventMgr mgr, List list) {
        mgr.cacheUserList(list);
    }

    /**
     * Entries without a UID are skipped, and a later entry with the same UID replaces an earlier
     * one. A null list does nothing.
     */
    private void cacheUserList(List<UserData> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                UserData userData = list.get(i);
                if (userData != null && userData.getUID() != null) {
                    if (userCache == null) {
                        userCache = new HashMap<>();
                    }
                    if (userCache.containsKey(userData.getUID())) {
                        userCache.remove(userData.getUID());
                    }
                    userCache.put(userData.getUID(), userData);
                }
            }
        }
    }

    /**
     * Same single-entry rule as cacheUserList: a null user or UID is ignored, and an existing UID
     * is overwritten.
     */
    public void addEventUserData(UserData userData) {
        if (userData != null && userData.getUID() != null) {
            if (userCache == null) {
                userCache = new HashMap<>();
            }
            if (userCache.containsKey(userData.getUID())) {
                userCache.remove(userData.getUID());
            }
            userCache.put(userData.getUID(), userData);
        }
    }

    /**
     * Memory only; a UID that was never cached, or a cache not yet created, gives null without
     * touching the database.
     */
    public UserData getEventUserData(long uid) {
        if (null != userCache && userCache.containsKey(uid)) {
            return userCache.get(uid);
        }
        return null;
    }

    /**
     * Each map is cleared and set to null so every getter rebuilds it lazily. The location time,
     * the coordinates and the uploader are left as they are.
     */
    public void deleteAll() {
        if (topicCache != null) {
            topicCache.clear();
            topicCache = null;
        }
        if (postCache != null) {
            postCache.clear();
            postCache = null;
        }
        if (userCache != null) {
            userCache.clear();
            userCache = null;
        }
        if (skipTopics != null) {
            skipTopics.clear();
            skipTopics = null;
        }
        if (skipRefreshTimes != null) {
            skipRefreshTimes.clear();
            skipRefreshTimes = null;
        }
        if (trialReportCache != null) {
            trialReportCache.clear();
            trialReportCache = null;
        }
        defaultReport = null;
        // The topic, post and user tables are emptied as well, so later cache misses find nothing
        // in the database until new data is saved.
        EventTopicDao.Instance().deleteAll();
        EventPostDao.Instance().deleteAll();
        EventUserDao.Instance().deleteAll();
    }

    /**
     * Asks the database directly rather than postCache, so posts still waiting for upload are seen
     * even when nothing is cached.
     */
    public boolean hasLocalPost(long tid) {
        List<EventPost> localPosts = EventPostDao.Instance().queryLocalPostList(tid);
        return localPosts != null && !localPosts.isEmpty();
    }

    /**
     * Returns the cached list for (scope, tid) if it is non-empty. Otherwise it loads cloud posts
     * from the database and mixes in local posts for the latest and owned scopes. A non-empty
     * result is stored back under the same key.
     */
    public List<EventPost> getEventPosts(long tid, String scope) {
        int key = createPostKey(scope, tid);
        List<EventPost> list = null;
        if (null != postCache && postCache.containsKey(key)) {
            list = postCache.get(key);
        }
        // An empty cached list counts as missing, so the database is read again rather than
        // returning an empty list from memory.
        if (list == null || list.isEmpty()) {
            list = EventPostDao.Instance().queryCloudPosts(tid, scope);
            // For the latest scope, local posts go ahead of all cloud posts whatever their times,
            // so posts waiting to upload show first.
            if (EVENT_POST_SCOPE_LATEST.equals(scope)) {
                List<EventPost> localPosts = EventPostDao.Instance().queryLocalPostList(tid);
                if (localPosts != null && !localPosts.isEmpty()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Inserting at index 0 keeps the local posts in their database order as one
                    // block at the head.
                    list.addAll(0, localPosts);
                }
            } else if (EVENT_POST_SCOPE_OWNED.equals(scope)) {
                // For the owned scope, local and cloud posts are interleaved by create time
                // through mergePostLists instead of being placed as a block.
                List<EventPost> localPosts = EventPostDao.Instance().queryLocalPostList(tid);
                list = mergePostLists(list, localPosts);
            }
        }
        // Empty or null results are not cached, so the next call reads the database again.
        if (list != null && !list.isEmpty()) {
            if (postCache == null) {
                postCache = new HashMap<>();
            }
            if (postCache.containsKey(key)) {
                postCache.remove(key);
            }
            postCache.put(key, list);
        }
        return list;
    }

    public static List mergePosts(EventMgr mgr, List topList, List bottomList) {
        return mgr.mergePostLists(topList, bottomList);
    }

    /**
     * Merges two lists in descending create-time order, taking the next post from whichever head
     * is newer. For example, top times [50, 30] and bottom [40] give 50 (top), 40 (bottom), then
     * 30 (top). When either list is null, the other list is returned itself rather than a copy,
     * and two nulls give null.
     */
    private List<EventPost> mergePostLists(List<EventPost> topList, List<EventPost> bottomList) {
        List<EventPost> posts = null;
        if (topList != null && bottomList != null) {
            posts = new ArrayList<>();
            int topCount = topList.size();
            int bottomCount = bottomList.size();
            // j walks topList and i walks bottomList. The loop runs until both are used up, and
            // once one side is done the rest of the other side is appended in order.
            for (int i = 0, j = 0; j < topCount || i < bottomCount; ) {
                if (i >= bottomCount) {
                    EventPost post = topList.get(j);
                    posts.add(post);
                    j++;
                } else if (j >= topCount) {
                    EventPost post = bottomList.get(i);
                    posts.add(post);
                    i++;
                } else {
                    EventPost topPost = topList.get(j);
                    EventPost bottomPost = bottomList.get(i);
                    if (topPost != null && bottomPost != null) {
                        // A post with no create time cannot be compared, so the bottom post is
                        // taken first.
                        if (topPost.getCreateTime() == null || bottomPost.getCreateTime() == null) {
                            posts.add(bottomPost);
                            i++;
                        } else {
                            // Equal times also take the bottom post, because only a strictly newer
                            // top post wins.
                            if (topPost.getCreateTime().getTime() > bottomPost.getCreateTime().getTime()) {
                                posts.add(topPost);
                                j++;
                            } else {
                                posts.add(bottomPost);
                                i++;
                            }
                        }
                    } else {
                        if (topPost == null && bottomPost != null) {
                            posts.add(bottomPost);
                            i++;
                        } else if (topPost != null && bottomPost == null) {
                            posts.add(topPost);
                            j++;
                        }
                    }
                }
            }
        } else {
            // Reached when at least one list is null, so no merge is done and no new list is
            // created.
            if (topList == null) {
                if (bottomList != null) {
                    posts = bottomList;
                }
            } else {
                posts = topList;
            }
        }
        return posts;
    }

    /**
     * Looks in the cached list for (scope, tid) first. On a miss it reads the post from the
     * database and appends it to that cached list, and cachePost ignores a null result.
     */
    public EventPost getEventPost(String scope, long tid, long pid) {
        int key = createPostKey(scope, tid);
        EventPost post;
        if (postCache != null) {
            List<EventPost> list = postCache.get(key);
            post = findPostByPid(list, pid);
            if (post != null) {
                return post;
            }
        }
        post = EventPostDao.Instance().queryPost(pid, tid, scope);
        // Appending with isTop false puts the post at the end of whatever list is already cached,
        // or starts a one-item list under that key.
        cachePost(scope, tid, post, false);
        return post;
    }

    /**
     * Replaces the first cached post with oldPost's pid in the (scope, tid) list and in the
     * (scope, 0) list. Nothing happens when oldPost lacks a tid or a pid, or when postCache is
     * null.
     */
    public void updateEventPost(String scope, EventPost oldPost, EventPost post) {
        if (oldPost != null && oldPost.getTid() != null && oldPost.getPid() != null) {
            int key = createPostKey(scope, oldPost.getTid());
            // The same scope with tid 0 gives the key of the "my" list, for example 3000 for the
            // owned scope.
            int key2 = createPostKey(scope, 0);
            if (postCache != null) {
                List<EventPost> list = postCache.get(key);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        EventPost pt = list.get(i);
                        if (pt != null && pt.getPid() != null
                                && pt.getPid().longValue() == oldPost.getPid().longValue()) {
                            // The new object takes the old one's slot, so list order and size are
                            // kept, and post may be null.
                            list.set(i, post);
                            break;
                        }
                    }
                    // Removing and putting back the same list object leaves the map holding the
                    // list already edited in place.
                    postCache.remove(key);
                    postCache.put(key, list);
                }
                //修改我的相关列表
                List<EventPost> ownList = postCache.get(key2);
                if (ownList != null) {
                    for (int i = 0; i < ownList.size(); i++) {
                        EventPost pt = ownList.get(i);
                        if (pt != null && pt.getPid() != null
                                && pt.getPid().longValue() == oldPost.getPid().longValue()) {
                            ownList.set(i, post);
                            break;
                        }
                    }
                    postCache.remove(key2);
                    postCache.put(key2, ownList);
                }
            }
        }
    }

    /**
     * Changes the local status of the matching post objects in place, in both the (scope, tid)
     * list and the (scope, 0) list, and never touches the database.
     */
    public void updateEventPostStatus(String scope, long tid, long pid, int status) {
        int key = createPostKey(scope, tid);
        int key2 = createPostKey(scope, 0);
        if (postCache != null) {
            List<EventPost> list = postCache.get(key);
            EventPost post = findPostByPid(list, pid);
            if (post != null) {
                // setLocal acts on the shared object, so every cached list holding that same
                // instance sees the new status.
                post.setLocal(status);
            }
            list = postCache.get(key2);
            post = findPostByPid(list, pid);
            if (post != null) {
                post.setLocal(status);
            }
        }
    }

    public static EventPost findPost(EventMgr mgr, List list, long pid) {
        return mgr.findPostByPid(list, pid);
    }

    /**
     * Linear search for the first post whose pid equals the given value. Null entries and entries
     * without a pid are skipped, and a null list gives null.
     */
    private EventPost findPostByPid(List<EventPost> list, long pid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                EventPost post = list.get(i);
                if (post != null && post.getPid() != null && post.getPid().longValue() == pid) {
                    return post;
                }
            }
        }
        return null;
    }

    public static void addPostToCache(EventMgr mgr, String scope, long tid, EventPost post, boolean isTop) {
        mgr.cachePost(scope, tid, post, isTop);
    }

    /**
     * Adds one post to the list for (scope, tid) and creates the map and the list when needed. It
     * does not check whether the same pid is already there, so calling it twice stores the post
     * twice.
     */
    private void cachePost(String scope, long tid, EventPost post, boolean isTop) {
        if (post != null) {
            if (postCache == null) {
                postCache = new HashMap<>();
            }
            int key = createPostKey(scope, tid);
            List<EventPost> list = postCache.get(key);
            if (list == null) {
                list = new ArrayList<>();
            }
            // isTop puts the post at index 0, which is how addEventPost shows a new post first.
            if (isTop) {
                list.add(0, post);
            } else {
                list.add(post);
            }
            if (postCache.containsKey(key)) {
                postCache.remove(key);
            }
            postCache.put(key, list);
        }
    }

    public static void removePostFromCache(EventMgr mgr, String scope, long tid, long pid) {
        mgr.removeCachedPost(scope, tid, pid);
    }

    /**
     * Removes only the first post with the given pid from the (scope, tid) list and does nothing
     * if that list is not cached.
     */
    private void removeCachedPost(String scope, long tid, long pid) {
        if (null != postCache) {
            int key = createPostKey(scope, tid);
            List<EventPost> list = postCache.get(key);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    EventPost post = list.get(i);
                    if (post != null && post.getPid() != null && post.getPid().longValue() == pid) {
                        list.remove(i);
                        break;
                    }
                }
                postCache.remove(key);
                postCache.put(key, list);
            }
        }
    }

    /**
     * A scope the map has never seen is read from the database once and stored even if the result
     * is null. After that, calls return the stored value until deleteAll.
     */
    public List<EventTopic> getEventTopics(String scope) {
        List<EventTopic> list = null;
        if (topicCache == null || !topicCache.containsKey(scope)) {
            list = EventTopicDao.Instance().queryTopics(scope);
            if (topicCache == null) {
                topicCache = new HashMap<>();
            }
            // Putting a possibly null list still makes containsKey true, so an empty scope does
            // not query the database again.
            topicCache.put(scope, list);
        } else {
            list = topicCache.get(scope);
        }
        return list;
    }

    /**
     * Replaces the first topic with the same tid in both the "all" and "owned" lists, leaving
     * order intact. A topic that is not cached is not added.
     */
    public void updateTopicInCache(EventTopic topic) {
        if (topic != null && topic.getTid() != null) {
            long tid = topic.getTid();
            if (topicCache != null) {
                List<EventTopic> list = topicCache.get(EVENT_POST_SCOPE_ALL);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        EventTopic eventTopic = list.get(i);
                        if (eventTopic != null && eventTopic.getTid() != null && eventTopic.getTid() == tid) {
                            list.set(i, topic);
                            break;
                        }
                    }
                }
                list = topicCache.get(EVENT_POST_SCOPE_OWNED);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        EventTopic eventTopic = list.get(i);
                        if (eventTopic != null && eventTopic.getTid() != null && eventTopic.getTid() == tid) {
                            list.set(i, topic);
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void updateSkipRefreshTime(EventMgr mgr, long tid, long currentTime) {
        mgr.cacheSkipRefreshTime(tid, currentTime);
    }

    /**
     * Records the refresh time for a skip topic. A later call for the same tid overwrites the
     * earlier time.
     */
    private void cacheSkipRefreshTime(long tid, long currentTime) {
        if (skipRefreshTimes == null) {
            skipRefreshTimes = new HashMap<>();
        }
        if (skipRefreshTimes.containsKey(tid)) {
            skipRefreshTimes.remove(tid);
        }
        skipRefreshTimes.put(tid, currentTime);
    }

    /**
     * Needs a stored time under 60 minutes old to skip the refresh; the result is true otherwise.
     */
    public boolean isNeedRefreshSkipTopic(long tid) {
        if (null != skipRefreshTimes && skipRefreshTimes.containsKey(tid)) {
            // A tid with no stored time, like a missing map, always needs a refresh.
            long preTime = skipRefreshTimes.get(tid);
            long currentTime = System.currentTimeMillis();
            // Integer division rounds down, so a time stored 59 min 59 s ago gives 59 and returns
            // false, while one stored 61 minutes ago gives 61 and returns true.
            long requestDelay = (currentTime - preTime) / 1000 / 60;//分钟
            //一小时后更新
            if (requestDelay < 60) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares whole elapsed hours against 12. With locationAddTime still 0, the difference is
     * measured from the epoch, so the result is true until updateRefreshLocationAddTime is called.
     */
    public boolean isNeedRefreshLocationAddress() {
        long preTime = locationAddTime;
        long currentTime = System.currentTimeMillis();

        // For example, 11 h 59 min gives 11 and returns false, and 12 h exactly gives 12 and
        // returns true.
        long requestDelay = (currentTime - preTime) / 1000 / 60 / 60;//小时
        //12小时后更新
        if (requestDelay < 12) {
            return false;
        }
        return true;
    }

    public void updateRefreshLocationAddTime(long time) {
        locationAddTime = time;
    }

    /**
     * Searches only skipTopics, never topicCache or the database, and returns null when nothing
     * has been added.
     */
    public EventTopic getSkipEventTopic(long tid) {
        if (null != skipTopics) {
            for (int i = 0; i < skipTopics.size(); i++) {
                EventTopic topic = skipTopics.get(i);
                if (topic != null && topic.getTid() != null && topic.getTid() == tid) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * Replace-only: a topic whose tid is not already in skipTopics is dropped rather than added.
     */
    public void updateEventTopicInSkipCache(EventTopic et) {
        if (et != null) {
            // A null tid is matched as 0, so it can only replace a stored topic whose own tid is
            // 0.
            long tid = et.getTid() != null ? et.getTid() : 0;
            if (null != skipTopics) {
                for (int i = 0; i < skipTopics.size(); i++) {
                    EventTopic topic = skipTopics.get(i);
                    if (topic != null && topic.getTid() != null && topic.getTid().longValue() == tid) {
                        skipTopics.set(i, et);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Upsert: replaces the first topic with the same tid, or appends when there is none, so
     * skipTopics holds at most one entry per tid added through here.
     */
    public void addEventTopicInSkipCache(EventTopic et) {
        if (et != null) {
            if (skipTopics == null) {
                skipTopics = new ArrayList<>();
            }
            boolean isContains = false;
            long tid = et.getTid() != null ? et.getTid() : 0;
            for (int i = 0; i < skipTopics.size(); i++) {
                EventTopic topic = skipTopics.get(i);
                if (topic != null && topic.getTid() != null && topic.getTid().longValue() == tid) {
                    isContains = true;
                    skipTopics.set(i, et);
                    break;
                }
            }
            if (!isContains) {
                skipTopics.add(et);
            }
        }
    }

    /**
     * The "all" scope is tried first, with cache then database, and only on a miss there is the
     * "owned" scope tried.
     */
    public EventTopic getEventTopic(long tid) {
        EventTopic topic = getTopicFromCacheOrDb(EVENT_POST_SCOPE_ALL, tid);
        if (topic == null) {
            topic = getTopicFromCacheOrDb(EVENT_POST_SCOPE_OWNED, tid);
        }
        return topic;
    }

    /**
     * A database hit is appended to the scope's cached list, so later lookups for that tid are
     * served from memory.
     */
    private EventTopic getTopicFromCacheOrDb(String scope, long tid) {
        EventTopic topic = null;
        if (topicCache != null) {
            List<EventTopic> list = topicCache.get(scope);
            topic = findTopicInList(list, tid);
            if (topic != null) {
                return topic;
            }
        }
        // Reached both when topicCache is null and when the tid is not in the cached list.
        topic = EventTopicDao.Instance().queryTopic(tid, scope);
        if (topic != null) {
            cacheTopic(scope, topic);
        }
        return topic;
    }

    /**
     * Linear search by tid that skips null topics and topics without a tid.
     */
    private EventTopic findTopicInList(List<EventTopic> list, long tid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                EventTopic topic = list.get(i);
                if (topic != null && topic.getTid() != null && topic.getTid().longValue() == tid) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * Memory-only lookup, "all" before "owned". Unlike getEventTopic it never reads the database
     * or fills the cache.
     */
    public EventTopic getEventTopicFromCache(long tid) {
        if (topicCache != null) {
            List<EventTopic> list = topicCache.get(EVENT_POST_SCOPE_ALL);
            EventTopic t = findTopicInList(list, tid);
            if (t != null) {
                return t;
            }

            list = topicCache.get(EVENT_POST_SCOPE_OWNED);
            t = findTopicInList(list, tid);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Forwards to the uploader, which keeps the size totals per source.
     */
    public void clearFileSize(int source) {
        uploader.clearFileSize(source);
    }

    /**
     * Reads the database every call and skips postCache.
     */
    public List<EventPost> quaryLocalPostList(long tid) {
        return EventPostDao.Instance().queryLocalPostList(tid);
    }

    /**
     * Appends without checking for a duplicate tid and creates the scope's list if it is missing.
     */
    private void cacheTopic(String scope, EventTopic topic) {
        if (topic != null) {
            if (topicCache == null) {
                topicCache = new HashMap<>();
            }
            List<EventTopic> list = topicCache.get(scope);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(topic);
            topicCache.remove(scope);
            topicCache.put(scope, list);
        }
    }

    public TrialReport getDefaultReport() {
        return defaultReport;
    }

    public List<TrialReport> getTrialReports(long tid) {
        if (trialReportCache != null && trialReportCache.containsKey(tid)) {
            return trialReportCache.get(tid);
        }
        return null;
    }

    /**
     * Replaces the whole list for the topic. A null list is stored as well and reads back as null
     * from getTrialReports.
     */
    public void putTrialReports(long tid, List<TrialReport> list) {
        if (trialReportCache == null) {
            trialReportCache = new HashMap<>();
        }
        trialReportCache.remove(tid);
        trialReportCache.put(tid, list);
    }

    /**
     * Searches only the cached reports for the topic, so it gives null until putTrialReports or
     * the static setter has filled them.
     */
    public TrialReport getTrialReport(long tid, long reportId) {
        List<TrialReport> trialReports = getTrialReports(tid);
        return findTrialReport(trialReports, reportId);
    }

    private TrialReport findTrialReport(List<TrialReport> trialReports, long reportId) {
        if (trialReports != null) {
            for (int i = 0; i < trialReports.size(); i++) {
                TrialReport report = trialReports.get(i);
                if (report != null && report.getId() != null && report.getId().longValue() ==
                        reportId) {
                    return report;
                }
            }
        }
        return null;
    }

    /**
     * Drops the topic's reports so the next getTrialReports gives null.
     */
    public void clearTrialReport(long tid) {
        if (trialReportCache != null && trialReportCache.containsKey(tid)) {
            trialReportCache.remove(tid);
        }
    }

    /**
     * For items, any positive local value counts as local, with no exception for 5 as in the other
     * two overloads. Passing a null item throws.
     */
    public static boolean isLocal(EventPostItem itemDO) {
        Integer local = itemDO.getLocal();
        return (local != null && local > 0);
    }

    /**
     * Positive statuses except 5 count as local. 0 and negative values do not.
     */
    public static boolean isLocal(int status) {
        return (status > 0 && status != 5);
    }

    /**
     * Same rule as the int overload, with a null local value counting as not local.
     */
    public static boolean isLocal(EventPost post) {
        Integer local = post.getLocal();
        return (local != null && local > 0 && local != 5);
    }

    /**
     * Returns 0 when no temp file can be made; otherwise it returns the request id given to the
     * background upload thread. Failure is reported at once through the listener with the values
     * 100, 0, srcFile and null.
     */
    public int uploadReportImg(String srcFile, ForumMgr.FileUploadListener uploadListener) {
        int reqId = 0;
        String type = Utils.getFileType(srcFile);
        if (type == null) {
            type = null;
        }
        File tmpFile = null;
        try {
            // A null suffix makes File.createTempFile use ".tmp". An IOException is only printed
            // and leaves tmpFile null.
            tmpFile = File.createTempFile("event_report", type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener is called on the caller's thread here, before any upload thread exists.
        if (tmpFile == null) {
            if (uploadListener != null) {
                uploadListener.onFileUpload(100, 0, srcFile, null);
            }
        } else {
            String tmpPath = tmpFile.getAbsolutePath();
            // The id is taken from the RPC client so callers can match upload callbacks the same
            // way as other requests.
            reqId = mRPCClient.generateRequestID();
            Thread thread = new Thread(new EventPhotoUploadTask(this, tmpPath, srcFile, uploadListener, reqId, srcFile));
            thread.start();
        }
        return reqId;

    }

    /**
     * Stores the post under its latest-scope key first. Only a positive insert result leads to
     * caching it at the head of that list, adding its sizes to progress under source 1, and
     * starting the upload.
     */
    public void addEventPost(EventPost post) {
        // A null tid throws while unboxing here, before anything is written.
        if (EventPostDao.Instance().insertPost(createPostKey(EVENT_POST_SCOPE_LATEST, post.getTid()), post) > 0) {
            cachePost(EVENT_POST_SCOPE_LATEST, post.getTid(), post, true);
            calculateTotalFileSize(post, false, 1);
            startUpload();
        }

    }

    /**
     * Sets local status 1 on the caller's object before the database update, so the in-memory post
     * shows the new status even when the update writes nothing.
     */
    public void reuploadEventPost(EventPost post) {
        post.setLocal(1);
        if (EventPostDao.Instance().updatePost(createPostKey(EVENT_POST_SCOPE_LATEST, post.getTid()), post) > 0) {
            startUpload();
        }
    }

    /**
     * A local post is removed entirely on the device and announced with a "/event/post/delete"
     * message. Any other post is dropped from the uploader and deleted on the server, with the
     * callback left to handle the reply.
     */
    public void deleteEventPost(EventPost post) {
        if (post != null) {
            // isLocal treats status 5 as not local, so such a post goes to the server branch.
            if (isLocal(post)) {
                EventPostDao.Instance().deleteAt(post);
                removeCachedPost(EVENT_POST_SCOPE_OWNED, post.getTid(), post.getPid());
                removeCachedPost(EVENT_POST_SCOPE_LATEST, post.getTid(), post.getPid());
                removeCachedPost(EVENT_POST_SCOPE_HOT, post.getTid(), post.getPid());
                // Tid 0 is the key of the "my" list in the owned scope, which holds posts across
                // all topics.
                removeCachedPost(EVENT_POST_SCOPE_OWNED, 0, post.getPid());
                uploader.deletePost(post);
                // Subtracts this post's sizes from source 1, the same source addEventPost added
                // them under.
                calculateTotalFileSize(post, true, 1);
                List<EventPostItem> itemList = post.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    Gson gson = GsonUtil.createGson();
                    for (EventPostItem item : itemList) {
                        // Only items that are still local and have a type have files on disk. Type
                        // 1 and type 0 data are both read as LocalFileData.
                        if (isLocal(item) && item.getType() != null) {
                            if (item.getType() == 1) {
                                LocalFileData file = gson.fromJson(item.getData(), LocalFileData.class);
                                if (file != null) {
                                    String path = file.getSrcFilePath();
                                    if (!TextUtils.isEmpty(path) && path.startsWith(Config.getCaptureTempPath())) {
                                        //只有抓拍的是临时文件需要删除
                                        Utils.deleteFile(path);
                                    }
                                }
                            } else if (item.getType() == 0) {
                                LocalFileData file = gson.fromJson(item.getData(), LocalFileData.class);
                                Utils.deleteFile(file);
                            }
                        }
                    }
                }
                // arg1 0 and the pid in the bundle go out on the same route name as the server
                // request, so listeners handle local and remote deletes through one message.
                Message msg = Message.obtain();
                msg.arg1 = 0;
                Bundle data = msg.getData();
                data.putLong("event_post_id", post.getPid());
                BTEngine.singleton().getMessageLooper().sendMessage("/event/post/delete", msg);
            } else {
                // The uploader is told to drop the post before the server replies, whatever the
                // reply is.
                uploader.deletePost(post);
                HashMap<String, Object> params = new HashMap<>();
                params.put("pid", post.getPid());
                EventPostDeleteCallback callback = new EventPostDeleteCallback(this, post);
                mRPCClient.runPost("/event/post/delete", params, null, CommonRes.class, callback);
            }
        }
    }

    /**
     * Without a network, copyPhotoIfNeed is called instead of start, and the upload is left for a
     * later startUpload call.
     */
    public void startUpload() {
        if (Utils.networkIsAvailable(context)) {
            uploader.start();
        } else {
            uploader.copyPhotoIfNeed();
        }
    }

    /**
     * Adds up the total and uploaded bytes for the post's items of types 0, 1 and 2 with non-empty
     * data, adds the uploader's running totals for (pid, source) and stores the result. With
     * isDelete it subtracts the first such item's sizes and returns at once.
     */
    public void calculateTotalFileSize(EventPost post, boolean isDelete, int source) {
        if (post != null) {
            List<EventPostItem> itemList = post.getItemList();
            long totalSize = 0;
            long uploadedSize = 0;
            long postId = 0;
            TableBlockUpload mTable = TableBlockUpload.Instance();
            BlockUploadDBAdapter db = BlockUploadDBAdapter.Instance();
            if (post.getPid() != null) {
                postId = post.getPid();
            }
            if (itemList != null && itemList.size() > 0) {
                Gson gson = GsonUtil.createGson();
                for (int i = 0; i < itemList.size(); i++) {
                    EventPostItem itemDO = itemList.get(i);
                    if (itemDO != null && itemDO.getType() != null) {
                        int type = itemDO.getType();
                        Integer local = itemDO.getLocal();
                        // Other item types, and items with no data, add nothing to either total.
                        if (type == 0 || type == 2 || type == 1) {
                            String data = itemDO.getData();
                            if (!TextUtils.isEmpty(data)) {
                                // The delete branch returns after the first qualifying item, so
                                // later items in the list are never visited.
                                if (isDelete) {
                                    // cloud files (local == 0) are not subtracted
                                    if (local == null || local != 0) {
                                        LocalFileData fileData = gson.fromJson(data, LocalFileData.class);
                                        if (fileData != null) {
                                            if (!TextUtils.isEmpty(fileData.getExistFilePath())) {
                                                File file = new File(fileData.getExistFilePath());
                                                if (file != null) {
                                                    totalSize += file.length();
                                                    uploadedSize += mTable.getuploadedSize(db, fileData.getSrcFilePath());
                                                }
                                            }
                                        }
                                    }
                                    // Subtracts from the stored totals rather than adding, and
                                    // returns before the common store at the end.
                                    uploader.setTotalFileSize(uploader.getTotalFileSize(postId, source) - totalSize,
                                            uploader.getUploadedFileSize(postId, source) - uploadedSize, postId, source);
                                    return;
                                }
                                // A cloud item counts as fully uploaded: its FileData size goes
                                // into both totals. For example 2 MB adds 2 MB to each.
                                if (local != null && local == 0) {
                                    FileData fileData = gson.fromJson(data, FileData.class);
                                    if (fileData != null) {
                                        uploadedSize += fileData.getSize();
                                        totalSize += fileData.getSize();
                                    }
                                } else {
                                    // A local item adds the on-disk length of its existing file,
                                    // and its uploaded bytes come from the block upload table
                                    // keyed by source path. For example a 3 MB file with 1 MB of
                                    // blocks done adds 3 and 1.
                                    LocalFileData fileData = gson.fromJson(data, LocalFileData.class);
                                    if (fileData != null) {
                                        if (!TextUtils.isEmpty(fileData.getExistFilePath())) {
                                            File file = new File(fileData.getExistFilePath());
                                            if (file != null) {
                                                totalSize += file.length();
                                                uploadedSize += mTable.getuploadedSize(db, fileData.getSrcFilePath());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The running totals are added last. With the examples above and earlier totals of 0,
            // the stored values are 5 MB total and 3 MB uploaded.
            totalSize += uploader.getTotalFileSize(postId, source);
            uploadedSize += uploader.getUploadedFileSize(postId, source);
            uploader.setTotalFileSize(totalSize, uploadedSize, postId, source);
        }
    }

    /**
     * Requests 20 topics for the configured province and city. start is sent only when positive,
     * so 0 asks for the first page. The clear flag goes to the listener.
     */
    public int refreshEventTopicList(long start, boolean clear) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", EVENT_TOPIC_REQUEST_COUNT);
        Config config = BTEngine.singleton().getConfig();
        params.put("provinceId", config.getEventProvince());
        params.put("cityId", config.getEventCity());
        // The same positive-only rule is used for paging in every list request below.
        if (start > 0) {
            params.put("start", start);
        }
        EventTopicListListener cb = new EventTopicListListener(this, clear);
        return mRPCClient.runGet("/event/topic/list/get", params, EventTopicListRes.class, cb, null);
    }

    /**
     * Asks for one page of a topic's posts in the given scope. The listener gets the scope and tid
     * so it can file the reply under the matching cache key.
     */
    public int refreshEventPostList(long tid, String scope, long start, boolean clear) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("scope", scope);
        params.put("count", EVENT_POST_REQUEST_COUNT);
        if (start > 0) {
            params.put("start", start);
        }
        EventPostListListener cb = new EventPostListListener(this, clear, scope, tid);
        return mRPCClient.runGet("/event/topic/post/list/get", params, EventPostListRes.class, cb, null);
    }

    /**
     * Asks for the user's own posts across topics, so no tid or scope is sent.
     */
    public int refreshOwnEventPostList(long start, boolean clear) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", EVENT_POST_REQUEST_COUNT);
        if (start > 0) {
            params.put("start", start);
        }
        OwnedEventListListener cb = new OwnedEventListListener(this, clear);
        return mRPCClient.runGet("/event/owned/post/list/get", params, EventPostListRes.class, cb, null);
    }

    /**
     * The listener gets pid, tid and scope, so it can find the affected post in the matching
     * cached list.
     */
    public int requestAddLike(String scope, long tid, long pid) {
        int id = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        EventPostLikeListener cb = new EventPostLikeListener(this, pid, tid, scope);
        id = mRPCClient.runPost("/event/post/like", params, null, CommonRes.class, cb);
        return id;
    }

    /**
     * Sent with no callback, so the reply is ignored and nothing local changes.
     */
    public int requestAddVisit(long pid) {
        int id = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        id = mRPCClient.runPost("/event/post/visit", params, null, CommonRes.class, null);
        return id;
    }

    /**
     * The post itself is the request body, with no query parameters. The listener gets the post
     * object that was sent.
     */
    public int requestCreatePost(EventPost post) {
        int id = 0;
        NewEventPostListener cb = new NewEventPostListener(this, post);
        id = mRPCClient.runPost("/event/post/new", null, post, NewEventPostRes.class, cb);
        return id;
    }

    /**
     * Reports a post by pid only. The reply goes to a NoOpEventListener.
     */
    public int requestReportPost(long pid) {
        int id = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        NoOpEventListener cb = new NoOpEventListener(this);
        id = mRPCClient.runPost("/event/post/report", params, null, CommonRes.class, cb);
        return id;
    }

    /**
     * Fetches one topic by tid together with the given secret, asking for 20 posts with it.
     */
    public int refreshEventTopicOnly(long tid, String secret) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("secret", secret);
        params.put("postCount", EVENT_POST_REQUEST_COUNT);
        EventTopicDetailListener cb = new EventTopicDetailListener(this, tid);
        return mRPCClient.runGet("/event/topic/get", params, EventTopicRes.class, cb, null);
    }

    /**
     * Asks for one page of 20 trial reports for the topic. The listener gets clear and tid, which
     * match the keys putTrialReports uses.
     */
    public int refreshTrialReports(long tid, String secret, long start, boolean clear) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", EVENT_POST_REQUEST_COUNT);
        params.put("tid", tid);
        params.put("secret", secret);
        if (start > 0) {
            params.put("start", start);
        }
        TrialReportListCallback cb = new TrialReportListCallback(this, clear, tid);
        return mRPCClient.runGet("/event/trial/reports/get", params, TrialReportListRes.class, cb, null);
    }

    /**
     * The report is sent as the request body, and the reply is a TrialReportRes handled by
     * TrialReportCallback.
     */
    public int refreshAddTrialReport(TrialReport report) {
        TrialReportCallback cb = new TrialReportCallback(this);
        return mRPCClient.runPost("/event/trial/report/add", null, report, TrialReportRes.class, cb);
    }
}
