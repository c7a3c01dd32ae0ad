/*
 * Keeps the user's babies, their relatives and the recommended relatives in memory caches backed
 * by DAO tables, and sends the baby-related server requests through mRPCClient, usually passing a
 * listener object built with this manager. The caches fill lazily: getBabyList and getBaby fall
 * back to BabyDao, getRelativeList to RelativeDao, and getRelaRecUserData to RelativeRecUserDao.
 * The listeners reach the private state through the static accessors, which replace, patch or null
 * these caches; a null baby list makes the next read come from the table. init must run before
 * getBabyMoment, because it supplies the Context used for string resources. Besides requests, the
 * class computes milestone dates from a birthday and finds duplicate babies to offer for merging
 * through Config.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.activity.api.CommentRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BabyDataRes;
import com.bravero.webser.baby.api.BabyListRes;
import com.bravero.webser.baby.api.BabyMegerRes;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.bravero.webser.baby.api.NewBabyRes;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeListRes;
import com.bravero.webser.baby.api.RelativeRecommend;
import com.bravero.webser.baby.api.RelativeRecommendListRes;
import com.bravero.webser.baby.api.RelativeRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.StringRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;
import com.dw.btime.shopping.engine.dao.RelativeRecDao;
import com.dw.btime.shopping.engine.dao.RelativeRecUserDao;
import com.dw.btime.shopping.mediapicker.MediaDateItem;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AvatarPhotoUploadTask;
import unnamed.BabyDataCacheDbListener;
import unnamed.BabyDataDbCacheListener;
import unnamed.BabyDataRefreshListener;
import unnamed.BabyDataSyncListener;
import unnamed.BabyListMessageListener;
import unnamed.BabyListResponseListener;
import unnamed.BabyPCareVisibleListener;
import unnamed.BabyRelativeDeleteListener;
import unnamed.BabyUpdateResponseListener;
import unnamed.BindRelativeResponseListener;
import unnamed.CheckMergeBabyResponseListener;
import unnamed.DataAskResponseListener;
import unnamed.EmptyBabyListener;
import unnamed.LargePhotoUploadTask;
import unnamed.MergeBabyResponseListener;
import unnamed.NewBabyResponseListener;
import unnamed.ParentInviteResponseListener;
import unnamed.RelativeAddResponseListener;
import unnamed.RelativeDeleteResponseListener;
import unnamed.RelativeListResponseListener;
import unnamed.RelativeRecDeleteListener;
import unnamed.RelativeRecommendListener;
import unnamed.RelativeSaveListener;

/**
 * Built by the engine through the package-private constructor; it registers for relative-list
 * refresh messages on creation, and uninit removes that registration.
 */
public class BabyMgr extends BaseMgr {

    /**
     * Page size sent as "count" by refreshRecommands.
     */
    public final static int MAX_REQUEST_COUNT = 20;

    /**
     * Cached baby list. Null means not loaded yet; getBabyList also reloads from BabyDao when the
     * list is empty, so an empty cache is never trusted.
     */
    private List<BabyData> babies;
    /**
     * Recommended-relative users per baby ID, created on first use; each list is kept free of
     * duplicate UIDs only when it is filled through addRelaRecUserData.
     */
    private HashMap<Long, List<UserData>> relaRecUserCache = null;
    /**
     * Relatives per baby ID. A key that is present means the table was already read for that baby,
     * even when the stored value is null.
     */
    private HashMap<Long, List<Relative>> relativeCache = new HashMap<>();
    /**
     * Baby held by getBindBaby and setBindBaby; nothing else in this class reads it.
     */
    private BabyData bindBaby;
    /**
     * Receiver for "refresh_relative_list". sendRefreshMsg posts to the same topic, so this
     * manager also receives its own refresh messages.
     */
    private BTMessageLooper.OnMessageListener refreshListener = new BabyListMessageListener(this);
    /**
     * Set only in init; getBabyMoment dereferences it, so calling that method before init throws.
     */
    private Context context;

    /**
     * Callback for the cover and avatar uploads. A failed temp-file creation reports percent 100,
     * width 0 and a null FileData.
     */
    public interface FileUploadListener {
        void onFileUpload(int percent, int width, FileData fd);
    }

    /**
     * Listens for relative-list refreshes for the lifetime of the manager. uninit unregisters the
     * listener.
     */
    // static accessors for the listener classes
    public static List<BabyData> getBabies(BabyMgr mgr) {
        // Returns the live list object, not a copy, so a listener's changes to it also change this
        // manager's cache.
        return mgr.babies;
    }

    /**
     * Replaces the cache outright. Passing null makes the next getBabyList read BabyDao again.
     */
    public static void setBabies(BabyMgr mgr, List<BabyData> babies) {
        mgr.babies = babies;
    }

    /** The cached baby list (the same list as getBabies). */
    public static List<BabyData> getBabyCache(BabyMgr mgr) {
        return mgr.babies;
    }

    /**
     * The raw List is stored without element checks; the caller must pass only BabyData items.
     */
    @SuppressWarnings("unchecked")
    public static void setBabyCache(BabyMgr mgr, List babies) {
        mgr.babies = babies;
    }

    /**
     * Returns the live map; edits made through it change what getRelativeList and getRelative
     * return.
     */
    public static HashMap<Long, List<Relative>> getRelativeCache(BabyMgr mgr) {
        return mgr.relativeCache;
    }

