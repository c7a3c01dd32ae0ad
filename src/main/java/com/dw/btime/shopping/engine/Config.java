/*
 * Keeps the app's settings and per-baby state in one private SharedPreferences file and caches
 * them in fields so that repeated reads stay in memory. The constructor picks the API host and app
 * key from a stored server flag, settles the persisted host and token, and loads a small set of
 * fields eagerly. Most other getters load lazily: the first call reads the preference and later
 * calls return the cached field. Maps and lists keyed by baby id are stored as JSON through Gson:
 * update methods load the map if needed, change one entry and rewrite the whole JSON, and remove
 * methods prune the loaded map for a list of babies. Static path constants describe a directory
 * tree on external storage, and persisting setters write through with commit(), which blocks until
 * the write is on disk.
 */
package com.dw.btime.shopping.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.RelationshipCode;
import com.bravero.webser.file.api.FarmData;
import com.bravero.webser.file.api.FileType;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.remind.api.SaleTip;
import com.bravero.webser.remind.api.UnreadRelativeRecommend;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.bravero.webser.user.api.UserData;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.GenericSignatureFormatError;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.IntegerLongMapTypeToken;
import unnamed.StringBooleanMapTypeToken1;
import unnamed.StringBooleanMapTypeToken2;
import unnamed.StringBooleanMapTypeToken3;
import unnamed.StringBooleanMapTypeToken4;
import unnamed.StringBooleanMapTypeToken5;
import unnamed.LongLongMapTypeToken1;
import unnamed.LongLongMapTypeToken2;
import unnamed.LongLongMapTypeToken3;
import unnamed.LongLongMapTypeToken4;
import unnamed.LongBooleanMapTypeToken3;
import unnamed.IntegerLongMapTypeToken2;
import unnamed.LongBooleanMapTypeToken4;
import unnamed.LongBooleanMapTypeToken8;
import unnamed.LongBooleanMapTypeToken9;
import unnamed.LongLongMapTypeToken7;
import unnamed.LongLongMapTypeToken8;
import unnamed.LongLongMapTypeToken9;
import unnamed.LongLongMapTypeToken10;
import unnamed.LongStringMapTypeToken1;
import unnamed.LongStringMapTypeToken2;
import unnamed.LongStringMapTypeToken3;
import unnamed.LongBooleanMapTypeToken5;
import unnamed.LongStringMapTypeToken4;
import unnamed.LongStringMapTypeToken5;
import unnamed.LongStringMapTypeToken6;
import unnamed.LongStringMapTypeToken7;
import unnamed.LongStringMapTypeToken8;
import unnamed.LongLongMapTypeToken11;
import unnamed.LongLongMapTypeToken12;
import unnamed.LongLongMapTypeToken13;
import unnamed.LongLongMapTypeToken14;
import unnamed.LongLongMapTypeToken15;
import unnamed.LongBooleanMapTypeToken6;
import unnamed.LongLongMapTypeToken16;
import unnamed.LongLongMapTypeToken17;
import unnamed.LongLongMapTypeToken18;
import unnamed.IntegerListTypeToken1;
import unnamed.IntegerListTypeToken2;
import unnamed.LongLongListMapTypeToken1;
import unnamed.LongLongListMapTypeToken2;
import unnamed.FirstTimeItemListTypeToken1;
import unnamed.FirstTimeItemListTypeToken2;
import unnamed.FirstTimeItemListTypeToken3;
import unnamed.LongBooleanMapTypeToken7;
import unnamed.FirstTimeItemListTypeToken4;
import unnamed.AlarmItemListTypeToken1;
import unnamed.AlarmItemListTypeToken2;
import unnamed.AlarmItemListTypeToken3;
import unnamed.InviItemListTypeToken1;
import unnamed.InviItemListTypeToken2;
import unnamed.InviItemListTypeToken3;
import unnamed.LongLongListMapTypeToken3;
import unnamed.LongLongListMapTypeToken4;
import unnamed.LongLongListMapTypeToken5;
import unnamed.LongBooleanMapTypeToken;
import unnamed.RelationshipCodeListTypeTokenFirst;
import unnamed.RelationshipCodeListTypeTokenSecond;
import unnamed.FileTypeListTypeTokenFirst;
import unnamed.FileTypeListTypeTokenSecond;
import unnamed.LibSearchKeyListTypeTokenFirst;
import unnamed.LibSearchKeyListTypeTokenSecond;
import unnamed.LibSearchKeyListTypeTokenThird;
import unnamed.LibSearchKeyListTypeTokenFourth;
import unnamed.LibSearchKeyListTypeTokenFifth;
import unnamed.LibSearchKeyListTypeTokenSixth;
import unnamed.LongBooleanMapTypeTokenSecond;
import unnamed.LibSearchKeyListTypeTokenSeventh;
import unnamed.LibSearchKeyListTypeTokenEighth;
import unnamed.LibSearchKeyListTypeTokenNinth;
import unnamed.LibSearchKeyListTypeTokenTenth;
import unnamed.VaccineInfoListTypeTokenFirst;
import unnamed.VaccineInfoListTypeTokenSecond;
import unnamed.FarmDataListTypeTokenFirst;
import unnamed.FarmDataListTypeTokenSecond;
import unnamed.StringLongMapTypeTokenFirst;
import unnamed.StringLongMapTypeTokenSecond;
import unnamed.LongBooleanMapTypeTokenThird;
import unnamed.StringListTypeTokenFirst;
import unnamed.StringListTypeTokenSecond;
import unnamed.LongLongMapTypeTokenFirst;
import unnamed.LongLongMapTypeTokenSecond;
import unnamed.LongLongMapTypeTokenThird;
import unnamed.LongLongMapTypeTokenFourth;
import unnamed.StringBooleanMapTypeToken;

/**
 * The lint suppression covers the many HashMap fields with Integer or Long keys; they stay
 * HashMaps because Gson rebuilds them from JSON through the generic map types supplied by the
 * token classes.
 */
@SuppressLint("UseSparseArrays")
public class Config {
    public static final String VIDEO_NAME = "btve.android";
    public static final String APP_NAME = "btime.android.shop";
    public static final String APP_PATH = "btime.android";
    public static final String KEY_DOWN_HOMEPAGE = "http://xz.appvendor.example";
    public static final String KEY_HOMEPAGE = "http://www.appvendor.example";
    public static final String URL_GROWTH_HELPER = "http://www.appvendor.example/app/growth.html";
    public static final String URL_HELP = "http://www.appvendor.example/app/help.html";
    public static final String URL_POLICY = "http://www.appvendor.example/app/policy.html";
    /**
     * Plain int codes for the user type. setConfigUserType stores whatever int it is given and
     * does not check it against these values.
     */
    public static final int USER_TYPE_DADDY = 0;
    public static final int USER_TYPE_MOMMY = 1;
    public static final int USER_TYPE_NOT_DADDY_MOMMY = 2;

    /**
     * These three static fields are not final. The constructor and setServerUrl reassign them, so
     * the change is visible process-wide and applies to every Config instance and to static
     * readers alike.
     */
    public static String HOST_NAME = "http://api.appvendor.example";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";
    
    /**
     * The path constants are computed once, when the class initializes, from the external storage
     * root. They are only strings, and nothing in this class creates the directories.
     */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CAMERA_DIR = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * SAVE_DIR and VIDEO_DIR resolve to the same folder under the public DCIM directory, so files
     * saved through either constant end up together.
     */
    public static final String SAVE_DIR = new File(CAMERA_DIR, "appvendor").getPath();
    public static final String VIDEO_DIR = new File(CAMERA_DIR, "appvendor").getPath();
    public static final String MUSIC_DIR = new File(SDCARD_DIR, "appvendor/music").getPath();
    /**
     * The root cache folder is a dot-prefixed directory at the top of external storage. Every
     * *_FILES_DIR below nests under FILES_CACHE_DIR, directly or through the mall, forum or
     * treasury subfolders.
     */
    public static final String CACHE_DIR = new File(SDCARD_DIR, ".bt").getPath();
    public static final String FILES_CACHE_DIR = new File(CACHE_DIR, "files").getPath();
    public static final String UPLOAD_ACT_DIR = new File(CACHE_DIR, "upload_tmp/act").getPath();
    public static final String UPLOAD_EVENT_DIR = new File(CACHE_DIR, "upload_tmp/event").getPath();
    public static final String UPLOAD_PREGNANT_DIR = new File(CACHE_DIR, "upload_tmp/preg").getPath();
    public static final String CAPTURE_TEMP_DIR = new File(CACHE_DIR, "capture").getPath();
    public static final String SNS_FILES_DIR = new File(FILES_CACHE_DIR, "sns").getPath();
    public static final String MARKET_FILES_DIR = new File(FILES_CACHE_DIR, "market").getPath();
    public static final String LITVIEWS_FILES_DIR = new File(FILES_CACHE_DIR, "litnews").getPath();
    public static final String FORUM_FILES_DIR = new File(FILES_CACHE_DIR, "forum").getPath();
    public static final String FEEDBACK_FILES_DIR = new File(FILES_CACHE_DIR, "feedback").getPath();
    public static final String MALL_FILES_DIR = new File(FILES_CACHE_DIR, "mall").getPath();
    public static final String MALL_GOOD_FILES_DIR = new File(MALL_FILES_DIR, "good").getPath();
    public static final String MALL_NOTICE_FILES_DIR = new File(MALL_FILES_DIR, "notice").getPath();
    public static final String MALL_TEMPLATE_FILES_DIR = new File(MALL_FILES_DIR, "template").getPath();
    public static final String MALL_DETAIL_FILES_DIR = new File(MALL_FILES_DIR, "detail").getPath();
    public static final String FORUM_PROMOTION_FILES_DIR = new File(FORUM_FILES_DIR, "promotion").getPath();
    public static final String FORUM_CATEGORY_FILES_DIR = new File(FORUM_FILES_DIR, "category").getPath();
    public static final String TREASURY_FILES_DIR = new File(FILES_CACHE_DIR, "treasury").getPath();
    public static final String TREASURY_BANNER_FILES_DIR = new File(TREASURY_FILES_DIR, "banner").getPath();
    public static final String EVENT_FILES_DIR = new File(FILES_CACHE_DIR, "event").getPath();
    public static final String AD_SCREEN_DIR = new File(FILES_CACHE_DIR, "ad_screen").getPath();
    public static final String PREGNENT_FILES_DIR = new File(FILES_CACHE_DIR, "preg").getPath();
	public static final long MIN_FILE_SIZE = 1024;
	public static final long MIN_AUDIO_FILE_SIZE = 1024;
    public static final long MIN_VIDEO_FILE_SIZE = 1024;
	/**
	 * The stored context is used only by getChannel. prefs is the single backing store for every
	 * key read or written in this class.
	 */
	private Context context = null;
    private SharedPreferences prefs;
    /**
     * After the constructor runs, host equals HOST_NAME. Only setHost or setServerUrl change it
     * later.
     */
    private String host = null;
    /**
     * The token is trimmed on load. getToken re-reads the preference whenever this field is null
     * or empty.
     */
    private String token = null;
    private UserData user = null;
    private UserData tempUser = null;
    private boolean firstStart = true;
    private boolean newDevice = true;
    private boolean needLauncher = true;
    private boolean needOffLinePrompt = false;
    /**
     * These flags live only in memory and start false on each new instance, because no preference
     * backs them.
     */
    private boolean actHasFileNotExist = false;
    private boolean eventHasFileNotExist = false;
    private boolean tokenInvalid = false;
    private boolean likeBarClicked = false;
    private boolean relativeListEntered = false;
    private boolean needShowInviteOverlay = false;
    private boolean largeFont = false;
	/**
	 * activityChanged is written to prefs by setActiChanged but is not read back in the
	 * constructor, so a new instance starts with false.
	 */
	private boolean activityChanged = false;
	private boolean hasAdjustFont = false;
    /**
     * needClipAfterInstall is a memory-only flag with no preference behind it.
     */
    private boolean needClipAfterInstall = false;
	/**
	 * language is always set to "zh" by the constructor; setLanguage changes only the in-memory
	 * value.
	 */
	private String language;
	private int guidePageVersion;

    private ArrayList<FileType> fileTypeList = null;
    private ArrayList<FarmData> farmDataList = null;
    private List<VaccineInfo> vaccineList = null;
    private List<LibSearchKey> searchHotKeys = null;
    private List<LibSearchKey> forumSearchHotKeys = null;
    private List<LibSearchKey> articleSearchHotKeys = null;
    private List<LibSearchKey> recipeSearchHotKeys = null;
    private List<LibSearchKey> saleSearchHotKeys = null;
    private SaleTip mallSaleTip = null;
    /**
     * A value of 0 or less means the id has not been loaded. getMallSaleTipId then reads the
     * preference.
     */
    private int mallSaleTipId;
    private HashMap<Long, Boolean> actPrivacyPromptMap = null;
    private long firstEnterAppTime = 0;
    private ArrayList<InviItem> inviItems = null;
    private ArrayList<AlarmItem> alarmItems = null;
    private ArrayList<FirstTimeItem> firstTimeItems = null;
    private ArrayList<FirstTimeItem> pregFtItems = null;
    private ArrayList<RelationshipCode> relationshipList = null;
    private HashMap<Long, ArrayList<Long>> actVisibleMap = null;
	private HashMap<String, Long> repeatedMommyDaddyMap = null;
	private List<Integer> forumRemovedBanners = null;
    private HashMap<Long, ArrayList<Long>> timelineRemovedTipsMap = null;

    private int ccdVersion;
    /**
     * The unread counters and the cart count are memory-only. They reset to zero whenever a new
     * Config is built.
     */
    private int unreadNotiCount = 0;
    private int unreadNewsCount = 0;
    private int unreadForumCount = 0;
    private int unreadArtCommCount = 0;
    private int unreadMallCount = 0;
    private int unreadMallCouponCount = 0;
    private boolean hasNewInGoodCard = false;
    private int mallCartCount = 0;
    /**
     * The *CloudTime fields are memory-only. The matching *LocalTime values are re-read from prefs
     * on every get, where -1 means never stored.
     */
    private long eventCloudTime = 0;
    private long eventLocalTime = 0;
    private long saleCloudTime = 0;
    private long saleLocalTime = 0;
    private long eventFlagCloudTime = 0;
    private long eventFlagLocalTime = 0;
    /**
     * Holds the records that getUnreadRelativeCount searches by baby id. It is replaced as a whole
     * by setUnreadRelativeCount.
     */
    private ArrayList<UnreadRelativeRecommend> unreadRelativeList = null;
    private boolean logout = false;
	private boolean notifyMsgOn = true;
	private boolean notifyAudioOn = true;
	private boolean notifyVibrateOn = true;
	private boolean notifyNoDisturbOn = true;
    private long notifyStartTime;
    private long notifyEndTime;
	/**
	 * selObject can hold any object and is kept in memory only.
	 */
	private Object selObject = null;
	private boolean needMallCustomPrompt;
	private int versionCode = 0;
	private String versionName = null;
	private int videoVersionCode = 0;
	private String videoVersionName = null;
	private String osReleaseVersion = null;
	/**
	 * showAccountDlg holds a long timestamp-like value read from the "needshowAccdialog" key,
	 * despite its boolean-sounding name.
	 */
	private long showAccountDlg = 0;
    private int comeCacheTime = 0;
    private int comeTimes = 0;
    private boolean showRelaDlg = false;
    /**
     * invisOwnNames and invisIds are memory-only strings that start empty and are never persisted.
     */
    private String invisOwnNames = "";
    private UpdateVersionItem updateVersionItem = null;
    private UpdateVersionItem videoVersionItem = null;
    private String invisIds = "";
    private int loginType = 0;
    private SinaAuthInfo sinaAuthInfo = null;
    private QQAuthInfo qqAuthInfo = null;
	/**
	 * The per-baby maps below stay null until a get or update method loads them from their JSON
	 * preference. Each one is then kept in memory and rewritten in full on every change.
	 */
	private HashMap<Long, Long> visiteTimeMap = null;
	private HashMap<Long, Long> vaccTimeMap = null;
	private HashMap<Long, Long> growthTimeMap = null;
	private HashMap<String, Boolean> actFlagMap = null;
	private HashMap<Integer, Long> treasuryTagTimeMap = null;
	private HashMap<Long, Boolean> coverTipMap = null;
	private HashMap<Long, Boolean> avatarTipMap = null;
	private HashMap<Long, String> inviteWchatContentMap = null;
	private HashMap<Long, String> inviteSmsContentMap = null;
    private HashMap<Long, Long> lastPushOtherTimeMap = null;
    private HashMap<Long, Long> changeModelTimeMap = null;
    private long lastViewBaby = 0;
    private long vacc0DaysPrompt = 0;
    private long addActiPrompt = 0;
    private long takePhotoTime = 0;
    private long uploadPhotoTime = 0;
    private long refreshVaccTime = 0;
    private long lastQuitTime = 0;
    private long lastOpenAppTime = 0;
    private long videoClipLocalTime;
	private String deviceUuid = "";
    private SinaAccount sinaAccount = null;
    private QQAccount qqAccount = null;
    private UserRemindConfig userRemindConfig = null;
	private boolean needShowGesture = true;
    private boolean videoClipHWSupport;
    private boolean adScreenLaunchIntent;
    private boolean adScreenCanLaunch;

