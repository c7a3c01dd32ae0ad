/*
 * Manages forum data in two layers: methods that send GET or POST calls to forum endpoints through
 * mRPCClient, and in-memory caches that answer reads and fall back to DAO tables on a miss. Each
 * method that calls runGet or runPost builds a listener that is handed this manager plus the
 * values it needs for the response, and returns the RPC request id. The create-topic, create-post
 * and update-topic requests keep that id in a field and do not send again until a static setter
 * puts it back to 0. The caches for groups, topics, post pages, favorites, users, messages, unread
 * counts and skipped topics start as null and are created on first write. Static accessors let
 * code holding a ForumMgr read and change those private caches, and deleteAll empties both the
 * caches and every forum table.
 */
package com.dw.btime.shopping.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumBanner;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupDetailRes;
import com.bravero.webser.forum.api.ForumGroupListRes;
import com.bravero.webser.forum.api.ForumGroupRecommendListRes;
import com.bravero.webser.forum.api.ForumGroupRes;
import com.bravero.webser.forum.api.ForumGroupTag;
import com.bravero.webser.forum.api.ForumGroupTagListRes;
import com.bravero.webser.forum.api.ForumNotificationListRes;
import com.bravero.webser.forum.api.ForumReportNumRes;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.ForumUserInfoRes;
import com.bravero.webser.forum.api.NewPostRes;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.bravero.webser.forum.api.TopicRecommendListRes;
import com.bravero.webser.forum.api.TopicRes;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.engine.dao.ForumBannerDao;
import com.dw.btime.shopping.engine.dao.ForumGroupDao;
import com.dw.btime.shopping.engine.dao.ForumGroupTagDao;
import com.dw.btime.shopping.engine.dao.ForumImgHistoryDao;
import com.dw.btime.shopping.engine.dao.ForumMsgDao;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;
import com.dw.btime.shopping.engine.dao.ForumTopicPostDao;
import com.dw.btime.shopping.engine.dao.ForumUserDao;
import com.dw.btime.shopping.forum.view.ForumImgHisItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EmptyForumResponseListener;
import unnamed.ForumEmptyResponseListener;
import unnamed.ForumFavorTopicListener;
import unnamed.ForumGroupLeaveListener;
import unnamed.ForumGroupListListener;
import unnamed.ForumGroupRecommendListener;
import unnamed.ForumInertListener;
import unnamed.ForumNewTopicListener;
import unnamed.ForumNullResponseListener;
import unnamed.ForumPassiveListener;
import unnamed.ForumPostBundleListener;
import unnamed.ForumPostDeleteListener;
import unnamed.ForumPostIdListener;
import unnamed.ForumPostReplyListener;
import unnamed.ForumQuietListener;
import unnamed.ForumSearchResultListener;
import unnamed.ForumSilentListener;
import unnamed.ForumTopicDeleteListener;
import unnamed.ForumTopicScopeListener;
import unnamed.ForumTopicScopeReplyListener;
import unnamed.ForumUnfavorListener;
import unnamed.ForumUsersLoader;
import unnamed.GroupTagListener;
import unnamed.GroupUpdateResponseListener;
import unnamed.NewTopicListener;
import unnamed.NewTopicResponseListener;
import unnamed.NoOpForumResponseListener;
import unnamed.ForumNoOpResponseListener;
import unnamed.NotificationListResponseListener2;
import unnamed.PhotoUploadRunnable;
import unnamed.PostListListener;
import unnamed.PostListListener2;
import unnamed.PostReplyListener;
import unnamed.RecommendListResponseListener;
import unnamed.ReportNumListener;
import unnamed.SearchTopicListener;
import unnamed.TopicListResponseListener;
import unnamed.TopicLoadListener;
import unnamed.UserInfoListener;

/**
 * Lint suppression for the HashMaps keyed by Integer and Long (group tags, topic, post and group
 * ids), which Android lint would otherwise flag in favour of SparseArray types.
 */
@SuppressLint("UseSparseArrays")
public class ForumMgr extends BaseMgr {

    public static final String TAG = "ForumMgr1";

    /**
     * Page size sent as count by refreshPostList, refreshOptPostList and as postCount by
     * refreshTopicById; clearPostCache also divides by it to turn a post count into a number of
     * cached pages.
     */
    public static final int POST_REQUEST_COUNT = 20;
    /**
     * Sent as count by refreshTopicRecommendList and refreshTopicList.
     */
    public static final int TOPIC_REQUEST_COUNT = 20;
    /**
     * Sent as count by refreshMsgList.
     */
    public static final int NOTI_REQUEST_COUNT = 20;
    /**
     * Sent as count by refreshGroupList.
     */
    public static final int GROUP_REQUEST_COUNT = 20;
    /**
     * Sent as count by search and searchHelp.
     */
    public static final int SEARCH_REQUEST_COUNT = 20;
    /**
     * Sentinel group id; refreshTopicList leaves out the groupid parameter when given this value
     * or SEARCH_ALL_GROUP_ID.
     */
    public static final long REPORT_ALL_GROUP_ID = -101;
    /**
     * Sentinel group id; refreshTopicList omits groupid for it, and search and searchHelp send
     * groupid only for gid >= 0, so -100 searches with no group filter.
     */
    public static final long SEARCH_ALL_GROUP_ID = -100;


    public static final int MAX_GROUP_JOINED = 20;
    /**
     * Groups per tag id, negative pseudo-tags from ForumExtraGroupTag included; a tag can map to a
     * null list when getGroupsByTag cached an empty database result.
     */
    private HashMap<Integer, List<ForumGroup>> groupsByTag;
    /**
     * Last refresh time in milliseconds per tag, compared with System.currentTimeMillis by
     * isNeedRefreshGroupByTag.
     */
    private HashMap<Integer, Long> groupRefreshTimes;
    /**
     * Starts at 0, so the 24-hour check reports that tags need fetching until setGroupTagFetchTime
     * records a time.
     */
    private long groupTagFetchTime;
    /**
     * Topic lists keyed by createTopicScopeKey(uid, scope, gid), for example "5-2-7" for uid 5,
     * scope "hot" and gid 7.
     */
    private HashMap<String, List<Topic>> topicCache;
    /**
     * User info keyed by uid, filled by putUserInfoInCache and read by getForumUserInfo.
     */
    private HashMap<Long, ForumUserInfo> userInfoCache;
    /**
     * Single topic stored by setMsgTopic and returned unchanged by getMsgTopic and
     * getCachedMsgTopic.
     */
    private Topic msgTopic;

    /**
     * Unread counts keyed by topic id; a missing entry reads as 0.
     */
    private HashMap<Long, Integer> topicUnreadCounts;
    /**
     * Unread counts keyed by post id; a missing entry reads as 0.
     */
    private HashMap<Long, Integer> postUnreadCounts;

    public static final int POST_CPMPARE_STR_LENGTH = 32;
    public static final float POST_CPMPARE_STR_RATIO = 0.9f;
    public static final float BANNER_RADIO_L = 2.29f;
    public static final float BANNER_RADIO_M = 2.78f;
    public static final float BANNER_RADIO_S = 6.4f;

    /**
     * Background loader thread started once by the constructor; setLoadThread can replace the
     * reference.
     */
    private Thread loadThread;
    /**
     * Topics added by addTopicInSkipCache, at most one per non-null tid, searched linearly by
     * getSkipTopic.
     */
    private List<Topic> skipTopics;

    /**
     * Tag values used as keys in groupsByTag beside server tag ids; checkGroupInRecommend reads
     * tag 0, and GROUP_TAG_BANNER makes getGroupsByTag build its groups from stored banners
     * instead of the group table.
     */
    public static final class ForumExtraGroupTag {
        //推荐
        public static final int GROUP_TAG_RECOMMAND = 0;
        //关注
        public static final int GROUP_TAG_JOINED = -1;
        //话题
        public static final int GROUP_TAG_TOPIC = -2;
        //消息
        public static final int GROUP_TAG_NOTIFICATION = -3;
        //搜索
        public static final int GROUP_TAG_SEARCH = -4;
        public static final int GROUP_TAG_BANNER = -5;
        public static final int GROUP_TAG_SKIP = -6;
    }

    /**
     * Client-side scope strings that getTopicScopeValue maps to 12, 16 and 14; they share the key
     * space of the server scope strings.
     */
    public static final class ForumExtraScope {
        public static final String SCOPE_NOTIFICATION = "scope_notification";
        public static final String SCOPE_SEARCH = "scope_search";
        public static final String SCOPE_GROUP_JOINED_RECOMM = "scope_group_joined_recomm";
    }

    /**
     * Numeric scope ids returned by getTopicScopeValue; they form the middle part of topic cache
     * keys and the scope argument to ForumTopicDao queries.
     */
    public static final class ForumScopeValue {
        public static final int TOPIC_SCOPE_LATEST = 1;
        public static final int TOPIC_SCOPE_HOT = 2;
        public static final int TOPIC_SCOPE_SAME_CITY = 3;
        public static final int TOPIC_SCOPE_SAME_AGE = 4;
        public static final int TOPIC_SCOPE_NEED_HELP = 5;
        public static final int TOPIC_SCOPE_SELECTED = 6;
        public static final int TOPIC_SCOPE_OWNED = 7;
        public static final int TOPIC_SCOPE_FAVORITE = 8;
        public static final int TOPIC_SCOPE_REPLY = 9;
        public static final int TOPIC_SCOPE_REPORT = 10;
        public static final int TOPIC_SCOPE_AUDIT_REJECT = 11;
        public static final int TOPIC_SCOPE_NOTIFICATION = 12;
        public static final int TOPIC_SCOPE_LATEST_REPLAY = 13;
        public static final int TOPIC_SCOPE_JOINED_RECOMM = 14;
        public static final int TOPIC_SCOPE_USER_ALL = 15;
        public static final int TOPIC_SCOPE_SEARCH = 16;
        public static final int TOPIC_SCOPE_RECOMMAND = 17;
    }

