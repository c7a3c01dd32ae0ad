/*
 * Holds one process-wide engine that creates every feature manager in init(context) and hands them
 * out through getters, so callers reach managers as BTEngine.singleton().getXxxMgr(). singleton()
 * only constructs the object, and init must run before any getter or request because every manager
 * field stays null until then. The engine's own CloudCommand carries the engine-level calls:
 * device auth, the host-country check, the device info update and the user remind config, each
 * returning the int result of the client call. It also tracks a pending auth id and an auth-done
 * flag, and passes the stored push client id to the user manager. uninit releases four of the
 * managers.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.auth.api.AuthRes;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.HostRes;
import com.bravero.webser.device.api.DeviceInfo;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.bravero.webser.remind.api.UserRemindConfigRes;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.dao.DatabaseHelper;
import com.dw.btime.shopping.engine.dao.HistoryDao;
import com.dw.btime.shopping.engine.dao.RefreshTimeDao;
import com.dw.btime.shopping.util.Utils;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

import unnamed.EngineAuthListener;
import unnamed.EngineHostListener;
import unnamed.EngineVersionListener;
import unnamed.EngineUserConfigListener;
import unnamed.EngineUserRemindListener;

public class BTEngine {
    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // instance exists and before a native setter can be called.
        System.loadLibrary("weibosdkcore");
    }
    /**
     * These bodies live in native code and resolve against the library loaded in the static block;
     * nothing in this class calls them.
     */
    public final native void native_setAppKey(String AppKey);
    public final native void native_setHost(String host);
    public final native void native_setSecret(String secret);

    private CommonMgr commonMgr;
    private UserMgr userMgr;
    private ActivityMgr activityMgr;
    private BabyMgr babyMgr;
    private MsgMgr msgMgr;
    private NotifyMgr notifyMgr;
    private CloudCommand cloudCommand;
    private Config config;
    private BTMessageLooper messageLooper;
    private ImageLoader imageLoader;
    private Context context;
    private DatabaseHelper databaseHelper;
    private GrowthMgr growthMgr;
    private AgencySNS agencySNS;
    private LitNewsMgr litNewsMgr;
    private VaccineMgr vaccineMgr;
    private FirstTimeMgr firstTimeMgr;
    private ForumMgr forumMgr;
    private TreasuryMgr treasuryMgr;
    private ParentAstMgr parentAstMgr;
    private EventMgr eventMgr;
    private MallMgr mallMgr;
    private AdScreenMgr adScreenMgr;
    private PregnantMgr pregnantMgr;
    /**
     * Set and cleared only through setAuthDone and resetAuthDone; it is separate from isAuth,
     * which looks at the stored token instead.
     */
    private boolean authDone = false;
    // id of the pending auth request, 0 when none is running
    private int authResult = 0;

    private static BTEngine instance = null;

    /**
     * Creates the engine lazily on the first call but does not initialize it; the first caller
     * must follow up with init(context).
     */
    public static BTEngine singleton() {
        if (instance == null) {
            instance = new BTEngine();
        }
        return instance;
    }

    /**
     * Calls uninit on the current engine and drops it, so the next singleton() call builds a new,
     * uninitialized engine that needs init again.
     */
    public static void releaseSingletion() {
        BTEngine.instance.uninit();
        BTEngine.instance = null;
    }

    /**
     * Config and the message looper are assigned before any manager is built, so both already
     * exist while each manager's init runs.
     */
    public void init(Context context) {
        this.context = context;
        this.config = new Config(context);

        messageLooper = new BTMessageLooper();

        databaseHelper = new DatabaseHelper(context);
        // Unlike BaseMgr, which names its client, the engine's own client is built with a null
        // name; it serves doAuth, judgeHostCountry, updateDeviceInfo and the remind-config calls.
        cloudCommand = new CloudCommand(null);
        cloudCommand.init(context);

        userMgr = new UserMgr();
        userMgr.init(context);

        babyMgr = new BabyMgr();
        babyMgr.init(context);

        msgMgr = new MsgMgr();
        msgMgr.init(context);

        commonMgr = new CommonMgr();
        commonMgr.init(context);

        activityMgr = new ActivityMgr(context);
        activityMgr.init(context);

        growthMgr = new GrowthMgr();
        growthMgr.init(context);

        // The image loader takes no context and gets no init call here; uninit stops it.
        imageLoader = new ImageLoader();

        notifyMgr = new NotifyMgr(context);

        agencySNS = new AgencySNS(context);

        litNewsMgr = new LitNewsMgr();
        litNewsMgr.init(context);

        vaccineMgr = new VaccineMgr();
        vaccineMgr.init(context);

        firstTimeMgr = new FirstTimeMgr(context);
        firstTimeMgr.init(context);

        forumMgr = new ForumMgr();
        forumMgr.init(context);

        treasuryMgr = new TreasuryMgr();
        treasuryMgr.init(context);

        parentAstMgr = new ParentAstMgr();
        parentAstMgr.init(context);


        eventMgr = new EventMgr(context);
        eventMgr.init(context);

        mallMgr = new MallMgr();
        mallMgr.init(context);

        adScreenMgr = new AdScreenMgr();
        adScreenMgr.init(context);

        pregnantMgr = new PregnantMgr();
        pregnantMgr.init(context);
    }

    public void loadDataCache() {
    }

    /**
     * Only the image loader, user manager, SNS agency and ad-screen manager are released and
     * nulled; their getters return null afterwards, while the other managers stay in place.
     */
    public void uninit() {
        imageLoader.stop();
        imageLoader = null;
        userMgr.uninit();
        userMgr = null;
        agencySNS.uninit();
        agencySNS = null;
        adScreenMgr.uninit();
        adScreenMgr = null;
    }

    public void switchNetworkType() {
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public ActivityMgr getActivityMgr() {
        return activityMgr;
    }


    public GrowthMgr getGrowthMgr() {
        return growthMgr;
    }


    public UserMgr getUserMgr() {
        return userMgr;
    }

    public BabyMgr getBabyMgr() {
        return babyMgr;
    }

    public MsgMgr getMsgMgr() {
        return msgMgr;
    }

    public NotifyMgr getNotifyMgr() {
        return notifyMgr;
    }

    public CommonMgr getCommonMgr() {
        return commonMgr;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public CloudCommand getCloudCommand() {
        return cloudCommand;
    }

    public boolean isLogin() {
        return userMgr.isLogin();
    }

    public Config getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public AgencySNS getAgencySNS() {
        return agencySNS;
    }

    public LitNewsMgr getLitNewsMgr() {
        return litNewsMgr;
    }

    public VaccineMgr getVaccineMgr() {
        return vaccineMgr;
    }

    public FirstTimeMgr getFirstTimeMgr() {
        return firstTimeMgr;
    }

    public ForumMgr getForumMgr() {
        return forumMgr;
    }

    public TreasuryMgr getTreasuryMgr() {
        return treasuryMgr;
    }

    public ParentAstMgr getParentAstMgr() {
        return parentAstMgr;
    }

    public EventMgr getEventMgr() {
        return eventMgr;
    }

    public MallMgr getMallMgr() {
        return mallMgr;
    }

    public AdScreenMgr getAdScreenMgr() {
        return adScreenMgr;
    }

    public PregnantMgr getPregnantMgr() {
        return pregnantMgr;
    }

    public BTMessageLooper getMessageLooper() {
        return messageLooper;
    }

    /**
     * Static so that any holder of the engine can overwrite the pending auth id; writing 0 lets
     * the next doAuth send a fresh request.
     */
    public static void setAuthResult(BTEngine engine, int result) {
        engine.authResult = result;
    }

    /**
     * True when the stored token is non-empty, whatever authDone says.
     */
    public boolean isAuth(){
        return !TextUtils.isEmpty(getConfig().getToken());
    }

    public void setAuthDone(boolean done){
        authDone=done;
    }

    public boolean isAuthDone(){
        return authDone;
    }

    public void resetAuthDone(){
        authDone = false;
    }

    /**
     * Sends at most one auth request at a time: while authResult is non-zero, the stored id is
     * returned and nothing is sent. For example, a first call whose post returns 5 stores 5, and
     * every later call returns 5 until setAuthResult(engine, 0) clears it. A post that returns 0
     * leaves authResult at 0, so the next call posts again.
     */
    public int doAuth(Context context) {
        int res = 0;
        if (authResult == 0) {
            EngineAuthListener authListener = new EngineAuthListener(this);
            HashMap<String, Object> params = new HashMap<>();
            // The device id, IMEI and MAC address come from the context given to init, and each is
            // added only when non-empty, so the params map may be empty. The device info instead
            // comes from the context argument.
            String deviceId = Utils.getDeviceId(this.context);
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("device", deviceId);
            }
            String imei = Utils.getIMEI(this.context);
            if (!TextUtils.isEmpty(imei)) {
                params.put("imeiCode", imei);
            }
            String macAdress = Utils.getMacAddress(this.context);
            if (!TextUtils.isEmpty(macAdress)) {
                params.put("macAddress", macAdress);
            }

            DeviceInfo deviceInfo = Utils.getDeviceInfo(context);
            res = cloudCommand.runPost("/auth", params, deviceInfo, AuthRes.class, authListener);
            authResult = res;
        } else {
            res = authResult;
        }
        return res;
    }

    public int judgeHostCountry(){
        // get host
        EngineHostListener hostListener = new EngineHostListener(this);
        // A GET with no parameters; the result is parsed as HostRes and handed to a listener bound
        // to this engine.
        int res = cloudCommand.runGet("/auth/judge/host/country", null, HostRes.class, hostListener, null);
        return res;
    }

    public int updateDeviceInfo(DeviceInfo deviceInfo) {
        int res;
        // A null deviceInfo returns -1 without contacting the server.
        if (deviceInfo == null) {
            res = -1;
        } else {
            EngineVersionListener listener = new EngineVersionListener(this);
            res = cloudCommand.runPost("/device/updateInfo", null, deviceInfo, CommonRes.class, listener);
        }
        return res;
    }

    // remind/user/config/set
    public int setUserRemindConfig(UserRemindConfig config){
        // The params map stays empty; the only data passed is the config object.
        EngineUserConfigListener configListener = new EngineUserConfigListener(this);
        HashMap<String, Object> params = new HashMap<>();
        int res = cloudCommand.runPost("/remind/user/config/set", params, config,
                CommonRes.class, configListener);
        return res;
    }

    // remind/user/config/get
    public int getUserRemindConfig(boolean isMine){
        // Fetches when isMine is true or when more than 7 whole days have passed since the stored
        // user-config time; otherwise it returns -1 without a request.
        Config sharedConfig = BTEngine.singleton().getConfig();
        int resultCode = 0;
        // The elapsed milliseconds are cut down by integer division, so 8.5 days gives 8, which is
        // over 7 and triggers the request, while 7.9 days gives 7 and returns -1.
        if(isMine || ((System.currentTimeMillis() - sharedConfig.getUserConfigTime()) / 1000 / 60 / 60 / 24 > 7)){
            EngineUserRemindListener listener = new EngineUserRemindListener(this);
            resultCode = cloudCommand.runGet("/remind/user/config/get", null,
                    UserRemindConfigRes.class, listener, null);
        }else{
            resultCode = -1;
        }
        return resultCode;
    }

    /**
     * Clears the stored data of thirteen managers plus the refresh-time and history tables; the
     * user, notify, first-time and ad-screen managers are not cleared here.
     */
    public void delateAllDB() {
        babyMgr.deleteAll();
        msgMgr.deleteAll();
        litNewsMgr.deleteAll();
        growthMgr.deleteAll();
        vaccineMgr.deleteAll();
        activityMgr.deleteAll();
        forumMgr.deleteAll();
        treasuryMgr.deleteAll();
        parentAstMgr.deleteAll();
        eventMgr.deleteAll();
        mallMgr.deleteAll();
        commonMgr.deleteAll();
        pregnantMgr.deleteAll();
        RefreshTimeDao.Instance().deleteAll();
        HistoryDao.Instance().deleteAll();
    }

    /**
     * With a stored push client id and isPlusReport false, hands the id to the user manager.
     * PushManager is then initialized with the application context in every case, unless an
     * earlier step throws, because any exception ends the method silently.
     */
    public void openGetuiPushService(boolean isPlusReport, boolean check){
        try{
            String deviceToken = config.getGetuiClientId();
            if(!TextUtils.isEmpty(deviceToken)){
                if(!isPlusReport){
                    userMgr.openGetuiPushService(deviceToken, check);
                }
            }
            PushManager.getInstance().initialize(context.getApplicationContext());
        }catch (Exception e){

        }
    }

    /**
     * Stores the new client id first, so a later openGetuiPushService can pick it up, and
     * registers it with the user manager right away only when logged in. An empty id changes
     * nothing.
     */
    public void boundGetuiPushService(String deviceToken){
        try{
            if(!TextUtils.isEmpty(deviceToken)){
                config.setGetuiClientId(deviceToken);
                if(isLogin()){
                    userMgr.openGetuiPushService(deviceToken, true);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Asks the user manager to close push only when a client id has been stored; the stored id
     * itself is kept.
     */
    public void closeGetuiPushService(){
        if(!TextUtils.isEmpty(config.getGetuiClientId())){
            userMgr.closeGetuiPushService();
        }
    }

    /**
     * Integer codes grouped under one name; the three values must stay distinct so that callers
     * can tell the kinds apart.
     */
    public final static class HistoryType {
        public static final int FIRSTTIME = 0;
        public static final int TREASURY_SEARCH = 1;
        public static final int MALL_SEARCH = 2;

    }
}