	/**
	 * For the media limits, 0 or less means not loaded yet. Each getter then reads the preference,
	 * using a built-in default when the key is absent.
	 */
	private long maxPhotoSize = 0;
    private int maxPhotoWidth = 0;
    private int maxVideoWidth = 0;
    private int maxVideoHeight = 0;
    private int maxVideoDuration = 0;
    private int maxVideoBitrate = 0;
    private int maxVideoBitrateSoft = 0;

    /**
     * A value of 0 or less means not loaded. Both getters fall back to 1000 when no value is
     * stored.
     */
    private int eventProvince = 0;
    private int eventCity = 0;

    /**
     * WebView scale and zoom values are memory-only, with defaults of 1 and 100.
     */
    private int webViewScaleSize = 1;
    private int webViewZoomSize = 100;

    /**
     * For these cached strings, null or empty means the getter must re-read prefs, so an empty
     * value cannot be cached.
     */
    private String lastPost;
    private String serAppInfo;
    private String activityTextHistory;
    private String forumTextHistory;
    private String feedbackContact;
    private String moduleSwitch;
    private String moduleFlag;
    private boolean localTimeCorrect;
    private boolean uploadInWifi;
    private boolean promptInVideoError;
    private boolean needShowAdjustTime;
    private boolean actShowDays;
    private long createBid;

    /**
     * The constructor must run before anything else here uses prefs. It also rewrites the static
     * HOST_NAME and APP_KEY, which changes what getAppKey and getHost(true) return for every
     * instance.
     */
    public Config(Context context) {
		this.context = context;
        // Every key used in this class lives in the private "setting" file.
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        // The stored flag chooses the server: 1 selects the first host with the production key, 2
        // the test host with the test key, and 3 the third host with the production key. Any other
        // value, including an absent key read as 0, keeps the static defaults. For example, a
        // stored 2 leaves HOST_NAME on the test host.
        int isTestCustom = prefs.getInt("is_test_custom_ip", 0);
        if (isTestCustom == 1) {
            HOST_NAME = "http://api.appvendor.example";
            APP_KEY = "YOUR_PROD_APP_KEY";
        } else if (isTestCustom == 2) {
            HOST_NAME = "http://apitest.appvendor.example";
            APP_KEY = "YOUR_TEST_APP_KEY";
        } else if (isTestCustom == 3) {
            HOST_NAME = "http://apiprer.appvendor.example";
            APP_KEY = "YOUR_PROD_APP_KEY";
        }
        this.host = prefs.getString("host", null);
        if (this.host != null) {
            this.host = this.host.trim();
            if (!HOST_NAME.equals(this.host)) {
                this.host = new String(HOST_NAME);
                setHost(this.host);
            }
        } else {
            this.host = new String(HOST_NAME);
        }

        // The token is trimmed so that stray whitespace from earlier writes does not reach request
        // headers or later equality checks.
        this.token = prefs.getString("token", null);
        if (this.token != null) {
            this.token = this.token.trim();
        }

        // New-device state defaults to true when the key has never been written.
        this.newDevice = prefs.getBoolean("new_device", true);


        needLauncher = prefs.getBoolean("needlauncher", true);
		comeTimes = prefs.getInt("come_time", 0);
		relativeListEntered = prefs.getBoolean("has_relative_list_entered", false);
		needShowInviteOverlay = prefs.getBoolean("need_show_invite_overlay", false);
		// The default for logout is true, so a fresh install with no "islogout" key reads as
		// logged out.
		logout = prefs.getBoolean("islogout", true);
		language = "zh";
		guidePageVersion = prefs.getInt("guide_page_version", 0);
        firstEnterAppTime = prefs.getLong("first_enter_app_time", 0);
		lastViewBaby = prefs.getLong("last_view_baby", 0);
		notifyMsgOn = prefs.getBoolean("notification_msg", true);
		notifyAudioOn = prefs.getBoolean("notification_audio", true);
		notifyVibrateOn = prefs.getBoolean("notification_vibrate", true);
		notifyNoDisturbOn = prefs.getBoolean("notification_no_disturb", true);
		notifyStartTime = prefs.getLong("notification_start_time", 0);
		notifyEndTime = prefs.getLong("notification_end_time", 0);
		// When the vaccine refresh time has never been stored, the current time at construction is
		// used, not zero.
		refreshVaccTime = prefs.getLong("refresh_vacc_time", System.currentTimeMillis());
		lastQuitTime = prefs.getLong("last_quit_time", 0);
		// The lock-screen fields are declared further down the class. Field initializers run
		// before this body, so these reads win. For example, lockScreenOn is initialized to false
		// but becomes true here when the key is absent.
		lockScreenPwd = prefs.getString("lock_screen_pwd", "");
		lockScreenOn = prefs.getBoolean("is_lock_screen_on", true);
		lockScreenShow = prefs.getBoolean("is_lock_screen_show", false);
		lockScreenState = prefs.getInt("lock_screen_state", 0);
		osReleaseVersion = prefs.getString("os_release_version", "");
        // The values loaded here are returned straight from their fields by the getters, so a
        // change made to the preference file outside the setters is not seen until a new Config is
        // created.
        videoClipLocalTime = prefs.getLong("video_clip_local_time", 0);
        videoClipHWSupport = prefs.getBoolean("config_video_hw_support", false);
        actShowDays = prefs.getBoolean("config_act_show_days", false);
        largeFont = prefs.getBoolean("is_large_font", false);
	}

    /**
     * Memory-only flag; it resets to false on each new instance.
     */
    public boolean needClipAfterInstall() {
        return needClipAfterInstall;
    }

    public void setNeedClipAfterInstall(boolean needClipAfterInstall) {
        this.needClipAfterInstall = needClipAfterInstall;
    }

    /**
     * The WebView zoom and scale values are not persisted. They return to 100 and 1 after a new
     * instance is created.
     */
    public void setWebViewZoomSize(int zoomSize) {
        webViewZoomSize = zoomSize;
    }

    public int getWebViewZoomSize() {
        return webViewZoomSize;
    }

    public void setWebViewScaleSize(int scaleSize) {
        webViewScaleSize = scaleSize;
    }

    public int getWebViewScaleSize() {
        return webViewScaleSize;
    }

    /**
     * This writes through so the constructor can restore the value on the next launch.
     */
    public void setNewDevice(boolean isNew) {
        newDevice = isNew;
        prefs.edit().putBoolean("new_device", newDevice).commit();
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    /**
     * "china_ip" is not cached. isChina reads the preference on every call and returns true while
     * it was never set.
     */
    public void setChina(boolean isChina) {
        prefs.edit().putBoolean("china_ip", isChina).commit();
    }

    public boolean isChina() {
        return prefs.getBoolean("china_ip", true);
    }

    /**
     * Returns 0 when no draft id has been saved. Together with the content key below, it forms the
     * draft box for one comment.
     */
    public long getLastCommentActIdFromDraftBox() {
        return prefs.getLong("last_comment_draft_box_id", 0);
    }

    public void saveLastCommentActIdToDraftBox(long actId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_comment_draft_box_id", actId);
        editor.commit();
    }

    /**
     * Returns null when no draft content has been saved.
     */
    public String getLastCommentContentFromDraftBox() {
        return prefs.getString("last_comment_draft_box_content", null);
    }

    public void setLastViewBeanTime(long serverTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_view_bean_time", serverTime);
        editor.commit();
    }

    public long getLastViewBeanTime() {
        return prefs.getLong("last_view_bean_time", 0);
    }
	
    public void saveLastCommentContentToDraftBox(String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_comment_draft_box_content", content);
        editor.commit();
    }

    /**
     * The invite template strings for SMS, the "wchat" variant and QQ are stored raw. Each getter
     * returns null until it has been set.
     */
    public void setSmsInviteTemp(String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("invite_temp_sms", content);
        editor.commit();
    }

    public String getSmsInviteTemp() {
        return prefs.getString("invite_temp_sms", null);
    }

    public void setWchatInviteTemp(String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("invite_temp_wchat", content);
        editor.commit();
    }

    /**
     * Returns 0 when the user-config fetch time has never been recorded.
     */
    public long getUserConfigTime() {
    	return prefs.getLong("user_config_get_time", 0);
    }
    
    public void setUserConfigGetTime(long time) {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putLong("user_config_get_time", time);
    	editor.commit();
    }
    
    public String getWchatInviteTemp() {
        return prefs.getString("invite_temp_wchat", null);
    }

    public void setQQInviteTemp(String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("invite_temp_qq", content);
        editor.commit();
    }

    public String getQQInviteTemp() {
        return prefs.getString("invite_temp_qq", null);
    }

    public boolean isActShowDays() {
        return actShowDays;
    }

    /**
     * This updates the cached field and the preference the constructor reads, so the choice
     * survives restarts.
     */
    public void setIsActShowDays(boolean actShowDays) {
        this.actShowDays = actShowDays;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("config_act_show_days", this.actShowDays);
        editor.commit();
    }

    /**
     * Returns the raw server flag the constructor interprets. Writing it through setIsTestCustom
     * alone takes effect only when a new Config is built; setServerUrl also applies it at once.
     */
    public int isTestCustomIp() {
        return prefs.getInt("is_test_custom_ip", 0);
    }

    public void setIsTestCustom(int isTest) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("is_test_custom_ip", isTest);
        editor.commit();
    }

    /**
     * Loaded in the constructor with a default of false. The setter writes through.
     */
    public boolean getVideoClipHWSupport() {
        return videoClipHWSupport;
    }

    public void setVideoClipHWSupport(boolean support) {
        videoClipHWSupport = support;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("config_video_hw_support", videoClipHWSupport);
        editor.commit();
    }

    public long getVideoClipLocalTime() {
        return videoClipLocalTime;
    }

    public void setVideoClipLocalTime(long time) {
        videoClipLocalTime = time;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("video_clip_local_time", videoClipLocalTime);
        editor.commit();
    }

    /**
     * The ad-screen flags are memory-only and start false.
     */
    public boolean adScreenLaunchIntent() {
        return adScreenLaunchIntent;
    }

    public void setAdScreenLaunchIntent(boolean launchIntent) {
        adScreenLaunchIntent = launchIntent;
    }

    public boolean adScreenCanLaunch() {
        return adScreenCanLaunch;
    }

    public void setAdScreenCanLuanch(boolean canLuanch) {
        adScreenCanLaunch = canLuanch;
    }

    /**
     * launched is declared among the methods and kept in memory only.
     */
    private boolean launched;
    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean getLaunched() {
        return launched;
    }

	/**
	 * The first call reads the preference with a default of 3000000 and caches it. Because 0 or
	 * less counts as unloaded, a stored non-positive value is re-read on every call.
	 */
	public int getMaxVideoBitrateSoft() {
		if (maxVideoBitrateSoft <= 0) {
			maxVideoBitrateSoft = prefs.getInt("config_max_video_bitrate_soft", 3000000);
		}
		return maxVideoBitrateSoft;
	}
	
	/**
	 * This updates the cache and the preference together, so later gets skip prefs as long as the
	 * value is positive.
	 */
	public void setMaxVideoBitrateSoft(int bitrate) {
		maxVideoBitrateSoft = bitrate;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_max_video_bitrate_soft", maxVideoBitrateSoft);
		editor.commit();
	}
	
	/**
	 * Same lazy pattern, with a default of 1280000. After setMaxVideoBitrate(800000), gets return
	 * 800000 without touching prefs.
	 */
	public int getMaxVideoBitrate() {
		if (maxVideoBitrate <= 0) {
			maxVideoBitrate = prefs.getInt("config_max_video_bitrate", 1280000);
		}
		return maxVideoBitrate;
	}
	
	public void setMaxVideoBitrate(int bitrate) {
		maxVideoBitrate = bitrate;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_max_video_bitrate", maxVideoBitrate);
		editor.commit();
	}

	/**
	 * Same lazy pattern, with a default of 60000 when nothing is stored.
	 */
	public int getMaxVideoDuration() {
		if (maxVideoDuration <= 0) {
			maxVideoDuration = prefs.getInt("config_max_video_duration", 60000);
		}
		return maxVideoDuration;
	}
	
	public void setMaxVideoDuration(int duration) {
		maxVideoDuration = duration;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_max_video_duration", maxVideoDuration);
		editor.commit();
	}

	/**
	 * The default height is 480. With the width default of 854, an unset device reports 854 by
	 * 480.
	 */
	public int getMaxVideoHeight() {
		if (maxVideoHeight <= 0) {
			maxVideoHeight = prefs.getInt("config_max_video_height", 480);
		}
		return maxVideoHeight;
	}
	
	public void setMaxVideoHeight(int h) {
		maxVideoHeight = h;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_max_video_height", maxVideoHeight);
		editor.commit();
	}
	
	/**
	 * Example: the field starts at 0, so the first call reads "config_max_video_width", absent
	 * gives 854, and 854 is cached. After setMaxVideoWidth(640), later calls return 640 directly.
	 */
	public int getMaxVideoWidth() {
		if (maxVideoWidth <= 0) {
			maxVideoWidth = prefs.getInt("config_max_video_width", 854);
		}
		return maxVideoWidth;
	}
	
	public void setMaxVideoWidth(int w) {
		maxVideoWidth = w;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("config_max_video_width", maxVideoWidth);
		editor.commit();
	}

    /**
     * The photo size limit is a long with a default of 3000000. It follows the same
     * non-positive-means-unloaded rule.
     */
    public long getMaxPhotoSize() {
    	if (maxPhotoSize <= 0) {
    		maxPhotoSize = prefs.getLong("config_max_photo_size", 3000000);
    	}
		return maxPhotoSize;
	}
	
	public void setMaxPhotoSize(long size) {
		maxPhotoSize = size;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("config_max_photo_size", maxPhotoSize);
		editor.commit();
	}

    /**
     * The default width is 4000 when no width has been stored.
     */
    public int getMaxPhotoWidth() {
        if (maxPhotoWidth <= 0) {
            maxPhotoWidth = prefs.getInt("config_max_photo_width", 4000);
        }
        return maxPhotoWidth;
    }

    public void setMaxPhotoWidth(int width) {
        maxPhotoWidth = width;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("config_max_photo_width", maxPhotoWidth);
        editor.commit();
    }

	/**
	 * Memory-only, default true. It is not persisted, so it returns to true after a new instance.
	 */
	public boolean isNeedShowGesture() {
		return needShowGesture;
	}
	
	public void setNeedShowGesture(boolean showGesture) {
		needShowGesture = showGesture;
	}
	
	/**
	 * A positive cached city is returned directly. Otherwise the preference is read with a default
	 * of 1000 and cached.
	 */
	public int getEventCity() {
		if (eventCity > 0)
			return eventCity;
		eventCity = prefs.getInt("event_city", 1000);
		return eventCity;
	}

    public void setEventCity(int city) {
        eventCity = city;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("event_city", eventCity);
        editor.commit();
    }

    /**
     * Same lazy rule as getEventCity: a positive value is cached, otherwise the preference is read
     * with a default of 1000.
     */
    public int getEventProvince() {
        if (eventProvince > 0)
            return eventProvince;
        eventProvince = prefs.getInt("event_province", 1000);
        return eventProvince;
    }

    public void setEventProvince(int province) {
        eventProvince = province;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("event_province", eventProvince);
        editor.commit();
    }

    /**
     * An empty cached value triggers a reload. Storing "" therefore makes every call re-read prefs
     * and return "".
     */
    public String getLastPost() {
        if (TextUtils.isEmpty(lastPost))
            lastPost = prefs.getString("forum_last_post_content", null);
        return lastPost;
    }

    /**
     * Passing null writes a null string, which SharedPreferences treats as removing the key, so
     * the next get returns null.
     */
    public void setLastPost(String content) {
        lastPost = content;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("forum_last_post_content", lastPost);
        editor.commit();
    }

    public String getSerAppInfo() {
        if (TextUtils.isEmpty(serAppInfo))
            serAppInfo = prefs.getString("ser_appinfo", null);
        return serAppInfo;
    }