    /**
     * Raw map stored unchecked. Passing null is allowed: getRelativeList and addRelativeToCache
     * recreate the map when needed.
     */
    @SuppressWarnings("unchecked")
    public static void setRelativeCache(BabyMgr mgr, HashMap relativeCache) {
        mgr.relativeCache = relativeCache;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext(BabyMgr mgr) {
        return mgr.context;
    }

    /** After the user left a baby: the cached list is dropped, so the next read comes from the table. */
    public static void onBabyRemoved(BabyMgr mgr) {
        mgr.babies = null;
    }

    /**
     * Delegates to hasMissingRelatives, which may read RelativeDao and cache the result for that
     * baby.
     */
    public static boolean shouldRefreshRelatives(BabyMgr mgr, BabyData baby) {
        return mgr.hasMissingRelatives(baby);
    }

    /** Stored babies that the new list no longer holds (null without a list). */
    public static List<BabyData> getRemovedBabies(BabyMgr mgr, List<BabyData> list) {
        // Example: stored babies 1, 2 and 3 with a new list of 1 and 3 gives a list holding only
        // baby 2.
        return mgr.queryBabiesExcluding(list);
    }

    /** Drops the relatives, activities, vaccines and growth records of babies that are gone. */
    public static void clearRemovedBabies(BabyMgr mgr, List<BabyData> removed) {
        // Cleanup is spread across this class and the Activity, Vaccine and Growth managers; see
        // deleteBabiesRelatedData.
        mgr.deleteBabiesRelatedData(removed);
    }

    /** The baby table changed: the cached list is read again on its next use. */
    public static void onBabyDbChanged(BabyMgr mgr) {
        mgr.babies = null;
    }

    /**
     * Adds only when the relative has a UID that is not already listed for the baby.
     */
    public static void addRelativeInCache(BabyMgr mgr, long bid, Relative relative) {
        mgr.addRelativeToCache(bid, relative);
    }

    /**
     * Removes only from a list that is already cached; storage is left untouched.
     */
    public static void deleteRelativeInCache(BabyMgr mgr, long bid, long uid) {
        mgr.removeRelativeFromCache(bid, uid);
    }

    /** True when the new baby is the only one the user created. */
    public static boolean shouldMarkCreatedBaby(BabyMgr mgr, long bid) {
        // Uses getBabyList, so it may load the baby table into the cache.
        return mgr.isOnlyCreatedBaby(bid);
    }

    /**
     * The name passed to super labels this manager's RPC work. Registering here means the receiver
     * is live before init.
     */
    BabyMgr() {
        super("RPC-BabyMgr");
        BTEngine.singleton().getMessageLooper().registerReceiver("refresh_relative_list", refreshListener);
    }

    public BabyData getBindBaby() {
        return bindBaby;
    }

    public void setBindBaby(BabyData bindBaby) {
        this.bindBaby = bindBaby;
    }

    /**
     * Compares the server's relative count with the local one, and only for babies whose
     * Utils.getBabyRight value is 1. Example: getRelativesNum 5 with 3 relatives stored locally
     * returns true, so a refresh is needed. A null count counts as 0, so it never triggers.
     */
    private boolean hasMissingRelatives(BabyData data) {
        if (data != null && Utils.getBabyRight(data) == 1) {
            long bid = 0;
            if (data.getBID() != null) {
                bid = data.getBID();
            }
            int relativeCount = 0;
            if (data.getRelativesNum() != null) {
                relativeCount = data.getRelativesNum();
            }
            // getRelativeList may query RelativeDao and cache the result, so this check can fill
            // the relative cache as a side effect.
            List<Relative> relatives = getRelativeList(bid);
            int relativeLocalCount = relatives == null ? 0 : relatives.size();
            if (relativeCount > relativeLocalCount)
                return true;
        }
        return false;
    }

    /**
     * Builds milestone entries from the birthday up to today: birth, day 29, day 99, then each
     * yearly birthday that has passed. Each entry is inserted at index 0, so the list ends up
     * newest first. It returns null when the baby is unknown or the birthday lies in the future.
     * Once a milestone lies after today, the method stops, since later milestones are later still.
     */
    public ArrayList<MediaDateItem> getBabyMoment(long babyId) {
        ArrayList<MediaDateItem> items = null;
        BabyData baby = getBaby(babyId);
        if (baby != null) {
            long birthday = 0;
            if (baby.getBirthday() != null) {
                birthday = baby.getBirthday().getTime();
            }
            long current = System.currentTimeMillis();
            // A missing birthday leaves 0 here, which is never in the future, so the method
            // continues with the epoch as the birth time.
            if (birthday > current)
                return null;

            items = new ArrayList<>();
            // The date pattern comes from a string resource, so the label format follows the app's
            // locale resources.
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.str_media_date_format));
            String str = context.getResources().getString(R.string.str_media_born) + "-" + dateFormat.format(new Date(birthday));
            MediaDateItem item = new MediaDateItem(birthday, 0, str);
            items.add(0, item);

            // Birthday and today both pass through Utils.getCustomTimeInMillis with the same zero
            // arguments, so the milestone offsets and the cutoff use one basis.
            long todayTime = Utils.getCustomTimeInMillis(baby.getBirthday(), 0, 0, 0, 0);
            long nowTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
            // 29 days after birth
            long firstMoth = todayTime + 2505600000L;
            if (firstMoth <= nowTime) {
                str = context.getResources().getString(R.string.str_media_one_month) + "-" + dateFormat.format(new Date(firstMoth));
                item = new MediaDateItem(firstMoth, 0, str);
                items.add(0, item);
            }
            else {
                return items;
            }

            // 99 days after birth
            long secondMoth = todayTime + 8553600000L;
            if (secondMoth <= nowTime) {
                str = context.getResources().getString(R.string.str_media_hundred_days)
                        + "-" + dateFormat.format(new Date(secondMoth));
                item = new MediaDateItem(secondMoth, 0, str);
                items.add(0, item);
            }
            else {
                return items;
            }

            // Example: ageInYears returns 2, so the loop adds the first and second birthdays, each
            // built with addYears from the birth time, unless one lies after today.
            int age = ageInYears(birthday);
            if (age > 0) {
                for (int i = 0; i < age; i++) {
                    long time = addYears(birthday, i + 1);
                    if (time > nowTime)
                        return items;

                    str = context.getResources().getString(R.string.str_media_birthday_n, i+1) +
                            context.getResources().getString(R.string.str_media_separator) +
                            dateFormat.format(new Date(time));
                    item = new MediaDateItem(time, 0, str);
                    items.add(0, item);
                }
            }
        }
        return items;
    }

    /**
     * Adds whole years through Calendar, so a birth on the 29th of February falls on the 28th in
     * years without that day. Input and output pass through the same Utils.getCustomTimeInMillis
     * call as the other milestone values.
     */
    private long addYears( long dateTime, int years){
        long time = Utils.getCustomTimeInMillis(new Date(dateTime), 0, 0, 0, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        calendar.add(Calendar.YEAR, years);
        return Utils.getCustomTimeInMillis(calendar.getTime(), 0, 0, 0, 0);
    }

    /**
     * Completed years between the given time and now. A negative day difference borrows a month,
     * and a negative month difference borrows a year. Example: born on day 20 of month 5 and today
     * day 10 of month 3, three calendar years later: day is −10, so month goes from −2 to −3;
     * month is negative, so year drops from 3 to 2. Only the year is returned; the day and month
     * values serve only for this borrowing.
     */
    private int ageInYears(long dateTime) {
        long time = Utils.getCustomTimeInMillis(new Date(dateTime), 0, 0, 0, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        long current = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(current);

        int year = 0, month = 0, day = 0;
        // 两个月份相减，月份差 (12+月份A-月份B)%12
        day = (currentCalendar.get(Calendar.DATE) - calendar.get(Calendar.DATE));
        month = (currentCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH));
        year = (currentCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
        if(day < 0) {
            //退一个月
            month -=1;
            // The month is stepped back so that getActualMaximum gives the length of the previous
            // month, the one being borrowed from.
            currentCalendar.add(Calendar.MONTH, -1);//先将Calendar对象退一个月，然后取上个月的最大天数
            if(currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)>calendar.get(Calendar.DATE)) {
                day= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)-(calendar.get(Calendar.DATE)) + currentCalendar.get(Calendar.DATE);
            }
            else {
                day= currentCalendar.get(Calendar.DATE);
            }
        }
        if(month < 0) {
            //退一年
            month =(12 + month) % 12;
            year -=1;
        }

        return year;
    }

    /**
     * Stores the Context needed by getBabyMoment after the base class has initialised.
     */
    @Override
    void init(Context context) {
        super.init(context);
        this.context = context;
    }

    /**
     * The receiver is nulled after unregistering, so a second uninit skips the unregister call.
     */
    @Override
    void uninit() {
        super.uninit();

        if (refreshListener != null) {
            BTEngine.singleton().getMessageLooper().unregisterReceiver(refreshListener);
            refreshListener = null;
        }
    }

    /**
     * Read directly from RelativeRecDao on every call; this list has no cache.
     */
    public List<RelativeRecommend> getRelativeRecList(long bid) {
        return RelativeRecDao.Instance().queryRecommandList(bid);
    }

    /**
     * Replaces the cached list for the baby with the given list object; null or empty input leaves
     * any existing entry unchanged.
     */
    public void addRelaRecUserDatas(long bid, List<UserData> Users) {
        if (Users == null || Users.isEmpty())
            return;

        if (relaRecUserCache == null) {
            relaRecUserCache = new HashMap();
            relaRecUserCache.put(bid, Users);
        }
        else {
            // The remove before put has the same effect as a plain put on a HashMap.
            if (relaRecUserCache.containsKey(bid))
                relaRecUserCache.remove(bid);

            relaRecUserCache.put(bid, Users);
        }
    }

    /**
     * Appends to the baby's cached list in place, skipping a user whose UID is already present or
     * whose UID is null. A key mapped to null gets a new single-element list.
     */
    public void addRelaRecUserData(long bid, UserData User) {
        if (User == null || User.getUID() == null) {
            return;
        }

        if (relaRecUserCache == null) {
            relaRecUserCache = new HashMap();
        }

        if (relaRecUserCache.containsKey(bid)) {
            List<UserData> list = relaRecUserCache.get(bid);
            if (list == null) {
                list = new ArrayList<>();
                list.add(User);
                relaRecUserCache.remove(bid);
                relaRecUserCache.put(bid, list);
            } else {
                // The UID is unboxed here; the null check above keeps that from throwing.
                if (!containsUserUid(list, User.getUID())) {
                    list.add(User);
                }
            }
        }
        else {
            List<UserData> list = new ArrayList<>();
            list.add(User);
            relaRecUserCache.put(bid, list);
        }
    }

    /**
     * Linear scan; entries that are null or have a null UID never match.
     */
    private boolean containsUserUid(List<UserData> list, long uid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                UserData d = list.get(i);
                if (d != null && d.getUID() != null
                        && d.getUID() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A cached baby is searched only in memory, and a miss there returns null without reading
     * storage. An uncached baby is loaded from RelativeRecUserDao, and the whole loaded list is
     * cached before the match is returned.
     */
    public UserData getRelaRecUserData(long bid, long uid) {
        if (relaRecUserCache == null) {
            relaRecUserCache = new HashMap();
        }
        if (relaRecUserCache.containsKey(bid)) {
            List<UserData> list = relaRecUserCache.get(bid);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    UserData User = list.get(i);
                    if (User != null && User.getUID() != null
                            && User.getUID().longValue() == uid) {
                        return User;
                    }
                }
            }
        }
        else {
            List<UserData> list = RelativeRecUserDao.Instance().queryAstUserList(bid);
            UserData Data = null;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Data = list.get(i);
                    if (Data != null && Data.getUID() != null
                            && Data.getUID() == uid) {
                        break;
                    }
                    // Resetting after each non-matching element leaves Data null when the loop
                    // ends without a match.
                    Data = null;
                }
                // Caching happens only for a non-null query result, so a null result makes the
                // next call query storage again.
                relaRecUserCache.put(bid, list);
            }
            return Data;
        }
        return null;
    }

    /**
     * Delegates to RelativeRecDao.deleteAdded; no cache is touched here.
     */
    public void deleteAddedRelativeRec() {
        RelativeRecDao.Instance().deleteAdded();
    }

    /**
     * Creates a temp file named with the "cover" prefix and the source's extension
     * (File.createTempFile uses ".tmp" when the suffix is null), then runs LargePhotoUploadTask on
     * a new thread. The returned ID comes from mRPCClient, so it belongs to the same ID space as
     * this manager's requests. On temp-file failure the listener gets the failure callback and 0
     * is returned.
     */
    public int uploadCover(String sourcePath, FileUploadListener listener) {
        String ext = Utils.getFileType(sourcePath);
        if (ext == null) ext = null;
        File file = null;
        try {
            file = File.createTempFile("cover", ext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(file == null){
            if(listener != null) {
                listener.onFileUpload(100, 0, null);
            }
            return 0;
        } else {
            String cachePath = file.getAbsolutePath();
            int requestID = mRPCClient.generateRequestID();
            LargePhotoUploadTask task = new LargePhotoUploadTask(this, cachePath, sourcePath, listener, requestID);
            new Thread(task).start();
            return requestID;
        }
    }

    /**
     * Same flow as uploadCover with the "avatar" prefix and AvatarPhotoUploadTask.
     */
    public int uploadAvatar(String sourcePath, FileUploadListener listener) {
        String ext = Utils.getFileType(sourcePath);
        if (ext == null) ext = null;
        File file = null;
        try {
            file = File.createTempFile("avatar", ext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(file == null){
            if(listener != null) {
                listener.onFileUpload(100, 0, null);
            }
            return 0;
        } else {
            String cachePath = file.getAbsolutePath();
            int requestID = mRPCClient.generateRequestID();
            AvatarPhotoUploadTask task = new AvatarPhotoUploadTask(this, cachePath, sourcePath, listener, requestID);
            new Thread(task).start();
            return requestID;
        }
    }

    /**
     * The cover string travels URI-encoded in the "title" parameter, and the baby data goes as the
     * request body.
     */
    public int createBaby(BabyData babyData, String strCover) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", Utils.paramURIEncode(strCover));
        NewBabyResponseListener listener = new NewBabyResponseListener(this);
        return mRPCClient.runPost("/baby/new", params,
                babyData, NewBabyRes.class, listener);
    }

    /**
     * A cached list is returned only when it is non-empty; otherwise the table result replaces the
     * field, even when that result is null or empty.
     */
    public List<BabyData> getBabyList() {
        if (babies != null && !babies.isEmpty())
            return babies;
        else {
            babies = BabyDao.Instance().queryBabyList();
        }
        return babies;
    }

    /**
     * Exact, case-sensitive nickname match against getBabyList, which may load the baby table.
     */
    public boolean isBabyExist(String nickName) {
        if(TextUtils.isEmpty(nickName)) return false;
        List<BabyData> babies = getBabyList();
        if(babies != null){
            for(int i=0; i<babies.size(); i++){
                BabyData babyData = babies.get(i);
                if(babyData != null && !TextUtils.isEmpty(babyData.getNickName())
                        && nickName.equals(babyData.getNickName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps babies for which Utils.allowAddGrowth is true and Utils.isPregnancy is false. Returns
     * null rather than an empty list when none match or the input is null.
     */
    public List<BabyData> getParentBabys(List<BabyData> list) {
        List<BabyData> babys = null;
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                BabyData data = list.get(i);
                if(Utils.allowAddGrowth(data) && !Utils.isPregnancy(data)) {
                    if(babys == null) babys = new ArrayList<>();
                    babys.add(data);
                }
            }
        }
        return babys;
    }

    /**
     * 获取允许创建活动的宝宝列表
     */
    public List<BabyData> getAllowAddActBabies() {
        // Reads the field, not getBabyList, so it returns null when the cache has not been loaded.
        // It keeps babies with a non-null relationship and a Utils.getBabyRight value of 0 or 1.
        List<BabyData> babys = null;
        if (babies != null) {
            for (int i = 0; i < babies.size(); i++) {
                BabyData data = babies.get(i);
                if (data != null && data.getRelationship() != null &&
                        (Utils.getBabyRight(data) == 1
                                || Utils.getBabyRight(data) == 0)) {
                    if (babys == null) {
                        babys = new ArrayList<>();
                    }
                    babys.add(data);
                }
            }
        }
        return babys;
    }

    /**
     * Cache first, then BabyDao. The loaded baby is appended to the cache only when a cached list
     * exists.
     */
    public BabyData getBaby(long bid) {
        BabyData babyData = findBabyByBid(babies, bid);
        if (babyData == null) {
            babyData = BabyDao.Instance().queryBaby(bid);
            addBabyInCahce(babyData);
        }
        return babyData;
    }

    /**
     * Memory only; returns null when the baby is not cached or the cache is unloaded.
     */
    public BabyData getBabyFromCache(long bid) {
        return findBabyByBid(babies, bid);
    }

    private BabyData findBabyByBid(List<BabyData> list, long bid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BabyData d = list.get(i);
                if (d != null && d.getBID() != null
                        && d.getBID().longValue() == bid) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the given list is null or the table is empty. Otherwise it returns the
     * stored babies whose BID is absent from the given list, possibly an empty list.
     */
    private List<BabyData> queryBabiesExcluding(List<BabyData> excludingBabies) {
        List<BabyData> babies = null;
        if (excludingBabies != null) {
            List<BabyData> baby = BabyDao.Instance().queryBabyList();
            if(baby == null || baby.size() <= 0) return null;
            babies = new ArrayList<>();
            for (int i = 0; i < baby.size(); i++) {
                BabyData data = baby.get(i);
                if (data != null && data.getBID() != null &&
                        !containsBabyBid(excludingBabies, data.getBID())) {
                    babies.add(data);
                }
            }
        }
        return babies;
    }

    private boolean containsBabyBid(List<BabyData> list, long bid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BabyData d = list.get(i);
                if (d != null && d.getBID() != null
                        && d.getBID().longValue() == bid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One Message with arg1 0 and the baby list as obj is posted to four topics: vaccine, growth,
     * parent task and relative lists. Nothing is posted for a null or empty list.
     */
    public void sendRefreshMsg(List<BabyData> toBeDeleteBabies) {
        if (toBeDeleteBabies != null && !toBeDeleteBabies.isEmpty()) {
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.obj = toBeDeleteBabies;
            //更新疫苗列表
            BTEngine.singleton().getMessageLooper().sendMessage("refresh_vacc_list", msg);
            //更新测量
            BTEngine.singleton().getMessageLooper().sendMessage("refresh_growth_list", msg);
            //更新家长任务
            BTEngine.singleton().getMessageLooper().sendMessage("refresh_parent_task_list", msg);
            //更新亲友团
            BTEngine.singleton().getMessageLooper().sendMessage("refresh_relative_list", msg);
        }
    }

    /**
     * For each baby with a BID, the relatives are removed from storage and cache, then the baby's
     * activities, vaccines and growth records are removed through their managers.
     */
    private void deleteBabiesRelatedData(List<BabyData> toBeDeleteBabies) {
        if (toBeDeleteBabies != null && !toBeDeleteBabies.isEmpty()) {
            ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
            VaccineMgr vaccineMgr = BTEngine.singleton().getVaccineMgr();
            GrowthMgr growthMgr = BTEngine.singleton().getGrowthMgr();
            for (BabyData baby : toBeDeleteBabies) {
                if (baby != null && baby.getBID() != null) {
                    long bid = baby.getBID();
                    // Delete Relatives 删除宝宝相关数据
                    deleteRelativeByBid(bid);
                    //删除活动数据
                    activityMgr.deleteActivityByBid(bid);
                    //删除疫苗
                    vaccineMgr.deleteVaccByBid(bid);
                    //删除成长
                    growthMgr.deleteGrouthByBid(bid);
                }
            }
        }
    }

    /**
     * Clears both the table rows and the cached list for the baby, so the next getRelativeList
     * reads storage again.
     */
    public void deleteRelativeByBid(long bid) {
        RelativeDao.Instance().deletebyBid(bid);
        if(relativeCache != null){
            relativeCache.remove(bid);
        }
    }

    /**
     * The current user's UID is captured when the request is built and handed to the listener.
     */
    public int refreshBabyList() {
        long uid = BTEngine.singleton().getUserMgr().getUID();
        BabyListResponseListener listener = new BabyListResponseListener(this, uid);
        return mRPCClient.runGet("/baby/list/get", null, BabyListRes.class, listener, null);
    }

    /**
     * Replaces the first cached entry whose BID matches. It returns false without adding anything
     * when the cache is unloaded or holds no match.
     */
    public boolean updateBabyInCache(BabyData data) {
        if (data != null && data.getBID() != null && babies != null) {
            for (int i = 0; i < babies.size(); i++) {
                BabyData d = babies.get(i);
                if (d != null && d.getBID() != null
                        && d.getBID().longValue() == data.getBID().longValue()) {
                    babies.set(i, data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first matching entry; storage is not touched.
     */
    public boolean deleteBabyInCache(long bid) {
        if (babies != null) {
            for (int i = 0; i < babies.size(); i++) {
                BabyData d = babies.get(i);
                if (d != null && d.getBID() != null
                        && d.getBID().longValue() == bid) {
                    babies.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A no-op while the cache is unloaded, so the baby is not lost from the next load, which reads
     * the table.
     */
    public void addBabyInCahce(BabyData baby) {
        if (baby != null && babies != null) {
            babies.add(baby);
        }
    }

    /**
     * The int param is passed unchanged to BabyUpdateResponseListener; the request body is the
     * baby data.
     */
    public int updateBabyData(BabyData data, int param) {
        BabyUpdateResponseListener listener = new BabyUpdateResponseListener(this, data, param);
        return mRPCClient.runPost("/baby/info/update", null, data, CommonRes.class, listener);
    }

    /**
     * bid goes as a parameter and the relative as the body; uid is kept only for the listener.
     */
    public int addRelative(long bid, long uid, Relative relative) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        RelativeAddResponseListener listener = new RelativeAddResponseListener(this, bid, uid);
        return mRPCClient.runPost("/baby/relative/add", params,
                relative, RelativeRes.class, listener);
    }

    /**
     * 邀请码接受家庭成员
     * @param  inviteCode String, 邀请码, 必须参数 *
     * @return request id (response: BindRelativeRes), -1 if inviteCode is empty
     */
    public int addCurUser(String inviteCode) {
        if(TextUtils.isEmpty(inviteCode)) return -1;
        HashMap<String, Object> params = new HashMap<>();
        // The code is trimmed, blanks are removed through Utils.replaceBlank, and the result is
        // URI-encoded. The listener receives the code as given.
        params.put("inviteCode", Utils.paramURIEncode(Utils.replaceBlank(inviteCode.trim())));
        BindRelativeResponseListener listener = new BindRelativeResponseListener(this, inviteCode);
        return mRPCClient.runPost("/baby/relative/add/current_user", params,
                null, BindRelativeRes.class, listener);
    }

    /**
     * 删除宝宝亲友团成员
     * @param  bid long, 宝宝ID, 必须参数 *
     * @param  relative Relative, 使用其id, 必须参数 *
     * @return request id (response: BabyDataRes)
     */
    public int removeRelative(long bid, Relative relative, boolean isReset) {
        // relative must be non-null because its ID is read here. secretReset sends the isReset
        // flag to the server.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("id", relative.getID());
        params.put("secretReset", isReset);
        UserMgr userMgr = BTEngine.singleton().getUserMgr();
        RelativeDeleteResponseListener listener = new RelativeDeleteResponseListener(this, relative, userMgr, bid);
        return mRPCClient.runPost("/baby/relative/remove", params,
                null, BabyDataRes.class, listener);
    }

    /**
     * Removes a relative by UID; a null UID means the current user, which lets the user leave the
     * baby.
     */
    public int removeRelative(long bid, Long uid) {
        UserMgr userMgr = BTEngine.singleton().getUserMgr();
        if(uid == null){
            uid = userMgr.getUID();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("uid", uid);
        BabyRelativeDeleteListener listener = new BabyRelativeDeleteListener(this, bid, uid, userMgr);
        return mRPCClient.runPost("/baby/relative/remove", params,
                null, CommonRes.class, listener);
    }

    /**
     * On a miss the table result is cached even when null, so later calls return that null without
     * querying again until the key is removed.
     */
    public List<Relative> getRelativeList(long bid) {
        List<Relative> list;
        if(relativeCache != null && relativeCache.containsKey(bid)){
            list = relativeCache.get(bid);
        } else {
            list = RelativeDao.Instance().queryRelativeList(bid);
            if (relativeCache == null) {
                relativeCache = new HashMap<>();
            }
            relativeCache.put(bid, list);
        }
        return list;
    }

    /**
     * Falls back to RelativeDao when the baby's list is not cached or lacks the UID; that fallback
     * result is not cached.
     */
    public Relative getRelative(long bid, long uid) {
        if(relativeCache != null && relativeCache.containsKey(bid)){
            Relative relative = findRelativeByUid(uid, relativeCache.get(bid));
            if(relative != null){
                return relative;
            }
        }
        return RelativeDao.Instance().queryRelative(bid, uid);
    }

    /**
     * Requires a UID and skips UIDs already listed. With no list cached for the baby, the new list
     * holds only this relative, and getRelativeList then returns it without reading the table.
     */
    private void addRelativeToCache(long bid, Relative relative) {
        if (relative != null && relative.getUID() != null) {
            long uid = relative.getUID();
            if (relativeCache == null) {
                relativeCache = new HashMap<>();
            }

            List<Relative> list = relativeCache.get(bid);
            if(list == null){
                list = new ArrayList<>();
            }
            if (!containsRelativeUid(list, uid)) {
                list.add(relative);
            }
            // The remove before put matters only when the list was newly created; an existing list
            // is already in the map.
            relativeCache.remove(bid);
            relativeCache.put(bid, list);
        }
    }

    private boolean containsRelativeUid(List<Relative> list, long uid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Relative d = list.get(i);
                if (d != null && d.getUID() != null
                        && d.getUID().longValue() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No effect when the baby's relatives are not cached.
     */
    private void removeRelativeFromCache(long bid, long uid) {
        if(relativeCache != null && relativeCache.containsKey(bid)){
            removeRelativeFromList(uid, relativeCache.get(bid));
        }
    }

    /**
     * Removes at most one entry, the first with the UID; returning right after the remove avoids
     * skipping an index.
     */
    private void removeRelativeFromList(long uid, List<Relative> list) {
        if(list != null){
            for(int i = 0; i < list.size(); i ++){
                Relative relative = list.get(i);
                if(relative != null && relative.getUID() != null
                        && relative.getUID() == uid){
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns the first relative with the given UID, or null.
     */
    private Relative findRelativeByUid(long uid, List<Relative> list){
        if(list != null){
            for(int i = 0; i < list.size(); i ++){
                Relative relative = list.get(i);
                if(relative != null && relative.getUID() != null
                        && relative.getUID().longValue() == uid){
                    return relative;
                }
            }
        }
        return null;
    }

    /**
     * 刷新宝宝亲友团成员列表
     * @param  bid long, 宝宝ID, 必须参数 *
     * @return request id (response: RelativeListRes)
     */
    public int refreshRelativeList(long bid, boolean upload){
        // The upload flag is not sent to the server; it only goes to RelativeListResponseListener.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        RelativeListResponseListener listener = new RelativeListResponseListener(this, bid, upload);
        return mRPCClient.runGet("/baby/relative/list/get", params, RelativeListRes.class, listener, null);
    }

    /**
     * Clears the baby table and both recommendation tables in storage, then empties the three
     * caches in place. The cache objects stay non-null, so getBabyList still sees an empty list
     * and reloads.
     */
    public void deleteAll() {
        BabyDao.Instance().deleteAll();
        RelativeRecUserDao.Instance().deleteALl();
        RelativeRecDao.Instance().deleteAll();
        if(babies != null) babies.clear();
        if(relaRecUserCache != null) {
            relaRecUserCache.clear();
        }
        if(relativeCache != null){
            relativeCache.clear();
        }
    }

    /**
     * The relative is the request body; both flags are only for RelativeSaveListener.
     */
    public int updateRelativeInfo(Relative relative, boolean isRefresh, boolean isDelete) {
        RelativeSaveListener listener = new RelativeSaveListener(this, isRefresh, relative, isDelete);
        return mRPCClient.runPost("/baby/relative/info/update", null, relative, CommonRes.class, listener);
    }

    /**
     * Throttles the visit report to once per 30 minutes (1,800,000 ms) per baby, using the time
     * stored in Config. Example: last report at T and now T + 10 minutes gives an interval of
     * 600,000 ms, so nothing is sent and 0 is returned. Otherwise the stored time is updated
     * before the request is sent.
     */
    public int updateVisitNum(long bid) {
        Config config = BTEngine.singleton().getConfig();
        long current = System.currentTimeMillis();
        long lastUpdateTime = config.getVisiteTimeByBID(bid);
        long interval = current - lastUpdateTime;
        if(interval < 1000 * 60 * 30) {//不足半小时不上传
            // A negative interval means the stored time is ahead of the clock; storing the current
            // time restarts the 30-minute window from now.
            if(interval < 0){
                config.updateVisiteTimeByBID(bid, current);
            }
            return 0;
        }
        //更新时间
        config.updateVisiteTimeByBID(bid, current);
        HashMap<String, Object> param = new HashMap<>();
        param.put("bid", bid);
        EmptyBabyListener listener = new EmptyBabyListener(this);
        return mRPCClient.runPost("/baby/relative/visited", param, null, CommonRes.class, listener);
    }

    /**
     * Writes to BabyDao only; the cached list is left as it is.
     */
    public void updateBabyLocal(BabyData baby) {
        if (baby != null) {
            BabyDao.Instance().update(baby);
        }
    }

    /**
     * 刷新宝宝信息
     * @param bid long, 宝宝ID, 必须参数 *
     * @return request id (response: BabyDataRes)
     */
    public int refreshBabydata(long bid) {
        // Fetches one baby's info; BabyDataSyncListener handles the BabyDataRes.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        BabyDataSyncListener listener = new BabyDataSyncListener(this);
        return mRPCClient.runGet("/baby/info/get", params, BabyDataRes.class, listener, null);
    }

    /**
     * Reset invitecode
     * @param  bid long, 宝宝ID *
     * @return request id (response: BabyDataRes)
     */
    public int resetInviteCode(long bid) {
        // The server replies with BabyDataRes, which BabyDataRefreshListener receives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        BabyDataRefreshListener listener = new BabyDataRefreshListener(this);
        return mRPCClient.runPost("/baby/invitation/code/reset", params, null, BabyDataRes.class, listener);
    }

    /**
     * 刷新亲友团推荐列表
     *
     * @return request id (response: RelativeRecommendListRes)
     */
    public int refreshRecommands(long bid, long start, boolean isAll){
        // Requests at most MAX_REQUEST_COUNT (20) items. start is sent only when positive, so 0
        // asks for the first page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("count", MAX_REQUEST_COUNT);
        if(start > 0)
            params.put("start", start);
        RelativeRecommendListener listener = new RelativeRecommendListener(this, bid, isAll);
        return mRPCClient.runGet("/baby/relative/recommend/get", params, RelativeRecommendListRes.class, listener, null);
    }

    /**
     * 清空亲友团推荐列表
     *
     * @return request id (response: CommonRes)
     */
    public int refreshClearRecommand(long bid){
        // Server-side clean of the baby's recommendations; RelativeRecDeleteListener receives the
        // bid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        RelativeRecDeleteListener listener = new RelativeRecDeleteListener(this, bid);
        return mRPCClient.runPost("/baby/relative/recommend/clean", params, null, CommonRes.class, listener);
    }

    /**
     * 向后台发送点击信号，通知宝宝，有人要求更新宝宝发育信息
     * @param bid long, 宝宝ID *
     * @return request id (response: CommentRes)
     */
    public int requestDataAsk(long bid) {
        // Posts an ask for the baby's data; the reply is parsed as CommentRes.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        DataAskResponseListener listener = new DataAskResponseListener(this);
        return mRPCClient.runPost("/baby/acti/data/ask", params, null, CommentRes.class, listener);
    }

    /**
     * 合并宝宝
     *
     * @param uid long, Uid *
     * @param fromBid long, 来源bid
     * @param toBid long, 目标bid
     * @return request id (response: BabyMegerRes)
     */
    public int requestMergeBaby(long uid, long fromBid, long toBid) {
        // The IDs go as "uid", "from" and "to" parameters of the merge start request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("from", fromBid);
        params.put("to", toBid);
        MergeBabyResponseListener listener = new MergeBabyResponseListener(this);
        return mRPCClient.runPost("/baby/meger/start", params, null, BabyMegerRes.class, listener);
    }

    /**
     * 检查合并宝宝是否正在合并
     * @param uid long, Uid *
     * @param fromBid long, 来源bid
     * @param toBid long, 目标bid
     * @return request id (response: BabyMegerRes)
     */
    public int requestCheckMergeBaby(long uid, long fromBid, long toBid) {
        // Same parameters as requestMergeBaby, sent as a GET to the check endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("from", fromBid);
        params.put("to", toBid);
        CheckMergeBabyResponseListener listener = new CheckMergeBabyResponseListener(this);
        return mRPCClient.runGet("/baby/meger/check", params, BabyMegerRes.class, listener, null);
    }

    /**
     * Sent with a null listener, so no response handler is attached in this class.
     */
    public int requestInviteCodeSend(long bid, int relationShip, int sendCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("type", relationShip);
        params.put("sendCode", sendCode);
        return mRPCClient.runPost("/baby/invitecode/send", params, null, CommonRes.class, null);
    }

    /**
     * The phone string is passed as is, with no encoding here, unlike the invite code in
     * addCurUser.
     */
    public int requestParentInvite(String parentPhone, long bid, int relationship) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("relationShip", relationship);
        params.put("phone", parentPhone);
        ParentInviteResponseListener listener = new ParentInviteResponseListener(this);
        return mRPCClient.runPost("/baby/relative/invite/by/phone", params, null, StringRes.class, listener);
    }

    /**
     * 宝宝出生接口
     *
     * @param data BabyData *
     * @return request id (response: BabyDataRes)
     */
    public int requestBabyBorn(BabyData data) {
        // Posts the baby data as the body; BabyDataDbCacheListener receives the BabyDataRes.
        BabyDataDbCacheListener listener = new BabyDataDbCacheListener(this);
        return mRPCClient.runPost("/baby/born", null, data, BabyDataRes.class, listener);
    }

    /**
     * 设置宝宝为孕期
     *
     * @param data BabyData *
     * @return request id (response: BabyDataRes)
     */
    public int requestBabyPregnent(BabyData data) {
        // Same request shape as requestBabyBorn, with the pregnant endpoint and
        // BabyDataCacheDbListener.
        BabyDataCacheDbListener listener = new BabyDataCacheDbListener(this);
        return mRPCClient.runPost("/baby/pregnant", null, data, BabyDataRes.class, listener);
    }

    /**
     * 更新宝宝数据可见性
     *
     * @param bid long
     * @return request id (response: CommonRes)
     */
    public int requestPcareUpdate(long bid, String pcare) {
        // pcare is sent as the "uids" parameter and also handed to the listener with the bid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("uids", pcare);
        BabyPCareVisibleListener listener = new BabyPCareVisibleListener(this, bid, pcare);
        return mRPCClient.runPost("/baby/pcare/data/visible/update", params, null, CommonRes.class, listener);
    }

    /**
     * Matches the code against the BID followed by the secret, for cached babies only. One leading
     * A, a, M or m is stripped first. Example: BID 123 with secret "xyz" matches both "123xyz" and
     * "A123xyz". Returns null when the cache is unloaded or nothing matches.
     */
    public BabyData getBabyWithInviteCode(String inviteCode) {
        if (TextUtils.isEmpty(inviteCode)) return null;
        int size = inviteCode.length();
        if(inviteCode.startsWith("A") || inviteCode.startsWith("a") || inviteCode.startsWith("M") || inviteCode.startsWith("m")){
            inviteCode = inviteCode.substring(1, size);
        }
        if(babies != null && !babies.isEmpty()){
            for (BabyData data : babies) {
                if (data != null) {
                    String secret = data.getSecret();
                    long bid = 0;
                    if (data.getBID() != null) {
                        bid = data.getBID();
                    }
                    // A null secret is concatenated as the text "null".
                    String bidSecret = bid + secret;
                    if (inviteCode.equals(bidSecret)) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With merging off, the stored pending pair is cleared. Otherwise the check runs over all
     * babies in the table rather than the cache.
     */
    private void resetMergeConfig() {
        if (!Utils.isBabyMergeOpened()) {
            BTEngine.singleton().getConfig().setRepeatedBabysNeed2Merge(null);
            return;
        }
        List<BabyData> babies = BabyDao.Instance().queryBabyList();
        updateRepeatedBabys2Merge(babies);
    }

    /**
     * Runs only when Config holds no pending pair. Each unordered pair i < j is tried; a pair
     * qualifies when it has a key, is not in the not-merge list, has
     * Utils.hasBothAllRightAndCreator true, and neither baby is a pregnancy.
     */
    public void updateRepeatedBabys2Merge(List<BabyData> babies) {
        if (babies == null || babies.isEmpty())
            return;
        Config config = BTEngine.singleton().getConfig();
        if (TextUtils.isEmpty(config.getRepeatedBabysNeed2Merge())) {
            for (int i = 0; i < babies.size(); i++) {
                BabyData babyFrom = babies.get(i);
                for (int j = i + 1; j < babies.size(); j++) {
                    BabyData babyTo = babies.get(j);
                    String bids = buildRepeatedBabyKey(babyFrom, babyTo);
                    if (TextUtils.isEmpty(bids)
                            || isInNotMergeList(bids))
                        continue;
                    long[] bid = makeBids(bids);
                    if (bid != null
                            && Utils.hasBothAllRightAndCreator(bid[0], bid[1])
                            && !Utils.isPregnancy(bid[0])
                            && !Utils.isPregnancy(bid[1])) {
                        config.setRepeatedBabysNeed2Merge(bids);
                        // The break leaves only the inner loop, so a later i with a qualifying
                        // partner overwrites the value; the pair stored is the last one found.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Exact string match against the "bid-bid" keys stored in Config.
     */
    private boolean isInNotMergeList(String bids) {
        List<String> list = BTEngine.singleton().getConfig().getRepeatedBabysNot2Merge();
        if (list == null || list.isEmpty())
            return false;
        for (String bid : list) {
            if (bid.equals(bids))
                return true;
        }
        return false;
    }

    /**
     * Builds the key "fromBid-toBid" only for two distinct non-zero BIDs with equal nicknames,
     * equal genders (TextUtils.equals treats two nulls as equal) and equal non-zero birthday
     * values. Example: BIDs 12 and 34 give "12-34". Any other case returns null.
     */
    private String buildRepeatedBabyKey(BabyData babyFrom, BabyData babyTo) {
        if (babyFrom != null && babyTo != null) {
            long bidFrom = 0;
            if (babyFrom.getBID() != null)
                bidFrom = babyFrom.getBID();
            long bidTo = 0;
            if (babyTo.getBID() != null)
                bidTo = babyTo.getBID();
            if (bidFrom == 0 || bidTo == 0 || bidFrom == bidTo)
                return null;

            String nickNameFrom = babyFrom.getNickName();
            String nickNameTo = babyTo.getNickName();
            String genderFrom = babyFrom.getGender();
            String genderTo = babyTo.getGender();
            long birthdayFrom = birthdayMillis(babyFrom.getBirthday());
            long birthdayTo = birthdayMillis(babyTo.getBirthday());
            if (birthdayFrom != 0 && birthdayTo != 0
                    && TextUtils.equals(nickNameFrom, nickNameTo)
                    && TextUtils.equals(genderFrom, genderTo)
                    && birthdayFrom == birthdayTo) {
                return bidFrom + "-" + bidTo;
            }
        }
        return null;
    }

    /**
     * Rebuilds the time from the birthday's year, month and day fields with zero time fields, so
     * two birthdays on the same calendar day compare equal. A null birthday gives 0, which
     * buildRepeatedBabyKey treats as no match.
     */
    private long birthdayMillis(Date birthday) {
        long birthdayMillis;
        if (birthday == null)
            birthdayMillis = 0;
        else {
            Calendar from = Calendar.getInstance();
            from.setTime(birthday);
            birthdayMillis = Utils.getCustomTimeInMillis(birthday, from.get(Calendar.YEAR),
                    from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        }
        return birthdayMillis;
    }

    /**
     * Parses a "bid-bid" key. Example: "12-34" gives 12 and 34. "12" throws on the missing second
     * part and returns null, and non-numeric parts also return null; parts after the second are
     * ignored.
     */
    public long[] makeBids(String strBids) {
        if (TextUtils.isEmpty(strBids)) return null;
        try {
            String[] strBid = strBids.split("-");
            long[] bid = new long[2];
            bid[0] = Long.valueOf(strBid[0]);
            bid[1] = Long.valueOf(strBid[1]);
            return bid;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Collects the babies for which Utils.isBabyCreator is true. The result is true only when
     * there is exactly one such baby and its BID equals bid.
     */
    private boolean isOnlyCreatedBaby(long bid) {
        List<BabyData> babies = getBabyList();
        List<BabyData> createdBabies = new ArrayList<>();
        if(babies != null && babies.size() > 0){
            for(int i = 0; i < babies.size(); i ++){
                BabyData babyData = babies.get(i);
                if(babyData != null && babyData.getBID() != null){
                    if(Utils.isBabyCreator(babyData.getBID())){
                        createdBabies.add(babyData);
                    }
                }
            }
        }

        if(createdBabies.size() == 1){
            BabyData babyData = createdBabies.get(0);
            return babyData != null && babyData.getBID() != null
                    && babyData.getBID() == bid;
        }
        return false;
    }
}