    /**
     * Help-topic count, read and written only through getTopicHelpNum and setTopicHelpNum here.
     */
    private int topicHelpNum = 0;
    /**
     * Favorite topics keyed by group id, created on the first insert by addFavoriteTopicToCache.
     */
    private HashMap<Long, List<Topic>> favoriteTopics = null;
    /**
     * Post pages for scope "all", keyed by buildPageKey as "<id>-<page>", for example "88-0";
     * addPostToCache also appends here.
     */
    private HashMap<String, List<Post>> allPostCache = null;
    /**
     * Post pages for scope "landlord", same key format as allPostCache.
     */
    private HashMap<String, List<Post>> landlordPostCache = null;
    /**
     * Post pages for scope "latest", same key format; exposed through getLatestPostMap.
     */
    private HashMap<String, List<Post>> latestPostCache = null;
    /**
     * Post pages for scope "photo", same key format; exposed through getPhotoPostMap.
     */
    private HashMap<String, List<Post>> photoPostCache = null;
    /**
     * Forum notifications; getForumMsgList reloads this from ForumMsgDao whenever it is null or
     * empty.
     */
    private List<Notification> forumMsgs = null;
    /**
     * Lists keyed by a caller-chosen string; getTopicPosts fills a missing entry from
     * ForumTopicPostDao.
     */
    private HashMap<String, List<NewTopicData>> topicPostCache;
    /**
     * Stored by setIsSimplify and returned by getIsSimplify; not read otherwise in this class.
     */
    private int isSimplify = 0;
    /**
     * Id of the pending create-topic request; 0 means none, and any other value makes
     * requestCreateTopic return it without sending. Only setCreateTopicRequestId can put it back
     * to 0.
     */
    private int createTopicRequestId = 0;
    /**
     * Same single-pending rule as createTopicRequestId, for requestCreatePost; reset through
     * setCreatePostRequestId.
     */
    private int createPostRequestId = 0;
    /**
     * Same single-pending rule, for requestUpdateTopic; reset through setUpdateTopicRequestId.
     */
    private int updateTopicRequestId = 0;

    /*===============================================================
    静态访问方法
    ===============================================================*/
    public static HashMap<Integer, List<ForumGroup>> getGroupsByTagMap(ForumMgr mgr) {
        // These static accessors take the manager explicitly and read, replace or forward to its
        // private fields, so code outside the class holding a ForumMgr, such as the listeners
        // constructed below with this manager, can update the caches. Getters return the live map
        // held in the field.
        return mgr.groupsByTag;
    }

    public static void setGroupsByTagMap(ForumMgr mgr, HashMap<Integer, List<ForumGroup>> map) {
        // Stores the given map object itself; passing null makes readers see an empty tag cache
        // and the next write create a new map.
        mgr.groupsByTag = map;
    }

    public static HashMap<String, List<NewTopicData>> getTopicPostMap(ForumMgr mgr) {
        // Returns the live map, so changes made through it show up in getTopicPosts and
        // getTopicPost.
        return mgr.topicPostCache;
    }

    public static void setTopicPostMap(ForumMgr mgr, HashMap<String, List<NewTopicData>> map) {
        mgr.topicPostCache = map;
    }

    public static void setFavoriteTopicMap(ForumMgr mgr, HashMap<Long, List<Topic>> map) {
        mgr.favoriteTopics = map;
    }

    public static HashMap<Long, List<Topic>> getFavoriteTopicMap(ForumMgr mgr) {
        return mgr.favoriteTopics;
    }

    public static HashMap<String, List<Post>> getLatestPostMap(ForumMgr mgr) {
        return mgr.latestPostCache;
    }

    public static HashMap<String, List<Post>> getPhotoPostMap(ForumMgr mgr) {
        return mgr.photoPostCache;
    }

    public static void setForumMsgCache(ForumMgr mgr, List<Notification> msgs) {
        mgr.forumMsgs = msgs;
    }

    public static List<Notification> getForumMsgCache(ForumMgr mgr) {
        return mgr.forumMsgs;
    }

    public static void setIsSimplify(ForumMgr mgr, int isSimplify) {
        mgr.isSimplify = isSimplify;
    }

    public static void setLoadThread(ForumMgr mgr, Thread thread) {
        mgr.loadThread = thread;
    }

    public static Topic getCachedMsgTopic(ForumMgr mgr) {
        return mgr.msgTopic;
    }

    public static int pageIndexOfPost(ForumMgr mgr, HashMap<String, List<Post>> data, long pid) {
        // Delegates to findPostPageIndex; data is meant to be one of the post page caches, such as
        // the map from getLatestPostMap.
        return mgr.findPostPageIndex(data, pid);
    }

    public static void cacheFavoriteTopic(ForumMgr mgr, long gid, long tid, Topic topic) {
        // Forwards to addFavoriteTopicToCache, which skips a topic whose tid is already listed for
        // gid.
        mgr.addFavoriteTopicToCache(gid, tid, topic);
    }

    public static void uncacheFavoriteTopic(ForumMgr mgr, long gid, long tid) {
        mgr.removeFavoriteTopicFromCache(gid, tid);
    }

    public static void cacheUserInfo(ForumMgr mgr, ForumUserInfo userInfo) {
        // Forwards to putUserInfoInCache, which ignores null info and info without a uid.
        mgr.putUserInfoInCache(userInfo);
    }

    public static void cacheGroupRefreshTime(ForumMgr mgr, int tag, long time) {
        mgr.putGroupRefreshTime(tag, time);
    }

    public static void cacheGroupTagFetchTime(ForumMgr mgr, long time) {
        mgr.setGroupTagFetchTime(time);
    }

    public static void uncacheGroupFromTag(ForumMgr mgr, int tag, long groupId) {
        // Changes only the in-memory list for the tag; the group table is left as it is.
        mgr.removeGroupFromTagCache(tag, groupId);
    }

    public static void replaceCachedGroup(ForumMgr mgr, int tag, long groupId, ForumGroup target) {
        mgr.replaceGroupInTagCache(tag, groupId, target);
    }

    public static boolean isGroupInRecommend(ForumMgr mgr, long groupId) {
        return mgr.checkGroupInRecommend(groupId);
    }

    public static void cacheTagGroups(ForumMgr mgr, int tag, List<ForumGroup> groups) {
        mgr.putTagGroups(tag, groups);
    }

    public static void cacheGroupToTag(ForumMgr mgr, int tag, ForumGroup group) {
        mgr.appendGroupToTag(tag, group);
    }

    public static List<ForumGroup> cachedGroupsForTag(ForumMgr mgr, int tag) {
        // Memory only; unlike getGroupsByTag it never reads the database.
        return mgr.getGroupsForTag(tag);
    }

    public static ForumGroup cachedGroupInTag(ForumMgr mgr, int tag, long groupId) {
        return mgr.findGroupInTag(tag, groupId);
    }

    public static void uncacheGroupsByTag(ForumMgr mgr, int tag) {
        mgr.removeGroupsByTag(tag);
    }

    public static void replaceCachedTopic(ForumMgr mgr, String scope, long uid, long gid, Topic topic) {
        mgr.replaceTopicInScope(scope, uid, gid, topic);
    }

    public static List<Topic> cachedTopics(ForumMgr mgr, long uid, String scope, long gid) {
        // Memory only; unlike getTopics it never reads ForumTopicDao.
        return mgr.getCachedTopics(uid, scope, gid);
    }

    public static void uncacheTopicFromScope(ForumMgr mgr, long uid, String scope, long gid, long tid) {
        mgr.removeTopicFromScope(uid, scope, gid, tid);
    }

    public static void uncacheTopicScope(ForumMgr mgr, long uid, String scope, long gid) {
        mgr.removeTopicScope(uid, scope, gid);
    }

    public static void setCreateTopicRequestId(ForumMgr mgr, int id) {
        // Writing 0 here is what lets requestCreateTopic send a new request; any non-zero value is
        // returned as-is by later calls.
        mgr.createTopicRequestId = id;
    }

    public static void setCreatePostRequestId(ForumMgr mgr, int id) {
        mgr.createPostRequestId = id;
    }

    public static void setUpdateTopicRequestId(ForumMgr mgr, int id) {
        mgr.updateTopicRequestId = id;
    }

    public int getIsSimplify() {
        return isSimplify;
    }

    public int getTopicUnReadCount(long tid) {
        // Returns 0 both when the map was never created and when tid has no entry.
        if (topicUnreadCounts != null && topicUnreadCounts.containsKey(tid)) {
            return topicUnreadCounts.get(tid);
        }

        return 0;
    }

    public void setTopicUnreadReportCount(long tid, int count) {
        if (topicUnreadCounts == null) {
            topicUnreadCounts = new HashMap<>();
        }

        // The containsKey and remove steps give the same end state as the put alone, which already
        // overwrites; the map itself is created on the first write.
        if (topicUnreadCounts.containsKey(tid)) {
            topicUnreadCounts.remove(tid);
        }
        topicUnreadCounts.put(tid, count);
    }

    public int getPostUnReadCount(long pid) {
        // Same rule as getTopicUnReadCount, keyed by post id.
        if (postUnreadCounts != null && postUnreadCounts.containsKey(pid)) {
            return postUnreadCounts.get(pid);
        }

        return 0;
    }

    public void setPostUnreadReportCount(long pid, int count) {
        if (postUnreadCounts == null) {
            postUnreadCounts = new HashMap<>();
        }

        if (postUnreadCounts.containsKey(pid)) {
            postUnreadCounts.remove(pid);
        }
        postUnreadCounts.put(pid, count);
    }

    public Topic getMsgTopic() {
        return msgTopic;
    }

    public void setMsgTopic(Topic topic) {
        msgTopic = topic;
    }

    public interface FileUploadListener {

        void onFileUpload(int state, int progress, String sourcePath, FileData fd);
    }


    protected ForumMgr() {
        // The string is the name handed to BaseMgr; the loader thread is then started, so each
        // constructed instance has one ForumUsersLoader running.
        super("RPC-ForumMgr");
        startLoadThread();
    }

