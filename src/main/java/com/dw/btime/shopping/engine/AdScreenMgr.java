/*
 * Decides whether a launch ad screen may be shown and keeps its data in a private
 * SharedPreferences file. refreshAdScreen asks the server for an ad sized to the display, and
 * replies reach the listener built with this manager. Static helpers let other classes set the
 * refreshing and downloading flags, store the screen and record whether the pull succeeded.
 * saveScreen writes the fields and starts an image download to a file named by the MD5 of its URL.
 * lockUpdate then runs an ordered chain of checks, and the show, skip and last-show methods update
 * the counters it reads.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;

import com.bravero.img.BTRect;
import com.bravero.webser.adscreen.api.AdScreen;
import com.bravero.webser.adscreen.api.AdScreenRes;
import com.bravero.webser.adscreen.api.IAdScreen;
import com.bravero.webser.commons.api.CommonRes;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import unnamed.AdScreenLoadListener;
import unnamed.AdScreenResponseListener;

public class AdScreenMgr extends BaseMgr {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set by a lockUpdate that reaches its id check; sent by clickAdScreen, which sends -1 before
     * that.
     */
    private int screenId = -1;
    /**
     * Volatile so a write from one thread is seen by the others.
     */
    private volatile boolean refreshing;
    private volatile boolean updateLocked;
    private volatile boolean imageDownloading;
    
    // static accessors for the listener classes
    public static void setRefreshing(AdScreenMgr mgr, boolean refreshing) {
        mgr.refreshing = refreshing;
    }
    
    public static void setImageDownloading(AdScreenMgr mgr, boolean imageDownloading) {
        mgr.imageDownloading = imageDownloading;
    }
    
    /** True while the ad picture is being downloaded. */
    public static boolean isImageLoading(AdScreenMgr mgr) {
        return mgr.imageDownloading;
    }

    public static boolean isUpdateLocked(AdScreenMgr mgr) {
        return mgr.updateLocked;
    }
    
    public AdScreenMgr() {
        super("RPC-AdScreenMgr");
    }
    
    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        this.prefs = context.getSharedPreferences("ad_screen_preference", Context.MODE_PRIVATE);            
        long localTimeMS = BTEngine.singleton().getConfig().getAdScreenLocalTime();
        // isPullSucceeded defaults to true, so startup refreshes only when an ad was stored
        // earlier and the last recorded pull failed.
        if (localTimeMS > 0l && !isPullSucceeded()) {
            refreshAdScreen();
        }
    }
    
    /**
     * Returns true only when every check passes in order: ad stored locally, last pull succeeded,
     * time inside the ad's window, image file present, interval elapsed, skip limit and show limit
     * not reached, stored id. The first two failures start a refresh and a missing file starts a
     * download, so a later call can pass. updateLocked is true while checks run and ends equal to
     * the result; during a refresh it returns false and leaves updateLocked unchanged.
     */
    public boolean lockUpdate() {
        if (!refreshing) {
            boolean locked = true;
            updateLocked = true;
            
            // local time check
            long localTimeMS = BTEngine.singleton().getConfig().getAdScreenLocalTime();
            if (localTimeMS <= 0l) {
                // no ad stored yet: pull one for a later call
                refreshAdScreen();
                locked = false;
            }
            
            // check the pull flag
            if (locked && !isPullSucceeded()) {
                refreshAdScreen();
                locked = false;
            }
            
            // time range check
            if (locked) {
                if (isOutOfTimeRange()) {
                    locked = false;
                }
            }
            
            // image exist check
            if (locked) {
                String imgPath = getAdScreenImagePath();
                if (TextUtils.isEmpty(imgPath)) {
                    locked = false;
                } else {
                    File imgFile = new File(imgPath);
                    if (!imgFile.exists()) {
                        if (!imageDownloading) {
                            downloadImage(getImageUrl());
                        }
                        locked = false;
                    }
                }
            }
            
            // show interval check
            if (locked) {
                long showInterval = getShowInterval();
                long localTime = getLastShowTime();
                // Compared with a millisecond difference: a stored 60000 with the last show 30000
                // ms ago blocks showing.
                if ((System.currentTimeMillis() - localTime) < showInterval) {
                    locked = false;
                }
            }
            
            // skip count check
            if (locked) {
                int skipMaxCount = getSkipCount();
                int skiped = getSkippedCount();
                // A skip count of 0, the default, means no skip limit.
                if (skipMaxCount > 0) {
                    if (skiped >= skipMaxCount) {
                        locked = false;
                    }
                }
            }
            
            // show max count check
            if (locked) {
                int showMaxCount = getShowMaxCount();
                int showed = getShowedCount();
                // The default max count is 0, so with no stored maximum this check fails even when
                // nothing was shown.
                if (showed >= showMaxCount) {
                    locked = false;
                }
            }
            
            updateLocked = locked;
            
            // last check the id
            if (updateLocked) {
                screenId = getScreenId();
                if (screenId <= -1) {
                    locked = false;
                }
                updateLocked = locked;
            }
            
            return updateLocked;
        }
        
        return false;
    }
    
    public void unlockUpdate() {
        updateLocked = false;
    }

    /**
     * Requests the current ad screen from the server.
     * @return -1 if a refresh is already running
     */
    public int refreshAdScreen() {
        if (refreshing) {
            return -1;
        }
        // Set before the request so later calls return -1 until setRefreshing clears the flag.
        refreshing = true;
        
        Point displaysize = Utils.getDisplaySize(context);
        
        HashMap<String, Object> urlParam = new HashMap<String, Object>();
        urlParam.put("width", displaysize.x);
        urlParam.put("height", displaysize.y);

        AdScreenResponseListener listener = new AdScreenResponseListener(this);
        return mRPCClient.runGet("/adcreen/item/get", urlParam, AdScreenRes.class, listener, null);
    }
    
    /**
     * Resets in-memory state and wipes every stored field and counter; the ad local time in the
     * engine config is not reset.
     */
    public void clean() {
        screenId = -1;
        refreshing = false;
        updateLocked = false;
        imageDownloading = false;
        clearPrefs();
    }
    
    public static void clearPreferences(AdScreenMgr mgr) {
        mgr.clearPrefs();
    }
    
    private void clearPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
    
    public String getAdScreenDestUrl() {
        return prefs.getString("ad_screen_dest_url", null);
    }
    
    public int getAdScreenPresentDuration() {
        return prefs.getInt("ad_screen_show_duration", 3000);
    }
    
    public String getAdScreenImagePath() {
        return prefs.getString("ad_screen_img_local_path", null);
    }
    
    public BTRect getAdScreenTouchRect() {
        String str = prefs.getString("ad_screen_touch_rect", null);
        // saveScreen stores the rect as JSON; it is parsed back with Gson, or null when none is
        // stored.
        return (!TextUtils.isEmpty(str)) ? GsonUtil.createGson().fromJson(str, BTRect.class) : null;
    }
    
    public int getAdScreenMode() {
        return prefs.getInt("ad_screen_mode", IAdScreen.ADSCREEN_MODE_LAUNCH); 
    }
    
    public void incAdScreenShowedCount() {
        int count = prefs.getInt("ad_screen_showed_count", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ad_screen_showed_count", ++count);
        editor.commit();
    }
    
    public void incAdScreenSkipedCount() {
        int skiped = getSkippedCount();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ad_screen_skiped_count", ++skiped);
        editor.commit();
    }
    
    public void clickAdScreen() {
        HashMap<String, Object> urlParam = new HashMap<String, Object>();
        urlParam.put("id", screenId);
        mRPCClient.runPost("/adscreen/item/visit", urlParam, null, CommonRes.class, null);
    }
    
    public void setAdScreenLastShowTime(long timeMS) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ad_screen_last_show_time", timeMS);
        editor.commit();
    }
    
    private long getLastShowTime() {
        return prefs.getLong("ad_screen_last_show_time", 0l);
    }
    
    public static void storeScreen(AdScreenMgr mgr, AdScreen screen) {
        mgr.saveScreen(screen);
    }
    
    private void saveScreen(AdScreen screen) {
        // Recorded first; lockUpdate and init treat a positive value as an ad having been stored.
        BTEngine.singleton().getConfig().setAdScreenLocalTime(System.currentTimeMillis());
        SharedPreferences.Editor editor = prefs.edit();
        // Optional fields are written only when present, so a missing value keeps what the
        // previous screen stored.
        if (screen.getId() != null) {
            editor.putInt("ad_screen_id", screen.getId());
        }
        editor.putString("ad_screen_img_url", screen.getImg());
        editor.putString("ad_screen_touch_rect", GsonUtil.createGson().toJson(screen.getTouchRt()));
        editor.putString("ad_screen_dest_url", screen.getUrl());
        if (screen.getMode() != null) {
            editor.putInt("ad_screen_mode", screen.getMode());
        }
        if (screen.getMaxCount() != null) {
            editor.putInt("ad_screen_show_max_count", screen.getMaxCount());
        }
        if (screen.getShowDuration() != null) {
            editor.putInt("ad_screen_show_duration", screen.getShowDuration());
        }
        if (screen.getStartTime() != null) {
            editor.putLong("ad_screen_start_time", screen.getStartTime().getTime());
        }
        if (screen.getEndTime() != null) {
            editor.putLong("ad_screen_end_time", screen.getEndTime().getTime());
        }
        if (screen.getSkipCount() != null) {
            editor.putInt("ad_screen_skip_count", screen.getSkipCount());
        }
        if (screen.getShowInterval() != null) {
            editor.putInt("ad_screen_show_interval", screen.getShowInterval());
        }
        editor.commit();
        
        // download image
        downloadImage(screen.getImg());
    }
    
    private int getScreenId() {
        return prefs.getInt("ad_screen_id", -1);
    }
    
    private String getImageUrl() {
        return prefs.getString("ad_screen_img_url", null);
    }
    
    public static void storePullSucceeded(AdScreenMgr mgr, boolean flag) {
        mgr.savePullSucceeded(flag);
    }
    
    private void savePullSucceeded(boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ad_screen_pull_succ", flag);
        editor.commit();
    }
    
    private boolean isPullSucceeded() {
        return prefs.getBoolean("ad_screen_pull_succ", true);
    }

    private long getStartTime() {
        return prefs.getLong("ad_screen_start_time", 0l);
    }
    
    private long getEndTime() {
        return prefs.getLong("ad_screen_end_time", 0);
    }
    
    private int getSkipCount() {
        return prefs.getInt("ad_screen_skip_count", 0);
    }
    
    private int getSkippedCount() {
        return prefs.getInt("ad_screen_skiped_count", 0);
    }
    
    private int getShowMaxCount() {
        return prefs.getInt("ad_screen_show_max_count", 0);
    }
    
    private int getShowedCount() {
        return prefs.getInt("ad_screen_showed_count", 0);
    }
    
    private int getShowInterval() {
        return prefs.getInt("ad_screen_show_interval", 0);
    }
    
    /**
     * The window includes the start and excludes the end; with the default end time 0 every
     * current time counts as out of range.
     */
    private boolean isOutOfTimeRange() {
        long curTime = System.currentTimeMillis();
        long startTime = getStartTime();
        long endTime = getEndTime();
        return curTime < startTime || curTime >= endTime;
    }
    
    /**
     * The path is saved before downloading, so getAdScreenImagePath can name a file not yet
     * present; lockUpdate checks the file itself. An existing file is not downloaded again.
     */
    private void downloadImage(String url) {
        // The path includes the file name
        String localPath = buildImagePath(url);
        if (!TextUtils.isEmpty(localPath)) {
            saveImageLocalPath(localPath);
            
            // download the image
            File localFile =  new File(localPath);
            if (!localFile.exists()) {
                imageDownloading = true;
                final AdScreenLoadListener listener = new AdScreenLoadListener(this);
                BTEngine.singleton().getImageLoader().downloadFile(url, localPath, listener);
            }
        }
    }
    
    private String buildImagePath(String url) {
        String localPath = null;
        if (!TextUtils.isEmpty(url)) {
            // get file extension first
            int pos = url.lastIndexOf('.');
            String ext = "";
            if (pos >= 0) {
                ext = url.substring(pos);
            }
            
            String parent = Config.AD_SCREEN_DIR + File.separator;
            
            try {
                // md5
                MD5Digest digest = new MD5Digest();
                String md5 = digest.md5crypt(url);
                localPath = parent + md5;
                localPath = localPath + ext;
            } catch (NoSuchAlgorithmException e) {
                localPath = parent + url;
            }
        }
        return localPath;
    }
    
    private void saveImageLocalPath(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ad_screen_img_local_path", path);
        editor.commit();
    }
}