    /**
     * Unlike the plain string setters, an empty value explicitly deletes the key rather than
     * storing "".
     */
    public void setSerAppInfo(String appInfo) {
        serAppInfo = appInfo;
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(serAppInfo))
            editor.putString("ser_appinfo", serAppInfo);
        else
            editor.remove("ser_appinfo");
        editor.commit();
    }

    /**
     * Same lazy string pattern as getLastPost, for the activity text history.
     */
    public String getActivityTextHistory() {
        if (TextUtils.isEmpty(activityTextHistory))
            activityTextHistory = prefs.getString("activity_text_history", null);
        return activityTextHistory;
    }

    public void setActivityTextHistory(String content) {
        activityTextHistory = content;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("activity_text_history", activityTextHistory);
        editor.commit();
    }

    public String getForumTextHistory() {
        if (TextUtils.isEmpty(forumTextHistory))
            forumTextHistory = prefs.getString("forum_text_history", null);
        return forumTextHistory;
    }

    public void setForumTextHistory(String content) {
        forumTextHistory = content;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("forum_text_history", forumTextHistory);
        editor.commit();
    }

    public String getFeedbackContact() {
        if (TextUtils.isEmpty(feedbackContact))
            feedbackContact = prefs.getString("last_feedback_contact", null);
        return feedbackContact;
    }

    public void setFeedbackContact(String contact) {
        feedbackContact = contact;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_feedback_contact", feedbackContact);
        editor.commit();
    }

    /**
     * The invis* values are memory-only. The setters do not persist them.
     */
    public String getInvisIds() {
		return invisIds;
	}
	
	public void setInvisIds(String nids) {
		invisIds = nids;
	}
	
	public String getInvisOwnNames() {
		return invisOwnNames;
	}
	
	public void setInvisOwnNames(String nnames) {
		invisOwnNames = nnames;
	}
	
	/**
	 * This reads prefs on every call. The field only mirrors the last value read or set.
	 */
	public long getTakePhotoTime() {
		takePhotoTime = prefs.getLong("take_photo_time", 0);
		return takePhotoTime;
	}
	
	public void setTakePhotoTime(long time) {
		takePhotoTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("take_photo_time", takePhotoTime);
		editor.commit();
	}
	
	public long getUploadPhotoTime() {
		uploadPhotoTime = prefs.getLong("upload_photo_time", 0);
		return uploadPhotoTime;
	}
	
	public void setUploadPhotoTime(long time) {
		uploadPhotoTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("upload_photo_time", uploadPhotoTime);
		editor.commit();
	}
	
	/**
	 * An absent key reads as the current time at the moment of the call, not as zero.
	 */
	public long getAddActiPrompt() {
		addActiPrompt = prefs.getLong("add_activity_prompt", System.currentTimeMillis());
		return addActiPrompt;
	}
	
	public void setAddActiPrompt(long time) {
		addActiPrompt = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("add_activity_prompt", addActiPrompt);
		editor.commit();
	}
	
	/**
	 * This returns the in-memory flag. The persisted "activity_changed" value is written by the
	 * setter but not loaded by the constructor.
	 */
	public boolean isActivityChanged() {
		return activityChanged;
	}
	
	public void setActiChanged(boolean changed) {
		activityChanged = changed;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("activity_changed", activityChanged);
		editor.commit();
	}
	
	/**
	 * Re-read on every call, defaulting to true when never stored.
	 */
	public boolean isLocalTimeCorrect() {
		localTimeCorrect = prefs.getBoolean("local_time_is_correct", true);
		return localTimeCorrect;
	}
	
	public void setLocalTimeCorrect(boolean correct) {
		localTimeCorrect = correct;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("local_time_is_correct", localTimeCorrect);
		editor.commit();
	}
	
	/**
	 * Re-read on every call, defaulting to false.
	 */
	public boolean isNeedShowAdjustTime() {
		needShowAdjustTime = prefs.getBoolean("need_adjust_date_time", false);
		return needShowAdjustTime;
	}
	
	public void setNeedShowAdjustTime(boolean show) {
		needShowAdjustTime = show;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("need_adjust_date_time", needShowAdjustTime);
		editor.commit();
	}
	
	public long getRefreshVaccTime() {
		return refreshVaccTime;
	}
	
	public void setRefreshVaccTime(long time) {
		refreshVaccTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("refresh_vacc_time", refreshVaccTime);
		editor.commit();
	}

    /**
     * Same lazy pattern as the other strings: null or empty triggers a read of "module_switch".
     */
    public String getModuleSwitch() {
        if (TextUtils.isEmpty(moduleSwitch)) {
            moduleSwitch = prefs.getString("module_switch", null);
        }

        return moduleSwitch;
    }

    /**
     * An empty switch string deletes the key, so a later get returns null rather than "".
     */
    public void setModuleSwitch(String sw) {
        moduleSwitch = sw;
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(moduleSwitch))
            editor.putString("module_switch", moduleSwitch);
        else
            editor.remove("module_switch");
        editor.commit();
    }

    public String getModuleFlag() {
        if (TextUtils.isEmpty(moduleFlag)) {
            moduleFlag = prefs.getString("module_flag", null);
        }

        return moduleFlag;
    }

    public void setModuleFlag(String flag) {
        moduleFlag = flag;
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(moduleFlag))
            editor.putString("module_flag", moduleFlag);
        else
            editor.remove("module_flag");
        editor.commit();
    }

	/**
	 * This returns the in-memory uuid, which starts as "". The setter persists "device_uuid", but
	 * the constructor does not load it back.
	 */
	public String getDeviceUuid() {
		return deviceUuid;
	}
	
	public void setDeviceUuid(String nuuid) {
		deviceUuid = nuuid;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("device_uuid", deviceUuid);
		editor.commit();
	}
	
	/**
	 * Loaded in the constructor with a default of "". The setter writes through.
	 */
	public String getOSReleaseVersion() {
		return osReleaseVersion;
	}
	
	public void setOSReleaseVersion(String version) {
		osReleaseVersion = version;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("os_release_version", osReleaseVersion);
		editor.commit();
	}
	
	public long getLastQuitTime() {
		return lastQuitTime;
	}
	
	public void setLastQuitTime(long time) {
		lastQuitTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_quit_time", lastQuitTime);
		editor.commit();
	}

    /**
     * lastRegTime is declared near the lock-screen fields. It is re-read from prefs on each call,
     * with a default of 0.
     */
    public long getLastRegTime() {
        lastRegTime = prefs.getLong("last_reg_time", 0);
        return lastRegTime;
    }

    public void setLastRegTime(long time) {
        lastRegTime = time;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_reg_time", lastRegTime);
        editor.commit();
    }

    /**
     * Re-read from prefs on each call. Returns 0 when no baby creation has been recorded.
     */
    public long getCreateBid() {
        createBid = prefs.getLong("last_create_bid", 0);
        return createBid;
    }

    public void setCreateBid(long bid) {
        createBid = bid;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_create_bid", createBid);
        editor.commit();
    }

    /**
     * An absent key reads as the current time of this call.
     */
    public long getLastOpenAppTime() {
        lastOpenAppTime = prefs.getLong("last_open_app_time", System.currentTimeMillis());
        return lastOpenAppTime;
    }
	
	public void setLastOpenAppTime(long time) {
        lastOpenAppTime = time;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_open_app_time", lastOpenAppTime);
        editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of 0. The setter assigns the field after obtaining the
	 * editor, which does not change the outcome.
	 */
	public long getVacc0DaysPrompt() {
		vacc0DaysPrompt = prefs.getLong("vacc_0_days_prompt", 0);
		return vacc0DaysPrompt;
	}
	
	public void setVacc0DaysPrompt(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		vacc0DaysPrompt = time;
		editor.putLong("vacc_0_days_prompt", vacc0DaysPrompt);
		editor.commit();
	}
	
	/**
	 * Re-read each call from "needshowAccdialog", with a default of 0.
	 */
	public long getShowAccountDlg() {
		showAccountDlg = prefs.getLong("needshowAccdialog", 0);
		return showAccountDlg;
	}
	
	public void setShowAccountDlg(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		showAccountDlg = time;
		editor.putLong("needshowAccdialog", showAccountDlg);
		editor.commit();
	}
	
	public long getLastViewBaby() {
		return lastViewBaby;
	}
	
	public void setLastViewBaby(long lastView) {
		lastViewBaby = lastView;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_view_baby", lastViewBaby);
        editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of 0 when no login type has been stored.
	 */
	public int getLoginType() {
		loginType = prefs.getInt("login_type", 0);
		return loginType;
	}
	
	public void setLoginType(int ntype) {
		loginType = ntype;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("login_type", loginType);
		editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of true until the setter stores false.
	 */
	public boolean isShowRelaDlg() {
		showRelaDlg = prefs.getBoolean("needshowreladialog", true);
		return showRelaDlg;
	}
	
	public void setShowRelaDlg(boolean shown) {
		showRelaDlg = shown;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("needshowreladialog", showRelaDlg);
		editor.commit();
	}
	
	/**
	 * The version names and codes are memory-only and reset on each new instance.
	 */
	public String getVersionName() {
		return versionName;
	}
	
	public void setVersionName(String nversionname) {
		versionName = nversionname;
	}
	
	public String getVideoVersionName() {
		return videoVersionName;
	}
	
	public void setVideoVersionName(String nvideoname) {
		videoVersionName = nvideoname;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setVersionCode(int nversioncode) {
		versionCode = nversioncode;
	}
	
	public int getVideoVersionCode() {
		return videoVersionCode;
	}
	
	public void setVideoVersionCode(int nvideoversion) {
		videoVersionCode = nvideoversion;
	}

	/**
	 * The selection object is a memory-only slot with no persistence or type checks.
	 */
	public Object getSelObject() {
		return selObject;
	}

	public void setSelObject(Object sel) {
		selObject = sel;
	}
	
	/**
	 * The notification switches are loaded in the constructor, each with a default of true, and
	 * the setters write through.
	 */
	public boolean isNofiMsgOn() {
		return notifyMsgOn;
	}
	
	public void setNofiMsgOn(boolean on) {
		notifyMsgOn = on;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notification_msg", notifyMsgOn);
		editor.commit();
	}
	
	public boolean isNotifyAudioOn() {
		return notifyAudioOn;
	}
	
	public void setNotifyAudioOn(boolean on) {
		notifyAudioOn = on;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notification_audio", notifyAudioOn);
		editor.commit();
	}
	
	public boolean isNotifyVibrateOn() {
		return notifyVibrateOn;
	}
	
	public void setNotifyVibrateOn(boolean on) {
		notifyVibrateOn = on;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notification_vibrate", notifyVibrateOn);
		editor.commit();
	}
	
	/**
	 * The quiet-hours start and end are longs loaded in the constructor with a default of 0.
	 */
	public long getNotifyStartTime() {
		return notifyStartTime;
	}
	
	public void setNotifyStartTime(long ntime) {
		notifyStartTime = ntime;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("notification_start_time", notifyStartTime);
		editor.commit();
	}
	
	public long getNotifyEndTime() {
		return notifyEndTime;
	}
	
	public void setNotifyEndTime(long ntime) {
		notifyEndTime = ntime;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("notification_end_time", notifyEndTime);
		editor.commit();
	}
	
	public boolean isNotifyNoDisturbOn() {
		return notifyNoDisturbOn;
	}
	
	public void setNotifyNoDisturbOn(boolean on) {
		notifyNoDisturbOn = on;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notification_no_disturb", notifyNoDisturbOn);
		editor.commit();
	}
	
	/**
	 * Loaded in the constructor with a default of true, so a missing key reads as logged out.
	 */
	public boolean isLogout() {
		return logout;
	}
	
	public void setLogout(boolean islogout) {
		logout = islogout;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("islogout", logout);
		editor.commit();
	}
	
	/**
	 * This is a linear scan that returns the count of the first record whose bid matches, or 0
	 * when the list is null or nothing matches.
	 */
	public int getUnreadRelativeCount(long bid) {
		if (unreadRelativeList != null) {
			for (int i = 0; i < unreadRelativeList.size(); i++) {
				UnreadRelativeRecommend record = unreadRelativeList.get(i);
				// getBid() yields a boxed value. The null check guards unboxing, and comparing it
				// with the long bid unboxes, so values are compared rather than references.
				if (record != null && record.getBid() != null &&
						record.getBid() == bid) {
					return record.getNum();
				}
			}
		}
		return 0;
	}
	
	/**
	 * The caller's list is stored by reference and later mutated by resetUnreadRelativeCount.
	 */
	public void setUnreadRelativeCount(ArrayList<UnreadRelativeRecommend> list) {
		unreadRelativeList = list;
	}
	
	/**
	 * Every matching record is zeroed, not just the first, and the change is made on the shared
	 * record objects in memory only.
	 */
	public void resetUnreadRelativeCount(long bid) {
		if (unreadRelativeList != null) {
			for (int i = 0; i < unreadRelativeList.size(); i++) {
				UnreadRelativeRecommend record = unreadRelativeList.get(i);
				if (record != null && record.getBid() != null &&
						record.getBid() == bid) {
					record.setNum(0);
				}
			}
		}
	}
	
	/**
	 * The good-card flag is memory-only.
	 */
	public boolean hasNewInGoodCard() {
		return hasNewInGoodCard;
	}
	
	public void setHasNewInGoodCard(boolean hasNew) {
		hasNewInGoodCard = hasNew;
	}
	
	/**
	 * Re-read each call. Returns true until setNeedMallCustomPrompt(false) is stored.
	 */
	public boolean needMallCustomPrompt() {
		needMallCustomPrompt = prefs.getBoolean("need_mall_custom_prompt", true);
		return needMallCustomPrompt;
	}
	
	public void setNeedMallCustomPrompt(boolean needPrompt) {
		needMallCustomPrompt = needPrompt;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("need_mall_custom_prompt", needMallCustomPrompt);
		editor.commit();
	}
	
	/**
	 * The unread counters below are plain memory fields with no persistence.
	 */
	public int getUnreadMallCouponCount() {
		return unreadMallCouponCount;
	}
	
	public void setUnreadMallCouponCount(int unreadMallCouponCount) {
		this.unreadMallCouponCount = unreadMallCouponCount;
	}
	
	public int getUnreadMallCount() {
		return unreadMallCount;
	}

	public void setUnreadMallCount(int count) {
		unreadMallCount = count;
	}
	
	public int getMallCartCount() {
		return mallCartCount;
	}

	public void setMallCartCount(int count) {
		mallCartCount = count;
	}
	
	public int getUnreadArtCommCount() {
		return unreadArtCommCount;
	}
	
	public void setUnreadArtCommCount(int unreadArtCommCount) {
		this.unreadArtCommCount = unreadArtCommCount;
	}
	
	public int getUnreadForumCount() {
		return unreadForumCount;
	}

	public void setUnreadForumCount(int count) {
		unreadForumCount = count;
	}
	
	public int getUnreadNewsCount() {
		return unreadNewsCount;
	}

	public void setUnreadNewsCount(int count) {
		unreadNewsCount = count;
	}
	
	public int getUnreadNotiCount() {
		return unreadNotiCount;
	}

	public void setUnreadNotiCount(int count) {
		unreadNotiCount = count;
	}
	
	/**
	 * Returns -1 when the key was never written, which callers can tell apart from a stored 0.
	 */
	public long getEventLocalTime() {
		eventLocalTime = prefs.getLong("event_local_time", -1);
		return eventLocalTime;
	}

	public void setEventLocalTime(long time) {
		eventLocalTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("event_local_time", eventLocalTime);
		editor.commit();
	}
	
	/**
	 * The event cloud time is memory-only and starts at 0.
	 */
	public long getEventCloudTime() {
		return eventCloudTime;
	}

	public void setEventCloudTime(long time) {
		eventCloudTime = time;
	}

	public long getSaleCloudTime() {
		return saleCloudTime;
	}

	public void setSaleCloudTime(long time) {
		saleCloudTime = time;
	}

	/**
	 * Like the event local time, this returns -1 when never stored.
	 */
	public long getSaleLocalTime() {
		saleLocalTime = prefs.getLong("sale_local_time", -1);
		return saleLocalTime;
	}

	public void setSaleLocalTime(long time) {
		saleLocalTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("sale_local_time", saleLocalTime);
		editor.commit();
	}

	public long getEventFlagLocalTime() {
		eventFlagLocalTime = prefs.getLong("event_flag_local_time", -1);
		return eventFlagLocalTime;
	}

	public void setEventFlagLocalTime(long time) {
		eventFlagLocalTime = time;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("event_flag_local_time", eventFlagLocalTime);
		editor.commit();
	}
	
	public long getEventFlagCloudTime() {
		return eventFlagCloudTime;
	}

	public void setEventFlagCloudTime(long time) {
		eventFlagCloudTime = time;
	}

	/**
	 * Stored only in prefs with no cached field, and returns 0 when absent.
	 */
	public long getAdScreenLocalTime() {
		return prefs.getLong("ad_screen_local_time", 0);
	}

	public void setAdScreenLocalTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("ad_screen_local_time", time);
		editor.commit();
	}

	/**
	 * Returns "zh" unless setLanguage replaced it in this instance.
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * This never returns null. It gives back the cached item, the parsed stored item, or a fresh
	 * empty item. The returned object is the cached one, so changes made by callers persist in
	 * memory but not in prefs until the setter is called.
	 */
	public UpdateVersionItem getUpdateVersionItem() {
		if (updateVersionItem != null) 
			return updateVersionItem;
		// An absent or empty JSON string produces a new empty item that is cached but not written
		// back.
		String json = prefs.getString("update_version", null);
		if (json != null && json.length() > 0) {
			Gson gson = GsonUtil.createGson();
			// A parse exception is swallowed. The null check below then substitutes an empty item.
			try {
				updateVersionItem = gson.fromJson(json, UpdateVersionItem.class);
			} catch (Exception e) {  
			}
			if (updateVersionItem == null) {
				updateVersionItem = new UpdateVersionItem();
			}
		} else {
			updateVersionItem = new UpdateVersionItem();
		}
        return updateVersionItem;
	}

	/**
	 * A null item is ignored, so this setter cannot clear the stored version info.
	 */
	public void setUpdateVersionItem(UpdateVersionItem item) {
        if (item != null) {
    		updateVersionItem = item;
    		Gson gson = GsonUtil.createGson();
    		String json = gson.toJson(updateVersionItem);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("update_version", json);
    		editor.commit();
        }
	}
	
	/**
	 * The same never-null lazy load as getUpdateVersionItem, under the "video_version" key.
	 */
	public UpdateVersionItem getVideoVersionItem() {
		if (videoVersionItem != null) 
			return videoVersionItem;
		String json = prefs.getString("video_version", null);
		if (json != null && json.length() > 0) {
			Gson gson = GsonUtil.createGson();
			try {
				videoVersionItem = gson.fromJson(json, UpdateVersionItem.class);
			} catch (Exception e) {  
			}
			if (videoVersionItem == null) {
				videoVersionItem = new UpdateVersionItem();
			} 
		} else {
			videoVersionItem = new UpdateVersionItem();
		}
        return videoVersionItem;
	}

	public void setVideoVersionItem(UpdateVersionItem item) {
        if (item != null) {
        	videoVersionItem = item;
    		Gson gson = GsonUtil.createGson();
    		String json = gson.toJson(videoVersionItem);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("video_version", json);
    		editor.commit();
        }

	}
	
	/**
	 * This may return null. A null result is not cached, so each call re-reads and re-parses prefs
	 * until a parse succeeds.
	 */
	public QQAccount getQQAccount() {
		if (qqAccount != null)
			return qqAccount;
		String json = prefs.getString("sns_qq_account", null);
		// TextUtils.isEmpty covers both the absent key and the "" that setQQAccount(null) writes.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				qqAccount = gson.fromJson(json, QQAccount.class);
			} catch (Exception e) {  
			}
		}
        return qqAccount;
	}

	/**
	 * Clearing stores "" instead of removing the key. The getter treats that the same as absent.
	 */
	public void setQQAccount(QQAccount data) {
        qqAccount = data;
        String json = "";
        if (qqAccount != null) {
            Gson gson = GsonUtil.createGson();
            json = gson.toJson(qqAccount);
        }
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("sns_qq_account", json);
		editor.commit();
	}
	
	public SinaAccount getSinaAccount() {
		if (sinaAccount != null)
			return sinaAccount;
		String json = prefs.getString("sns_sina_account", null);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				sinaAccount = gson.fromJson(json, SinaAccount.class);
			} catch (Exception e) {  
			}
		}
        return sinaAccount;
	}
	
	public void setSinaAccount(SinaAccount data) {
	    sinaAccount = data;
	    String json = "";
	    if (sinaAccount != null) {
	        Gson gson = GsonUtil.createGson();
            json = gson.toJson(sinaAccount);
	    }
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("sns_sina_account", json);
		editor.commit();
	}
	
	/**
	 * This loads lazily like the account getters and returns null when nothing valid is stored.
	 */
	public QQAuthInfo getQQAuthInfo() {
		if (qqAuthInfo != null)
			return qqAuthInfo;
		String json = prefs.getString("qq_info", null);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				qqAuthInfo = gson.fromJson(json, QQAuthInfo.class);
			} catch (Exception e) {  
			}
		}
        return qqAuthInfo;
	}
	
	/**
	 * Unlike setQQAccount, a null value removes the "qq_info" key entirely.
	 */
	public void setQQAuthInfo(QQAuthInfo data) {
        qqAuthInfo = data;
        String json = "";
        if (qqAuthInfo != null) {
            Gson gson = GsonUtil.createGson();
            json = gson.toJson(qqAuthInfo);
        }
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(json))
            editor.putString("qq_info", json);
		else
		    editor.remove("qq_info");
		editor.commit();
	}

	public SinaAuthInfo getSinaAuthInfo() {
		if (sinaAuthInfo != null)
			return sinaAuthInfo;
		String json = prefs.getString("sina_info", null);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				sinaAuthInfo = gson.fromJson(json, SinaAuthInfo.class);
			} catch (Exception e) {  
			}
		}
        return sinaAuthInfo;
	}
	
	public void setSinaAuthInfo(SinaAuthInfo data) {
        sinaAuthInfo = data;
        String json = "";
        if (sinaAuthInfo != null) {
            Gson gson = GsonUtil.createGson();
            json = gson.toJson(sinaAuthInfo);
        }
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(json))
            editor.putString("sina_info", json);
		else
		    editor.remove("sina_info");
		editor.commit();
	}

    /**
     * This returns the stored time for the tag type, or 0 when there is no entry, no stored JSON,
     * or an unparsable one. A null map is re-read on the next call.
     */
    public long getTreasuryTagTimeByType(int type) {
        if (treasuryTagTimeMap == null) {
            String json = prefs.getString("last_get_treasury_tag_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			// Gson writes JSON object keys as strings. The generic map type from the token is
    			// what lets the Integer keys and Long values be rebuilt.
    			Type mapType = new IntegerLongMapTypeToken(this).getType();
    			try {
    				treasuryTagTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			// get returns a boxed Long that is unboxed to the long result.
    			if (treasuryTagTimeMap != null && treasuryTagTimeMap.containsKey(type))
    			    return treasuryTagTimeMap.get(type);
            }
        } else if (treasuryTagTimeMap.containsKey(type)) {
            return treasuryTagTimeMap.get(type);
        }
        return 0;
    }

    /**
     * This loads the map if needed, puts the new time, and rewrites the whole map. Example: stored
     * {"1":100}, then update(2, 200) stores {"1":100,"2":200}, and the map stays cached for later
     * reads.
     */
    public void updateTreasuryTagTimeByType(int type, long time) {
		// The same type object is used for parsing and serializing in this method, so the keys
		// round-trip as the same type.
		Type mapType = new IntegerLongMapTypeToken2(this).getType();
        if (treasuryTagTimeMap == null) {
            String json = prefs.getString("last_get_treasury_tag_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			try {
    				treasuryTagTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			// When the stored JSON could not be parsed, the map stays null and the put is
    			// skipped.
    			if (treasuryTagTimeMap != null)
    				treasuryTagTimeMap.put(type, time);
            } else {
            	treasuryTagTimeMap = new HashMap<Integer, Long>();
            	treasuryTagTimeMap.put(type, time);
            }
        } else {
            treasuryTagTimeMap.put(type, time);
        }
        // The whole map is serialized on each update, so the cost grows with the number of tag
        // types.
        String json = "";
        try {
            json = GsonUtil.createGson().toJson(treasuryTagTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("last_get_treasury_tag_time", json);
		editor.commit();
    }

    /**
     * This returns the stored flag for the baby, or true when there is no entry. It shares this
     * object's lock with the other avatar-tip methods.
     */
    public synchronized boolean isNeedShowBabyAvatarTip(long bid) {
		if (avatarTipMap == null) {
			String json = prefs.getString("need_show_avatar_tip", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongBooleanMapTypeToken5(this).getType();
    			try {
    				avatarTipMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			// A baby with no entry falls through to the default of true, so the tip shows
    			// until updateBabyAvatarTip stores false.
    			if (avatarTipMap != null && avatarTipMap.containsKey(bid))
    			    return avatarTipMap.get(bid);
            }
		}else if(avatarTipMap.containsKey(bid)){
			return avatarTipMap.get(bid);
		}
		return true;
	}

	/**
	 * This uses the same load, put and rewrite sequence as the treasury map, under
	 * "need_show_avatar_tip".
	 */
	public synchronized void updateBabyAvatarTip(long bid, boolean isShow) {
		Type mapType = new LongBooleanMapTypeToken6(this).getType();
		if (avatarTipMap == null) {
			String json = prefs.getString("need_show_avatar_tip", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			try {
    				avatarTipMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (avatarTipMap != null)
    				avatarTipMap.put(bid, isShow);
            } else {
            	avatarTipMap = new HashMap<Long, Boolean>();
            	avatarTipMap.put(bid, isShow);
            }
		} else {
			avatarTipMap.put(bid, isShow);
		}
        String json = "";
        try {
            json = GsonUtil.createGson().toJson(avatarTipMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("need_show_avatar_tip", json);
		editor.commit();
	}
	
	/**
	 * This only prunes a map already loaded by a get or update call. When the map is null, it
	 * returns without reading prefs.
	 */
	public synchronized void removeBabyAvatarTip(List<BabyData> babys) {
		if (babys == null || avatarTipMap == null)
			return;
		boolean bChanged = false;
		for (int i = 0; i < babys.size(); i++) {
			long bid = babys.get(i).getBID();
			if (avatarTipMap.containsKey(bid)) {
				// Boxing to Long makes the lookup match the Long keys the map was parsed with.
				avatarTipMap.remove(Long.valueOf(bid));
				bChanged = true;
			}
		}
		
		// The JSON is rewritten only when at least one baby's entry was removed.
		if (bChanged) {
			Type mapType = new LongBooleanMapTypeToken7(this).getType();
	        String json = "";
	        try {
	            json = GsonUtil.createGson().toJson(avatarTipMap, mapType);
	        } catch (Exception e) {  
	        }
	        SharedPreferences.Editor editor = prefs.edit();
			editor.putString("need_show_avatar_tip", json);
			editor.commit();
		}
	}
	
	/**
	 * The same default-true lookup as the avatar tip, for "need_show_cover_tip".
	 */
	public synchronized boolean isNeedShowCoverTip(long bid) {
		if (coverTipMap == null) {
			String json = prefs.getString("need_show_cover_tip", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongBooleanMapTypeToken(this).getType();
    			try {
    				coverTipMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (coverTipMap != null && coverTipMap.containsKey(bid))
    			    return coverTipMap.get(bid);
            }
		}else if(coverTipMap.containsKey(bid)){
			return coverTipMap.get(bid);
		}
		return true;
	}

	/**
	 * This uses the load, put and rewrite sequence for the cover-tip map.
	 */
	public void updateCoverTip(long bid, boolean isShow) {
		Type mapType = new LongBooleanMapTypeTokenSecond(this).getType();
		if (coverTipMap == null) {
			String json = prefs.getString("need_show_cover_tip", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			try {
    				coverTipMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (coverTipMap != null)
    				coverTipMap.put(bid, isShow);
            } else {
            	coverTipMap = new HashMap<Long, Boolean>();
            	coverTipMap.put(bid, isShow);
            }
		} else {
			coverTipMap.put(bid, isShow);
		}
        String json = "";
        try {
            json = GsonUtil.createGson().toJson(coverTipMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("need_show_cover_tip", json);
		editor.commit();
	}
	
	/**
	 * This prunes the loaded cover-tip map for the given babies and persists only on change.
	 */
	public synchronized void removeCoverTip(List<BabyData> babys) {
		if (babys == null || coverTipMap == null)
			return;
		boolean bChanged = false;
		for (int i = 0; i < babys.size(); i++) {
			long bid = babys.get(i).getBID();
			if (coverTipMap.containsKey(bid)) {
				coverTipMap.remove(Long.valueOf(bid));
				bChanged = true;
			}
		}
		
		if (bChanged) {
			Type mapType = new LongBooleanMapTypeTokenThird(this).getType();
	        String json = "";
	        try {
	            json = GsonUtil.createGson().toJson(coverTipMap, mapType);
	        } catch (Exception e) {  
	        }
	        SharedPreferences.Editor editor = prefs.edit();
			editor.putString("need_show_cover_tip", json);
			editor.commit();
		}
	}

	/**
	 * The string key combines the baby and activity ids through ActivityMgr.createFlagKey, so a
	 * set and a get must pass the same pair. The result is false when there is no entry.
	 */
	public boolean getActFlagStatusByBID(long bid, long actId) {
		String keyName = ActivityMgr.createFlagKey(bid, actId);
		if (actFlagMap == null) {
			String json = prefs.getString("is_act_flag_clicked", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new StringBooleanMapTypeToken(this).getType();
    			try {
    			    actFlagMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (actFlagMap != null && actFlagMap.containsKey(keyName))
    			    return actFlagMap.get(keyName);
            }
		} else if(actFlagMap.containsKey(keyName)) {
			return actFlagMap.get(keyName);
		}
		return false;
	}

	/**
	 * This tells an absent flag apart from a stored false, which getActFlagStatusByBID cannot do.
	 */
	public boolean containActFlagStatusByBID(long bid, long actId) {
		String keyName = ActivityMgr.createFlagKey(bid, actId);
		if (actFlagMap == null) {
			String json = prefs.getString("is_act_flag_clicked", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new StringBooleanMapTypeToken1(this).getType();
    			try {
    			    actFlagMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
            }
		}
		// This checks the map even when it was already loaded, so it works whichever method loaded
		// it first.
		if (actFlagMap != null && actFlagMap.containsKey(keyName))
		    return true;
		return false;
	}

	/**
	 * This loads the map if needed, stores the flag under the combined key, and rewrites
	 * "is_act_flag_clicked".
	 */
	public void updateActFlagByBID(long bid, long actId, boolean flagClicked) {
		String keyName = ActivityMgr.createFlagKey(bid, actId);
		if (actFlagMap == null) {
			String json = prefs.getString("is_act_flag_clicked", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new StringBooleanMapTypeToken2(this).getType();
    			try {
    				actFlagMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (actFlagMap != null)
    				actFlagMap.put(keyName, flagClicked);
            } else {
            	actFlagMap = new HashMap<String, Boolean>();
            	actFlagMap.put(keyName, flagClicked);
            }
		} else {
			actFlagMap.put(keyName, flagClicked);
		}
        String json = "";
        try {
            Type mapType = new StringBooleanMapTypeToken3(this).getType();
            json = GsonUtil.createGson().toJson(actFlagMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("is_act_flag_clicked", json);
		editor.commit();
	}
	
	/**
	 * This removes every flag whose key starts with the decimal form of each baby's id, then
	 * persists once if anything changed.
	 */
	public void removeActFlagByBID(List<BabyData> babys) {
        if (babys == null || actFlagMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            // Matching keys are collected first and removed after the scan, because removing from
            // the map while iterating its entry set would throw ConcurrentModificationException.
            List<String> keyMatches = null;
            try {
                Iterator<Map.Entry<String, Boolean>> iterator = actFlagMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Boolean> entry = iterator.next();
                    if (entry == null || entry.getKey() == null)
                        continue;
                    String key = entry.getKey();
                    // This is a plain prefix test on the key string. For bid 12, a key built as
                    // "12..." matches.
                    if (!TextUtils.isEmpty(key) && key.startsWith(String.valueOf(bid))) {
                        if (keyMatches == null)
                            keyMatches = new ArrayList<String>();
                        keyMatches.add(key);
                    }
                }
            } catch (Exception e) {  
                // Any exception during the scan discards that baby's matches, so nothing is
                // removed for it.
                keyMatches = null;
            }
            if (keyMatches != null) {
                for (int j = 0; j < keyMatches.size(); j++) {
                    if (actFlagMap.containsKey(keyMatches.get(j))) {
                        actFlagMap.remove(keyMatches.get(j));
                        bChanged = true;
                    }
                }
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new StringBooleanMapTypeToken4(this).getType();
                json = GsonUtil.createGson().toJson(actFlagMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("is_act_flag_clicked", json);
            editor.commit();
        }
    }
	
	/**
	 * This is the single-baby form of the removal above, with the same prefix match and the same
	 * persist-on-change rule.
	 */
	public void removeActFlagByBID(long bid) {
	    boolean bChanged = false;
	    if (actFlagMap != null) {
	        List<String> keyMatches = null;
	        try {
	            Iterator<Map.Entry<String, Boolean>> iterator = actFlagMap.entrySet().iterator();
	            while (iterator.hasNext()) {
	                Map.Entry<String, Boolean> entry = iterator.next();
	                if (entry == null || entry.getKey() == null)
	                    continue;
	                String key = entry.getKey();
	                if (!TextUtils.isEmpty(key) && key.startsWith(String.valueOf(bid))) {
	                    if (keyMatches == null)
	                        keyMatches = new ArrayList<String>();
	                    keyMatches.add(key);
	                }
	            }
	        } catch (Exception e) {  
	            keyMatches = null;
	        }
	        if (keyMatches != null) {
	            for (int i = 0; i < keyMatches.size(); i++) {
	                if (actFlagMap.containsKey(keyMatches.get(i))) {
	                    actFlagMap.remove(keyMatches.get(i));
	                    bChanged = true;
	                }
                }
	        }
	    }
	    if (bChanged) {
	        String json = "";
            try {
                Type mapType = new StringBooleanMapTypeToken5(this).getType();
                json = GsonUtil.createGson().toJson(actFlagMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("is_act_flag_clicked", json);
            editor.commit();
	    }
	}

	/**
	 * Returns the stored growth time for the baby, or 0 when there is no entry or no stored map.
	 */
	public long getGrowthTimeByBID(long bid) {
        if (growthTimeMap == null) {
            String json = prefs.getString("growth_time_by_baby", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken1(this).getType();
    			try {
    				growthTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (growthTimeMap != null && growthTimeMap.containsKey(bid))
    			    return growthTimeMap.get(bid);
            }
        } else {
            if (growthTimeMap.containsKey(bid))
                return growthTimeMap.get(bid);
        }
        return 0;
	}

	/**
	 * Example: with {"3":50} stored, updateGrowthTimeByBID(3, 90) replaces the value and stores
	 * {"3":90}.
	 */
	public void updateGrowthTimeByBID(long bid, long time) {
        if (growthTimeMap == null) {
            String json = prefs.getString("growth_time_by_baby", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken2(this).getType();
    			try {
    				growthTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (growthTimeMap != null)
    				growthTimeMap.put(bid, time);
            } else {
            	growthTimeMap = new HashMap<Long, Long>();
            	growthTimeMap.put(bid, time);
            }
        } else {
            growthTimeMap.put(bid, time);
        }
        String json = "";
        try {
            Type mapType = new LongLongMapTypeToken3(this).getType();
            json = GsonUtil.createGson().toJson(growthTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("growth_time_by_baby", json);
		editor.commit();
	}
	
	/**
	 * This prunes loaded growth times for the given babies and rewrites the JSON only on change.
	 */
	public void removeGrowthTimeByBID(List<BabyData> babys) {
        if (babys == null || growthTimeMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (growthTimeMap.containsKey(bid)) {
                growthTimeMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongLongMapTypeToken4(this).getType();
                json = GsonUtil.createGson().toJson(growthTimeMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("growth_time_by_baby", json);
            editor.commit();
        }
	}
	
	/**
	 * This loads the map once if it is null, then looks up the baby. Missing entries read as
	 * false.
	 */
	public boolean isActPrivacyPrompted(long bid) {
		if (actPrivacyPromptMap == null) {
			String json = prefs.getString("act_privacy_prompt", null);
			if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongBooleanMapTypeToken3(this).getType();
    			try {
    				actPrivacyPromptMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
            }
		}
		// Unlike the other readers, the lookup runs after loading whichever branch ran, so a
		// freshly parsed map and a cached one behave the same.
		if (actPrivacyPromptMap != null && actPrivacyPromptMap.containsKey(bid))
		    return actPrivacyPromptMap.get(bid);
		return false;
	}

	/**
	 * This loads the map if needed, stores the prompted flag and rewrites "act_privacy_prompt".
	 */
	public void updateActPrivacyByBID(long bid, boolean privacyPrompted) {
		if (actPrivacyPromptMap == null) {
			String json = prefs.getString("act_privacy_prompt", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongBooleanMapTypeToken4(this).getType();
    			try {
    				actPrivacyPromptMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (actPrivacyPromptMap != null)
    				actPrivacyPromptMap.put(bid, privacyPrompted);
            } else {
            	actPrivacyPromptMap = new HashMap<Long, Boolean>();
            	actPrivacyPromptMap.put(bid, privacyPrompted);
            }
		} else {
			actPrivacyPromptMap.put(bid, privacyPrompted);
		}
        String json = "";
        try {
            Type mapType = new LongBooleanMapTypeToken8(this).getType();
            json = GsonUtil.createGson().toJson(actPrivacyPromptMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("act_privacy_prompt", json);
		editor.commit();
	}
	
    /**
     * This prunes loaded privacy flags for the listed babies and persists only if one was removed.
     */
    public void removeActPrivacyByBID(List<BabyData> babys) {
        if (babys == null || actPrivacyPromptMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (actPrivacyPromptMap.containsKey(bid)) {
                actPrivacyPromptMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongBooleanMapTypeToken9(this).getType();
                json = GsonUtil.createGson().toJson(actPrivacyPromptMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("act_privacy_prompt", json);
            editor.commit();
        }
    }

	/**
	 * Returns 0 when no vaccine refresh time is stored for the baby.
	 */
	public long getVaccTimeByBID(long bid) {
		if (vaccTimeMap == null) {
			String json = prefs.getString("refresh_vacc_time_by_baby", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken7(this).getType();
    			try {
    			    vaccTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (vaccTimeMap != null && vaccTimeMap.containsKey(bid))
    			    return vaccTimeMap.get(bid);
            }
		} else if(vaccTimeMap.containsKey(bid)) {
			return vaccTimeMap.get(bid);
		}
		return 0;
	}

	/**
	 * This is synchronized on the instance. The matching get and remove methods are not, so the
	 * lock only orders concurrent updates.
	 */
	public synchronized void updateVaccTimeByBID(long bid, long time) {
		if (vaccTimeMap == null) {
			String json = prefs.getString("refresh_vacc_time_by_baby", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken8(this).getType();
    			try {
    				vaccTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (vaccTimeMap != null)
    				vaccTimeMap.put(bid, time);
            } else {
            	vaccTimeMap = new HashMap<Long, Long>();
            	vaccTimeMap.put(bid, time);
            }
		} else {
			vaccTimeMap.put(bid, time);
		}
        String json = "";
        try {
            Type mapType = new LongLongMapTypeToken9(this).getType();
            json = GsonUtil.createGson().toJson(vaccTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("refresh_vacc_time_by_baby", json);
		editor.commit();
	}
	
	/**
	 * This prunes loaded vaccine times for the given babies and rewrites the JSON only on change.
	 */
	public void removeVaccTimeByBID(List<BabyData> babys) {
        if (babys == null || vaccTimeMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (vaccTimeMap.containsKey(bid)) {
                vaccTimeMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongLongMapTypeToken10(this).getType();
                json = GsonUtil.createGson().toJson(vaccTimeMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("refresh_vacc_time_by_baby", json);
            editor.commit();
        }
	}

	/**
	 * Returns "" rather than null when no invite text is stored for the baby.
	 */
	public String getInviteWchatContentByBid(long bid) {
		if (inviteWchatContentMap == null) {
			String json = prefs.getString("invite_content_wchat", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongStringMapTypeToken1(this).getType();
    			try {
    				inviteWchatContentMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (inviteWchatContentMap != null && inviteWchatContentMap.containsKey(bid))
    			    return inviteWchatContentMap.get(bid);
            } 
		} else if(inviteWchatContentMap.containsKey(bid)) {
			return inviteWchatContentMap.get(bid);
		}
		return "";
	}

	/**
	 * This loads the map if needed, stores the text for the baby and rewrites
	 * "invite_content_wchat".
	 */
	public void updateInviteWchatContentByBid(long bid, String content) {
		if (inviteWchatContentMap == null) {
			String json = prefs.getString("invite_content_wchat", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongStringMapTypeToken2(this).getType();
    			try {
    				inviteWchatContentMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (inviteWchatContentMap != null)
    				inviteWchatContentMap.put(bid, content);
            } else {
            	inviteWchatContentMap = new HashMap<Long, String>();
            	inviteWchatContentMap.put(bid, content);
            }
		} else {
			inviteWchatContentMap.put(bid, content);
		}
        String json = "";
        try {
            Type mapType = new LongStringMapTypeToken3(this).getType();
            json = GsonUtil.createGson().toJson(inviteWchatContentMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("invite_content_wchat", json);
		editor.commit();
	}
	
	/**
	 * This prunes loaded invite texts for the given babies and rewrites the JSON only on change.
	 */
	public void removeInviteWchatContentByBid(List<BabyData> babys) {
        if (babys == null || inviteWchatContentMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (inviteWchatContentMap.containsKey(bid)) {
                inviteWchatContentMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongStringMapTypeToken4(this).getType();
                json = GsonUtil.createGson().toJson(inviteWchatContentMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("invite_content_wchat", json);
            editor.commit();
        }
	}
	
	/**
	 * The same lookup as the other invite text, under "invite_content_sms", with "" as the
	 * default.
	 */
	public String getInviteSmsContentByBid(long bid) {
		if (inviteSmsContentMap == null) {
			String json = prefs.getString("invite_content_sms", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongStringMapTypeToken5(this).getType();
    			try {
    				inviteSmsContentMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (inviteSmsContentMap != null && inviteSmsContentMap.containsKey(bid))
    			    return inviteSmsContentMap.get(bid);
            } 
		} else if(inviteSmsContentMap.containsKey(bid)) {
			return inviteSmsContentMap.get(bid);
		}
		return "";
	}

	/**
	 * This loads the map if needed, stores the SMS text for the baby and rewrites the whole map.
	 */
	public void updateInviteSmsContentByBid(long bid, String content) {
		if (inviteSmsContentMap == null) {
			String json = prefs.getString("invite_content_sms", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongStringMapTypeToken6(this).getType();
    			try {
    				inviteSmsContentMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (inviteSmsContentMap != null)
    			    inviteSmsContentMap.put(bid, content);
            } else {
            	inviteSmsContentMap = new HashMap<Long, String>();
            	inviteSmsContentMap.put(bid, content);
            }
		} else {
			inviteSmsContentMap.put(bid, content);
		}
        String json = "";
        try {
            Type mapType = new LongStringMapTypeToken7(this).getType();
            json = GsonUtil.createGson().toJson(inviteSmsContentMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("invite_content_sms", json);
		editor.commit();
	}
	
	/**
	 * This prunes loaded SMS texts for the given babies and persists only on change.
	 */
	public void removeInviteSmsContentByBid(List<BabyData> babys) {
        if (babys == null || inviteSmsContentMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (inviteSmsContentMap.containsKey(bid)) {
                inviteSmsContentMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongStringMapTypeToken8(this).getType();
                json = GsonUtil.createGson().toJson(inviteSmsContentMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("invite_content_sms", json);
            editor.commit();
        }
	}

	/**
	 * Returns the last stored time for the baby, or 0.
	 */
	public long getLastPushOtherTimeByBID(long bid) {
        if (lastPushOtherTimeMap == null) {
            String json = prefs.getString("activity_push_other_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken11(this).getType();
    			try {
    			    lastPushOtherTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (lastPushOtherTimeMap != null && lastPushOtherTimeMap.containsKey(bid))
    			    return lastPushOtherTimeMap.get(bid);
            } 
        } else {
            if (lastPushOtherTimeMap.containsKey(bid))
                return lastPushOtherTimeMap.get(bid);
        }
	    return 0;
	}

	/**
	 * This replaces any earlier time for the baby and rewrites "activity_push_other_time".
	 */
	public void updateLastPushOtherTime(long bid, long time) {
        if (lastPushOtherTimeMap == null) {
            String json = prefs.getString("activity_push_other_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken12(this).getType();
    			try {
    			    lastPushOtherTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (lastPushOtherTimeMap != null) {
    			    lastPushOtherTimeMap.remove(bid);
    				lastPushOtherTimeMap.put(bid, time);
    			}
            } else {
                lastPushOtherTimeMap = new HashMap<Long, Long>();
                lastPushOtherTimeMap.put(bid, time);
            }
        } else {
            lastPushOtherTimeMap.remove(bid);
            lastPushOtherTimeMap.put(bid, time);
        }
        String json = "";
        try {
            Type mapType = new LongLongMapTypeToken13(this).getType();
            json = GsonUtil.createGson().toJson(lastPushOtherTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("activity_push_other_time", json);
		editor.commit();
	}
	
	/**
	 * The synchronized removal prunes loaded push times for the listed babies and persists only on
	 * change.
	 */
	public synchronized void removeLastPushOtherTimeByBID(List<BabyData> babys) {
        if (babys == null || lastPushOtherTimeMap == null)
            return;
        boolean bChange = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (lastPushOtherTimeMap.containsKey(bid)) {
                lastPushOtherTimeMap.remove(bid);
                bChange = true;
            }
        }
        if (bChange) {
            String json = "";
            try {
                Type mapType = new LongLongMapTypeToken14(this).getType();
                json = GsonUtil.createGson().toJson(lastPushOtherTimeMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("activity_push_other_time", json);
            editor.commit();
        }
	}

    /**
     * The visit-time methods all synchronize on the instance, so loading, updating and pruning of
     * visiteTimeMap are serialized against each other.
     */
    public synchronized long getVisiteTimeByBID(long bid) {
        if (visiteTimeMap == null) {
            String json = prefs.getString("update_visite_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken15(this).getType();
    			try {
    				visiteTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (visiteTimeMap != null && visiteTimeMap.containsKey(bid))
    			    return visiteTimeMap.get(bid);
            }
        } else {
            if (visiteTimeMap.containsKey(bid))
                return visiteTimeMap.get(bid);
        }
        return 0;
    }

    /**
     * This loads the map if needed, stores the visit time and rewrites "update_visite_time".
     */
    public synchronized void updateVisiteTimeByBID(long bid, long time) {
        if (visiteTimeMap == null) {
            String json = prefs.getString("update_visite_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeToken16(this).getType();
    			try {
    				visiteTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (visiteTimeMap != null)
    				visiteTimeMap.put(bid, time);
            } else {
            	visiteTimeMap = new HashMap<Long, Long>();
            	visiteTimeMap.put(bid, time);
            }
        } else {
            visiteTimeMap.put(bid, time);
        }
        String json = "";
        try {
            Type mapType = new LongLongMapTypeToken17(this).getType();
            json = GsonUtil.createGson().toJson(visiteTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("update_visite_time", json);
        editor.commit();
    }
	
    /**
     * This prunes loaded visit times for the given babies and persists only on change.
     */
    public synchronized void removeVisiteTimeByBID(List<BabyData> babys) {
        if (babys == null || visiteTimeMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (visiteTimeMap.containsKey(bid)) {
                visiteTimeMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongLongMapTypeToken18(this).getType();
                json = GsonUtil.createGson().toJson(visiteTimeMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("update_visite_time", json);
            editor.commit();
        }
    }

	/**
	 * This never returns null. It gives back the live cached list, so adding to it directly
	 * changes memory but not prefs.
	 */
	public List<Integer> getForumRemovedBanners() {
		if (forumRemovedBanners != null)
			return forumRemovedBanners;
		String json = prefs.getString("forum_removed_banners", null);
		// An absent or empty key produces an empty list that is cached, so later calls skip prefs.
		if (TextUtils.isEmpty(json)) {
			forumRemovedBanners = new ArrayList<Integer>();
			return forumRemovedBanners;
		}
		
		Gson gson = GsonUtil.createGson();
		Type listType = new IntegerListTypeToken1(this).getType();
		// A parse failure is logged and falls back to an empty list below.
		try {
			forumRemovedBanners = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (forumRemovedBanners == null) {
			forumRemovedBanners = new ArrayList<Integer>();
		}
		return forumRemovedBanners;
	}
	
	/**
	 * This works on the in-memory list, creating an empty one when none is loaded, and persists
	 * only when the id is new.
	 */
	public void addRemovedForumBanner(int baId) {
		if (forumRemovedBanners == null) {
			forumRemovedBanners = new ArrayList<Integer>();
		}
		// contains compares Integer values after autoboxing. A repeated id returns before any
		// write.
		if (!forumRemovedBanners.contains(baId)) {
			forumRemovedBanners.add(baId);
		} else {
			return;
		}
		
		String json = "";
        try {
            Type listType = new IntegerListTypeToken2(this).getType();
            json = GsonUtil.createGson().toJson(forumRemovedBanners, listType);
        } catch (Exception e) {  
        }
        // An empty serialization leaves the previous stored value in place.
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("forum_removed_banners", json);
            editor.commit();
        }
	}

    /**
     * This records a removed tip id under the baby's id. The stored shape is a map from bid to an
     * id list, for example {"5":[10,11]}.
     */
    public void addTimelineRemovedTips(long bid, long tipsId) {
        Type mapType = new LongLongListMapTypeToken1(this).getType();
        if (timelineRemovedTipsMap == null) {
            String json = prefs.getString("timeline_removed_tips", null);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.createGson();
                try {
                    timelineRemovedTipsMap = gson.fromJson(json, mapType);
                } catch (Exception e) {
                }
            } else {
                timelineRemovedTipsMap = new HashMap<Long, ArrayList<Long>>();
            }
        }

        // Example: with {5:[10]}, adding (5, 11) appends to give [10, 11], and adding (5, 10)
        // returns without writing.
        ArrayList<Long> tipIds = null;
        if (!timelineRemovedTipsMap.containsKey(bid)) {
            tipIds = new ArrayList<Long>();
            tipIds.add(tipsId);
        } else {
            // The existing list is appended in place. The remove and put that follow re-insert the
            // same list object.
            tipIds = timelineRemovedTipsMap.get(bid);
            if (!tipIds.contains(tipsId)) {
                tipIds.add(tipsId);
                timelineRemovedTipsMap.remove(bid);
            } else {
                return;
            }
        }
        // The whole map is serialized again after every new tip id.
        timelineRemovedTipsMap.put(bid, tipIds);

        String json = "";
        try {
            json = GsonUtil.createGson().toJson(timelineRemovedTipsMap, mapType);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("timeline_removed_tips", json);
            editor.commit();
        }
    }

    /**
     * Returns the live id list for the baby, or null when none is recorded. Changing the returned
     * list changes the cache but not prefs.
     */
    public ArrayList<Long> getTimelineRemovedTips(long bid) {
        if (timelineRemovedTipsMap == null) {
            // The default here is "" rather than null; both fail the isEmpty check the same way.
            String json = prefs.getString("timeline_removed_tips", "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.createGson();
                Type mapType = new LongLongListMapTypeToken2(this).getType();
                try {
                    timelineRemovedTipsMap = gson.fromJson(json, mapType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This lookup also serves a map loaded earlier by addTimelineRemovedTips.
        if (timelineRemovedTipsMap != null && timelineRemovedTipsMap.containsKey(bid)) {
            return timelineRemovedTipsMap.get(bid);
        }
        return null;
    }
	
	/**
	 * This never returns null. The list is loaded once and then returned by reference.
	 */
	public ArrayList<FirstTimeItem> getFTItems() {
		if (firstTimeItems != null) {
            return firstTimeItems;
        } else {
            String json = prefs.getString("first_time_list", null);
            if (TextUtils.isEmpty(json)) {
                firstTimeItems = new ArrayList<FirstTimeItem>();
            } else {
                Gson gson = GsonUtil.createGson();
                Type listType = new FirstTimeItemListTypeToken1(this).getType();
                try {
                    firstTimeItems = gson.fromJson(json, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (firstTimeItems == null) {
                    firstTimeItems = new ArrayList<FirstTimeItem>();
                }
            }
        }
		return firstTimeItems;
	}
	
	/**
	 * Null or empty input is ignored, so this cannot clear the stored first-time list.
	 */
	public void addFTItems(ArrayList<FirstTimeItem> items) {
		if (items != null && items.size() > 0) {
		    try {
                // A different cached list is cleared before being replaced, so any caller still
                // holding the list from getFTItems sees it emptied.
                if (firstTimeItems != null && firstTimeItems != items) {
    				firstTimeItems.clear();
    				firstTimeItems = null;
    			}
    			this.firstTimeItems = items;
                String json = "";
                try {
                    Type listType = new FirstTimeItemListTypeToken2(this).getType();
                    json = GsonUtil.createGson().toJson(firstTimeItems, listType);
                } catch (Exception e) {  
                }
                if (!TextUtils.isEmpty(json)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("first_time_list", json);
                    editor.commit();
                }
		    } catch (NoSuchMethodError e) {
            }
		}
	}
	
    /**
     * This uses the same never-null lazy load as getFTItems, under "preg_first_time_list".
     */
    public ArrayList<FirstTimeItem> getPregFTItems() {
        if (pregFtItems != null) {
            return pregFtItems;
        } else {
            String json = prefs.getString("preg_first_time_list", null);
            if (TextUtils.isEmpty(json)) {
                pregFtItems = new ArrayList<FirstTimeItem>();
            } else {
                Gson gson = GsonUtil.createGson();
                Type listType = new FirstTimeItemListTypeToken3(this).getType();
                try {
                    pregFtItems = gson.fromJson(json, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pregFtItems == null) {
                    pregFtItems = new ArrayList<FirstTimeItem>();
                }
            }
        }
        return pregFtItems;
    }
    
    /**
     * This mirrors addFTItems for the pregnancy list, including clearing the previously cached
     * list.
     */
    public void addPregFTItems(ArrayList<FirstTimeItem> items) {
        if (items != null && items.size() > 0) {
            try {
                if (pregFtItems != null && pregFtItems != items) {
                    pregFtItems.clear();
                    pregFtItems = null;
                }
                this.pregFtItems = items;
                String json = "";
                try {
                    Type listType = new FirstTimeItemListTypeToken4(this).getType();
                    json = GsonUtil.createGson().toJson(pregFtItems, listType);
                } catch (Exception e) {  
                }
                if (!TextUtils.isEmpty(json)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("preg_first_time_list", json);
                    editor.commit();
                }
            } catch (NoSuchMethodError e) {
            }
        }
    }
	
	/**
	 * This never returns null. Parse failures and the linkage errors caught below all leave an
	 * empty list.
	 */
	public ArrayList<AlarmItem> getAlarmItems() {
		if (alarmItems != null) 
			return alarmItems;
		// The outer catch also covers reflection and class-change errors that Gson can raise while
		// binding the list type.
		try {
		    String json = prefs.getString("alarm_intent", null);
            if (json != null && json.length() > 0) {
                Gson gson = GsonUtil.createGson();
                Type listType = new AlarmItemListTypeToken1(this).getType();
                try {
                    alarmItems = gson.fromJson(json, listType);
                } catch (Exception e) {  
                    e.printStackTrace();
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                }
            } else {
                alarmItems = new ArrayList<AlarmItem>();
                return alarmItems;
            }
		} catch (Exception | GenericSignatureFormatError | IncompatibleClassChangeError e) {
		    alarmItems = null;
		}
		// This covers a stored "null" JSON as well as any failure caught above.
		if (alarmItems == null) {
		    alarmItems = new ArrayList<AlarmItem>();
		}

		return alarmItems;
	}
	
	/**
	 * Null or empty input is ignored. A different cached list is cleared before the new one is
	 * cached and stored.
	 */
	public void addAlarmItems(ArrayList<AlarmItem> items) {
		if(items != null && items.size() > 0) {
			// Clearing the old list empties it for anyone still holding the reference from
			// getAlarmItems.
			if (alarmItems != null && alarmItems != items) {
				alarmItems.clear();
				alarmItems = null;
			}
			this.alarmItems = items;
            String json = "";
            try {
                Type listType = new AlarmItemListTypeToken2(this).getType();
                json = GsonUtil.createGson().toJson(alarmItems, listType);
            } catch (Exception e) {  
            }
            if (!TextUtils.isEmpty(json)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("alarm_intent", json);
                editor.commit();
            }
		}
	}
	
	/**
	 * This empties the cached list in place, so holders of the reference see it empty, and then
	 * rewrites "alarm_intent" from that list.
	 */
	public void clearAlarmItems() {
		if (alarmItems != null) {
		    alarmItems.clear();
		}
        String json = "";
        try {
            Type listType = new AlarmItemListTypeToken3(this).getType();
            json = GsonUtil.createGson().toJson(alarmItems, listType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("alarm_intent", json);
        editor.commit();
	}
	
	/**
	 * This never returns null. Loaded items have their failed flag reset, so a failure mark does
	 * not survive a reload.
	 */
	public ArrayList<InviItem> getInviItems() {
		if (inviItems != null) 
			return inviItems;
		String json = prefs.getString("invite", null);
		if (json != null && json.length() > 0) {
			Gson gson = GsonUtil.createGson();
			Type listType = new InviItemListTypeToken1(this).getType();
			try {
				inviItems = gson.fromJson(json, listType);
			} catch (Exception e) {  
				e.printStackTrace();
			}
			if (inviItems == null) {
				inviItems = new ArrayList<InviItem>();
			} else {
				// The failed state is reset only on the load path. A cached list keeps any flags
				// set since.
				for (int i = 0; i < inviItems.size(); i++) {
					InviItem item = inviItems.get(i);
					item.setFailed(false);
				}
			}
		} else {
			inviItems = new ArrayList<InviItem>();
		}
		return inviItems;
	}
	
	/**
	 * This merges new invitations into the cached list, matching on getInviteIds, then rewrites
	 * the whole "invite" list.
	 */
	public void addInvis(ArrayList<InviItem> items) {
		if(items != null && items.size() > 0) {
			// This call ensures inviItems is loaded and non-null before the merge loop uses it.
			getInviItems();
			for (int i = 0; i < items.size(); i++) {
				InviItem item = items.get(i);
				if (item == null)
					continue;
				boolean sameItem = false;
				for (int j = 0; j < inviItems.size(); j++) {
					InviItem listItem = inviItems.get(j);
					if (listItem == null)
						continue;
					// A match means the invitation is already known. Its failed flag is cleared
					// instead of adding a duplicate.
					if (item.getInviteIds().equals(listItem.getInviteIds())) {
						sameItem = true;
						listItem.setFailed(false);
						break;
					}
				}
				if (!sameItem)
					inviItems.add(item);
			}
            String json = "";
            try {
                Type listType = new InviItemListTypeToken2(this).getType();
                json = GsonUtil.createGson().toJson(inviItems, listType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("invite", json);
            editor.commit();
		}
	}
	
	/**
	 * This matches on getInvitationId, not on getInviteIds as the other invite methods do. Every
	 * item is scanned, so the last match wins.
	 */
	public String getPersonFromInvis(String invId) {
		String person = null;
		if (invId == null || invId.equals(""))
			return person;
		getInviItems();
		for (int i = 0; i < inviItems.size(); i++) {
			InviItem item = inviItems.get(i);
			// The conditional keeps the earlier person when this item does not match.
			person = (item != null && invId.equals(item.getInvitationId())) ? item.getPerson() : person;
		}
		
		return person;
	}
	
	/**
	 * Only the first item whose getInviteIds equals the argument is removed. The list is persisted
	 * only when one was found.
	 */
	public void removeInvis(String inviIds) {
		if (inviIds == null || inviIds.equals(""))
			return;
		getInviItems();
		boolean hasRemoved = false;
		for (int i = 0; i < inviItems.size(); i++) {
			InviItem item = inviItems.get(i);
			if (item != null && inviIds.equals(item.getInviteIds())) {
				inviItems.remove(item);
				hasRemoved = true;
				// Breaking right after remove(item) also avoids continuing an index loop over a
				// list that just shrank.
				break;
			}
		}
		if (hasRemoved) {
            String json = "";
            try {
                Type listType = new InviItemListTypeToken3(this).getType();
                json = GsonUtil.createGson().toJson(inviItems, listType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("invite", json);
            editor.commit();
		}
	}
	
	/**
	 * This marks the first matching invitation as failed in memory only. The flag is not persisted
	 * and is cleared on the next load.
	 */
	public void addInvisFailed(String inviIds) {
		if (inviIds == null || inviIds.equals(""))
			return;
		getInviItems();
		for (int i = 0; i < inviItems.size(); i++) {
			InviItem item = inviItems.get(i);
			if (item != null && inviIds.equals(item.getInviteIds())) {
				item.setFailed(true);
				break;
			}
		}
	}
	
	/**
	 * The lock-screen fields are initialized here, but the constructor overwrites every one except
	 * the try count from prefs.
	 */
	private String lockScreenPwd = "";
	private boolean lockScreenOn = false;
	private boolean lockScreenShow = false;
	private int lockScreenState = 0;
	/**
	 * The try count is not loaded by the constructor. Its getter reads prefs on each call.
	 */
	private int lockScreenTryCount = 0;
    private long lastRegTime;
	public String getLockScreenPwd() {
		return lockScreenPwd;
	}
	
	public void setLockScreenPwd(String pwd) {
		lockScreenPwd = pwd;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lock_screen_pwd", lockScreenPwd);
		editor.commit();
	}
	
	public boolean isLockScreenOn() {
		return lockScreenOn;
	}
	
	public void setLockScreenOn(boolean isOn) {
		lockScreenOn = isOn;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_lock_screen_on", lockScreenOn);
		editor.commit();
	}
	
	public boolean isLockScreenShow() {
		return lockScreenShow;
	}
	
	public void setLockScreenShow(boolean isShow) {
		lockScreenShow = isShow;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_lock_screen_show", lockScreenShow);
		editor.commit();
	}
	
	public int getLockScreenState() {
		return lockScreenState;
	}
	
	public void setLockScreenState(int state) {
		lockScreenState = state;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("lock_screen_state", lockScreenState);
		editor.commit();
	}
	
	/**
	 * This is re-read on every call, so a count written by another Config instance is seen.
	 */
	public int getLockScreenTryCount() {
		lockScreenTryCount = prefs.getInt("lock_screen_try_count", 0);
		return lockScreenTryCount;
	}
	
	public void setLockScreenTryCount(int count) {
		lockScreenTryCount = count;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("lock_screen_try_count", lockScreenTryCount);
		editor.commit();
	}

    /**
     * Re-read each call, with a default of 0.
     */
    public int getCcdVersion() {
        ccdVersion = prefs.getInt("ccd_version", 0);
        return ccdVersion;
    }
    
    public void setCcdVersion(int version) {
        ccdVersion = version;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ccd_version", ccdVersion);
        editor.commit();
    }
    
	/**
	 * This returns the value loaded in the constructor. isGuideUpdated compares it against 3.
	 */
	public int getGuidePageVersion() {
		return guidePageVersion;
	}

	public void setGuidePageVersion(int version) {
		guidePageVersion = version;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("guide_page_version", guidePageVersion);
		editor.commit();
	}

	public long getLastGetTreasuryBannerTime() {
		return prefs.getLong("last_get_treasury_banner_time", 0);
	}

	public void setLastGetTreasuryBannerTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_get_treasury_banner_time", time);
		editor.commit();
	}

    /**
     * Loaded in the constructor with a default of 0 until the setter records the first entry.
     */
    public long getFirstEnterAppTime() {
        return firstEnterAppTime;
    }
    
    public void setFirstEnterAppTime(long time) {
        firstEnterAppTime = time;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("first_enter_app_time", firstEnterAppTime);
        editor.commit();
    }

	public long getLastGetuiRecTime() {
		return prefs.getLong("last_getui_rec_time", 0);
	}

	public void setLastGetuiRecTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_getui_rec_time", time);
		editor.commit();
	}

	/**
	 * Stored only in prefs, with a default of 0.
	 */
	public long getLastVerifyTime() {
		return prefs.getLong("last_verify_invite", 0);
	}

	public void setLastVerifyTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_verify_invite", time);
		editor.commit();
	}

	/**
	 * The field is declared next to its accessors. The getter always re-reads the preference.
	 */
	private long updateVideoTime = 0;
	public long getUpdateVideoTime() {
		updateVideoTime = prefs.getLong("update_video_time", 0);
		return updateVideoTime;
	}
	
	public void setUpdateVideoTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		updateVideoTime = time;
		editor.putLong("update_video_time", updateVideoTime);
		editor.commit();
	}

	public long getLastSyncGetuiTokenTime() {
		return prefs.getLong("sync_getui_token_time", 0);
	}

	public void setLastSyncGetuiTokenTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("sync_getui_token_time", time);
		editor.commit();
	}
	
	/**
	 * Defaults to true when never written.
	 */
	public boolean getUserConfigSetState() {
		return prefs.getBoolean("user_config_set_state", true);
	}
	
	public void setUserConfigSetState(boolean stopGen) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("user_config_set_state", stopGen);
		editor.commit();
	}
	
	// true when the saved user has no account type or a positive one
	public boolean lastIsVisitor() {
		// A missing prefs object makes the check report false instead of throwing.
		if (prefs == null)
			return false;
		// A user parsed here is stored in the shared user field, so later getUser calls return
		// this same instance.
		if (user == null) {
			String json = prefs.getString("user_data", null);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = GsonUtil.createGson();
				try {
					user = gson.fromJson(json, UserData.class);
				} catch (Exception e) {
				}
			}
		}
		
		// No stored user, or one that failed to parse, yields false.
		if (user == null)
			return false;
			
		if (user.getAccountType() == null || (user.getAccountType() != null && user.getAccountType() > 0))
			return true;
		
		return false;
	}
	
	/**
	 * This returns the static key, which reflects whatever the constructor or setServerUrl last
	 * chose.
	 */
	public String getAppKey() {
		return APP_KEY;
	}

	public final String getAppSecret() {
		return APP_SECRET;
	}

	/**
	 * Returns a fixed string literal and reads no state.
	 */
	public String getClassPath() {
		return "YOUR_CLASS_PATH_KEY";
	}

	public String getClassName() {
		return "Btime.class";
	}
	
	/**
	 * Re-read each call from "uploadbywlan", with a default of false.
	 */
	public boolean isUploadInWifi() {
		uploadInWifi = prefs.getBoolean("uploadbywlan", false);
		return uploadInWifi;
	}
	
	public void setIsUploadInWifi(boolean uInWifi) {
		SharedPreferences.Editor editor = prefs.edit();
		uploadInWifi = uInWifi;
		editor.putBoolean("uploadbywlan", uploadInWifi);
		editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of true.
	 */
	public boolean isPromptInVideoError() {
		promptInVideoError = prefs.getBoolean("prompt_in_video_error", true);
		return promptInVideoError;
	}
	
	public void setPromptInVideoError(boolean prompt) {
		SharedPreferences.Editor editor = prefs.edit();
		promptInVideoError = prompt;
		editor.putBoolean("prompt_in_video_error", promptInVideoError);
		editor.commit();
	}
		
	/**
	 * Re-read each call, so a setFirstStart(false) from any instance is seen at once.
	 */
	public boolean IsFirstStart() {
		firstStart = prefs.getBoolean("firststart", true);
		return firstStart;
	}

	public void setFirstStart(boolean isfirststart) {
		SharedPreferences.Editor editor = prefs.edit();
		firstStart = isfirststart;
		editor.putBoolean("firststart", firstStart);
		editor.commit();
	}
	
	/**
	 * Loaded in the constructor with a default of true.
	 */
	public boolean isNeedLauncher() {
		return needLauncher;
	}

	public void setNeedLauncher(boolean launcher) {
		SharedPreferences.Editor editor = prefs.edit();
		this.needLauncher = launcher;
		editor.putBoolean("needlauncher", needLauncher);
		editor.commit();
	}
	
	/**
	 * Re-read each call, unlike comeTimes, which is loaded once in the constructor.
	 */
	public int getComeCacheTime() {
        comeCacheTime = prefs.getInt("is_cache_come_time", 0);
        return comeCacheTime;
	}
	
	public void setComeCacheTime(int comeTime) {
		this.comeCacheTime = comeTime;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("is_cache_come_time", this.comeCacheTime);
        editor.commit();
	}
	
	/**
	 * This returns the value loaded in the constructor or the last one set through setComeTimes.
	 */
	public int getComeTimes() {
		return comeTimes;
	}
	
	public void setComeTimes(int comeTime) {
		SharedPreferences.Editor editor = prefs.edit();
		comeTimes = comeTime;
		editor.putInt("come_time", comeTimes);
		editor.commit();
	}

	public boolean isRelativeListEntered() {
		return relativeListEntered;
	}
	
	public void setRelativeListEntered(boolean entered) {
		relativeListEntered = entered;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("has_relative_list_entered", relativeListEntered);
		editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of false.
	 */
	public boolean isLikeBarClicked() {
		likeBarClicked = prefs.getBoolean("like_bar_clicked", false);
		return likeBarClicked;
	}
	
	public void setIsLikeBarClicked(boolean clicked) {
		likeBarClicked = clicked;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("like_bar_clicked", likeBarClicked);
		editor.commit();
	}
	
	/**
	 * The file-missing and token-invalid flags are memory-only and start false.
	 */
	public boolean isActHasFileNotExist() {
		return actHasFileNotExist;
	}
	
	public void setActHasFileNotExist(boolean notExist) {
		actHasFileNotExist = notExist;
	}
	
	public boolean isEventHasFileNotExist() {
		return eventHasFileNotExist;
	}
	
	public void setEventHasFileNotExist(boolean notExist) {
		eventHasFileNotExist = notExist;
	}
	
	/**
	 * Memory-only. It is not persisted, so every new instance starts with false.
	 */
	public boolean isTokenInvalid() {
		return tokenInvalid;
	}
	
	public void setTokenInvalid(boolean invalid) {
		tokenInvalid = invalid;
	}
	
	/**
	 * Loaded in the constructor with a default of false.
	 */
	public boolean isLargeFont() {
		return largeFont;
	}
	
	public void setIsLargeFont(boolean large) {
		// Any explicit font choice, even false, first records that the font was adjusted. That
		// takes two separate commits.
		setHasAdjustLargeFont(true);
		largeFont = large;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_large_font", largeFont);
		editor.commit();
	}

	/**
	 * Once true, the cached flag sticks. While false, each call re-reads prefs.
	 */
	public boolean hasAdjustLargeFont() {
		if (!hasAdjustFont)
			hasAdjustFont = prefs.getBoolean("has_adjust_font", false);
		return hasAdjustFont;
	}
	
	public void setHasAdjustLargeFont(boolean has) {
		hasAdjustFont = has;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("has_adjust_font", hasAdjustFont);
		editor.commit();
	}
	
	public boolean isNeedShowInviteOverlay() {
		return needShowInviteOverlay;
	}
	
	public void setNeedShowInviteOverlay(boolean needShow) {
		needShowInviteOverlay = needShow;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("need_show_invite_overlay", needShowInviteOverlay);
		editor.commit();
	}
	
	/**
	 * Re-read each call, with a default of true.
	 */
	public boolean isNeedOffLinePrompt() {
		needOffLinePrompt = prefs.getBoolean("need_off_line_prompt", true);
		return needOffLinePrompt;
	}
	
	public synchronized void setNeedOffLinePrompt(boolean needPrompt) {
		needOffLinePrompt = needPrompt;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("need_off_line_prompt", needOffLinePrompt);
		editor.commit();
	}
	
	/**
	 * This is true only when the host is exactly the test host string, as set by the constructor
	 * or setServerUrl(0).
	 */
	public boolean isTestServer() {
		return this.host.equals("http://apitest.appvendor.example");
	}
	
	/**
	 * Passing true bypasses the instance host and returns the static HOST_NAME.
	 */
	public String getHost(boolean shouldUseDefaultHost) {
	    if(shouldUseDefaultHost)
            return HOST_NAME;
		return this.host;
	}

    public String getHttpsHost() {
        String s = (!TextUtils.isEmpty(this.host)) ? this.host : HOST_NAME;
        return s.replace("http", "https");
    }

	/**
	 * This persists the host, but the constructor resets it to HOST_NAME on the next launch if
	 * they differ.
	 */
	public void setHost(String host) {
		this.host = host;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("host", this.host);
		editor.commit();
	}

	/**
	 * An empty cached token triggers a re-read, so a token cleared in memory alone is restored
	 * from prefs.
	 */
	public String getToken() {
        if (TextUtils.isEmpty(this.token))
            this.token = prefs.getString("token", null);
		return this.token;
	}

	/**
	 * An empty or null token removes the key rather than storing "".
	 */
	public void setToken(String token) {
		this.token = token;
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(this.token)) {
            editor.putString("token", this.token);
        } else {
            editor.remove("token");
        }
		editor.commit();
	}

	/**
	 * Returns null when no temp user is stored or the JSON fails to parse. A null result is not
	 * cached.
	 */
	public UserData getTempUserData() {
		if (this.tempUser != null)
			return this.tempUser;
		String json = prefs.getString("temp_user_data", "");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				this.tempUser = gson.fromJson(json, UserData.class);
			} catch (Exception e) {  
			}
		}
		return this.tempUser;
	}

	/**
	 * Null clears the cache and removes "temp_user_data".
	 */
	public void setTempUserData(UserData user) {
		this.tempUser = user;
        String json = "";
		if (this.tempUser != null) {
			Gson gson = GsonUtil.createGson();
			json = gson.toJson(user);
		}
		SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("temp_user_data", json);
        else
            editor.remove("temp_user_data");
		editor.commit();
	}
	
	/**
	 * Returns the cached user, or parses "user_data" on demand. This shares the cache with
	 * lastIsVisitor.
	 */
	public UserData getUser() {
		if (this.user != null)
			return this.user;
		String json = prefs.getString("user_data", "");
		// setUser(null) stores "", which fails this length check and leaves the user null.
		if (json.length() > 0) {
			Gson gson = GsonUtil.createGson();
			try {
				this.user = gson.fromJson(json, UserData.class);
			} catch (Exception e) {  
			}
		}
		return this.user;
	}

	/**
	 * Null writes "" instead of removing the key. getUser and lastIsVisitor both treat that as no
	 * user.
	 */
	public void setUser(UserData user) {
		this.user = user;
        String json = "";
        if (user != null) {
            Gson gson = GsonUtil.createGson();
            json = gson.toJson(this.user);
        }
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_data", json);
		editor.commit();
	}

	public long getFileCacheSize() {
		return prefs.getLong("fileCacheSize", 0);
	}

	public void setFileCacheSize(long size) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("fileCacheSize", size);
		editor.commit();
	}
	
	/**
	 * Returns the live id list for the baby, or null. The method is synchronized with
	 * removeActVisibleByBID.
	 */
	public synchronized ArrayList<Long> getActVisibleList(long bid) {
		if (actVisibleMap == null) {
			String json = prefs.getString("activity_visible_list", "");
			if (!TextUtils.isEmpty(json)) {
				Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongListMapTypeToken5(this).getType();
    			try {
    				actVisibleMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            } 
		}
		// Changing the returned list changes the cached map, but not prefs, until
		// setActVisibleList runs.
		if (actVisibleMap != null && actVisibleMap.containsKey(bid)) {
			return actVisibleMap.get(bid);
		}
		return null;
	}
	
	/**
	 * This stores the caller's list by reference under the baby id and rewrites the whole
	 * "activity_visible_list" map.
	 */
	public void setActVisibleList(long bid, ArrayList<Long> activityIds) {
		Type mapType = new LongLongListMapTypeToken4(this).getType();
		if (actVisibleMap == null) {
			String json = prefs.getString("activity_visible_list", null);
			if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			try {
    				actVisibleMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			// The remove-then-put leaves the baby with exactly the given list.
    			if (actVisibleMap != null) {
    				if (actVisibleMap.containsKey(bid)) {
    					actVisibleMap.remove(Long.valueOf(bid));
    				}
					actVisibleMap.put(bid, activityIds);
    			}
            } else {
            	actVisibleMap = new HashMap<Long, ArrayList<Long>>();
            	actVisibleMap.put(bid, activityIds);
            }
		} else {
			if (actVisibleMap.containsKey(bid)) {
				actVisibleMap.remove(Long.valueOf(bid));
			}
		    actVisibleMap.put(bid, activityIds);
		}
        String json = "";
        try {
            json = GsonUtil.createGson().toJson(actVisibleMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("activity_visible_list", json);
		editor.commit();
	}
	
	/**
	 * This prunes visible-activity lists for the listed babies from the loaded map and persists
	 * only on change.
	 */
	public synchronized void removeActVisibleByBID(List<BabyData> babys) {
        if (babys == null || actVisibleMap == null)
            return;
        boolean bChanged = false;
        for (int i = 0; i < babys.size(); i++) {
            long bid = babys.get(i).getBID();
            if (actVisibleMap.containsKey(bid)) {
                actVisibleMap.remove(Long.valueOf(bid));
                bChanged = true;
            }
        }
        if (bChanged) {
            String json = "";
            try {
                Type mapType = new LongLongListMapTypeToken3(this).getType();
                json = GsonUtil.createGson().toJson(actVisibleMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("activity_visible_list", json);
            editor.commit();
        }
	}
	
	/**
	 * This returns the cached or stored relationship codes. When nothing is stored and bRefresh is
	 * true, it starts a client-config refresh through BTEngine and returns null, so the caller
	 * must query again later.
	 */
	public synchronized ArrayList<RelationshipCode> getRelationshipList(boolean bRefresh) {
		if (relationshipList != null) 
			return relationshipList;
		String json = prefs.getString("relationshipList", "");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			Type listType = new RelationshipCodeListTypeTokenFirst(this).getType();
			try {
				relationshipList = gson.fromJson(json, listType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (bRefresh){
			// The refresh is requested only when the key is absent or empty. Stored JSON that
			// fails to parse returns null without a refresh.
			BTEngine.singleton().getCommonMgr().refreshGetClientConfig();
			return null;
		}
		return relationshipList;
	}
	
	/**
	 * An empty serialization, including one for a null list, removes the key.
	 */
	public synchronized void setRelationshipList(ArrayList<RelationshipCode> list) {
		this.relationshipList = list;
        String json = "";
        if (relationshipList != null) {
            try {
                Type listType = new RelationshipCodeListTypeTokenSecond(this).getType();
                json = GsonUtil.createGson().toJson(relationshipList, listType);
            } catch (Exception e) {  
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("relationshipList", json);
        else
            editor.remove("relationshipList");
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored. Once parsed, the list is cached and returned by
	 * reference.
	 */
	public ArrayList<FileType> getFileTypeList() {
		if (this.fileTypeList != null)
			return this.fileTypeList;
		String json = prefs.getString("fileTypeList", "");
		// An empty stored value returns null without caching, so each call re-reads prefs.
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new FileTypeListTypeTokenFirst(this).getType();
		try {
			this.fileTypeList = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.fileTypeList;
	}
	
	/**
	 * This uses only the in-memory list, so it returns 0 until getFileTypeList or setFileTypeList
	 * has populated it.
	 */
	public int getFileTypeByExt(String ext) {
		if (ext == null || ext.equals("") || fileTypeList == null)
			return 0;
		for (int i = 0; i < fileTypeList.size(); i++) {
			FileType fileType = fileTypeList.get(i);
			if (fileType == null)
				continue;
			// The extension compare is exact and case-sensitive, so "JPG" does not match a stored
			// "jpg". The first match wins.
			if (ext.equals(fileType.getExt())) {
				return fileType.getFileType();
			}
		}
		return 0;
	}

	/**
	 * Null stores "" under "fileTypeList", which the getter reads as absent.
	 */
	public void setFileTypeList(ArrayList<FileType> list) {
		this.fileTypeList = list;
        String json = "";
        if (list != null) {
            try {
                Type listType = new FileTypeListTypeTokenSecond(this).getType();
                json = GsonUtil.createGson().toJson(list, listType);
            } catch (Exception e) {  
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fileTypeList", json);
		editor.commit();
	}
	
	/**
	 * An empty cached list counts as unloaded, so prefs are re-read. An absent key returns null.
	 */
	public List<LibSearchKey> getSearchHotKeys() {
		if(this.searchHotKeys != null && !this.searchHotKeys.isEmpty())
			return this.searchHotKeys;
		String json = prefs.getString("search_hot_keys", "");
		if(json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new LibSearchKeyListTypeTokenFirst(this).getType();
		try {
			this.searchHotKeys = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.searchHotKeys;
	}
	
	/**
	 * An empty serialization removes "search_hot_keys".
	 */
	public void setSearchHotKeys(List<LibSearchKey> keys) {
		this.searchHotKeys = keys;
        String json = "";
        if (keys != null) {
            try {
                Type listType = new LibSearchKeyListTypeTokenSecond(this).getType();
                json = GsonUtil.createGson().toJson(keys, listType);
            } catch (Exception e) {  
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("search_hot_keys", json);
        else
            editor.remove("search_hot_keys");
		editor.commit();
	}
	
	/**
	 * This uses the same empty-means-reload rule as getSearchHotKeys, under
	 * "search_forum_hot_keys".
	 */
	public List<LibSearchKey> getForumSearchHotKeys() {
		if(this.forumSearchHotKeys != null && !this.forumSearchHotKeys.isEmpty())
				return this.forumSearchHotKeys;
		String json = prefs.getString("search_forum_hot_keys", "");
		if(json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new LibSearchKeyListTypeTokenThird(this).getType();
		try {
			this.forumSearchHotKeys = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.forumSearchHotKeys;
	}
	
	public void setForumSearchHotKeys(List<LibSearchKey> keys) {
		this.forumSearchHotKeys = keys;
        String json = "";
        if (keys != null) {
            try {
                Type listType = new LibSearchKeyListTypeTokenFourth(this).getType();
                json = GsonUtil.createGson().toJson(keys, listType);
            } catch (Exception e) {  
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("search_forum_hot_keys", json);
        else
            editor.remove("search_forum_hot_keys");
		editor.commit();
	}

	/**
	 * This uses the same lazy rule, under "search_article_hot_keys".
	 */
	public List<LibSearchKey> getArticleSearchHotKeys() {
		if (this.articleSearchHotKeys != null && !this.articleSearchHotKeys.isEmpty())
			return this.articleSearchHotKeys;
		String json = prefs.getString("search_article_hot_keys", "");
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new LibSearchKeyListTypeTokenFifth(this).getType();
		try {
			this.articleSearchHotKeys = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.articleSearchHotKeys;
	}

	public void setArticleSearchHotKeys(List<LibSearchKey> keys) {
		this.articleSearchHotKeys = keys;
		String json = "";
		if (keys != null) {
			try {
				Type listType = new LibSearchKeyListTypeTokenSixth(this).getType();
				json = GsonUtil.createGson().toJson(keys, listType);
			} catch (Exception e) {  
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(json))
			editor.putString("search_article_hot_keys", json);
		else
		    editor.remove("search_article_hot_keys");
		editor.commit();
	}

	/**
	 * This uses the same lazy rule, under "search_recipe_hot_keys".
	 */
	public List<LibSearchKey> getRecipeSearchHotKeys() {
		if (this.recipeSearchHotKeys != null && !this.recipeSearchHotKeys.isEmpty())
			return this.recipeSearchHotKeys;
		String json = prefs.getString("search_recipe_hot_keys", "");
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new LibSearchKeyListTypeTokenSeventh(this).getType();
		try {
			this.recipeSearchHotKeys = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.recipeSearchHotKeys;
	}

	public void setRecipeSearchHotKeys(List<LibSearchKey> keys) {
		this.recipeSearchHotKeys = keys;
		String json = "";
		if (keys != null) {
			try {
				Type listType = new LibSearchKeyListTypeTokenEighth(this).getType();
				json = GsonUtil.createGson().toJson(keys, listType);
			} catch (Exception e) {  
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (!TextUtils.isEmpty(json))
			editor.putString("search_recipe_hot_keys", json);
		else
		    editor.remove("search_recipe_hot_keys");
		editor.commit();
	}

	/**
	 * This uses the same lazy rule, under "search_sale_hot_keys".
	 */
	public List<LibSearchKey> getSaleSearchHotKeys() {
		if (this.saleSearchHotKeys != null && !this.saleSearchHotKeys.isEmpty())
			return this.saleSearchHotKeys;
		String json = prefs.getString("search_sale_hot_keys", "");
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new LibSearchKeyListTypeTokenNinth(this).getType();
		try {
			this.saleSearchHotKeys = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.saleSearchHotKeys;
	}

	/**
	 * Unlike the other hot-key setters, this never removes the key. It writes only when
	 * serialization produced text.
	 */
	public void setSaleSearchHotKeys(List<LibSearchKey> keys) {
		this.saleSearchHotKeys = keys;
		String json = "";
        try {
            Type listType = new LibSearchKeyListTypeTokenTenth(this).getType();
			json = GsonUtil.createGson().toJson(keys, listType);
		} catch (Exception e) {  
		}
		if (!TextUtils.isEmpty(json)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("search_sale_hot_keys", json);
		    editor.commit();
		}
	}
	
	/**
	 * Synchronized with setVaccineList. Returns null when nothing is stored.
	 */
	public synchronized List<VaccineInfo> getVaccineList() {
		if (this.vaccineList != null)
			return this.vaccineList;
		String json = prefs.getString("vaccineDataList", "");
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new VaccineInfoListTypeTokenFirst(this).getType();
		try {
			this.vaccineList = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.vaccineList;
	}

	/**
	 * Null or empty lists are ignored, so the stored vaccine list cannot be cleared through this
	 * setter.
	 */
	public synchronized void setVaccineList(List<VaccineInfo> list) {
		if (list == null || list.isEmpty())
			return;
		this.vaccineList = list;
        String json = "";
        try {
            Type listType = new VaccineInfoListTypeTokenSecond(this).getType();
            json = GsonUtil.createGson().toJson(list, listType);
        } catch (Exception e) {  
        }
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("vaccineDataList", json);
            editor.commit();
        }
	}
	
	/**
	 * Returns null when nothing is stored. The list is cached after the first parse.
	 */
	public ArrayList<FarmData> getFarmDataList() {
		if (this.farmDataList != null)
			return this.farmDataList;
		// The getter and setter must use the same key string, spelled exactly as here, or the
		// stored list is lost.
		String json = prefs.getString("famrDataList", "");
		if (json.length() <= 0)
			return null;
		Gson gson = GsonUtil.createGson();
		Type listType = new FarmDataListTypeTokenFirst(this).getType();
		try {
			this.farmDataList = gson.fromJson(json, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.farmDataList;
	}


	/**
	 * An empty serialization, including one for a null list, removes the key.
	 */
	public void setFarmDataList(ArrayList<FarmData> list) {
		this.farmDataList = list;
        String json = "";
        if (list != null) {
            try {
                Type listType = new FarmDataListTypeTokenSecond(this).getType();
                json = GsonUtil.createGson().toJson(list, listType);
            } catch (Exception e) {  
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("famrDataList", json);
        else
            editor.remove("famrDataList");
		editor.commit();
	}
	
	/**
	 * These static accessors just return the path constants computed when the class initialized.
	 */
	public static String getFilesCachePath() {
		return FILES_CACHE_DIR;
	}
	
    public static String getCaptureTempPath() {
        return CAPTURE_TEMP_DIR;
    }
	
    public static String getUploadActPath() {
        return UPLOAD_ACT_DIR;
    }
    
    public static String getUploadEventPath() {
        return UPLOAD_EVENT_DIR;
    }
    
    public static String getUploadPregnantPath() {
    	return UPLOAD_PREGNANT_DIR;
    }
    
    public static String getMusicPath() {
    	return MUSIC_DIR;
    }
    
	public static String getSnsFilePath() {
		return SNS_FILES_DIR;
	}
	
	public static String getMarketAppCachePath() {
		return MARKET_FILES_DIR;
	}
	
	public static String getLitNewsCachePath() {
		return LITVIEWS_FILES_DIR;
	}

	public static String getFeedbackCachePath() {
		return FEEDBACK_FILES_DIR;
	}
	
	public static String getForumCategoryCachePath() {
		return FORUM_CATEGORY_FILES_DIR;
	}
	
	public static String getTreasuryBannerCachePath() {
		return TREASURY_BANNER_FILES_DIR;
	}

	public static String getTreasuryCachePath() {
		return TREASURY_FILES_DIR;
	}
	
	public static String getForumPromotionCachePath() {
		return FORUM_PROMOTION_FILES_DIR;
	}
	
	public static String getMallGoodCachePath() {
	    return MALL_GOOD_FILES_DIR;
	}
	
    public static String getMallNoticeCachePath() {
        return MALL_NOTICE_FILES_DIR;
    }
    
    public static String getMallTemplateCachePath() {
        return MALL_TEMPLATE_FILES_DIR;
    }
    
    public static String getMallDetailCachePath() {
        return MALL_DETAIL_FILES_DIR;
    }
	
	public static String getVideoPath() {
		return VIDEO_DIR;
	}
	
	public static String getEventCachePath() {
		return EVENT_FILES_DIR;
	}
	
	public static String getPregnentCachePath() {
		return PREGNENT_FILES_DIR;
	}

	/**
	 * Defaults to true, so a fresh install reports that the cache needs clearing.
	 */
	public boolean getNeedClearCache() {
		return prefs.getBoolean("clear_cache", true);
	}
	
	public void setNeedClearCache(boolean needClear) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("clear_cache", needClear);
		editor.commit();
	}
	
	/**
	 * This guards against a missing prefs object. An empty id removes the stored one.
	 */
	public void setGetuiClientId(String clientId) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (!TextUtils.isEmpty(clientId))
			    editor.putString("getui_client_id", clientId);
			else
			    editor.remove("getui_client_id");
			editor.commit();
		}
	}
	
	/**
	 * Returns null when prefs is missing or no id is stored.
	 */
	public String getGetuiClientId() {
		return prefs != null ? prefs.getString("getui_client_id", null) : null;
	}
	

	/**
	 * Returns null when nothing valid is stored. A null result is re-read on each call.
	 */
	public UserRemindConfig getUserRemindConfig() {
		if (this.userRemindConfig != null)
			return this.userRemindConfig;
		String json = prefs.getString("user_remind_config", "");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			try {
				this.userRemindConfig = gson.fromJson(json, UserRemindConfig.class);
			} catch (Exception e) {  
			    e.printStackTrace();
			}
		}
		return this.userRemindConfig;
	}

	/**
	 * A null config removes the key rather than storing an empty value.
	 */
	public void setUserRemindConfig(UserRemindConfig config) {
		this.userRemindConfig = config;
        String json = null;
		if (this.userRemindConfig != null) {
			Gson gson = GsonUtil.createGson();
			json = gson.toJson(this.userRemindConfig);
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (TextUtils.isEmpty(json))
		    editor.remove("user_remind_config");
		else
		    editor.putString("user_remind_config", json);
		editor.commit();
	}
	
	/**
	 * This returns true when either dimension meets its threshold and the stored guide version is
	 * below 3. Example: width 480 with version 2 gives true, and version 3 gives false.
	 */
	public boolean isGuideUpdated(int width, int height) {
		boolean ret = false;
		if (width >= 480 || height >= 800) {
			if (3 > getGuidePageVersion()) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Null states are ignored. If serialization fails, json stays null, and putString with null
	 * removes the key.
	 */
	public void setMusicPlayState(MusicService.MusicPlayState mState) {
		if (mState != null) {
			String json = null;
			try {
				Gson gson = GsonUtil.createGson();
				json = gson.toJson(mState);
			} catch (Exception e) {
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("music_play_state", json);
            editor.commit();
		}
	}
	
	/**
	 * This is not cached. Each call parses the stored JSON into a new object, or returns null.
	 */
	public MusicService.MusicPlayState getMusicPlayState() {
		MusicService.MusicPlayState mState = null;
        String json = prefs.getString("music_play_state", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonUtil.createGson();
            try {
                mState = gson.fromJson(json, MusicService.MusicPlayState.class);
            } catch (Exception e) {
            }
        }
		return mState;
	}
	
	/**
	 * The argument numbering differs from the stored flag: 0 stores 2 (test host), 1 stores 1, and
	 * 2 stores 3. The constructor maps the stored flag back to the same host and key on the next
	 * launch.
	 */
	public void setServerUrl(int serverType) {
        if (serverType == 0) {
            HOST_NAME = "http://apitest.appvendor.example";
            APP_KEY = "YOUR_TEST_APP_KEY";
            setIsTestCustom(2);
        } else if (serverType == 1) {
            HOST_NAME = "http://api.appvendor.example";
            APP_KEY = "YOUR_PROD_APP_KEY";
            setIsTestCustom(1);
        } else if (serverType == 2) {
            HOST_NAME = "http://apiprer.appvendor.example";
            APP_KEY = "YOUR_PROD_APP_KEY";
            setIsTestCustom(3);
        }
        // This runs for any argument, so an unknown server type re-saves the current HOST_NAME and
        // pushes it again.
        host = new String(HOST_NAME);
        setHost(host);
        
        // Pushing the key and host to the native engine keeps its requests on the same server as
        // this class.
        BTEngine.singleton().native_setAppKey(APP_KEY);
        BTEngine.singleton().native_setHost(HOST_NAME);
	}
	
	/**
	 * This loads the map once. When nothing is stored, it caches an empty map and returns 0, and a
	 * missing key also reads as 0.
	 */
	public long getRepeatedMommyDaddyTime(String key) {
		if (repeatedMommyDaddyMap == null) {
			repeatedMommyDaddyMap = loadRepeatedMommyDaddyMap();
			if(repeatedMommyDaddyMap == null) {
				repeatedMommyDaddyMap = new HashMap<String, Long>();
				return 0;
			}
		}

		// The two get calls avoid unboxing a null Long.
		return repeatedMommyDaddyMap.get(key) == null ?
				0 : repeatedMommyDaddyMap.get(key).longValue();
	}
	
	/**
	 * This works on the cached map, creating one if none is loaded, then saves the whole map.
	 */
	public void setRepeatedMommyDaddyTime(long time, String key) {
		if (repeatedMommyDaddyMap == null) {
			repeatedMommyDaddyMap = new HashMap<String, Long>();
		}
		repeatedMommyDaddyMap.put(key, time);
		saveRepeatedMommyDaddyMap(repeatedMommyDaddyMap);
	}
	
	/**
	 * Null maps and empty serializations leave the stored value unchanged.
	 */
	private void saveRepeatedMommyDaddyMap(HashMap<String, Long> map) {
		if (map != null) {
	        String json = "";
	        try {
	        	Type mapType = new StringLongMapTypeTokenFirst(this).getType();
	            json = GsonUtil.createGson().toJson(map, mapType);
	        } catch (Exception e) {  
	        }
	        
	        if (!TextUtils.isEmpty(json)) {
	            SharedPreferences.Editor editor = prefs.edit();
	            editor.putString("repeat_mommy_daddy", json);
	            editor.commit();
	        }
		}
	}
	
	/**
	 * Returns null when the key is absent or the JSON fails to parse. The caller replaces that
	 * with an empty map.
	 */
	private HashMap<String, Long> loadRepeatedMommyDaddyMap() {
	    HashMap<String, Long> map = null;
		String json = prefs.getString("repeat_mommy_daddy", "");
		if (!TextUtils.isEmpty(json)) {
			try {
				Type mapType = new StringLongMapTypeTokenSecond(this).getType();
				map = GsonUtil.createGson().fromJson(json, mapType);
			} catch (Exception e) {  
			}
		}
		return map;
	}
	
	public void setConfigUserType(int type) {
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("user_type", type);
	    editor.commit();
	}
	
	/**
	 * Returns -1 when never set, which lies outside the USER_TYPE_* codes 0 to 2.
	 */
	public int getConfigUserType() {
	    return prefs.getInt("user_type", -1);
	}
	
	/**
	 * Stored only in prefs. The getter returns 0 when unset.
	 */
	public void setConfigUserComeInTime(int time) {
	    SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lit_news_comein_time", time);
        editor.commit();
	}
	
	public int getConfiguserComeInTime() {
	    return prefs.getInt("lit_news_comein_time", 0);
	}

	public void setConfigNewsDialogShow(boolean isShow) {
	    SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lit_news_dialog_show", isShow);
        editor.commit();
	}
	
	public boolean getConfigNewsDialogShow() {
	    return prefs.getBoolean("lit_news_dialog_show", false);
	}
	
	public void setConfigPhoneBindShow(boolean isShow) {
	    SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("user_phone_bind_showed", isShow);
        editor.commit();
	}
	
	public boolean isConfigPhoneBindShow() {
	    return prefs.getBoolean("user_phone_bind_showed", false);
	}
	
	public void setConfigEventRedTime(int time) {
	    SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("event_red_poi_time", time);
        editor.commit();
	}
	
	public int getConfigEventRedTime() {
	    return prefs.getInt("event_red_poi_time", 0);
	}
	
	/**
	 * The ids string is stored and returned raw, with null when absent. No parsing happens here.
	 */
	public String getRepeatedBabysNeed2Merge() {
	    return prefs.getString("repeated_baby_id_need_to_merge", null);
	}
	
	/**
	 * Empty or null ids remove the key.
	 */
	public void setRepeatedBabysNeed2Merge(String ids) {
	    SharedPreferences.Editor editor = prefs.edit();
	    if (!TextUtils.isEmpty(ids)) {
	        editor.putString("repeated_baby_id_need_to_merge", ids);
	    } else {
	        editor.remove("repeated_baby_id_need_to_merge");
	    }
	    editor.commit();
	}
	
	/**
	 * Returns null when absent or unparsable. A new list is parsed on every call.
	 */
	public List<String> getRepeatedBabysNot2Merge() {
	    String json = prefs.getString("repeated_baby_id_not_merge", "");
	    List<String> notMergeList = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Type listType = new StringListTypeTokenFirst(this).getType();
                notMergeList = GsonUtil.createGson().fromJson(json, listType);
            } catch (Exception e) {  
            }
    	}
	    return notMergeList;
	}
	
	/**
	 * A null list, or one that fails to serialize, removes the key.
	 */
	public void setRepeatedBabysNot2Merge(List<String> notMergeList) {
        String json = "";
        if (notMergeList != null) {
            try {
                Type listType = new StringListTypeTokenSecond(this).getType();
                json = GsonUtil.createGson().toJson(notMergeList, listType);
    		} catch (Exception e) {  
    		}
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("repeated_baby_id_not_merge", json);
        else
            editor.remove("repeated_baby_id_not_merge");
        editor.commit();
	}

	/**
	 * Returns the stored change time for the baby, or 0.
	 */
	public long getChangeModelTime(long bid) {
		if (changeModelTimeMap == null) {
			String json = prefs.getString("pgnt_change_model_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeTokenThird(this).getType();
    			try {
    				changeModelTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (changeModelTimeMap != null && changeModelTimeMap.containsKey(bid))
    			    return changeModelTimeMap.get(bid);
            } 
		} else {
			if (changeModelTimeMap.containsKey(bid))
				return changeModelTimeMap.get(bid);
		}
		return 0;
	}

	/**
	 * This prunes loaded change times for the listed babies and persists only on change.
	 */
	public void removeChangeModelTimeByBID(List<BabyData> babys) {
		if (babys == null || changeModelTimeMap == null)
			return;
		boolean bChange = false;
		for (int i = 0; i < babys.size(); i++) {
			long bid = babys.get(i).getBID();
			if (changeModelTimeMap.containsKey(bid)) {
				changeModelTimeMap.remove(Long.valueOf(bid));
				bChange = true;
			}
		}
		if (bChange) {
			String json = "";
            try {
                Type mapType = new LongLongMapTypeTokenFourth(this).getType();
                json = GsonUtil.createGson().toJson(changeModelTimeMap, mapType);
            } catch (Exception e) {  
            }
            SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pgnt_change_model_time", json);
			editor.commit();
		}
	}

	/**
	 * This loads the map if needed, puts the time for the baby and rewrites
	 * "pgnt_change_model_time".
	 */
	public void updateChangeModelTimeByBID(long bid, long time) {
		if (changeModelTimeMap == null) {
			String json = prefs.getString("pgnt_change_model_time", null);
            if (!TextUtils.isEmpty(json)) {
            	Gson gson = GsonUtil.createGson();
    			Type mapType = new LongLongMapTypeTokenFirst(this).getType();
    			try {
    				changeModelTimeMap = gson.fromJson(json, mapType);
    			} catch (Exception e) {
    			}
    			if (changeModelTimeMap != null)
    				changeModelTimeMap.put(bid, time);
            } else {
            	changeModelTimeMap = new HashMap<Long, Long>();
            	changeModelTimeMap.put(bid, time);
            }
		} else {
			changeModelTimeMap.put(bid, time);
		}
        String json = "";
        try {
            Type mapType = new LongLongMapTypeTokenSecond(this).getType();
            json = GsonUtil.createGson().toJson(changeModelTimeMap, mapType);
        } catch (Exception e) {  
        }
        SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pgnt_change_model_time", json);
		editor.commit();
	}
	
	/**
	 * A null tip removes the stored key, so getMallSaleTip later returns null.
	 */
	public void setMallSaleTip(SaleTip tip) {
	    mallSaleTip = tip;
        String json = "";
        if (tip != null) {
            json = GsonUtil.createGson().toJson(tip);
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(json))
            editor.putString("mall_sale_tip", json);
        else
            editor.remove("mall_sale_tip");
        editor.commit();
	}
	
	/**
	 * A null cache triggers a reload. Absent or unparsable JSON leaves it null for the next call.
	 */
	public SaleTip getMallSaleTip() {
	    if (mallSaleTip == null) {
	        String json = prefs.getString("mall_sale_tip", "");
	        Gson gson = GsonUtil.createGson();
	        if (!TextUtils.isEmpty(json)) {
	            try {
                    mallSaleTip = gson.fromJson(json, SaleTip.class);
                } catch (Exception e) {  
                }
	        }
	    }
	    return mallSaleTip;
	}
	
    /**
     * Ids of 0 or less remove the key, but the field still takes the given value.
     */
    public void setMallSaleTipId(int id) {
        mallSaleTipId = id;
        SharedPreferences.Editor editor = prefs.edit();
        if (id > 0)
            editor.putInt("mall_sale_tip_id", id);
        else
            editor.remove("mall_sale_tip_id");
        editor.commit();
    }
    
    /**
     * A cached id of 0 or less triggers a re-read. That returns 0 once the key was removed.
     */
    public int getMallSaleTipId() {
        if (mallSaleTipId <= 0) {
            mallSaleTipId = prefs.getInt("mall_sale_tip_id", 0);
        }
        return mallSaleTipId;
    }
    
    /**
     * The context saved by the constructor is what makes this lookup possible after construction.
     */
    public int getChannel() {
        return Utils.getChannel(context);
    }
}