    private void startLoadThread() {
        // The null check keeps a second call from starting another ForumUsersLoader.
        if (loadThread == null) {
            loadThread = new ForumUsersLoader(this);
            loadThread.start();
        }
    }
    @Override
    void init(Context context) {
        // Only forwards to BaseMgr; init and uninit add no forum-specific work.
        super.init(context);
    }
    @Override
    void uninit() {
        super.uninit();
    }

    public List<LibSearchKey> getSearchHotKeys() {
        // Read from the engine config, not from the network or a DAO.
        return BTEngine.singleton().getConfig().getForumSearchHotKeys();
    }

    /**
     * 清空所有数据
     */
    public void deleteAll() {
        // Each cache is cleared and then set to null, so the lazy creation in the put and add
        // methods builds fresh maps on next use. Fields not handled here, such as msgTopic,
        // topicHelpNum, groupTagFetchTime, isSimplify and the three request ids, keep their
        // values.
        if(groupsByTag!=null){
            groupsByTag.clear();
            groupsByTag=null;
        }
        if(groupRefreshTimes!=null){
            groupRefreshTimes.clear();
            groupRefreshTimes=null;
        }
        if(topicCache!=null){
            topicCache.clear();
            topicCache=null;
        }
        if(userInfoCache!=null){
            userInfoCache.clear();
            userInfoCache=null;
        }
        if(topicPostCache!=null){
            topicPostCache.clear();
            topicPostCache=null;
        }
        if(favoriteTopics!=null){
            favoriteTopics.clear();
            favoriteTopics=null;
        }
        if(allPostCache!=null){
            allPostCache.clear();
            allPostCache=null;
        }
        if(landlordPostCache!=null){
            landlordPostCache.clear();
            landlordPostCache=null;
        }
        if(latestPostCache!=null){
            latestPostCache.clear();
            latestPostCache=null;
        }
        if(photoPostCache!=null){
            photoPostCache.clear();
            photoPostCache=null;
        }
        if(forumMsgs!=null){
            forumMsgs.clear();
            forumMsgs=null;
        }
        if(topicUnreadCounts!=null){
            topicUnreadCounts.clear();
            topicUnreadCounts=null;
        }
        if(postUnreadCounts!=null){
            postUnreadCounts.clear();
            postUnreadCounts=null;
        }

        if(skipTopics!=null){
            skipTopics.clear();
            skipTopics=null;
        }
        // After memory, every forum table is wiped through its DAO, so cache-miss paths such as
        // getGroupsByTag or getTopics find nothing until new data is stored.
        ForumBannerDao.Instance().deleteAll();
        ForumGroupDao.Instance().deleteAll();
        ForumGroupTagDao.Instance().deleteAll();
        ForumMsgDao.Instance().deleteAll();
        ForumTopicDao.Instance().deleteALl();
        ForumTopicPostDao.Instance().deleteALl();
        ForumUserDao.Instance().deleteALl();
        ForumImgHistoryDao.Instance().deleteAll();

    }

    /**
     * 获取跳过的帖子缓存
     * @param tid
     * @return
     */
    public Topic getSkipTopic(long tid) {
        // Linear scan comparing tid; entries with a null tid never match, and null is returned
        // when the list was never created.
        if (skipTopics != null && skipTopics.size() > 0) {
            for (int i = 0; i < skipTopics.size(); i++) {
                Topic ct = skipTopics.get(i);
                if (ct != null && ct.getTid() != null && ct.getTid() == tid) {
                    return ct;
                }
            }
        }
        return null;
    }

    /**
     * 向skipped添加帖子
     * @param topic
     */
    public void addTopicInSkipCache(Topic topic) {
        if (topic != null) {
            if (skipTopics == null) {
                skipTopics = new ArrayList<>();
            }
            // A topic with a null tid is treated as tid 0 for matching.
            long tid = topic.getTid() != null ? topic.getTid() : 0;
            boolean inList = false;
            // Replacing in place keeps one entry per tid at its old position; a new tid goes to
            // the end. Example: with [tid 3, tid 8], adding another tid 8 object overwrites index
            // 1, while adding tid 9 makes three entries.
            for (int i = 0; i < skipTopics.size(); i++) {
                Topic ct = skipTopics.get(i);
                if (ct != null && ct.getTid() != null && ct.getTid() == tid) {
                    inList = true;
                    skipTopics.set(i, topic);
                    break;
                }
            }
            if (!inList) {
                skipTopics.add(topic);
            }
        }
    }

    public List<ForumImgHisItem> queryUploadedImgs() {
        // History of uploaded images, read and written only through ForumImgHistoryDao.
        return ForumImgHistoryDao.Instance().queryFitList();
    }

    public void deleteUploadedImg() {
        ForumImgHistoryDao.Instance().deleteAll();
    }

    public void insertUploadedImg(List<ForumImgHisItem> list){
        ForumImgHistoryDao.Instance().insertList(list);
    }

