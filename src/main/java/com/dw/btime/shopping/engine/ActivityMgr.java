/*
 * Keeps the client-side state for timeline activities of each bid and connects it to the local
 * database, the uploader and the server RPC endpoints. Reads go first to an in-memory
 * ActivityContainer per bid, fall back to DAO queries, and put what they find into that container.
 * Network requests go through mRPCClient with a listener object that receives the response. Writes
 * such as add, edit, delete and re-upload update the database, the container and the uploader's
 * running byte totals together, then start uploading when the network is available. Comments and
 * quick likes are stored locally under negative ids first and are resent by
 * startUploadLocalComment, while favorite items, flags and tips live in separate caches that
 * deleteAll and deleteActivityByBid clear.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityFlag;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityListRes;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityStatisListRes;
import com.bravero.webser.activity.api.ActivityTip;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentListRes;
import com.bravero.webser.activity.api.CommentRes;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.activity.api.QuickLikeRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.ActivityMediaStatisDao;
import com.dw.btime.shopping.engine.dao.ActivityStatisDao;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.engine.dao.CloudFileDao.CloudFile;
import com.dw.btime.shopping.engine.dao.FavorFileDao;
import com.dw.btime.shopping.engine.dao.FavorFileDao.FavorItem;
import com.dw.btime.shopping.engine.dao.LocalActCommentDao;
import com.dw.btime.shopping.engine.dao.LocalActQuickLikeDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;
import com.dw.btime.shopping.engine.dao.TableBlockUpload;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.LocalActivityUpdater;
import unnamed.ActivityResponseListener;
import unnamed.MediaStatisResponseListener;
import unnamed.NullActivityGetListener;
import unnamed.BabyActivityStatisResponseListener;
import unnamed.ActivityListResponseListener;
import unnamed.OfflineActivityListGetter;
import unnamed.ActivityIdListTypeToken;
import unnamed.FavorItemUpdateListener;
import unnamed.FavorItemDeleteListener;
import unnamed.FavorIdListTypeToken;
import unnamed.FavorItemLoadThread;
import unnamed.ActivityImageLoadListener;
import unnamed.ActivityDeleteListener;
import unnamed.CommentAddResponse;
import unnamed.CommentFileUploadListener;
import unnamed.CommentSendResponse;
import unnamed.QuickLikeSendResponse;
import unnamed.QuickLikeDeleteResponse;
import unnamed.CommentDeleteResponse;

/**
 * Every server call in this class goes through the inherited mRPCClient, and the public request
 * methods hand its runGet/runPost return value back to the caller unchanged.
 */
public class ActivityMgr extends BaseMgr {
    private Context                         context;
    /**
     * Created when the manager is constructed, so it is bound to the Looper of the thread that
     * builds the manager; getHandler exposes it to other code.
     */
    private Handler                         handler = new Handler();
    /**
     * Per-bid caches of loaded activities and statistics, ordered most recently created first and
     * capped at three entries by getOrCreateContainer; deleteAll and deleteActivityByBid empty it.
     */
    private ArrayList<ActivityContainer>    containers;
    /**
     * Null means not yet loaded: isFavor fills it from FavorFileDao on demand, FavorItemLoadThread
     * may fill it at startup, and deleteAll resets it to null so the next isFavor reloads from the
     * database.
     */
    private List<FavorItem>                 favorItems;
    /**
     * Starts true and is only changed through the setter or updateNeedRefreshFirstTime; nothing
     * else in this class reads it.
     */
    private boolean                         needRefreshFirstTime = true;
    /**
     * Created lazily by setFlag; holds at most one ActivityFlag per bid and is dropped to null by
     * deleteAll.
     */
    private HashMap<Long, ActivityFlag>     flagMap;
    /**
     * Created lazily by setTip; holds at most one ActivityTip per bid, which getTip filters by the
     * removed-tip list and the time window.
     */
    private HashMap<Long, ActivityTip>      tipMap;
    /**
     * Non-null once startActivityInit has run, which keeps that method from starting a second
     * LocalActivityUpdater.
     */
    private Thread                          activityInitThread;
    /**
     * Together with favorItems this keeps startFavorInit from starting a second loader once
     * favorites exist or a loader is running.
     */
    private Thread                          favorInitThread;
    /**
     * Holds the per-activity and per-bid upload byte totals that calculateTotalFileSize reads and
     * writes, and performs the actual uploads started by startUpload.
     */
    private ActivityUploader                uploader;

    /**
     * Separate working list of activities queued before upload; it is never touched by deleteAll,
     * and all its lookups match on actid.
     */
    private ArrayList<Activity>             preUploadActs;

    /**
     * These static accessors give code outside the class read and write access to private fields
     * and methods of a given manager instance.
     */
    public static void setFavorItems(ActivityMgr mgr, List list) {
        mgr.favorItems = list;
    }

    public static List getFavorItems(ActivityMgr mgr) {
        return mgr.favorItems;
    }

    public static void setFavorInitThread(ActivityMgr mgr, Thread thread) {
        mgr.favorInitThread = thread;
    }

    public static void setActivityInitThread(ActivityMgr mgr, Thread thread) {
        mgr.activityInitThread = thread;
    }

    public static void updateNeedRefreshFirstTime(ActivityMgr mgr, boolean need) {
        mgr.needRefreshFirstTime = need;
    }

    public void setNeedRefreshFirstTime(boolean need){
        needRefreshFirstTime = need;
    }
    public boolean isNeedRefreshFirstTime(){
        return needRefreshFirstTime;
    }

    /**
     * Replaces the whole queue with a copy of the given entries: the list is cleared first, so
     * calling twice keeps only the second batch. A null argument leaves the current queue
     * unchanged rather than clearing it.
     */
    public void addPreUploadActis(ArrayList<Activity> list){
        if(list == null){
            return;
        }

        if(preUploadActs == null){
            preUploadActs = new ArrayList<Activity>();
        }
        preUploadActs.clear();
        preUploadActs.addAll(list);
    }
    public ArrayList<Activity> getPreUploadActis(){
        return preUploadActs;
    }
    /**
     * Linear scan that returns the first entry whose non-null actid unboxes equal to the given id;
     * entries that are null or have no actid are skipped, and a null queue returns null.
     */
    public Activity findPreUploadAct(long actid){
        if(preUploadActs != null){
            for(int i = 0; i < preUploadActs.size(); i++){
                Activity act = preUploadActs.get(i);
                if(act != null && act.getActid() != null && act.getActid() == actid){
                    return act;
                }
            }
        }
        return null;
    }
    /**
     * Removes only the first matching entry and stops, so duplicates with the same actid stay in
     * the queue.
     */
    public void deletePreUploadAct(long actid){
        if(preUploadActs != null){
            for(int i = 0; i < preUploadActs.size(); i++){
                Activity act = preUploadActs.get(i);
                if(act != null && act.getActid() != null && act.getActid() == actid){
                    preUploadActs.remove(i);
                    break;
                }
            }
        }
    }
    /**
     * Swaps the first entry with the same actid for the new object; if none matches, or the queue
     * is null, nothing is added.
     */
    public void updatePreUploadAct(Activity act){
        if(act == null || act.getActid() == null){
            return;
        }

        long actid = act.getActid();
        if(preUploadActs != null){
            for(int i = 0; i < preUploadActs.size(); i++){
                Activity oldAct = preUploadActs.get(i);
                if(oldAct != null && oldAct.getActid() != null && oldAct.getActid() == actid){
                    preUploadActs.set(i, act);
                    break;
                }
            }
        }
    }
    /**
     * ALL_TYPE_YEAR passed as the year together with ALL_TYPE_FAV as the month is checked as a
     * pair in getActivityList and requestActivityPage to pick the unbounded query instead of a
     * single month.
     */
    public final static int ALL_TYPE_FAV = 29;
    public final static int ALL_TYPE_VIDEO  = 30;
    public final static int ALL_TYPE_PHOTO  = 31;
    public final static int ALL_TYPE_YEAR   = 300012;

    /**
     * Starts the favorite loader and the local activity updater first, then creates the container
     * list and the uploader; both threads receive this manager.
     */
    ActivityMgr(Context context) {
        super("RPC-ActivityMgr");
        this.context = context;
        startFavorInit();
        startActivityInit();
        containers = new ArrayList<ActivityContainer>();
        uploader = new ActivityUploader(context);
    }

    /**
     * Starts LocalActivityUpdater only when no thread has been recorded, so repeated calls start
     * at most one thread per manager.
     */
    private void startActivityInit() {
        if(activityInitThread == null){
            activityInitThread = new LocalActivityUpdater(this);
            activityInitThread.start();
        }
    }

    /**
     * Skips the load when favorites are already present or a loader thread exists, so a list set
     * through setFavorItems prevents another load.
     */
    private void startFavorInit() {
        if(favorItems == null && favorInitThread == null){
            favorInitThread = new FavorItemLoadThread(this);
            favorInitThread.start();
        }
    }

    /**
     * Counts the local states of every activity that getLocalActivityList returns for this bid.
     * Null or -1 counts as uploaded, 3 or 6 as edit, 1 as upload, 2 as waitUpload, and 5 counts as
     * upload when the network is available and as edit otherwise. Values outside these cases, such
     * as 0 or -2, are not counted anywhere. A null list from the DAO would fail here.
     */
    public int[] getActLocalState(long bid){
        List<Activity> list = BTEngine.singleton().getActivityMgr().getLocalActivityList(bid);
        int uploaded=0, edit=0 ,waitUpload=0, upload=0;
        for(int i = 0; i < list.size(); i++){
            Activity act = list.get(i);
            if(act != null) {
                if(act.getLocal() == null){
                    uploaded ++;
                }else if(act.getLocal() == -1){
                    uploaded++;
                }else if(act.getLocal() == 3 || act.getLocal() == 6){
                    edit ++;
                }else if(act.getLocal() == 1){
                    upload ++;
                }else if(act.getLocal() == 5){
                    if(Utils.networkIsAvailable(context)){
                        upload ++;
                    }else {
                        edit ++;
                    }
                }else if(act.getLocal() == 2){
                    waitUpload ++;
                }
            }
        }

        // The order is {uploaded, edit, upload, waitUpload}, which differs from the order of the
        // local declarations; callers must index by this position, for example [2] is upload.
        int[] stateCount = new int[]{uploaded, edit, upload, waitUpload};
        return stateCount;
    }