    /**
     * 检查用户是否是分组的host
     * @param group 分组对象
     * @param uid   用户id
     * @return boolean
     */
    public boolean isHost(ForumGroup group, long uid) {
        // Returns false for a null group or a null host list and skips null ids; the ids are
        // compared as unboxed longs, so equal values in different Long objects still match.
        boolean result = false;
        if (group != null) {
            List<Long> hostUids = group.getHostUids();
            if (hostUids != null) {
                for (int i = 0; i < hostUids.size(); i++) {
                    Long hostUid = hostUids.get(i);
                    if (hostUid != null && hostUid == uid) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /*===============================================================
    Group - Netowrk Request 分组数据网络请求
    ===============================================================*/
    /**
     * 刷新分组
     * @param isRefreshBanner 是否刷新Banenr
     * @return int
     */
    public int refreshGroups(boolean isRefreshBanner) {
        // The banner flag is both sent to the server and handed to the listener, which needs it
        // when the response arrives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("banner", isRefreshBanner);
        ForumGroupRecommendListener listener = new ForumGroupRecommendListener(this, isRefreshBanner);
        return mRPCClient.runGet("/forum/group/get", params,
                ForumGroupRecommendListRes.class, listener, null);
    }

    /**
     * 跟据tag刷新分组列表
     * @param tag   tag
     * @param start 开始id
     * @param isStart 是否起始数据
     * @return int
     */
    public int refreshGroupList(int tag, long start, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tagId", tag);
        params.put("count", GROUP_REQUEST_COUNT);
        // A start of 0 or less is left out, which asks for the first page; isStart goes only to
        // the listener.
        if (start > 0) {
            params.put("start", start);
        }
        ForumGroupListListener listener = new ForumGroupListListener(this, isStart, tag);
        return mRPCClient.runGet("/forum/group/list/get", params,
                ForumGroupListRes.class, listener, null);
    }

    /**
     * 刷新组列表标签
     * @return int
     */
    public int refreshGroupTagList() {
        GroupTagListener listener = new GroupTagListener(this);
        // No parameters are sent, so null is passed for the map.
        return mRPCClient.runGet("/forum/group/tags/get", null,
                ForumGroupTagListRes.class, listener, null);
    }

    /**
     * 请求组添加
     * @param tag   tag
     * @param groupId   group id
     * @param isReplyPost isReplyPost
     * @return int
     */
    public int requestGroupAdd(int tag, long groupId, boolean isReplyPost, int post) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupid", groupId);
        // tag, isReplyPost and post go only to the listener; the server receives just groupid.
        GroupUpdateResponseListener listener = new GroupUpdateResponseListener(this,
                tag, groupId, isReplyPost, post);
        return mRPCClient.runPost("/forum/group/add", params,
                null, ForumGroupRes.class, listener);
    }

    /**
     * 请求组详细信息
     * @param groupId groupid
     * @return int
     */
    public int requestGroupDetail(long groupId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupid", groupId);
        // The response is parsed as ForumGroupDetailRes and all handling is left to
        // NoOpForumResponseListener.
        NoOpForumResponseListener listener = new NoOpForumResponseListener(this);
        return mRPCClient.runGet("/forum/group/detail/get", params,
                ForumGroupDetailRes.class, listener, null);
    }

    /**
     * 请求退出分组
     * @param groupType 组类型
     * @param groupId   groupid
     * @return int
     */
    public int requestQiutGroup(int groupType, long groupId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupid", groupId);
        // groupType reaches only the listener; the server gets groupid alone.
        ForumGroupLeaveListener listener = new ForumGroupLeaveListener(this, groupId, groupType);
        return mRPCClient.runPost("/forum/group/delete", params,
                null, CommonRes.class, listener);
    }

    /*===============================================================
    Topic - Netowrk Request 主题数据网络请求
    ===============================================================*/
    /**
     * 刷新推荐主题列表
     * @param start 起始值
     * @param isStart 是否起始值
     * @return int
     */
    public int refreshTopicRecommendList(long start, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        // The scope is fixed to "recommand", the same string getTopicScopeValue maps to 17.
        params.put("scope", "recommand");
        params.put("count", ForumMgr.TOPIC_REQUEST_COUNT);
        if (start > 0) {
            params.put("start", start);
        }
        RecommendListResponseListener listener = new RecommendListResponseListener(this, isStart);
        return mRPCClient.runGet("/forum/topic/recommand/list/get", params,
                TopicRecommendListRes.class, listener, null);
    }

    /**
     * 刷新notification
     * @param start 起始值
     * @param isStart 是否起始值
     * @return int
     */
    public int refreshMsgList(long start, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", ForumMgr.NOTI_REQUEST_COUNT);
        // start of 0 or less is omitted, so the first page is requested; isStart goes to the
        // listener.
        if (start > 0) {
            params.put("start", start);
        }
        NotificationListResponseListener2 listener = new NotificationListResponseListener2(this, isStart);
        return mRPCClient.runGet("/forum/notification/get", params,
                ForumNotificationListRes.class, listener, null);
    }

    /**
     * 刷新主题列表
     * @param uid       用户id
     * @param scope     作用域
     * @param groupId   分组id
     * @param start     起始值
     * @param isGroup   是否带分组信息
     * @param isStart   是否起始值
     * @return int
     */
    public int refreshTopicList(long uid, String scope, long groupId, long start, boolean isGroup, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        // uid is sent only when positive, so 0 requests without a user filter.
        if (uid > 0) {
            params.put("uid", uid);
        }
        // The two sentinel ids drop the groupid parameter, but any other value, including 0 or
        // other negatives, is sent as given; the listener still receives the original groupId.
        if (groupId != SEARCH_ALL_GROUP_ID &&
                groupId != REPORT_ALL_GROUP_ID) {
            params.put("groupid", groupId);
        }
        params.put("count", ForumMgr.TOPIC_REQUEST_COUNT);
        if (start > 0) {
            params.put("start", start);
        }
        // withGroupInfo is sent on every call, true or false.
        params.put("withGroupInfo", isGroup);
        TopicListResponseListener listener = new TopicListResponseListener(this, scope, isStart, groupId, uid);
        return mRPCClient.runGet("/forum/topic/get", params,
                TopicListRes.class, listener, null);
    }

    /**
     * 举报请求
     * @param type  类型
     * @param id    主体id
     * @param msg   信息
     * @return int
     */
    public int requestReport(String type, long id, String msg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        // des is sent only for a non-null, non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            params.put("des", msg);
        }
        EmptyForumResponseListener listener = new EmptyForumResponseListener(this);
        return mRPCClient.runPost("/forum/report", params,
                null, CommonRes.class, listener);
    }

    /**
     * 创建主题
     * @param topicData 主题数据
     * @param scope     作用域
     * @param gid       分组id
     * @param isRepeat  是否重复
     * @return int
     */
    public int requestCreateTopic(NewTopicData topicData, String scope, long gid, boolean isRepeat) {
        int ret;
        // A non-zero id means an earlier create request is still recorded, so it is returned and
        // nothing is sent; a second topic cannot go out until setCreateTopicRequestId stores 0.
        if (createTopicRequestId != 0) {
            ret = createTopicRequestId;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // The topic body goes as the POST payload; only isRepeatPhoto travels as a parameter,
            // and gid and scope go to the listener.
            params.put("isRepeatPhoto", isRepeat);
            NewTopicListener listener = new NewTopicListener(this, gid, scope);
            createTopicRequestId = mRPCClient.runPost("/forum/topic/new", params,
                    topicData, NewTopicRes.class, listener);
            ret = createTopicRequestId;
        }
        return ret;
    }

    /**
     * 请求创建回贴
     * @param post      post
     * @param lastPost  回贴内容
     * @param groupId   分组id
     * @param isRepeat  图片是否重复
     * @return int
     */
    public int requestCreatePost(Post post, String lastPost, long groupId, boolean isRepeat) {
        int ret;
        // Same single-pending rule as requestCreateTopic, using createPostRequestId.
        if (createPostRequestId != 0) {
            ret = createPostRequestId;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("isRepeatPhoto", isRepeat);
            // post must not be null because its tid is read before sending; the tid, groupId and
            // lastPost go to the listener and the post itself is the payload.
            long topicId = post.getTid();
            PostReplyListener listener = new PostReplyListener(this, topicId, groupId, lastPost);
            createPostRequestId = mRPCClient.runPost("/forum/post/new", params,
                    post, NewPostRes.class, listener);
            ret = createPostRequestId;
        }
        return ret;
    }

    /**
     * 刷新回贴列表数据
     * @param tid   主题id
     * @param page  页
     * @param scope 作用域
     * @return int
     */
    public int refreshPostList(long tid, int page, String scope) {
        // scope picks which post page cache the results belong to in addPostPageCache: "landlord",
        // "all", "latest" or "photo".
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("page", page);
        params.put("count", POST_REQUEST_COUNT);
        params.put("scope", scope);
        PostListListener listener = new PostListListener(this, tid, page, scope);
        return mRPCClient.runGet("/forum/post/get", params,
                PostListRes.class, listener, null);
    }

    /**
     * 跟据主题id刷新主题对象
     * @param tid   主题id
     * @param scope secret
     * @return int
     */
    public int refreshTopicById(long tid, String scope) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // The scope argument is sent under the name "secret"; postCount asks for one page of posts
        // along with the topic.
        params.put("secret", scope);
        params.put("postCount", POST_REQUEST_COUNT);
        TopicLoadListener listener = new TopicLoadListener(this, tid);
        return mRPCClient.runGet("/forum/topic/get/by/id", params,
                TopicRes.class, listener, null);
    }

    /**
     * 取消关注主题
     * @param tid   主题id
     * @return int
     */
    public int removeFavoriteTopic(long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // Only the tid goes to the server; the listener keeps it as well.
        ForumUnfavorListener listener = new ForumUnfavorListener(this, tid);
        return mRPCClient.runPost("/forum/topic/favorite/remove", params,
                null, CommonRes.class, listener);
    }

    /**
     * 加入关注主题列表
     * @param forumId   主题id
     * @param topic     主题对象
     * @return int
     */
    public int addFavoriteTopic(long forumId, Topic topic) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", forumId);
        // forumId is sent as "tid", and the Topic object goes only to the listener.
        ForumFavorTopicListener listener = new ForumFavorTopicListener(this, forumId, topic);
        return mRPCClient.runPost("/forum/topic/favorite/add", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理员添加黑名单
     * @param touid     用户id
     * @param isBlock   是否清除全部
     * @return int
     */
    public int addUserToBlackListByOpt(long touid, boolean isBlock) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", touid);
        // isBlock is sent under the name "cleanAll".
        params.put("cleanAll", isBlock);
        ForumEmptyResponseListener listener = new ForumEmptyResponseListener(this);
        return mRPCClient.runPost("/forum/opt/blacklist/add", params,
                null, CommonRes.class, listener);
    }

    /**
     * 解除用户拉黑
     * @param touid 用户id
     * @return int
     */
    public int removeUserToBlackListByOpt(long touid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", touid);
        ForumSilentListener listener = new ForumSilentListener(this);
        return mRPCClient.runPost("/forum/opt/blacklist/remove", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理者权限删除主题
     * @param gid   分组id
     * @param scope 作用域
     * @param tid   主题id
     * @param bWarning  是否警告
     * @return int
     */
    public int requestDeleteTopicByOpt(long gid, String scope, long tid, boolean bWarning) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("bWarning", bWarning);
        // gid and scope go only to the listener; the server gets tid and bWarning.
        ForumTopicScopeListener listener = new ForumTopicScopeListener(this,
                gid, scope, tid);
        return mRPCClient.runPost("/forum/opt/topic/del", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理员删除帖子
     * @param pid   帖子id
     * @return int
     */
    public int requestDeletePostByOpt(long pid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // Only pid is sent; the listener also receives it.
        ForumPostIdListener listener = new ForumPostIdListener(this, pid);
        return mRPCClient.runPost("/forum/opt/post/del", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理员将主题加入精华
     * @param tid   主题id
     * @return int
     */
    public int addTopicToSelectedByOpt(long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        ForumQuietListener listener = new ForumQuietListener(this);
        return mRPCClient.runPost("/forum/opt/selected/add", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理员从精华移除贴子
     * @param tid   主题id
     * @return int
     */
    public int removeTopicFromSelectedByOpt(long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        ForumNullResponseListener listener = new ForumNullResponseListener(this);
        return mRPCClient.runPost("/forum/opt/selected/remove", params,
                null, CommonRes.class, listener);
    }

    /**
     * 无视主题举报信息
     * @param gid   分组id
     * @param scope 作用域
     * @param tid   主题id
     * @return int
     */
    public int ignoreReportedTopicByOpt(long gid, String scope, long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // gid, scope and tid go to the listener; the server receives only tid.
        ForumTopicScopeReplyListener listener = new ForumTopicScopeReplyListener(this,
                gid, scope, tid);
        return mRPCClient.runPost("/forum/opt/topic/ignore", params,
                null, CommonRes.class, listener);
    }

    /**
     * 无视帖子举报信息
     * @param pid   帖子id
     * @return int
     */
    public int ignoreReportedPostByOpt(long pid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        ForumPostReplyListener listener = new ForumPostReplyListener(this, pid);
        return mRPCClient.runPost("/forum/opt/post/ignore", params,
                null, CommonRes.class, listener);
    }

    /**
     * 将主题添加置顶
     * @param gid   主题id
     * @param scope 分组id
     * @return int
     */
    public int addTopTopicByOpt(long gid, long scope) {
        HashMap<String, Object> params = new HashMap<>();
        // The first argument, named gid, is sent as "tid" and the second, named scope, as
        // "groupid".
        params.put("tid", gid);
        params.put("groupid", scope);
        ForumPassiveListener listener = new ForumPassiveListener(this);
        return mRPCClient.runPost("/forum/opt/put/top", params,
                null, CommonRes.class, listener);
    }

    /**
     * 取消主题置顶
     * @param gid   主题id
     * @param scope 分组id
     * @return int
     */
    public int removeTopTopicByOpt(long gid, long scope) {
        HashMap<String, Object> params = new HashMap<>();
        // Same mapping as addTopTopicByOpt: gid goes out as "tid" and scope as "groupid".
        params.put("tid", gid);
        params.put("groupid", scope);
        ForumInertListener listener = new ForumInertListener(this);
        return mRPCClient.runPost("/forum/opt/put/remove", params,
                null, CommonRes.class, listener);
    }

    /**
     * 修改主题数据
     * @param topicData 主题数据
     * @param scope     scope
     * @param isRepeat  是否重复
     * @return int
     */
    public int requestUpdateTopic(NewTopicData topicData, long scope, boolean isRepeat) {
        int ret;
        // Same single-pending rule as requestCreateTopic, with updateTopicRequestId; scope here is
        // a long and goes, with topicData, to ForumNewTopicListener.
        if (updateTopicRequestId != 0) {
            ret = updateTopicRequestId;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("isRepeatPhoto", isRepeat);

            ForumNewTopicListener listener = new ForumNewTopicListener(this, scope, topicData);
            updateTopicRequestId = mRPCClient.runPost("/forum/topic/update", params,
                    topicData, NewTopicRes.class, listener);
            ret = updateTopicRequestId;
        }

        return ret;
    }

    /**
     * 删除主题
     * @param tid   主题id
     * @return int
     */
    public int requestDeleteTopic(long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // Only tid is sent; the listener keeps it.
        ForumTopicDeleteListener listener = new ForumTopicDeleteListener(this, tid);
        return mRPCClient.runPost("/forum/topic/delete", params,
                null, CommonRes.class, listener);
    }

    /**
     * 请求删除回贴
     * @param pid   回贴id
     * @param tid   主题id
     * @param gid   分组id
     * @return int
     */
    public int requestDeletePost(long pid, long tid, long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // Only pid is sent; tid, gid and pid all go to the listener.
        ForumPostDeleteListener listener = new ForumPostDeleteListener(this, tid, gid, pid);
        return mRPCClient.runPost("/forum/post/delete", params,
                null, CommonRes.class, listener);
    }

    /**
     * 更新主题消息接收设置
     * @param tid   主题id
     * @param core  是否接收消息
     * @param isListFalg  isListFalg
     * @param gid   gid
     * @return int
     */
    public int updateTopicReceiver(long tid, boolean core, long isListFalg, long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        // core is sent as receiveMsg; gid, isListFalg and core all go to the listener.
        params.put("receiveMsg", core);

        NewTopicResponseListener listener = new NewTopicResponseListener(this, gid, isListFalg, core);
        return mRPCClient.runPost("/forum/topic/received/update", params,
                null, NewTopicRes.class, listener);
    }

    /**
     * 上传图片
     * @param sourcePath    文件路径
     * @param fileUploadListener    上传监听
     * @return int
     */
    public int uploadImg(String sourcePath, FileUploadListener fileUploadListener) {
        int ret = 0;
        File file = null;
        // The file type from Utils.getFileType becomes the temp file suffix; with a null suffix
        // File.createTempFile uses ".tmp".
        String suffix = Utils.getFileType(sourcePath);
        if (suffix == null) {
            suffix = null;
        }
        try {
            // The temp file, prefixed "forum", becomes the destination path passed to
            // PhotoUploadRunnable; an IOException leaves file null.
            file = File.createTempFile("forum", suffix);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file == null) {
            // Without a temp file the listener is called at once with state 100, progress 0 and no
            // FileData, and the method returns 0 instead of a request id.
            if (fileUploadListener != null) {
                fileUploadListener.onFileUpload(100, 0, sourcePath, null);
            }
        } else {
            String dstPath = file.getAbsolutePath();
            // The id comes from mRPCClient, so it shares the id space of the RPC requests; the
            // upload work runs in PhotoUploadRunnable on a new Thread, and the id is returned
            // without waiting for it.
            int requestId = mRPCClient.generateRequestID();
            Runnable runnable = new PhotoUploadRunnable(this, dstPath, sourcePath,
                    fileUploadListener, requestId, sourcePath);
            new Thread(runnable).start();
            ret = requestId;
        }

        return ret;
    }

    /**
     * 跟据用户id刷新数据
     * @param uid   用户id
     * @return int
     */
    public int refreshForumUserInfo(long uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // Only uid is sent; the listener gets no arguments besides this manager.
        UserInfoListener listener = new UserInfoListener(this);
        return mRPCClient.runGet("/forum/user/info/get", params,
                ForumUserInfoRes.class, listener, null);
    }

    /**
     * 跟据分组更新举报信息
     * @param groupId groupid
     * @return int
     */
    public int refreshReportNum(long groupId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupid", groupId);
        // groupId is sent and also handed to the listener.
        ReportNumListener listener = new ReportNumListener(this, groupId);
        return mRPCClient.runGet("/forum/opt/report/num/get", params,
                ForumReportNumRes.class, listener, null);
    }

    /**
     * 跟据分组请求回贴信息
     * @param gid   分组数据
     * @param scope 范围数据
     * @param start 起始值
     * @return int
     */
    public int refreshOptPostList(long gid, String scope, long start) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", POST_REQUEST_COUNT);
        params.put("scope", scope);
        // groupid is sent only when gid > 0 and start only when start > 0.
        if (gid > 0) {
            params.put("groupid", gid);
        }
        if (start > 0) {
            params.put("start", start);
        }

        PostListListener2 listener = new PostListListener2(this);
        return mRPCClient.runGet("/forum/opt/post/get", params,
                PostListRes.class, listener, null);
    }

    /**
     * 添加沉默用户
     * @param gid       id
     * @param uid       uid
     * @param scope     scope
     * @param tid       tid
     * @param pid       pid
     * @param days      days
     * @return int
     */
    public int refreshOptSilencedAdd(long gid, long uid,
                                     String scope, long tid, long pid, int days) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("groupid", gid);
        // days is sent only when positive.
        if (days > 0) {
            params.put("days", days);
        }
        // When both tid and pid are positive the pid block runs second and overwrites: tid 10, pid
        // 20 sends id=20, type=post. With neither positive, no id or type is sent.
        if (tid > 0) {
            params.put("id", tid);
            params.put("type", "topic");
        }
        if (pid > 0) {
            params.put("id", pid);
            params.put("type", "post");
        }

        // tid, gid, scope and pid all reach the listener, whichever of them were sent.
        ForumPostBundleListener listener = new ForumPostBundleListener(this, tid,
                gid, scope, pid);
        return mRPCClient.runPost("/forum/opt/silenced/add", params,
                null, CommonRes.class, listener);
    }

    /**
     * 管理员推荐主题
     * @param tid 主题id
     * @return int
     */
    public int refreshOptRecommendAdd(long tid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        ForumNoOpResponseListener listener = new ForumNoOpResponseListener(this);
        return mRPCClient.runPost("/forum/opt/topic/recommend/add", params,
                null, CommonRes.class, listener);
    }

    /**
     * 搜索数据
     * @param key       关键字
     * @param type      类型
     * @param start     起始值
     * @param gid       分组id
     * @param isStart   是否起始值
     * @return int
     */
    public int search(String key, int type, long start, long gid, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is encoded with Utils.paramURIEncode before going into the map.
        params.put("key", Utils.paramURIEncode(key));
        params.put("count", SEARCH_REQUEST_COUNT);
        params.put("type", type);
        // gid >= 0 includes 0; SEARCH_ALL_GROUP_ID (-100) and REPORT_ALL_GROUP_ID fall outside, so
        // no group filter is sent for them.
        if (gid >= 0) {
            params.put("groupid", gid);
        }
        if (start > 0) {
            params.put("start", start);
        }
        // type, isStart and gid are given to the listener.
        ForumSearchResultListener listener = new ForumSearchResultListener(this,
                type, isStart, gid);
        return mRPCClient.runGet("/forum/items/search", params,
                ForumSearchItemListRes.class, listener, null);
    }

    /**
     * 搜索帮助信息
     * @param key       关键字
     * @param tid       主题
     * @param start     起始值
     * @param gid       分组id
     * @param isStart   是否起始
     * @return int
     */
    public int searchHelp(String key, long tid, long start, long gid, boolean isStart) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", Utils.paramURIEncode(key));
        params.put("count", SEARCH_REQUEST_COUNT);
        // tid is always sent, while groupid and start follow the same rules as search.
        params.put("tid", tid);

        if (gid >= 0) {
            params.put("groupid", gid);
        }
        if (start > 0) {
            params.put("start", start);
        }

        // The listener receives isStart and gid but not the key or tid.
        SearchTopicListener listener = new SearchTopicListener(this, isStart, gid);
        return mRPCClient.runGet("/forum/topic/help/search", params,
                ForumSearchItemListRes.class, listener, null);
    }

    /*===============================================================
    Getter and Setter - Cache数据获取
    ===============================================================*/
    /**
     * 获取目标id回贴数据位置
     * @param data  map
     * @param pid   pid
     * @return int
     */
    private int findPostPageIndex(HashMap<String, List<Post>> data, long pid) {
        // Walks every cached page of the given post map and returns the page number of the first
        // list holding pid, or -1 when none does or the key cannot be parsed; HashMap order is
        // unspecified, so if pid sat on several pages the chosen one is not fixed.
        int result = -1;
        if (data != null) {
            Iterator iterator = data.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    List<Post> posts = null;
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry != null && entry.getValue() != null && entry.getKey() != null) {
                        try {
                            // The entry is raw, so this cast is unchecked at run time through
                            // generic erasure; the try only catches a value that is not a List at
                            // all.
                            posts = (List<Post>) entry.getValue();
                        } catch (Exception e) {
                            posts = null;
                        }
                        if (findPostById(posts, pid) != null) {
                            try {
                                String key = (String) entry.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    // Keys come from buildPageKey as "<id>-<page>"; for "88-3" the
                                    // split gives ["88", "3"] and the result is 3.
                                    String[] data1 = key.split("-");
                                    if (data1 != null && data1.length > 1) {
                                        result = Integer.valueOf(data1[1]);
                                    }
                                }
                                // The loop stops at the first page containing pid even when its
                                // key did not split into two parts, in which case -1 is returned.
                                break;
                            } catch (Exception e) {
                                // A key that is not a String or whose page part is not numeric
                                // yields -1.
                                result = -1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 生成获取回贴的key
     * @param gid   主题id
     * @param page  页
     * @return String
     */
    private String buildPageKey(long gid, int page) {
        // Shared key format for all four post page caches and for findPostPageIndex, which parses
        // the second part back out.
        return String.format("%d-%d", gid, page);
    }

    /**
     * 添加主题回复者数据到分页缓存
     * @param gid   主题id
     * @param page  页
     * @param posts 回贴数据
     * @param scope 范围
     */
    public void addPostPageCache(long gid, int page, List<Post> posts, String scope) {
        // Negative pages and null or empty lists are ignored, so an empty response never replaces
        // a cached page; the caller's list object is stored as it is.
        if (page >= 0 && posts != null && !posts.isEmpty()) {
            String key = buildPageKey(gid, page);
            // A scope other than the four names stores nothing.
            if ("landlord".equals(scope)) {
                if (landlordPostCache == null) {
                    landlordPostCache = new HashMap<>();
                }
                if (landlordPostCache.containsKey(key)) {
                    landlordPostCache.remove(key);
                }
                landlordPostCache.put(key, posts);
            } else if ("all".equals(scope)) {
                if (allPostCache == null) {
                    allPostCache = new HashMap<>();
                }
                if (allPostCache.containsKey(key)) {
                    allPostCache.remove(key);
                }
                allPostCache.put(key, posts);
            } else if ("latest".equals(scope)) {
                if (latestPostCache == null) {
                    latestPostCache = new HashMap<>();
                }
                if (latestPostCache.containsKey(key)) {
                    latestPostCache.remove(key);
                }
                latestPostCache.put(key, posts);
            } else if ("photo".equals(scope)) {
                if (photoPostCache == null) {
                    photoPostCache = new HashMap<>();
                }
                if (photoPostCache.containsKey(key)) {
                    photoPostCache.remove(key);
                }
                photoPostCache.put(key, posts);
            }
        }
    }

    /**
     * 跟据页数添加回填数据到缓存中
     * @param gid   主题id
     * @param page  页数
     * @param post  回贴数据
     */
    public void addPostToCache(long gid, int page, Post post) {
        // Always writes to the "all" cache: creates the page list when missing, otherwise appends
        // to the list already stored, which may be the object a caller passed to addPostPageCache.
        // The remove and put rebind the key to the same list.
        if (post != null) {
            if (allPostCache == null) {
                allPostCache = new HashMap<>();
            }

            String key = buildPageKey(gid, page);
            List<Post> posts = allPostCache.get(key);
            if (posts == null) {
                posts = new ArrayList<>();
            }
            posts.add(post);
            allPostCache.remove(key);
            allPostCache.put(key, posts);
        }
    }

    /**
     * 跟据数据获取回贴信息
     * @param gid   分组id
     * @param page  页
     * @param scope 范围
     * @return List<Post>
     */
    public List<Post> getPostListByPage(long gid, int page, String scope) {
        // Returns null when the scope is not one of the four names, its cache was never created,
        // or the page was never stored.
        List<Post> sub = null;
        String key = buildPageKey(gid, page);
        if ("landlord".equals(scope)) {
            if (landlordPostCache != null && landlordPostCache.containsKey(key)) {
                sub = landlordPostCache.get(key);
            }
        } else if ("all".equals(scope)) {
            if (allPostCache != null && allPostCache.containsKey(key)) {
                sub = allPostCache.get(key);
            }
        } else if ("latest".equals(scope)) {
            if (latestPostCache != null && latestPostCache.containsKey(key)) {
                sub = latestPostCache.get(key);
            }
        } else if ("photo".equals(scope)) {
            if (photoPostCache != null && photoPostCache.containsKey(key)) {
                sub = photoPostCache.get(key);
            }
        }

        return sub;
    }

    /**
     * 获取目标回帖信息
     * @param gid   分组id
     * @param page  页
     * @param scope 范围
     * @param pid   主体id
     * @return Post
     */
    public Post getPostByPid(long gid, int page, String scope, long pid) {
        // Null when the page is absent or holds no post with pid.
        List<Post> posts = getPostListByPage(gid, page, scope);
        return findPostById(posts, pid);
    }

    /**
     * 获取目标id回贴信息
     * @param scope 范围
     * @param pid   id
     * @return Post
     */

    public Post getPostByPid(String scope, long pid) {
        // Unlike the four-argument version this searches every page of every id in the scope's
        // cache, returning the first match in HashMap order, or null.
        HashMap<String, List<Post>> tar = null;
        Post result = null;
        if ("all".equals(scope)) {
            tar = allPostCache;
        } else if ("landlord".equals(scope)) {
            tar = landlordPostCache;
        } else if ("latest".equals(scope)) {
            tar = latestPostCache;
        } else if ("photo".equals(scope)) {
            tar = photoPostCache;
        }
        if (tar != null) {
            Iterator iterator = tar.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    List<Post> posts = null;
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry != null && entry.getValue() != null) {
                        try {
                            posts = (List<Post>) entry.getValue();
                        } catch (Exception e) {
                            posts = null;
                        }
                        result = findPostById(posts, pid);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 清理缓存指定位置的回贴缓存
     * @param gid   id
     * @param count 位置
     */
    public void clearPostCache(long gid, int count) {
        // Turns a post count into a page count by rounding up: count 45 gives 45 % 20 = 5 > 0, so
        // 45 / 20 + 1 = 3 pages, keys "<gid>-0" to "<gid>-2"; count 40 gives 2 pages; count 0 or
        // less removes nothing.
        int page = count % POST_REQUEST_COUNT > 0 ? (count / POST_REQUEST_COUNT + 1) :
                (count / POST_REQUEST_COUNT);
        for (int i = 0; i < page; i++) {
            String key = buildPageKey(gid, i);
            // The same page keys are dropped from all four scope caches, not only from one.
            if (allPostCache != null && allPostCache.containsKey(key)) {
                allPostCache.remove(key);
            }
            if (landlordPostCache != null && landlordPostCache.containsKey(key)) {
                landlordPostCache.remove(key);
            }
            if (latestPostCache != null && latestPostCache.containsKey(key)) {
                latestPostCache.remove(key);
            }
            if (photoPostCache != null && photoPostCache.containsKey(key)) {
                photoPostCache.remove(key);
            }
        }
    }

    /**
     * 获取目标id的有效关注主题数据
     * @param id id
     * @return List<Topic>
     */
    public List<Topic> getFavoriteList(long id) {
        // Null when the map is absent or gid has no entry.
        return favoriteTopics != null && favoriteTopics.containsKey(id) ?
                favoriteTopics.get(id) : null;
    }

    /**
     * 从关注主题拿到目标主题
     * @param gid   gid
     * @param tid   tid
     * @return Topic
     */
    public Topic getFavoriteTopic(long gid, long tid) {
        // Linear search by tid in the list for gid; null when either is missing.
        return favoriteTopics != null && favoriteTopics.containsKey(gid) ?
                findTopicById(favoriteTopics.get(gid), tid) : null;
    }

    /**
     * 添加主题到关注主题缓存
     * @param gid   gid
     * @param tid   tid
     * @param topic topic
     */
    private void addFavoriteTopicToCache(long gid, long tid, Topic topic) {
        // When gid already has an entry, the topic is added only if no topic with that tid is
        // listed; a null topic changes nothing.
        if (favoriteTopics != null && favoriteTopics.containsKey(gid)) {
            List<Topic> topics = favoriteTopics.get(gid);
            if (findTopicById(topics, tid) == null) {
                if (topic != null) {
                    if (topics == null) {
                        topics = new ArrayList<>();
                    }
                    topics.add(topic);
                }
            }
        } else {
            // With no entry for gid, a one-element list is stored; a null topic still creates the
            // map but adds no entry.
            if (favoriteTopics == null) {
                favoriteTopics = new HashMap<>();
            }
            if (topic != null) {
                List<Topic> _topics = new ArrayList<>();
                _topics.add(topic);
                favoriteTopics.put(gid, _topics);

            }
        }
    }

    /**
     * 移出关注主题数据
     * @param gid   gid
     * @param tId   tId
     */
    private void removeFavoriteTopicFromCache(long gid, long tId) {
        if (favoriteTopics != null && favoriteTopics.containsKey(gid)) {
            List<Topic> topics = favoriteTopics.get(gid);
            if (topics != null) {
                for (int i = 0; i < topics.size(); i++) {
                    Topic _t = topics.get(i);
                    // Removes only the first topic whose tid matches; the list stays under gid
                    // even when it becomes empty.
                    if (_t.getTid() != null && tId == _t.getTid()) {
                        topics.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 是否是关注主题
     * @param gid   gid
     * @param tid   tid
     * @return boolean
     */
    public boolean isFavorite(long gid, long tid) {
        // false when the map or the gid entry is missing; otherwise true only if a topic with tid
        // is in the list.
        return favoriteTopics != null && favoriteTopics.containsKey(gid) ?
                findTopicById(favoriteTopics.get(gid), tid) != null : false;
    }

    /**
     * 添加用户数据到缓存
     * @param userInfos 数据
     */
    public void addUsersToCache(List<ForumUserInfo> userInfos) {
        if (userInfos != null) {
            for (int i = 0; i < userInfos.size(); i++) {
                // Each entry goes through putUserInfoInCache, so null entries and entries without
                // a uid are skipped, and a later entry with the same uid replaces an earlier one.
                putUserInfoInCache(userInfos.get(i));
            }
        }
    }

    /**
     * 添加用户数据到缓存
     * @param userInfo  用户数据对象
     */
    private void putUserInfoInCache(ForumUserInfo userInfo) {
        // Entries without a uid are dropped because the uid is the map key.
        if (userInfo != null && userInfo.getUid() != null) {
            if (userInfoCache == null) {
                userInfoCache = new HashMap<>();
            }
            if (userInfoCache.containsKey(userInfo.getUid())) {
                userInfoCache.remove(userInfo.getUid());
            }
            userInfoCache.put(userInfo.getUid(), userInfo);
        }
    }

    /**
     * 获取用户数据
     * @param uid   uid
     * @return ForumUserInfo
     */
    public ForumUserInfo getForumUserInfo(long uid) {
        // Memory only; there is no fallback to ForumUserDao here.
        return userInfoCache != null && userInfoCache.containsKey(uid) ?
                userInfoCache.get(uid) : null;
    }

    /*===============================================================
    Group - 本地缓存数据管理
    ===============================================================*/
    /**
     * 是否需要刷新分组
     * @param tag   tag
     * @return boolean
     */
    public boolean isNeedRefreshGroupByTag(int tag) {
        if (groupRefreshTimes != null) {
            Long lastTime = groupRefreshTimes.get(tag);
            //一小时之内不再请求
            if (lastTime != null && (System.currentTimeMillis() - lastTime) / 1000 / 60 / 60 < 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 记录分组刷新时间
     * @param tag   tag
     * @param time  时间
     */
    private void putGroupRefreshTime(int tag, long time) {
        if (groupRefreshTimes == null) {
            groupRefreshTimes = new HashMap<>();
        }
        // Overwrites any earlier time for the tag; the value should be in milliseconds to match
        // System.currentTimeMillis in isNeedRefreshGroupByTag.
        groupRefreshTimes.remove(tag);
        groupRefreshTimes.put(tag, time);
    }

    /**
     * 是否需要刷新分组标签
     * @return boolean
     */
    public boolean isNeedRefreshGroupTag() {
        //24小时之内不再重复请求
        return (System.currentTimeMillis() - groupTagFetchTime) / 1000 / 60 / 60 >= 24;
    }

    private void setGroupTagFetchTime(long time) {
        // Time in milliseconds compared by isNeedRefreshGroupTag, which truncates to whole hours:
        // 23 hours 59 minutes gives 23 (no refresh), 24 hours gives 24 (refresh).
        groupTagFetchTime = time;
    }

    /**
     * 获取标签分组数据
     * @return List<ForumGroupTag>
     */
    public List<ForumGroupTag> getGroupTags() {
        // Read from ForumGroupTagDao on every call; there is no memory cache for tags.
        return ForumGroupTagDao.Instance().queryGroupList();
    }

    /**
     * 获取Msg列表数据
     * @return List<Notification>
     */
    public List<Notification> getForumMsgList() {
        // An empty in-memory list counts as missing, so each call reloads from ForumMsgDao until
        // it returns something non-empty; the DAO result, possibly null, becomes the cache.
        if (forumMsgs == null || forumMsgs.isEmpty()) {
            forumMsgs = ForumMsgDao.Instance().queryForumMsgList();
            return forumMsgs;
        }

        return forumMsgs;
    }

    /**
     * 跟据id获取notificationdata
     * @param id id
     * @return Notification
     */
    public Notification getForumMsg(long id) {
        // Searches only the in-memory list, so it returns null before getForumMsgList has loaded
        // anything.
        Notification msg = null;
        if (forumMsgs != null) {
            for (int i = 0; i < forumMsgs.size(); i++) {
                Notification _details = forumMsgs.get(i);
                if (_details != null && _details.getId() != null && _details.getId() == id) {
                    msg = _details;
                    break;
                }
            }
        }
        return msg;
    }

    /**
     * 装换scope成对应的int值
     * @param scope 范围
     * @return int
     */
    public static int getTopicScopeValue(String scope) {
        // equals is called on the literal each time, so a null scope falls through to -1 like any
        // unknown string.
        int value = -1;
        if ("audit_reject".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_AUDIT_REJECT;
        } else if ("favorite".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_FAVORITE;
        } else if ("hot".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_HOT;
        } else if ("latest".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_LATEST;
        } else if ("need_help".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_NEED_HELP;
        } else if ("owned".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_OWNED;
        } else if ("reply".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_REPLY;
        } else if ("report".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_REPORT;
        } else if ("same_age".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_SAME_AGE;
        } else if ("same_city".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_SAME_CITY;
        } else if ("selected".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_SELECTED;
        } else if (ForumExtraScope.SCOPE_NOTIFICATION.equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_NOTIFICATION;
        } else if ("latest_reply".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_LATEST_REPLAY;
        } else if (ForumExtraScope.SCOPE_GROUP_JOINED_RECOMM.equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_JOINED_RECOMM;
        } else if ("user_all".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_USER_ALL;
        } else if (ForumExtraScope.SCOPE_SEARCH.equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_SEARCH;
        } else if ("recommand".equals(scope)) {
            value = ForumScopeValue.TOPIC_SCOPE_RECOMMAND;
        }
        return value;
    }

    /**
     * 跟据参数生成对应的key string
     * @param uid   uid
     * @param scope scope
     * @param key   key
     * @return String
     */
    public static String createTopicScopeKey(long uid, String scope, long key) {
        // Example: uid 5, scope "hot", key 7 gives "5-2-7"; any unknown scope gives "5--1-7", so
        // all unknown scopes share one key per uid and key.
        return String.format("%d-%d-%d", uid, getTopicScopeValue(scope), key);
    }

    /* Group Memory and disk Cache Manager*/

    /**
     * 跟据tag获取分组数据
     * @param tag   tag
     * @return List<ForumGroup>
     */
    public List<ForumGroup> getGroupsByTag(int tag) {
        List<ForumGroup> groups;
        // containsKey is used rather than a null check, so a tag cached with a null list returns
        // null without a database read.
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            groups = groupsByTag.get(tag);
        } else {
            // For the banner tag the groups come from stored banners, whose data field is JSON
            // parsed as NewTopicRes; banners without data, with unparseable JSON or without a
            // group are skipped, and the result stays null if none remain.
            if (tag == ForumExtraGroupTag.GROUP_TAG_BANNER) {
                groups = null;
                List<ForumBanner> datas = ForumBannerDao.Instance().queryBannerList();
                if (datas != null) {
                    Gson gson = GsonUtil.createGson();
                    for (int i = 0; i < datas.size(); i++) {
                        ForumBanner banner = datas.get(i);
                        if (banner != null && !TextUtils.isEmpty(banner.getData())) {
                            NewTopicRes res = null;
                            try {
                                res = gson.fromJson(banner.getData(), NewTopicRes.class);
                            } catch (Exception e) {
                                res = null;
                            }
                            if (res != null && res.getGroup() != null) {
                                if (groups == null) {
                                    groups = new ArrayList<>();
                                }
                                groups.add(res.getGroup());
                            }
                        }
                    }
                }
            } else {
                // Any other tag reads its list from ForumGroupDao.
                groups = ForumGroupDao.Instance().queryGroupList(tag);
            }
            if (groupsByTag == null) {
                groupsByTag = new HashMap<>();
            }
            // The loaded result is cached even when null, so the database is not queried again for
            // that tag until putTagGroups or removeGroupsByTag changes the entry.
            groupsByTag.put(tag, groups);
        }

        return groups;
    }

    /**
     * 从缓存中移除目标分组数据
     * @param tag       tag
     * @param groupId  groupid
     */
    private void removeGroupFromTagCache(int tag, long groupId) {
        // Removes only the first group with groupId from the in-memory list; the table is not
        // touched.
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            List<ForumGroup> galleryGroups = groupsByTag.get(tag);

            if (galleryGroups != null) {
                for (int i = 0; i < galleryGroups.size(); i++) {
                    ForumGroup _t = galleryGroups.get(i);
                    if (_t != null && _t.getGroupid() != null && _t.getGroupid() == groupId) {
                        galleryGroups.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 替用分组缓存中的目标数据
     * @param tag       tag
     * @param groupId  groupid
     * @param target    对象
     */
    private void replaceGroupInTagCache(int tag, long groupId, ForumGroup target) {
        // A null target is ignored; only the first group with groupId is overwritten in place, and
        // nothing is added when none matches.
        if (target != null && groupsByTag != null && groupsByTag.containsKey(tag)) {
            List<ForumGroup> galleryGroups = groupsByTag.get(tag);

            if (galleryGroups != null) {
                for (int i = 0; i < galleryGroups.size(); i++) {
                    ForumGroup _t = galleryGroups.get(i);
                    if (_t != null && _t.getGroupid() != null && _t.getGroupid() == groupId) {
                        galleryGroups.set(i, target);
                        break;
                    }
                }
            }
        }
    }

    /*
    * 检测tag为0的列表分组中是否包含目标分组 true 包含
    * @param groupId
    * */
    private boolean checkGroupInRecommend(long groupId) {
        boolean result = false;
        // Tag 0 is GROUP_TAG_RECOMMAND; getGroupsByTag may load it from the database and cache it.
        List<ForumGroup> tmps = getGroupsByTag(0);
        if (tmps != null) {
            for (int i = 0; i < tmps.size(); i++) {
                ForumGroup _g = tmps.get(i);
                if (_g != null && _g.getGroupid() != null && _g.getGroupid() == groupId) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 跟据tag和groupid获取分组对象
     * @param tag   tag
     * @param groupId   groupid
     * @return ForumGroup
     */
    public ForumGroup getGroup(int tag, long groupId) {
        ForumGroup group = null;
        // Memory first; on a miss, or when the tag's list lacks the group, ForumGroupDao is
        // queried and its result returned without being cached.
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            group = findGroupById(groupsByTag.get(tag), groupId);
            if (group != null) {
                return group;
            }
        }
        group = ForumGroupDao.Instance().queryGroup(tag, groupId);
        return group;
    }

    /**
     * 添加分组数据到缓存
     * @param tag       tag
     * @param groups    groups
     */
    private void putTagGroups(int tag, List<ForumGroup> groups) {
        // A null list is ignored, so this cannot clear a tag; removeGroupsByTag does that.
        if (groups != null) {
            if (groupsByTag == null) {
                groupsByTag = new HashMap<>();
            }
            if (groupsByTag.containsKey(tag)) {
                groupsByTag.remove(tag);
            }
            groupsByTag.put(tag, groups);
        }
    }

    /**
     * 添加单个分组数据到缓存数据结构中
     * @param tag tag
     * @param group 分组对象
     */
    private void appendGroupToTag(int tag, ForumGroup group) {
        if (group != null) {
            if (groupsByTag == null) {
                groupsByTag = new HashMap<>();
            }
            // Appends to the existing list object, creating one when the tag has none; duplicate
            // group ids are not checked.
            List<ForumGroup> galleryGroups = groupsByTag.get(tag);
            if (galleryGroups == null) {
                galleryGroups = new ArrayList<>();
            }
            galleryGroups.add(group);
            groupsByTag.remove(tag);
            groupsByTag.put(tag, galleryGroups);
        }
    }

    /**
     * 跟据tag获取分组列表数据
     * @param tag   tag
     * @return List<ForumGroup>
     */
    private List<ForumGroup> getGroupsForTag(int tag) {
        List<ForumGroup> tmps = null;
        // Memory only, unlike getGroupsByTag, which falls back to the DAO and caches the result.
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            tmps = groupsByTag.get(tag);
        }
        return tmps;
    }

    /**
     * 跟据tag获取分组对象
     * @param tag       tag
     * @param groupId  groupid
     * @return ForumGroup
     */
    private ForumGroup findGroupInTag(int tag, long groupId) {
        ForumGroup forumGroup = null;
        // Memory-only counterpart of getGroup.
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            forumGroup = findGroupById(groupsByTag.get(tag), groupId);
        }
        return forumGroup;
    }

    /**
     * 跟据tag移除分组数据
     * @param tag   tag
     */
    private void removeGroupsByTag(int tag) {
        if (groupsByTag != null && groupsByTag.containsKey(tag)) {
            groupsByTag.remove(tag);
        }
    }

    /**
     * 获取目标Id的分组对象
     * @param groups  分组列表
     * @param groupId id
     * @return ForumGroup
     */
    private ForumGroup findGroupById(List<ForumGroup> groups, long groupId) {
        ForumGroup result = null;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                ForumGroup _group = groups.get(i);
                // First match wins; null entries and null ids are skipped, and ids are compared as
                // unboxed longs.
                if (_group != null && _group.getGroupid() != null &&
                        _group.getGroupid() == groupId) {
                    result = _group;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取目标Id的回贴数据
     * @param posts 回贴数据列表
     * @param pid   id
     * @return Post
     */
    private Post findPostById(List<Post> posts, long pid) {
        Post result = null;
        if (posts != null) {
            for (int i = 0; i < posts.size(); i++) {
                Post post = posts.get(i);
                // First match wins; null posts and null pids are skipped.
                if (post != null && post.getPid() != null && post.getPid() == pid) {
                    result = post;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 获取目标主题数据
     * @param topics    主题数据列表
     * @param tid   tid
     * @return Topic
     */
    private Topic findTopicById(List<Topic> topics, long tid) {
        Topic topic = null;
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                Topic _t = topics.get(i);
                // First match wins; null topics and null tids are skipped.
                if (_t != null && _t.getTid() != null && _t.getTid() == tid) {
                    topic = _t;
                    break;
                }
            }
        }

        return topic;
    }

    /**
     * 替用范围数据的主题数据
     * @param scope     范围
     * @param uid       用户id
     * @param gid       分组id
     * @param topic     主题对象
     */
    private void replaceTopicInScope(String scope, long uid, long gid, Topic topic) {
        // Does nothing when the topic cache was never created or the key has no list; replaces the
        // first topic with the same tid, matching a topic without tid as tid 0.
        if (topic != null && topicCache != null) {
            String key = createTopicScopeKey(uid, scope, gid);
            List<Topic> scopeTopics = topicCache.get(key);
            if (scopeTopics != null) {
                long tid = 0;
                if (topic.getTid() != null) {
                    tid = topic.getTid();
                }
                for (int i = 0; i < scopeTopics.size(); i++) {
                    Topic _t = scopeTopics.get(i);
                    if (_t != null && _t.getTid() != null && _t.getTid() == tid) {
                        scopeTopics.set(i, topic);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取求助主题数
     * @return int
     */
    public int getTopicHelpNum() {
        return topicHelpNum;
    }

    /**
     * 设置求助主题数
     * @param topicHelpNum helpnum
     */
    public void setTopicHelpNum(int topicHelpNum) {
        this.topicHelpNum = topicHelpNum;
    }

    /**
     * 获取Banner对象
     * @return List<ForumBanner>
     */
    public List<ForumBanner> getForumBanners() {
        // Reads the banner table on every call and drops ids the config lists as removed.
        return filterRemovedBanners(ForumBannerDao.Instance().queryBannerList());
    }

    /*
    * log forum banner removed
    * */
    public void addForumRemovedBanner(int id) {
        // Records the id in the engine config; filterRemovedBanners reads that list on later
        // getForumBanners calls.
        BTEngine.singleton().getConfig().addRemovedForumBanner(id);
    }

    /*
    * filter banners
    * */
    private List<ForumBanner> filterRemovedBanners(List<ForumBanner> banners) {
        List<ForumBanner> result = null;
        List<Integer> removedBanners = BTEngine.singleton().getConfig().getForumRemovedBanners();
        // With no removed ids the list is returned as given, possibly null; otherwise a new list
        // is built from the non-null banners that are not removed, and null is returned when none
        // survive.
        if (removedBanners == null || removedBanners.isEmpty()) {
            result = banners;
        } else if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                ForumBanner banner = banners.get(i);
                if (banner != null) {
                    if (isBannerRemoved(removedBanners, banner)) {
                        continue;
                    } else {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        result.add(banner);
                    }
                }
            }
        }

        return result;
    }

    private boolean isBannerRemoved(List<Integer> removedBanners, ForumBanner banner) {
        boolean result = false;
        if (removedBanners != null && banner != null) {
            // A banner with a null id is compared as -1.
            int id = -1;
            if (banner.getId() != null) {
                id = banner.getId();
            }
            for (int i = 0; i < removedBanners.size(); i++) {
                Integer _id = removedBanners.get(i);
                if (_id != null && _id == id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public List<Topic> getTopics(long uid, String scope, long gid) {
        // On a miss ForumTopicDao is queried by uid and scope value only; gid is part of the cache
        // key but not of the query, so two gids with the same uid and scope load the same stored
        // list. The result is cached even when null.
        String key = createTopicScopeKey(uid, scope, gid);
        List<Topic> tar = null;
        if (topicCache != null && topicCache.containsKey(key)) {
            tar = topicCache.get(key);
        } else {
            tar = ForumTopicDao.Instance().queryTopicList(uid, getTopicScopeValue(scope));
            if (topicCache == null) {
                topicCache = new HashMap<>();
            }
            topicCache.put(key, tar);
        }
        return tar;
    }

    private List<Topic> getCachedTopics(long uid, String scope, long gid) {
        String key = createTopicScopeKey(uid, scope, gid);
        List<Topic> tar = null;
        // Memory only; a missing key returns null without touching the DAO.
        if (topicCache != null && topicCache.containsKey(key)) {
            return topicCache.get(key);
        }
        return tar;
    }

    public void addTopicsToCache(long uid, String scope, long gid, List<Topic> topics) {
        // A null list is ignored; otherwise the list replaces whatever the key held.
        if (topics != null) {
            if (topicCache == null) {
                topicCache = new HashMap<>();
            }
            String key = createTopicScopeKey(uid, scope, gid);
            if (topicCache.containsKey(key)) {
                topicCache.remove(key);
            }
            topicCache.put(key, topics);
        }
    }

    /**
     * 移除对应范围的主题
     * @param uid   用户id
     * @param scope 范围
     * @param gid   分组id
     * @param tid   主题id
     */
    private void removeTopicFromScope(long uid, String scope, long gid, long tid) {
        if (topicCache != null) {
            // Removes only the first topic with tid from the cached list; the topic table is not
            // touched.
            String key = createTopicScopeKey(uid, scope, gid);
            List<Topic> tar = topicCache.get(key);
            if (tar != null) {
                for (int i = 0; i < tar.size(); i++) {
                    Topic _t = tar.get(i);
                    if (_t != null && _t.getTid() != null && _t.getTid() == tid) {
                        tar.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 移除指定范围的主题
     * @param uid   用户id
     * @param scope 范围
     * @param gid   分组id
     */
    private void removeTopicScope(long uid, String scope, long gid) {
        if (topicCache != null) {
            // Drops the whole list for that uid, scope and gid, so the next getTopics call reloads
            // it from ForumTopicDao.
            String key = createTopicScopeKey(uid, scope, gid);
            if (topicCache.containsKey(key)) {
                topicCache.remove(key);
            }
        }
    }

    public void clearTopicCache() {
        // Clears the entries but keeps the map object, unlike deleteAll, which also sets it to
        // null.
        if (topicCache != null) {
            topicCache.clear();
        }
    }

    public Topic getTopic(long uid, String scope, long gid, long tid) {
        // Memory first, then ForumTopicDao.queryTopic with the scope value, tid and uid; the
        // database result is not cached.
        String key = createTopicScopeKey(uid, scope, gid);
        Topic result = null;
        if (topicCache != null && topicCache.containsKey(key)) {
            result = findTopicById(topicCache.get(key), tid);
            if (result != null) {
                return result;
            }
        }
        return  ForumTopicDao.Instance().queryTopic(getTopicScopeValue(scope), tid, uid);
    }

    public List<NewTopicData> getTopicPosts(String key) {
        // On a miss the list is loaded from ForumTopicPostDao and cached even when null, as in
        // getTopics.
        List<NewTopicData> posts = null;
        if (topicPostCache != null && topicPostCache.containsKey(key)) {
            posts = topicPostCache.get(key);
        } else {
            posts = ForumTopicPostDao.Instance().queryTopicList(key);
            if (topicPostCache == null) {
                topicPostCache = new HashMap<>();
            }
            topicPostCache.put(key, posts);
        }
        return posts;
    }

    public NewTopicData getTopicPost(String key, long tid) {
        NewTopicData data = null;
        // Memory first, then ForumTopicPostDao.queryTopic; the database result is not cached.
        if (topicPostCache != null && topicPostCache.containsKey(key)) {
            data = findTopicPostById(topicPostCache.get(key), tid);
            if (data != null) {
                return data;
            }
        }
        return ForumTopicPostDao.Instance().queryTopic(key, tid);
    }

    private NewTopicData findTopicPostById(List<NewTopicData> posts, long tid) {
        NewTopicData data = null;
        if (posts != null) {
            for (int i = 0; i < posts.size(); i++) {
                NewTopicData _d = posts.get(i);
                // Matches on the tid of the wrapped Topic, skipping entries without a topic or
                // without a tid.
                if (_d != null && _d.getTopic() != null && _d.getTopic().getTid() != null && _d.getTopic().getTid() == tid) {
                    data = _d;
                    break;
                }
            }
        }

        return data;
    }
}