    /**
     * Reads the stored refresh time for this bid, scope and filter and applies the twelve-hour
     * rule of isRefreshExpired.
     */
    public boolean needRefreshActivity(long bid, int scope, int filter) {
        return isRefreshExpired(RefreshTimeDao.Instance().queryActivityRefreshTime(bid, scope, filter));
    }

    /**
     * A year of 7 selects the DAO query without a year argument; every other value is passed
     * through as a year.
     */
    public long getActivityRefreshTime(long bid, int scope, int filter, int year) {
        if(year == 7){
            return RefreshTimeDao.Instance().queryActivityRefreshTime(bid, scope, filter);
        }else {
            return RefreshTimeDao.Instance().queryActivityRefreshTime(bid, scope, filter, year);
        }
    }

    /**
     * Same year rule as getActivityRefreshTime, but against the favorites refresh table.
     */
    public long getFavRefreshTime(long bid, int type, int filter, int year){
        if(year == 7){
            return RefreshTimeDao.Instance().queryFavRefreshTime(bid, type, filter);
        }else {
            return RefreshTimeDao.Instance().queryFavRefreshTime(bid, type, filter, year);
        }
    }

    /**
     * A stored time of 0 always counts as expired, and so does one from 12 h and 1 ms ago, since
     * the comparison is strictly greater than 43200000 ms.
     */
    private boolean isRefreshExpired(long lastTime) {
        // older than 12 hours
        return System.currentTimeMillis() - lastTime > 43200000L;
    }

    /**
     * Year 7 goes to the three-argument overload, so both paths share the same twelve-hour rule
     * and differ only in which DAO query supplies the time.
     */
    public boolean needRefreshActivity(long bid, int scope, int filter, int year) {
        if(year == 7){
            return needRefreshActivity(bid, scope, filter);
        }else {
            return isRefreshExpired(RefreshTimeDao.Instance().queryActivityRefreshTime(bid, scope, filter, year));
        }
    }

    /**
     * Same twelve-hour test as the list check, applied to the statistics refresh time for this
     * scope and filter.
     */
    public boolean needRefreshActivityStatis(long bid, int scope, int filter){
        return isRefreshExpired(RefreshTimeDao.Instance().queryActivityStatisRefreshTime(bid, scope, filter));
    }

    public boolean needRefreshMediaStatis(long bid) {
        return isRefreshExpired(RefreshTimeDao.Instance().queryMediaStatisRefreshTime(bid));
    }

    /**
     * Mirrors the activity check: year 7 delegates to the overload without a year, and other years
     * query the year-specific favorites time.
     */
    public boolean needRefreshFav(long bid, int scope, int filter, int year) {
        if(year == 7){
            return needRefreshFav(bid, scope, filter);
        }else {
            return isRefreshExpired(RefreshTimeDao.Instance().queryFavRefreshTime(bid, scope, filter, year));
        }
    }

    public boolean needRefreshFav(long bid, int scope, int filter) {
        return isRefreshExpired(RefreshTimeDao.Instance().queryFavRefreshTime(bid, scope, filter));
    }

    /**
     * Rewrites the local state of activities returned by queryLastUploadActivitys according to
     * their age. An activity with null or -1 is set to 0 when created more than two days ago and
     * to -2 otherwise. An activity already at -2 moves to 0 once it becomes older than two days.
     * Each change is written back through ActivityDao; other states are left alone. A missing
     * create time counts as 0 and therefore as older than two days.
     */
    public void resetUploadState(){
        List<Activity> list = ActivityDao.Instance().queryLastUploadActivitys();
        if(list != null){
            long now = System.currentTimeMillis();
            // 1000*60*60*24*2 = 172,800,000 ms, which still fits in int before being widened to
            // long; raising the day count to 25 or more would overflow the int product.
            long dlt = 1000 * 60 * 60 * 24 * 2;
            for(int i = 0; i < list.size(); i++){
                Activity act = list.get(i);
                if(act != null){
                    long createTime = 0;
                    if(act.getCreateTime() != null){
                        createTime = act.getCreateTime().getTime();
                    }
                    // Checking for null first matters here because comparing a null Integer with
                    // -1 unboxes it and throws.
                    if(act.getLocal() == null || act.getLocal() == -1){
                        if(createTime < (now - dlt)){
                            act.setLocal(0);
                        }else {
                            act.setLocal(-2);
                        }
                        ActivityDao.Instance().update(act);
                    }else if(act.getLocal() == -2 && createTime < (now - dlt)){
                        act.setLocal(0);
                        ActivityDao.Instance().update(act);
                    }
                }
            }
        }
    }

    /**
     * With network, starts the uploader and then resends stored comments and quick likes. Without
     * network, only asks the uploader to copy photos if needed, behind a null check that the
     * network branch does not have.
     */
    public void startUpload() {
        if(Utils.networkIsAvailable(context)){
            uploader.start();
            startUploadLocalComment();
        }else {
            if(uploader != null){
                uploader.copyPhotoIfNeed();
            }
        }
    }

    /**
     * Both getters read totals keyed by (id, type); calculateTotalFileSize writes them under type
     * 2 with an actid and type 0 with a bid.
     */
    public long getTotalFileSize(long bid, int type){
        return uploader.getTotalFileSize(bid, type);
    }

    public long getuploadedSize(long bid, int type){
        return uploader.getUploadedFileSize(bid, type);
    }

    /**
     * Resends every stored comment and quick like with retry=true, which keeps their stored
     * negative ids instead of creating new ones. Entries whose activity is still local are skipped
     * and stay in the database until the activity itself is uploaded.
     */
    public void startUploadLocalComment(){
        //comment
        List<ActiListItem.CommentEx> comments = LocalActCommentDao.Instance().queryAllComments();
        if(comments != null){
            for(int i = 0; i < comments.size(); i++){
                ActiListItem.CommentEx ce = comments.get(i);
                if(ce != null){
                    Activity activity = ce.getActivity();
                    Comment comment = ce.getComment();
                    int year = ce.getYear();
                    int month = ce.getMonth();
                    if(activity != null && comment != null){
                        // addComment with retry on a local activity would return without sending,
                        // so this check only avoids that call.
                        if(!isLocal(activity)){
                            addComment(activity, comment, year, month, true, false);
                        }
                    }
                }
            }
        }
        //quickLike
        List<ActiListItem.QuickLikeEx> quicks = LocalActQuickLikeDao.Instance().queryAllQuickLikes();
        if(quicks != null){
            for(int i = 0; i < quicks.size(); i++){
                ActiListItem.QuickLikeEx ql = quicks.get(i);
                if(ql != null){
                    Activity activity = ql.getActivity();
                    QuickLike quickLike = ql.getQuickLike();
                    int year = ql.getYear();
                    int month = ql.getMonth();
                    if(activity != null && quickLike != null){
                        if(!isLocal(activity)){
                            addQuickLike(activity, quickLike, year, month, true, false);
                        }
                    }
                }
            }
        }

    }

    public void clearFileSize(int all){
        uploader.clearFileSize(all);
    }

    /**
     * Wipes the activity, statistics and favorite tables, empties each container before dropping
     * it, and drops the favorite, tip and flag caches. The pre-upload queue, the uploader totals
     * and the local comment and quick-like tables are not touched here.
     */
    public void deleteAll() {
        ActivityDao.Instance().deleteAllInDB();
        ActivityStatisDao.Instance().deletaAll();
        FavorFileDao.Instance().deletaAll();
        if (containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                ActivityContainer c = containers.get(i);
                if (c != null) {
                    c.cleanAll();
                }
            }
            containers.clear();
        }
        // Setting null after clearing is what lets isFavor reload from FavorFileDao later, since
        // isFavor only queries when the field is null.
        if (favorItems != null) {
            favorItems.clear();
            favorItems = null;
        }
        if(tipMap != null){
            tipMap.clear();
            tipMap = null;
        }
        if(flagMap != null){
            flagMap.clear();
            flagMap = null;
        }
    }

    /**
     * Lets the base class react first and then forwards the same network change to the uploader.
     */
    @Override
    public void switchNetworkType() {
        super.switchNetworkType();
        uploader.switchNetworkType();
    }

    /**
     * The uploader answers first; only a result of 0 marks the cached activity with state 6. That
     * change is in memory only, and a bid whose container is not loaded finds no activity, so
     * nothing is marked.
     */
    public int requestEditLocalActivity(long bid, long actid) {
        int result = uploader.requestEditLocalActivity(actid);
        if(result == 0){
            Activity act = findActivity(bid, actid);
            if(act != null){
                act.setLocal(6);
            }
        }
        return result;
    }

    /**
     * Prefers the cached object so the in-memory view changes too, and falls back to the database
     * row when no container holds it. Only state 6 is reverted, to 1, then saved, announced
     * through the uploader and uploading is restarted. The network check here repeats the one
     * inside startUpload, so without network the photo copy step is skipped.
     */
    public void cancelEditLocalActivity(long bid, long actid) {
        Activity act = findActivity(bid, actid);
        if(act == null){
            act = ActivityDao.Instance().queryActivity(actid);
        }
        if(act != null){
            if (act.getLocal() != null && act.getLocal() == 6) {
                act.setLocal(1);
                ActivityDao.Instance().update(act);
                uploader.postActivityNotification(act, false, false);
                if(Utils.networkIsAvailable(context)) {
                    startUpload();
                }
            }
        }
    }

    /**
     * Looks only in an existing container and never creates one, so an unloaded bid returns null
     * even if the database holds the activity.
     */
    public Activity findActivity(long bid, long actid) {
        ActivityContainer container = findContainer(bid);
        if (container == null) {
            return null;
        } else {
            return container.findActivity(actid);
        }
    }

    public List<Comment>    getLocalComments(long bid){
        return LocalActCommentDao.Instance().queryComments(bid);
    }

    public List<QuickLike> getLocalQuickLikes(long bid){
        return LocalActQuickLikeDao.Instance().queryQuicks(bid);
    }

    /**
     * Recomputes the media flags before inserting so the stored row carries them; a failed insert
     * returns false before any file records, cache entries or byte totals are touched. On success,
     * photo and video items are registered in CloudFileDao under the actid, the activity is added
     * to the bid's container, its sizes are added to the uploader totals, and uploading starts
     * when the network is available.
     */
    public boolean addActivity(Activity activity) {
        resetActivityFlags(activity);
        if (ActivityDao.Instance().insert(activity) <= 0) {
            return false;
        }
        List<ActivityItem> list = activity.getItemList();
        if(list != null){
            Gson gson = GsonUtil.createGson();
            List<CloudFile> files = new ArrayList<CloudFile>();
            // Item types 0 and 1 produce the same CloudFile record from the source path; other
            // types, such as 2, are not registered. The item data must parse as LocalFileData or
            // the call fails.
            for (ActivityItem item : list) {
                if(item.getType() != null){
                    if(item.getType() == 0){
                        LocalFileData data = gson.fromJson(item.getData(), LocalFileData.class);
                        CloudFile m = new CloudFile();
                        m.filename = data.getSrcFilePath();
                        m.actId = activity.getActid();
                        files.add(m);
                    }else if(item.getType() == 1) {
                        LocalFileData data = gson.fromJson(item.getData(), LocalFileData.class);
                        CloudFile m = new CloudFile();
                        m.filename = data.getSrcFilePath();
                        m.actId = activity.getActid();
                        files.add(m);
                    }
                }
            }
            if(files.size() > 0){
                CloudFileDao.Instance().insert(files);
            }
        }

        // Uses get-or-create here, unlike findActivity, so adding to a bid whose container was
        // evicted creates a fresh container that holds this one activity.
        ActivityContainer container = getOrCreateContainer(activity.getBID());
        container.addNewActivity(activity);

        calculateTotalFileSize(activity, false);

        if(Utils.networkIsAvailable(context)) {
            startUpload();
        }
        return true;
    }

    /**
     * Sums the byte sizes of the activity's type 0, 1 and 2 items and adds them to, or subtracts
     * them from, the uploader totals under (actid, 2) and (bid, 0). For adding, an item with local
     * 0 counts its FileData size as both total and uploaded; any other item counts the length of
     * its existing file as total and the block-upload table's progress for its source path as
     * uploaded. For example, one uploaded item of 500 bytes plus a local 1000-byte file with 400
     * bytes sent adds 1500 total and 900 uploaded.
     */
    public void calculateTotalFileSize(Activity act, boolean isDelete){
        if(act == null){
            return;
        }
        List<ActivityItem> list = act.getItemList();
        long totalSize = 0, uploadedSize = 0;
        long actid = 0;
        long firstTimeId = 0;
        TableBlockUpload tableBlockUpload = TableBlockUpload.Instance();
        BlockUploadDBAdapter db = BlockUploadDBAdapter.Instance();
        if(act.getActid() != null){
            actid = act.getActid();
        }
        if(act.getBID() != null){
            firstTimeId = act.getBID();
        }
        if(list != null && list.size() > 0){
            Gson gson = GsonUtil.createGson();
            for(int i = 0; i < list.size(); i++){
                ActivityItem item = list.get(i);
                if(item != null && item.getType() != null) {
                    int type = item.getType();
                    Integer local = item.getLocal();
                    if(type == 0 || type == 2 || type == 1){
                        if(!TextUtils.isEmpty(item.getData())){
                            if(!isDelete){
                                // A null local value falls into the local-file branch, so it is
                                // treated like a pending file rather than an uploaded one.
                                if(local != null && local == 0){
                                    FileData fileData = null;
                                    try{
                                        fileData = gson.fromJson(item.getData(), FileData.class);
                                    }catch (Exception e){}
                                    if(fileData != null && fileData.getSize() != null){
                                        uploadedSize += fileData.getSize();
                                        totalSize += fileData.getSize();
                                    }
                                }else {
                                    // Unlike the FileData parse above, this parse is not wrapped
                                    // in a try, so malformed item data throws out of the method.
                                    LocalFileData localFile = gson.fromJson(item.getData(), LocalFileData.class);
                                    if(localFile != null && !TextUtils.isEmpty(localFile.getExistFilePath())){
                                        File file = new File(localFile.getExistFilePath());
                                        if(file != null){
                                            totalSize += file.length();
                                            uploadedSize += tableBlockUpload.getuploadedSize(db, localFile.getSrcFilePath());
                                        }
                                    }
                                }
                            }else {
                                // When subtracting, items with local 0 are skipped, so the deleted
                                // amount covers only files that still live on the device.
                                if(local == null || local != 0){
                                    LocalFileData localFile = gson.fromJson(item.getData(), LocalFileData.class);
                                    if(localFile != null && !TextUtils.isEmpty(localFile.getExistFilePath())){
                                        File file = new File(localFile.getExistFilePath());
                                        if(file != null){
                                            totalSize += file.length();
                                            uploadedSize += tableBlockUpload.getuploadedSize(db, localFile.getSrcFilePath());
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // The delete path subtracts from the same two keys the add path increments, so
        // editActivity can take away the old items of a local activity and then add the new ones.
        if(isDelete){
            uploader.setTotalFileSize(uploader.getTotalFileSize(actid, 2) - totalSize, uploader.getUploadedFileSize(actid, 2) - uploadedSize, actid, 2);
            uploader.setTotalFileSize(uploader.getTotalFileSize(firstTimeId, 0) - totalSize, uploader.getUploadedFileSize(firstTimeId, 0) - uploadedSize, firstTimeId, 0);
        }else {
            uploader.setTotalFileSize(uploader.getTotalFileSize(actid, 2) + totalSize, uploader.getUploadedFileSize(actid, 2) + uploadedSize, actid, 2);
            uploader.setTotalFileSize(uploader.getTotalFileSize(firstTimeId, 0) + totalSize, uploader.getUploadedFileSize(firstTimeId, 0) + uploadedSize, firstTimeId, 0);
        }

    }

    /**
     * Clears all four flags first and then sets them from the item types: 0 sets hasPhoto, 1
     * hasVideo, 2 hasAudio and 7 firstTime. Items of other types or with a null type change
     * nothing, so an activity with only such items ends up with all flags false.
     */
    private void resetActivityFlags(Activity activity){
        if(activity == null){
            return;
        }
        activity.setHasPhoto(false);
        activity.setHasVideo(false);
        activity.setHasAudio(false);
        activity.setFirstTime(false);
        List<ActivityItem> list = activity.getItemList();
        if(list != null){
            for (ActivityItem item : list) {
                if(item.getType() != null){
                    if(item.getType() == 0){
                        activity.setHasPhoto(true);
                    }else if(item.getType() == 1){
                        activity.setHasVideo(true);
                    }else if(item.getType() == 2){
                        activity.setHasAudio(true);
                    }else if(item.getType() == 7){
                        activity.setFirstTime(true);
                    }
                }

            }
        }
    }

    /**
     * A still-local activity is updated in place in the database, while an uploaded one has its
     * old row deleted and the new one inserted, returning false if that insert fails. In memory, a
     * changed activity time removes the old entry and re-adds the new one so it lands in the right
     * month bucket; otherwise updateActivity swaps it in place. Both activity times must be
     * non-null. The method always returns true once the database step succeeds.
     */
    public boolean editActivity(Activity oldActivity, Activity newActivity, int preYear, int preMonth) {
        resetActivityFlags(newActivity);

        if (isLocal(oldActivity)) {
            ActivityDao.Instance().update(newActivity);
        } else {
            // The old row is deleted before the insert is tried, so a failed insert leaves neither
            // version in the database.
            ActivityDao.Instance().deleteAt(oldActivity);
            if (ActivityDao.Instance().insert(newActivity) <= 0) {
                return false;
            }
        }
        ActivityContainer container = getOrCreateContainer(oldActivity.getBID());

        if(oldActivity.getActiTime().getTime() != newActivity.getActiTime().getTime()){
            container.deleteActivity(oldActivity, preYear, preMonth);
            container.addNewActivity(newActivity);
        }else{
            updateActivity(oldActivity, newActivity, preYear, preMonth);
        }

        // For a still-local activity, the old item sizes are subtracted and then the new item
        // list is added. Otherwise they are only added.
        if(isLocal(oldActivity)){
            calculateTotalFileSize(oldActivity, true);
        }
        calculateTotalFileSize(newActivity, false);

        if(Utils.networkIsAvailable(context)) {
            startUpload();
        }
        return true;
    }

    /**
     * Puts the activity and its local file items back into the first upload state with zero
     * retries, persists it, and then asks the uploader to drop its current job for this activity
     * before restarting uploads. A database update that affects no rows returns false and leaves
     * the uploader alone.
     */
    public boolean reuploadActivity(Activity newActivity) {
        resetLocalItems(newActivity);
        if (ActivityDao.Instance().update(newActivity) <= 0) {
            return false;
        }

        uploader.deleteActivity(newActivity);
        if (Utils.networkIsAvailable(context)) {
            startUpload();
        }
        return true;
    }

    /**
     * Sets the activity to state 1 and its retry count to 0, then for each local item of type 0, 1
     * or 2 clears the upload retries inside its JSON data and sets the item to state 1. Items
     * whose data does not parse are left unchanged.
     */
    private void resetLocalItems(Activity newActivity){
        if(newActivity == null){
            return;
        }
        newActivity.setLocal(1);
        newActivity.setRetryCount(0);
        List<ActivityItem> list = newActivity.getItemList();
        if(list != null){
            Gson gson = GsonUtil.createGson();
            for (ActivityItem item : list) {
                if (item != null && isLocal(item)) {
                    if(item.getType() != null){
                        if(item.getType() == 2 || item.getType() == 0 || item.getType() == 1){
                            LocalFileData data = null;
                            try{
                                data = gson.fromJson(item.getData(), LocalFileData.class);
                            }catch (Exception e){}
                            if(data != null){
                                data.setUploadRetries(0);
                                item.setLocal(1);
                                item.setData(gson.toJson(data));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Two paths. A still-local activity is removed right away from CloudFileDao, the database, its
     * container, the uploader and the local comment and quick-like tables; its sizes are
     * subtracted and its local files removed, then a "/acti/del" message with arg1 0 is posted
     * locally. An uploaded activity is only removed from the uploader and local comment tables
     * here, and the server request's ActivityDeleteListener receives the response. Null returns
     * false; both paths return true.
     */
    public boolean deleteActivity(Activity activity, int preYear, int preMonth) {
        if (activity == null) {
            return false;
        }
        if (isLocal(activity)) {
            if(activity.getActid() != null){
                // Cloud file records are keyed by actid, so without an actid they cannot be
                // removed; later steps still call getActid() and need it to be set.
                CloudFileDao.Instance().deleteByActId(activity.getActid());
            }
            ActivityContainer container = getOrCreateContainer(activity.getBID());
            ActivityDao.Instance().deleteAt(activity);
            container.deleteActivity(activity, preYear, preMonth);

            uploader.deleteActivity(activity);
            LocalActCommentDao.Instance().deleteComment(activity.getActid());
            LocalActQuickLikeDao.Instance().deleteQuickLike(activity.getActid());

            calculateTotalFileSize(activity, true);

            List<ActivityItem> list = activity.getItemList();
            if(list != null && list.size() > 0){
                Gson gson = GsonUtil.createGson();
                for (ActivityItem item : list) {
                    if (isLocal(item)) {
                        if(item.getType() != null){
                            if (item.getType() == 1) {
                                LocalFileData data = gson.fromJson(item.getData(), LocalFileData.class);
                                if(data != null){
                                    String path = data.getSrcFilePath();
                                    // Video sources are deleted only when they sit under the
                                    // capture temp path, while photo items are passed whole to
                                    // Utils.deleteFile.
                                    if(!TextUtils.isEmpty(path) && path.startsWith(Config.getCaptureTempPath())){
                                        Utils.deleteFile(path);
                                    }
                                }

                            }else if(item.getType() == 0){
                                Utils.deleteFile(gson.fromJson(item.getData(), LocalFileData.class));
                            }

                        }
                    }
                }
            }

            // Subscribers to "/acti/del" get the same topic whether the deletion was local or came
            // back from the server, with the deleted actid in the bundle.
            final Message msg = Message.obtain();
            msg.arg1 = 0;
            Bundle b = msg.getData();
            b.putLong("actid", activity.getActid());
            BTEngine.singleton().getMessageLooper().sendMessage("/acti/del", msg);
        } else {
            // The database row and container entry are not touched on this path, so the activity
            // stays visible until the server response is handled.
            uploader.deleteActivity(activity);
            LocalActCommentDao.Instance().deleteComment(activity.getActid());
            LocalActQuickLikeDao.Instance().deleteQuickLike(activity.getActid());
            List<String> imgs = new ArrayList<String>();
            imgs.add(activity.getActid().toString());
            long bid = 0;
            if (activity.getBID() != null) {
                bid = activity.getBID();
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (bid > 0) {
                params.put("bid", bid);
            }
            ActivityDeleteListener listener = new ActivityDeleteListener(ActivityMgr.this, activity, bid, preYear, preMonth);
            // The actid travels as the one string in the list argument, and bid is sent only when
            // it is positive.
            mRPCClient.runPost("/acti/del", params, imgs, CommonRes.class, listener);
        }
        return true;
    }

    /**
     * Static accessors that give outside code the manager's handler and its private reply-post
     * method.
     */
    public static Handler getHandler(ActivityMgr mgr) {
        return mgr.handler;
    }

    public static void sendReplyComment(ActivityMgr mgr, Activity activity, Comment comment, long timeStamp, int year, int month) {
        mgr.postReplyComment(activity, comment, timeStamp, year, month);
    }

    /**
     * Posts the comment with type 1 to the same endpoint as addComment, which sends type 0. No
     * local record is written here.
     */
    private void postReplyComment(final Activity activity, final Comment comment, final long timeStamp, final int year, final int month) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("actid", activity.getActid());
        params.put("secret", activity.getSecret());
        params.put("type", 1);
        CommentAddResponse listener = new CommentAddResponse(ActivityMgr.this, activity, timeStamp, activity, year, month);
        mRPCClient.runPost("/acti/comment/reply/add", params, comment, CommentRes.class, listener);
    }

    /**
     * Returns 0 without doing anything for a local activity. Otherwise it allocates a negative id
     * and starts a new thread that uploads the file; CommentFileUploadListener receives the
     * outcome with that id, and the id is returned at once, before the upload finishes.
     */
    private long uploadCommentFile(final Activity activity, final Comment comment, final LocalFileData data, final int year, final int month) {
        long commentId = 0;
        if(isLocal(activity)){
            return commentId;
        }
        // Negating the request id keeps client-made ids below zero, which is the rule
        // deleteComment uses to tell a comment that was never confirmed by the server.
        final long timeStamp = - mRPCClient.generateRequestID();
        CommentFileUploadListener listener = new CommentFileUploadListener(ActivityMgr.this, comment, activity, timeStamp, year, month);
        FileUploaderPost.FileUploadRunnable uploadFileRunnable = new FileUploaderPost.FileUploadRunnable(data, listener, 0L, 0L, -1);
        Thread uploadFileThread = new Thread(uploadFileRunnable);
        uploadFileThread.start();
        return timeStamp;
    }

    /**
     * Returns 0 for a null activity. For a local activity, a retry returns 0; otherwise the
     * comment gets a new negative id, is stored in LocalActCommentDao and a local message is
     * posted, with no request. For an uploaded activity, a first send stores the comment under a
     * new negative id; a retry reuses the comment's stored id. In both cases the comment is then
     * posted with type 0, and the id is returned.
     */
    private long addComment(Activity activity, Comment comment, int year, int month, boolean retry, boolean showDialog){
        long commentId = 0;
        if(activity == null){
            return commentId;
        }
        if(isLocal(activity)) {
            if(retry){
                return commentId;
            }
            // This id is both the returned value and the local row's key, so callers can later
            // delete the comment by it before it ever reaches the server.
            long timeId = - mRPCClient.generateRequestID();
            commentId = timeId;
            if(comment != null){
                comment.setId(timeId);
                ActiListItem.CommentEx commentEx = new ActiListItem.CommentEx(activity, comment, year, month);
                LocalActCommentDao.Instance().insertComment(commentEx);
            }
            final Message msg = Message.obtain();
            msg.arg1 = 0;
            Bundle b = msg.getData();
            b.putBoolean("from", showDialog);
            BTEngine.singleton().getMessageLooper().sendMessage("/acti/comment/reply/add", msg);
        }else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            long actiId = 0, bid = 0;
            if(activity.getActid() != null){
                actiId = activity.getActid();
            }
            if(activity.getBID() != null){
                bid = activity.getBID();
            }
            if(bid > 0){
                params.put("bid", bid);
            }
            params.put("actid", actiId);
            params.put("secret", activity.getSecret());
            params.put("type", 0);
            long timestamp;
            // Storing before sending means a failed send leaves the comment in the local table for
            // startUploadLocalComment to resend later.
            if(!retry){
                timestamp = - mRPCClient.generateRequestID();
                if(comment != null){
                    comment.setId(timestamp);
                    ActiListItem.CommentEx commentEx = new ActiListItem.CommentEx(activity, comment, year, month);
                    LocalActCommentDao.Instance().insertComment(commentEx);
                }
            }else{
                // A retry needs a non-null comment; a null id becomes 0 in the request.
                timestamp = 0;
                if(comment.getId() != null){
                    timestamp =  comment.getId();
                }
            }
            commentId = timestamp;
            CommentSendResponse listener = new CommentSendResponse(ActivityMgr.this, activity, comment, showDialog, activity, year, month,timestamp);
            mRPCClient.runPost("/acti/comment/reply/add", params, comment, CommentRes.class, listener);
        }
        return commentId;
    }

    /**
     * Same layout as addComment, but a stored quick like is updated first and inserted only when
     * the update changes no rows, so repeating a like keeps one local row. The uploaded path posts
     * to "/acti/quicklike/add" with QuickLikeSendResponse and returns the negative id, or the
     * stored one on retry.
     */
    public long addQuickLike(Activity activity, QuickLike quickLike, int year, int month, boolean retry, boolean showDialog){
        long quickId = 0;
        if(activity == null){
            return quickId;
        }
        if(isLocal(activity)){
            if(retry){
                return  quickId;
            }
            long timeId = - mRPCClient.generateRequestID();
            quickId = timeId;
            if(quickLike != null){
                quickLike.setId(timeId);
                ActiListItem.QuickLikeEx quickLikeEx = new ActiListItem.QuickLikeEx(activity, quickLike, year, month);

                // Insert runs only when the update affected zero rows, which makes the pair behave
                // as an upsert.
                if(LocalActQuickLikeDao.Instance().updateQuick(quickLikeEx) <= 0){
                    LocalActQuickLikeDao.Instance().insertQuick(quickLikeEx);
                }
            }
            final Message msg = Message.obtain();
            msg.arg1 = 0;
            Bundle b = msg.getData();
            b.putBoolean("from", showDialog);
            BTEngine.singleton().getMessageLooper().sendMessage("/acti/quicklike/add", msg);
        }else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            long bid = 0;
            if(activity.getBID() != null){
                bid = activity.getBID();
            }
            if(bid > 0){
                params.put("bid", bid);
            }
            params.put("actid", activity.getActid());
            params.put("secret", activity.getSecret());
            long timestamp;
            if(!retry){
                timestamp = - mRPCClient.generateRequestID();
                if(quickLike != null){
                    quickLike.setId(timestamp);
                    ActiListItem.QuickLikeEx quickLikeEx = new ActiListItem.QuickLikeEx(activity, quickLike, year, month);
                    if(LocalActQuickLikeDao.Instance().updateQuick(quickLikeEx) <= 0){
                        LocalActQuickLikeDao.Instance().insertQuick(quickLikeEx);
                    }
                }
            }else {
                timestamp = 0;
                if(quickLike.getId() != null){
                    timestamp = quickLike.getId();
                }
            }
            quickId = timestamp;
            QuickLikeSendResponse listener = new QuickLikeSendResponse(ActivityMgr.this, activity, quickLike, showDialog, activity, year, month, timestamp);
            mRPCClient.runPost("/acti/quicklike/add", params, quickLike, QuickLikeRes.class, listener);
        }
        return  quickId;
    }

    /**
     * Returns 0 when the activity or quick like is null or the activity has no actid. For a local
     * activity it deletes the stored quick like that matches on both owner and type and posts a
     * local message; for an uploaded one it returns the value from the server request.
     */
    public long removeQuickLike(Activity activity, QuickLike removeQuickLike, int year, int month){
        if(activity == null || removeQuickLike == null){
            return 0;
        }
        if(activity.getActid() == null){
            return 0;
        }
        long activityId = activity.getActid();

        if(isLocal(activity)){
            long timeId = - mRPCClient.generateRequestID();
            List<ActiListItem.QuickLikeEx> quickLikeExs = LocalActQuickLikeDao.Instance().queryQuickLikeExs(activityId);
            QuickLike quickLike = null;
            if(quickLikeExs != null){
                // The match is whatever is in quickLike when the loop breaks; each entry that does
                // not match resets it to null, so after the loop it is either the match or null.
                for(ActiListItem.QuickLikeEx quickLikeEx : quickLikeExs){
                    if(quickLikeEx == null){
                        continue;
                    }
                    quickLike = quickLikeEx.getQuickLike();
                    if(quickLike != null && quickLike.getOwner() != null && removeQuickLike.getOwner() != null && quickLike.getOwner().longValue() == removeQuickLike.getOwner().longValue()){
                        if(quickLike.getType() != null && removeQuickLike.getType() != null && quickLike.getType().intValue() == removeQuickLike.getType().intValue()){
                            break;
                        }
                    }
                    quickLike = null;
                }
            }else {
                return 0;
            }
            // No matching entry, or one without an id, returns 0 and posts nothing.
            if(quickLike == null || quickLike.getId() == null){
                return 0;
            }

            LocalActQuickLikeDao.Instance().deleteQuickLike(activityId, quickLike.getId(), quickLike.getOwner());
            final Message msg = Message.obtain();
            msg.arg1 = 0;
            Bundle b = msg.getData();
            b.putInt("type", quickLike.getType());
            b.putLong("owner_id", quickLike.getOwner());

            BTEngine.singleton().getMessageLooper().sendMessage("/acti/quicklike/remove", msg);
            return  timeId;
        }else {
            // Unlike the local path, nothing is removed from LocalActQuickLikeDao here.
            HashMap<String, Object> params = new HashMap<String, Object>();
            long bid = 0;
            if(activity.getBID() != null){
                bid = activity.getBID();
            }
            if(bid > 0){
                params.put("bid", bid);
            }
            params.put("actid", activity.getActid());
            params.put("secret", activity.getSecret());
            QuickLikeDeleteResponse listener = new QuickLikeDeleteResponse(ActivityMgr.this, activity, removeQuickLike, activity, year, month);
            return mRPCClient.runPost("/acti/quicklike/remove", params, removeQuickLike, CommonRes.class, listener);
        }
    }

    /**
     * Comment type 0 is sent as text through addComment; any other type uploads the attached file
     * first. The comment must be non-null because its type is unboxed, and the returned id is 0
     * for a null activity.
     */
    public long replyComment(Activity activity, Comment comment, LocalFileData data, int year, int month, boolean showDialog) {
        long id = 0;
        if(activity == null){
            return id;
        }
        if(comment.getType() == 0){
            id = addComment(activity, comment, year, month, false, showDialog);
        }else {
            id = uploadCommentFile(activity, comment, data, year, month);
        }
        return id;
    }

    /**
     * A negative id or a local activity means the comment exists only locally: its row is deleted,
     * a local "/acti/comment/delete" message is posted with actid, id and the dialog flag, and 1
     * is returned. Otherwise the request's return value is returned.
     */
    public int deleteComment(Activity activity, long commentId, int year, int month, boolean showDialog) {
        if(activity == null){
            return 0;
        }
        if(commentId < 0 || isLocal(activity)){
            LocalActCommentDao.Instance().deleteComment(activity.getActid(), commentId);
            final Message msg = Message.obtain();
            msg.arg1 = 0;
            Bundle b = msg.getData();
            b.putLong("actid", activity.getActid());
            b.putLong("commentId", commentId);
            b.putBoolean("from", showDialog);
            BTEngine.singleton().getMessageLooper().sendMessage("/acti/comment/delete", msg);
            return  1;
        }else {
            long bid = 0;
            if (activity.getBID() != null) {
                bid = activity.getBID();
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("id", commentId);
            params.put("actid", activity.getActid());
            if(bid > 0){
                params.put("bid", bid);
            }
            // The local row is removed before the server answers, so a failed request does not put
            // it back.
            LocalActCommentDao.Instance().deleteComment(activity.getActid(), commentId);
            CommentDeleteResponse commentResListener = new CommentDeleteResponse(ActivityMgr.this, activity, commentId, showDialog, activity, year, month);
            return mRPCClient.runPost("/acti/comment/delete", params, null, CommentRes.class, commentResListener);
        }
    }

    /**
     * Local or null activities have no server comments, so 0 is returned without a request.
     */
    public int requestCommentList(Activity activity, long index, boolean refresh) {
        if(activity == null || isLocal(activity)) {
            return 0;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("actid", activity.getActid());
        params.put("secret", activity.getSecret());
        // The next page starts one past the given index, so index 40 requests from 41. An index of
        // 0 or less sends no start, and the page is 20 comments in ascending order.
        if (index > 0) {
            params.put("start", index + 1);
        }
        long bid = 0;
        if (activity.getBID() != null) {
            bid = activity.getBID();
        }
        if(bid > 0){
            params.put("bid", bid);
        }
        params.put("count", 20);
        params.put("order", "ASC");
        ActivityResponseListener listener = new ActivityResponseListener(ActivityMgr.this, refresh);
        return mRPCClient.runGet("/acti/comment/get", params, CommentListRes.class, listener, null);
    }

    /**
     * Reloads the first page of all activities with year 0, month 0 and filter 7, then the
     * statistics without year or month.
     */
    public void refreshAll(long bid, String photoType) {
        requestActivityPage(bid, photoType, 0, 0, true, 7);
        requestStatisList(bid, 0, 0);
    }

    public int refreshActivityList(long bid, String photoType, int year, int month) {
        return requestActivityPage(bid, photoType, year, month, true, 7);
    }

    public int refreshActivityList(long bid, String photoType, int year, int month, int filter) {
        return requestActivityPage(bid, photoType, year, month, true, filter);
    }

    public int refreshFirstTimeList(long bid) {
        return refreshActivityList(bid, "firsttime", 0, 0);
    }

    public boolean hasMoreActivityOnCloud(long bid, int year, int month) {
        return hasMoreActivityOnCloud(bid, year, month, 7);
    }

    public boolean hasMoreActivityOnCloud(long bid, int year, int month, int filter) {
        ActivityContainer container = getOrCreateContainer(bid);
        return container.hasMoreActivityOnCloud(year, month, filter);
    }

    public boolean hasMoreFirstTimeOnCloud(long bid) {
        ActivityContainer container = getOrCreateContainer(bid);
        return container.hasMoreFirstTimeOnCloud();
    }

    /**
     * A container that has never held first-time activities returns null and is then seeded with
     * up to 20 from the database. The more-on-cloud flag is set only when exactly 20 are returned,
     * so 19 means the end. A null result from the DAO fails on size().
     */
    public List<Activity> getFirstTimeList(long bid) {
        ActivityContainer container = getOrCreateContainer(bid);
        List<Activity> result = container.getFirstTimeList();
        if (result == null) { // 本地取,初始化
            result = ActivityDao.Instance().queryFirstTimeList(bid, Integer.toString(20));
            if (result != null && result.size() > 0) {
                container.addFirstTimeList(result);
            }
        }
        container.setMoreFirstTimeOnCloudFlag(result.size() == 20);
        return result;
    }

    public List<Activity> getActivityList(long bid, int year, int month) {
        return getActivityList(bid, year, month, 7);
    }

    /**
     * On a cache miss the query depends on the period. Year 0 and month 0 merge up to 20 rows from
     * one DAO query with all rows from the other, newest first. The ALL_TYPE_YEAR and ALL_TYPE_FAV
     * pair queries without time bounds, and any other pair is limited to that month. Only a
     * non-empty result is cached, with more-on-cloud set when it holds 20 or more, so an empty
     * result is queried again next time.
     */
    public List<Activity> getActivityList(long bid, int year, int month, int filter) {
        ActivityContainer container = getOrCreateContainer(bid);
        List<Activity> result = container.getActivityList(year, month, filter);
        if (result == null) {
            if (year == 0 && month == 0) {
                List<Activity> actLeft = ActivityDao.Instance().queryActivityList(bid, true, filter, Integer.toString(20));
                List<Activity> actRight = ActivityDao.Instance().queryActivityList(bid, false, filter, null);
                result = mergeActivityLists(actLeft, actRight, false);
            }else {
                Long fromTime = null;
                Long endTime = null;
                if(year == ALL_TYPE_YEAR && month == ALL_TYPE_FAV){
                    fromTime = null;
                    endTime = null;
                }else {
                    endTime = Utils.getMonthEndTime(year, month);
                    fromTime = Utils.getMonthStartTime(year, month);
                }
                result = ActivityDao.Instance().queryActivityList(bid, fromTime, endTime, filter, Integer.toString(20));
            }
            if (result != null && result.size() > 0) {
                container.addActivityList(year, month, filter, result);
                container.setMoreActivityOnCloudFlag(year, month, filter, result.size() >= 20);
            }
        }
        return result;
    }

    /**
     * Collects the cached activity for each favorite item of this bid; favorites whose activity is
     * not in a loaded container are left out. Returns null rather than an empty list when nothing
     * is found.
     */
    public List<Activity> getFavActivityList(long bid) {
        List<FavorItem> favorItems = getFavItemByBid(bid);
        List<Activity> result = null;
        if(favorItems != null){
            for(int i = 0; i < favorItems.size(); i++){
                FavorItem favorItem = favorItems.get(i);
                if(favorItem == null){
                    continue;
                }
                Activity activity = findActivity(favorItem.bid, favorItem.actId);
                if(activity != null){
                    if(result == null){
                        result = new ArrayList<>();
                    }
                    result.add(activity);
                }
            }
        }
        return result;
    }

    /**
     * The false argument and null limit select the same query that getActLocalState counts from,
     * with filter 7.
     */
    public List<Activity> getLocalActivityList(long bid) {
        List<Activity> result = ActivityDao.Instance().queryActivityList(bid, false, 7, null);
        return result;
    }

    public List<Activity> getFailedActivityList(long bid) {
        List<Activity> result = ActivityDao.Instance().queryFailedActivityList(bid);
        return result;
    }

    public List<Activity> getLocalAndLastUploadActivityList(long bid, int filter) {
        List<Activity> result = ActivityDao.Instance().queryLocalAndLastUploadActivityList(bid, filter);
        return result;
    }

    public List<Activity> getLocalAndLastRunUploadActivityList(long bid) {
        List<Activity> result = ActivityDao.Instance().queryLocalAndLastRunUploadActivityList(bid);
        return result;
    }

    public int requestMoreActivity(long bid, String photoType, int year, int month) {
        return requestActivityPage(bid, photoType, year, month, false, 7);
    }

    public int requestMoreActivity(long bid, String photoType, int year, int month, int filter) {
        return requestActivityPage(bid, photoType, year, month, false, filter);
    }

    public int requestMoreFirstTimeList(long bid) {
        return requestMoreActivity(bid, "firsttime", 0, 0);
    }

    /**
     * Returns the cached statistics for this month or falls back to the database; only a non-empty
     * database result is cached, and no more-on-cloud flag is kept.
     */
    public List<ActivityStatis> getStatisList(long bid, int year, int month) {
        List<ActivityStatis> result = null;
        ActivityContainer container = getOrCreateContainer(bid);
        result = container.getStatisList(year, month);
        if (result == null) {
            result = ActivityStatisDao.Instance().queryStatisList(bid, year, month);
            if (result != null && result.size() > 0) {
                container.addStatisList(year, month, result);
            }
        }
        return result;
    }

    /**
     * The same record is written under each of the three media types that mediaTypeOf can produce.
     */
    public void updateMediaStatis(ActivityStatis as) {
        ActivityMediaStatisDao.Instance().update(7, as);
        ActivityMediaStatisDao.Instance().update(1, as);
        ActivityMediaStatisDao.Instance().update(2, as);
    }

    /**
     * Unlike the other getters, an empty cached list also triggers the database query. A non-empty
     * result is cached and sets more-on-cloud when it has 20 or more entries.
     */
    public List<ActivityStatis> getMediaStatisList(long bid, boolean hasPhoto, boolean hasVideo) {
        ActivityContainer container = getOrCreateContainer(bid);
        List<ActivityStatis> result = null;

        int mediaType = mediaTypeOf(hasPhoto, hasVideo);
        result = container.getMediaStatisList(mediaType);
        if (result == null || result.isEmpty()) {
            result = ActivityMediaStatisDao.Instance().queryStatisList(bid, mediaType);
            if (result != null && result.size() > 0) {
                container.addMediaStatisList(mediaType, result);
                container.setMoreMediaStatisOnCloudFlag(result.size() >= 20);
            }
        }
        return result;
    }

    public int refreshMediaStatis(long bid, boolean hasPhoto, boolean hasVideo, boolean hasAudio) {
        return requestMediaStatis(bid, hasPhoto, hasVideo, hasAudio, true);
    }

    public int requestMoreMediaStatis(long bid, boolean hasPhoto, boolean hasVideo, boolean hasAudio) {
        return requestMediaStatis(bid, hasPhoto, hasVideo, hasAudio, false);
    }

    public boolean hasMoreMediaStatisOnCloud(long bid) {
        ActivityContainer container = getOrCreateContainer(bid);
        return container.hasMoreMediaStatisOnCloudFlag();
    }

    public static int getMediaType(ActivityMgr mgr, boolean hasPhoto, boolean hasVideo) {
        return mgr.mediaTypeOf(hasPhoto, hasVideo);
    }

    /**
     * Both flags give 7, photo only gives 1, and every other case, including neither flag, gives
     * 2.
     */
    private int mediaTypeOf(boolean hasPhoto, boolean hasVideo) {
        if (hasPhoto && hasVideo) {
            return 7;
        } else if (hasPhoto) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Requests 20 media statistics for the bid. When paging, it starts from the month before the
     * last cached entry; the hasAudio argument is not used, and the request always sends false for
     * it.
     */
    private int requestMediaStatis(long bid, boolean hasPhoto, boolean hasVideo, boolean hasAudio, boolean refresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        params.put("count", 20);
        params.put("hasPhoto", hasPhoto);
        params.put("hasVideo", hasVideo);
        params.put("hasAudio", false);
        int year = 0, month = 0;

        // continue from the month before the last loaded statis entry
        if (!refresh) {
            ActivityContainer container = getOrCreateContainer(bid);
            List<ActivityStatis> result = container.getMediaStatisList(mediaTypeOf(hasPhoto, hasVideo));
            if (result != null && result.size() > 0){
                // The date holds year*100 + month; 201705 gives year 2017 and month 5, then month
                // 4. For 201601 the month rolls back across the year to 2015 and month 12.
                Integer date = result.get(result.size() - 1).getDate();
                if (date != null){
                    year = date / 100;
                    month = date - date / 100 * 100;
                    if (month == 1) {
                        year--;
                        month = 12;
                    } else {
                        month--;
                    }
                }
            }
            // If there was no cached entry or its date could not yield a positive year and month,
            // the request falls back to a full refresh without year or month.
            if (!(year > 0 && month > 0)) {
                refresh = true;
                year = 0;
                month = 0;
            }
        }
        if (year > 0 && month > 0) {
            params.put("year", year);
            params.put("month", month);
        }
        MediaStatisResponseListener listener = new MediaStatisResponseListener(ActivityMgr.this, hasPhoto, hasVideo, refresh, bid, year, month);
        NullActivityGetListener getLocalListener = new NullActivityGetListener(ActivityMgr.this);
        return mRPCClient.runGet("/acti/album/statis/get", params, ActivityStatisListRes.class, listener, getLocalListener);
    }

    public int refreshStatis(long bid, int year, int month) {
        return requestStatisList(bid, year, month);
    }

    /**
     * Logs and returns when the activity has no actid or its bid has no container, so an update
     * for an unloaded bid is dropped.
     */
    public void updateActivity(Activity activity, Activity newActivity, int preYear, int preMonth) {
        if (activity.getActid() == null) {
            BTLog.e("ActivityMgr", "oldActivity.getActid() == null");
            return;
        }
        ActivityContainer container = findContainer(activity.getBID());
        if (container == null) {
            BTLog.e("ActivityMgr", "peekContainer == null");
            return;
        }
        container.updateActivity(activity, newActivity, preYear, preMonth);
    }

    /**
     * Changes only the cached object's state; nothing is written to the database, and an unloaded
     * bid only logs.
     */
    public void updateActivityStatus(long bid, long id, int status, int year, int month) {
        ActivityContainer container = findContainer(bid);
        if (container == null) {
            BTLog.e("ActivityMgr", "peekContainer == null");
            return;
        }
        Activity act = container.findActivity(id);
        if(act != null){
            act.setLocal(status);
        }
    }

    public static List mergeLists(ActivityMgr mgr, List leftLst, List rightLst, boolean checkFirstTime) {
        return mgr.mergeActivityLists(leftLst, rightLst, checkFirstTime);
    }

    /**
     * Merges two lists that are each sorted newest first into one newest-first list; with
     * checkFirstTime only activities holding a type 7 item are kept. Either input being null
     * returns null. For left times [5, 3] and right [4] the result is [5, 4, 3].
     */
    private List<Activity> mergeActivityLists(List<Activity> leftLst, List<Activity> rightLst, boolean checkFirstTime) {
        List<Activity> result = new ArrayList<Activity>();
        if (leftLst == null || rightLst == null) {
            return null;
        }
        int leftSize = leftLst.size();
        int rightSize = rightLst.size();
        int leftIndex = 0, rightIndex = 0;
        // Once one side runs out, the rest of the other side is copied in order.
        while (leftIndex < leftSize || rightIndex < rightSize) {
            if (rightIndex >= rightSize) {
                // right lst empty
                Activity leftAct = leftLst.get(leftIndex);
                if(checkFirstTime){
                    if(isFirstTime(leftAct)){
                        result.add(leftAct);
                    }
                }else {
                    result.add(leftAct);
                }
                leftIndex++;
            } else if (leftIndex >= leftSize) {
                // left lst empty
                Activity rightAct = rightLst.get(rightIndex);
                if(checkFirstTime){
                    if(isFirstTime(rightAct)){
                        result.add(rightAct);
                    }
                }else {
                    result.add(rightAct);
                }
                rightIndex++;
            } else {
                // left lst/right lst not empty
                Activity leftAct = leftLst.get(leftIndex);
                Activity rightAct = rightLst.get(rightIndex);
                if (leftAct == null || rightAct == null) {
                    // one of them is null
                    if (leftAct == null && rightAct != null) {
                        if(checkFirstTime){
                            if(isFirstTime(rightAct)){
                                result.add(rightAct);
                            }
                        }else {
                            result.add(rightAct);
                        }
                        rightIndex++;
                        continue;
                    }
                    if (leftAct != null && rightAct == null) {
                        if(checkFirstTime){
                            if(isFirstTime(leftAct)){
                                result.add(leftAct);
                            }
                        }else {
                            result.add(leftAct);
                        }
                        leftIndex++;
                        continue;
                    }
                    continue;
                }
                // neither of them are null
                if (leftAct.getActiTime() != null && rightAct.getActiTime() != null
                        && leftAct.getActiTime().getTime() > rightAct.getActiTime().getTime()) {
                    if(checkFirstTime){
                        if(isFirstTime(leftAct)){
                            result.add(leftAct);
                        }
                    }else {
                        result.add(leftAct);
                    }
                    leftIndex++;
                    continue;
                }else{
                    if(checkFirstTime){
                        if(isFirstTime(rightAct)){
                            result.add(rightAct);
                        }
                    }else {
                        result.add(rightAct);
                    }
                    rightIndex++;
                    continue;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first container with this bid, or null; it never creates one and never reorders
     * the list.
     */
    private ActivityContainer findContainer(long bid) {
        ActivityContainer result = null;
        for (ActivityContainer c : containers) {
            if (c.getBid() == bid) {
                result = c;
                break;
            }
        }
        return result;
    }

    public static ActivityContainer obtainContainer(ActivityMgr mgr, long bid) {
        return mgr.getOrCreateContainer(bid);
    }

    /**
     * Looks up the container for this bid and, if missing, creates one at the front. With three
     * containers already held, the last one is dropped first, so at most three bids stay cached
     * and a dropped bid's data is read again from the database.
     */
    private ActivityContainer getOrCreateContainer(long bid) {
        ActivityContainer result = null;
        for (ActivityContainer c : containers) {
            if (c.getBid() == bid) {
                result = c;
                break;
            }
        }
        if (result == null) {
            // Eviction only removes the entry from the list; unlike deleteActivityByBid, cleanAll
            // is not called on it.
            if (containers.size() >= 3) {
                containers.remove(containers.size() - 1);
            }
            result = new ActivityContainer();
            result.setBid(bid);
            containers.add(0, result);
        }
        return result;
    }

    /**
     * Year and month are sent only when positive, so refreshAll's 0, 0 asks for statistics without
     * a period.
     */
    public int requestStatisList(long bid, int year, int month) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        if (year > 0) {
            params.put("year", year);
        }
        if (month > 0) {
            params.put("month", month);
        }
        BabyActivityStatisResponseListener listener = new BabyActivityStatisResponseListener(ActivityMgr.this, bid, year, month);
        return mRPCClient.runGet("/acti/statis/get", params, ActivityStatisListRes.class, listener, null);
    }

    /**
     * Builds an "/acti/get" request for 20 activities in the month window from the year and month.
     * When paging, the end time becomes the last loaded activity's time minus 1 ms, so that
     * activity is not returned again; with nothing loaded the call turns into a refresh. The
     * listener gets the final refresh value and both window ends, each 0 when unset.
     */
    private int requestActivityPage(long bid, String photoType, int year, int month, boolean refresh, int filter) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("scope", photoType);
        params.put("bid", bid);
        params.put("count", 20);
        Long endTime = null;
        Long startTime = null;
        // The ALL_TYPE_YEAR and ALL_TYPE_FAV pair asks Utils for the window of year 0, month 0
        // instead of a named month.
        if(year == ALL_TYPE_YEAR && month == ALL_TYPE_FAV){
            endTime = Utils.getMonthEndTime(0, 0);
            startTime = Utils.getMonthStartTime(0, 0);
        }else {
            endTime = Utils.getMonthEndTime(year, month);
            startTime = Utils.getMonthStartTime(year, month);
        }

        if (!refresh) {
            ActivityContainer container = getOrCreateContainer(bid);
            List<Activity> aactivityLst;
            if("firsttime".equals(photoType)){
                aactivityLst = container.getFirstTimeList();
            }else if("babyLiked".equals(photoType)){
                aactivityLst = getFavActivityList(bid);
            }else {
                aactivityLst = container.getActivityList(year, month, filter);
            }
            if (aactivityLst != null && aactivityLst.size() > 0) {
                Activity act = aactivityLst.get(aactivityLst.size() - 1);
                // The last element is the oldest because lists are kept newest first; its activity
                // time must be non-null.
                endTime = act.getActiTime().getTime() - 1;
            } else {// 取不到数据，做刷新处理
                refresh = true;
            }
        }
        long endTS = 0;
        long startTS = 0;
        if (endTime != null) {
            params.put("end", endTime);
            endTS = endTime;
        }
        if(startTime != null) {
            params.put("start", startTime);
            startTS = startTime;
        }

        // Filter bits are sent as flags: 1 sets hasPhoto, 2 hasVideo, 4 hasAudio. Filter 5 sends
        // true, false, true. Filter 7 and the firsttime scope send no media flags at all.
        if(!"firsttime".equals(photoType) && filter != 7){
            if((filter & 1) == 1){
                params.put("hasPhoto", true);
            }else {
                params.put("hasPhoto", false);
            }
            if((filter & 2) == 2){
                params.put("hasVideo", true);
            }else {
                params.put("hasVideo", false);
            }
            if((filter & 4) == 4){
                params.put("hasAudio", true);
            }else {
                params.put("hasAudio", false);
            }
        }

        ActivityListResponseListener listener = new ActivityListResponseListener(ActivityMgr.this, refresh, photoType, bid, year, month, filter, startTS, endTS);
        OfflineActivityListGetter getLocalListener = new OfflineActivityListGetter(ActivityMgr.this, refresh);
        return mRPCClient.runGet("/acti/get", params, ActivityListRes.class, listener, getLocalListener);
    }

    /**
     * Parses the activity's likeItems JSON into item ids and builds a FavorItem for each photo or
     * video item (types 0 and 1) whose id is in that list. A parse failure leaves the id list
     * null, so nothing matches. Returns null when no favorite is produced.
     */
    public List<FavorItem> convertActivityToFavorItem(Activity activity){
        List<FavorItem> result = null;
        if (activity != null && !TextUtils.isEmpty(activity.getLikeItems())) {
            long actid = 0;
            long bid = 0;
            long time = 0;
            if(activity.getActid() != null){
                actid = activity.getActid();
            }
            if(activity.getBID() != null){
                bid = activity.getBID();
            }
            if(activity.getActiTime() != null){
                time = activity.getActiTime().getTime();
            }
            List<Long> likeIds = null;
            try{
                // The type token carries the generic List type through erasure so Gson can build
                // the list of ids.
                Type listType = new ActivityIdListTypeToken(this).getType();
                likeIds = GsonUtil.createGson().fromJson(activity.getLikeItems(), listType);
            }catch (Exception e){}
            List<ActivityItem> list = activity.getItemList();
            if(list != null && !list.isEmpty()){
                for(int i = 0; i < list.size(); i++){
                    ActivityItem item = list.get(i);
                    if(item == null || item.getItemid() == null || item.getType() == null){
                        continue;
                    }
                    long itemid = item.getItemid();
                    if(!containsItemId(likeIds, itemid)){
                        continue;
                    }
                    if(item.getType() == 0 || item.getType() == 1){
                        FavorItem favorItem = new FavorItem();
                        favorItem.actId = actid;
                        favorItem.bid = bid;
                        favorItem.actiTime = time;
                        favorItem.itemId = item.getItemid();
                        if(result == null){
                            result = new ArrayList<>();
                        }
                        result.add(favorItem);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares each non-null element by unboxing it to long; a null or empty list is treated as
     * containing nothing.
     */
    private boolean containsItemId(List<Long> list, long itemId){
        boolean result = false;
        if(list == null || list.isEmpty()){
            return result;
        }
        for(int i = 0; i < list.size(); i++){
            if(list.get(i) != null && list.get(i) == itemId){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only sends the request; the local favorite list is left unchanged here, and
     * FavorItemUpdateListener receives the response with the actid, bid, item id and time.
     */
    public void addFavorFiles(long bid, long actid, long itemId, long actiTime){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        params.put("actid", actid);
        params.put("itemid", itemId);
        FavorItemUpdateListener listener = new FavorItemUpdateListener(ActivityMgr.this, actid, bid, itemId, actiTime);
        mRPCClient.runPost("/acti/item/like/add", params, null, CommonRes.class, listener);
    }

    /**
     * Like addFavorFiles, it sends only the request, and FavorItemDeleteListener receives the
     * response.
     */
    public void deleteFavorFiles(long bid, long actid, long itemId){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        params.put("actid", actid);
        params.put("itemid", itemId);
        FavorItemDeleteListener listener = new FavorItemDeleteListener(ActivityMgr.this, bid, actid, itemId);
        mRPCClient.runPost("/acti/item/like/del", params, null, CommonRes.class, listener);
    }

    /**
     * Positive states other than 5 count as local, so 5 is treated like an uploaded activity here.
     */
    public static boolean isLocal(int local){
        if(local > 0 && local != 5){
            return true;
        }
        return false;
    }

    /**
     * The same rule as the int overload with a null check; activities with state 5 are not local,
     * and a null activity throws.
     */
    public static boolean isLocal(Activity activity) {
        Integer local = activity.getLocal();
        if (local != null && local > 0 && local != 5) {
            return true;
        }
        return false;
    }

    /**
     * Items have no exception for 5: any positive state counts as local, so an item with 5 is
     * local while an activity with 5 is not.
     */
    public static boolean isLocal(ActivityItem item) {
        Integer local = item.getLocal();
        if (local != null && local > 0 ) {
            return true;
        }
        return false;
    }

    /**
     * True when any item has type 7; an item that is itself null throws.
     */
    public static boolean isFirstTime(Activity act){
        if(act == null){
            return false;
        }
        List<ActivityItem> lst = act.getItemList();
        if(lst != null){
            for(int i = 0; i < lst.size(); i++){
                if(lst.get(i).getType() != null && lst.get(i).getType() == 7){
                    return true;
                }
            }
        }
        return false;
    }


    public ActivityContainer getContainer(long bid) {
        return getOrCreateContainer(bid);
    }

    /**
     * Loads all favorites from the database on first use, then checks for the exact bid, activity
     * and item. When the loaded list is empty, findFavorItem falls back to the cached activity's
     * likeItems.
     */
    public boolean isFavor(long bid, long actid, long itemId){
        if(favorItems == null){
            favorItems = FavorFileDao.Instance().queryAllItems();
        }
        if(findFavorItem(favorItems, bid, actid, itemId) != null){
            return true;
        }
        return false;
    }

    /**
     * Returns at most one favorite per activity for the bid, the first one seen, so an activity
     * with two liked items shows once. Returns null when no favorites are loaded or none match.
     */
    public List<FavorItem> getFavItemByBid(long bid){
        List<FavorItem> result = null;
        if(favorItems != null){
            for(int i = 0; i < favorItems.size(); i++){
                FavorItem item = favorItems.get(i);
                if(item == null){
                    continue;
                }
                if(item.bid == bid){
                    if(result == null){
                        result = new ArrayList<>();
                    }
                    // Matching is on bid and actid only, so the item id does not count here.
                    if(containsFavorItem(result, item)){
                        continue;
                    }else {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the bid and actId pair as the identity and ignores itemId, unlike findFavorItem which
     * also matches the item.
     */
    private boolean containsFavorItem(List<FavorItem> list, FavorItem item){
        boolean result = false;
        if(list == null || list.isEmpty() || item == null){
            return result;
        }
        for(int i = 0; i < list.size(); i++){
            FavorItem item1 = list.get(i);
            if(item1 != null && item1.bid == item.bid && item1.actId == item.actId){
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Unlike getFavItemByBid, every matching item id is kept, including duplicates if the list
     * holds them.
     */
    public List<Long> getLikeIds(long bid, long actid){
        List<Long> result = null;
        if(favorItems != null){
            for(int i = 0; i < favorItems.size(); i++){
                FavorItem item = favorItems.get(i);
                if(item == null){
                    continue;
                }
                if(item.bid == bid && item.actId == actid){
                    if(result == null){
                        result = new ArrayList<>();
                    }
                    result.add(item.itemId);
                }
            }
        }
        return result;
    }

    public static FavorItem findFavorItemIn(ActivityMgr mgr, List list, long bid, long actid, long itemId) {
        return mgr.findFavorItem(list, bid, actid, itemId);
    }

    /**
     * With a non-empty list it returns the entry matching bid, actid and item id, or null. With an
     * empty list it builds a FavorItem from the cached activity instead, provided the item id is
     * in the activity's likeItems JSON and the item exists on the activity.
     */
    private FavorItem findFavorItem(List<FavorItem> list, long bid, long actid, long itemId){
        if(list == null || list.isEmpty()){
            // The activity can come back null when its container is not loaded; the JSON step
            // swallows that, and the id check below returns null because the list stays null.
            Activity activity = findActivity(bid, actid);
            List<Long> likeIds = null;
            try{
               Type listType = new FavorIdListTypeToken(this).getType();
               likeIds = GsonUtil.createGson().fromJson(activity.getLikeItems(), listType);
            }catch (Exception e){}
            if(!containsItemId(likeIds, itemId)){
                return null;
            }
            ActivityItem activityItem = Utils.getActiItem(activity.getItemList(), itemId);
            if(activityItem == null){
                return null;
            }else {
                FavorItem item = new FavorItem();
                item.actId = actid;
                item.bid = bid;
                item.actiTime = activity.getActiTime() != null ? activity.getActiTime().getTime() : 0;
                item.itemId = itemId;
                return item;
            }
        }else {
            for(int i = 0; i < list.size(); i++){
                FavorItem item = list.get(i);
                if(item == null){
                    continue;
                }
                if(item.bid == bid && item.actId == actid && item.itemId == itemId){
                    return item;
                }
            }
        }
        return null;
    }

    public static void deleteFavorItem(ActivityMgr mgr, long bid, long activityId, long itemId) {
        mgr.removeFavorItem(bid, activityId, itemId);
    }

    /**
     * Removes only the first entry matching all three ids; the database is not touched here.
     */
    private void removeFavorItem(long bid, long activityId, long itemId){
        if (favorItems != null && !favorItems.isEmpty()) {
            for (int i = 0; i < favorItems.size(); i++) {
                FavorItem item = favorItems.get(i);
                if (item != null && item.bid == bid && item.actId == activityId && item.itemId == itemId) {
                    favorItems.remove(i);
                    break;
                }
            }
        }
    }

    public static void updateFlag(ActivityMgr mgr, long bid, ActivityFlag col) {
        mgr.setFlag(bid, col);
    }

    /**
     * Replaces the flag for this bid, or removes it when col is null. When the stored config has
     * no status for this bid and flag id, the config's flag data for the bid is removed before the
     * new flag is kept; a flag without an id is checked as id 0.
     */
    private void setFlag(long bid, ActivityFlag col){
        if(col != null){
            if(flagMap == null){
                flagMap = new HashMap<Long, ActivityFlag>();
            }
            if(flagMap.containsKey(bid)){
                flagMap.remove(bid);
            }
            long colId = 0;
            if(col.getId() != null){
                colId = col.getId();
            }
            Config config = BTEngine.singleton().getConfig();
            if(!config.containActFlagStatusByBID(bid, colId)){
                config.removeActFlagByBID(bid);
            }
            flagMap.put(bid, col);
        }else {
            if(flagMap != null && flagMap.containsKey(bid)){
                flagMap.remove(bid);
            }
        }
    }

    /**
     * Joins the decimal forms of both numbers with no separator, so bid 12 and id 3 give "123".
     */
    public static String createFlagKey(long bid, long id){
        return String.valueOf(bid) + String.valueOf(id);
    }

    /**
     * Returns the bid's flag only inside its begin and end window; a missing bound is open. Each
     * successful read also starts downloading the flag thumbnail if the cached file is absent.
     */
    public ActivityFlag getFlag(long bid){
        if(flagMap != null && flagMap.containsKey(bid)){
            ActivityFlag col = flagMap.get(bid);
            if(col == null){
                return null;
            }
            Date now = new Date();
            if(col.getBeginTime() != null && now.before(col.getBeginTime())){
                return null;
            }
            if(col.getEndTime() != null && now.after(col.getEndTime())){
                return null;
            }
            if(col != null){
                cacheFlagImage(bid, col.getThumb());
            }
            return col;
        }
        return null;
    }


    /**
     * Downloads only when the cache path can be built and no file exists there; the path comes
     * from getFlagCacheFile, so the same thumbnail address always maps to the same file.
     */
    private void cacheFlagImage(long bid, String thumb){
        String file = getFlagCacheFile(thumb);
        if(!TextUtils.isEmpty(file)) {
            File cache = new File(file);
            if(cache == null || !cache.exists()){
                ActivityImageLoadListener listener = new ActivityImageLoadListener(ActivityMgr.this);
                BTEngine.singleton().getImageLoader().downloadFile(thumb, file, listener);
            }
        }
    }

    /**
     * Null whenever getFlag returns null, including outside the flag's time window.
     */
    public String getFlagActionUrl(long bid){
        ActivityFlag col = getFlag(bid);
        if(col == null){
            return null;
        }
        return col.getUrl();
    }

    /**
     * The cache name is the MD5 of the address plus everything from its last dot, so an address
     * ending in "thumb.jpg" gets a ".jpg" suffix; with no dot the suffix is empty. A null or empty
     * address returns null.
     */
    public String getFlagCacheFile(String url){
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = Config.FILES_CACHE_DIR + File.separator;

        int index = url.lastIndexOf('.');
        String ext = "";
        if(index >= 0){
            ext = url.substring(index);
        }
        MD5Digest digest;
        try{
            digest = new MD5Digest();
            fileName += digest.md5crypt(url);
            fileName += ext;
        }catch (NoSuchAlgorithmException e){
            // If MD5 is unavailable the raw address itself becomes the file name under the cache
            // directory.
            fileName += url;
        }
        return fileName;
    }

    public static void updateTip(ActivityMgr mgr, long bid, ActivityTip tip) {
        mgr.setTip(bid, tip);
    }

    /**
     * Stores or replaces the bid's tip; a null tip removes any stored one instead.
     */
    private void setTip(long bid, ActivityTip tip){
        if(tip != null){
            if(tipMap == null){
                tipMap = new HashMap<Long, ActivityTip>();
            }
            if(tipMap.containsKey(bid)){
                tipMap.remove(bid);
            }
            tipMap.put(bid, tip);
        }else {
            if(tipMap != null && tipMap.containsKey(bid)){
                tipMap.remove(bid);
            }
        }
    }

    /**
     * Returns the bid's tip unless it has been removed or falls outside its time window. With a
     * removed list present, a tip without an id is also hidden. A stored tip that is null would
     * throw here.
     */
    public ActivityTip getTip(long bid){
        if(tipMap != null && tipMap.containsKey(bid)){
            ActivityTip tip = tipMap.get(bid);
            List<Long> removedLst = BTEngine.singleton().getConfig().getTimelineRemovedTips(bid);
            if(removedLst != null && (tip.getId() == null || removedLst.contains(tip.getId()))){
                return null;
            }
            Date now = new Date();
            if(tip.getBeginTime() != null && now.before(tip.getBeginTime())){
                tip = null;
            }else if(tip.getEndTime() != null && now.after(tip.getEndTime())){
                tip = null;
            }
            return tip;
        }
        return null;
    }

    /**
     * Records the id in the config's removed list, which getTip checks; the tip map itself is not
     * changed.
     */
    public void addTimelineRemovedTips(long bid, long id){
        BTEngine.singleton().getConfig().addTimelineRemovedTips(bid, id);
    }

    /**
     * Deletes the bid's cloud activities from the database and drops its tip, flag and container.
     * Local activities are not removed by the DAO call named here, and the favorite list is
     * untouched.
     */
    public void deleteActivityByBid(long bid){
        ActivityDao.Instance().deleteAllCloudActivity(bid);
        if(tipMap != null){
            tipMap.remove(bid);
        }
        if(flagMap != null){
            flagMap.remove(bid);
        }
        if(containers != null){
            for(int i = 0; i < containers.size(); i++){
                ActivityContainer c = containers.get(i);
                if(c != null && c.getBid() != null && c.getBid() == bid){
                    c.cleanAll();
                    containers.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Both constants equal the literal page size 20 that the request and cache methods above use
     * directly.
     */
    public static final int MEDIA_STATIS_REQUEST_COUNT = 20;

    public static final int ACTIVITY_REQUEST_COUNT = 20;

}
