/*
 * Acts as the app's entry screen. It reads a launch URI or invite extra from the intent,
 * authenticates or checks for updates, creates cache directories and starts an upload thread, then
 * opens the main, account-info or login screen. Leaving is held back so the launcher stays up at
 * least MSG_DELAY milliseconds: an early finish is posted to the handler as LAUNCHER_FINISH, and a
 * late one calls goNext directly. The finished flag makes sure the next screen is opened only
 * once. Screen size is read first because both the image cache size and the guide check use it.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.LauncherHandler;
import unnamed.LauncherTouchBlocker;
import unnamed.LauncherUploadThread;

public class Launcher extends BaseActivity{

	/**
	 * Read once in onCreate; used for the image loader cache size and the guide-update check in
	 * openNextScreen.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * The start time for the minimum display period measured in scheduleNext.
	 */
	private long startTime;

	/**
	 * Marks a launch that came from a URI or invite extra; recorded in the launch event and passed
	 * to the next screen.
	 */
	private boolean fromUrl = false;
    private boolean isLogout = false;
    private Handler handler = new LauncherHandler(this);
    /**
     * LAUNCHER_FINISH is the handler message for the delayed finish; MSG_DELAY is the minimum
     * display time in milliseconds.
     */
    public static final int LAUNCHER_FINISH = 0x100;
    public static final int MSG_DELAY = 1000;
    
    /**
     * splashThread is non-null once the upload thread has been started, which stops
     * startUploadThread from starting a second one. finished guards goNext.
     */
    private Thread splashThread = null;
    private boolean finished = false;
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BTEngine mEngine = BTEngine.singleton();

        startTime = System.currentTimeMillis();
        //窗口
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Intent intent = getIntent();
        if(intent!=null){
            isLogout = intent.getBooleanExtra("is_logout", false);
            Uri uri = intent.getData();
            // Any URI marks the launch as from a URL. Only the final branch can clear that flag,
            // when the URI has no part after a colon.
            if (uri != null) {
                fromUrl = true;
                // A URI with the "diwandqbb6" scheme keeps fromUrl true but is otherwise ignored.
                if (!"diwandqbb6".equals(uri.getScheme())) {
                    if ("dwqbb6".equals(uri.getScheme())) {
                        try {
                            BTUrl btUrl = BTUrl.parser(
                                    uri.toString().substring(
                                            "dwqbb6".length() + 3,
                                            uri.toString().length()).trim());
                            if (btUrl != null) {
                                btUrl.startIntent(this, null, null);
                            }
                        } catch (Exception e) {
                            
                        }
                    }else if("dwqbb6v2".equals(uri.getScheme())){
                           try {
                               BTUrl btUrl = BTUrl.parser(
                                       uri.toString().replace("dwqbb6v2", 
                                       "qbb6url"));
                               if (btUrl != null) {
                                   btUrl.startIntent(this, null, null);
                               }
                           } catch (Exception e) {
                                                           
                           }
                    }else {
                        // the invite ids follow the scheme separator
                        String[] ss = uri.toString().split(":");
                        // For "scheme:abc" the ids are "abc". With more colons only the second
                        // piece is kept, so "a:b:c" gives "b".
                        if (ss != null && ss.length > 1) {
                            mEngine.getConfig().setInvisIds(ss[1]);
                        }else {
                            fromUrl = false;
                        }
                    }
                }
            }
            // A non-empty "weixin_invis" extra also marks the launch as from a URL and overrides
            // any ids taken from the URI.
            String weixinInvis = intent.getStringExtra("weixin_invis");
            if (!TextUtils.isEmpty(weixinInvis)) {
                fromUrl = true;
                mEngine.getConfig().setInvisIds(weixinInvis);
            }
        }
        // Authentication starts when the engine is not authorized. Otherwise the version check
        // runs only if at least 86400000 ms, that is 24 hours, have passed since the stored update
        // time, and it checks two package ids with their own version codes.
        if(!mEngine.isAuth()){
            mEngine.doAuth(this);
        }else{
            long prevUpdateTime = mEngine.getConfig().getUpdateVersionItem().getUpdateTime();
            long currTime = System.currentTimeMillis();
            if(currTime - prevUpdateTime >= 86400000L){
                mEngine.getCommonMgr().checkAppVersion("btime.android.shop", BTEngine.singleton().getConfig().getVersionCode());
                mEngine.getCommonMgr().checkAppVersion("btve.android", BTEngine.singleton().getConfig().getVideoVersionCode());
            }
        }
        // Must run after the screen width is read, because createCacheDirs sizes the image cache
        // from it.
        createCacheDirs();
        startUploadThread();

        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        Config config = BTEngine.singleton().getConfig();
        config.setAddActiPrompt(Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0));
        actMgr.setNeedRefreshFirstTime(true);
        
        if(BTEngine.singleton().isLogin()){
            // The launched and ad-screen flags are set only for a logged-in user.
            config.setLaunched(true);
            config.setAdScreenCanLuanch(true);
        }
        // Recorded only once: a stored value above zero is never overwritten.
        if(config.getFirstEnterAppTime() <= 0){
            config.setFirstEnterAppTime(System.currentTimeMillis());
        }

        // The first launch that needs the launcher shows a blank full-screen layout with a touch
        // blocker, then clears the flag so later launches take the else branch.
        if(mEngine.getConfig().isNeedLauncher()){
            // Window features must be requested before setContentView, so this order is required.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            linearLayout.setBackgroundDrawable(null);
            setContentView(linearLayout);
            linearLayout.setOnTouchListener(new LauncherTouchBlocker(this));
            BTEngine.singleton().getConfig().setNeedLauncher(false);
            scheduleNext(!isLogout);
        }else{
            // The analytics session wraps scheduleNext, which may open the next screen and finish
            // at once.
            Flurry.onStartSession(this);
            scheduleNext(!isLogout);
            Flurry.onEndSession(this);
        }
    }

    @Override 
    protected void onResume(){
    	super.onResume();
    }
    
	@Override
	public void onRegisterMessageReceiver() {
	    
	}
	
	@Override 
	public void onDestroy(){
		// Removes the pending LAUNCHER_FINISH and any other messages, so a delayed finish cannot
		// run after this activity is destroyed.
		super.onDestroy();
        if (handler != null){
            handler.removeMessages(LAUNCHER_FINISH);
            handler.removeCallbacksAndMessages(null);
        }
	}
	
    /**
     * When sendNotice is true and less than MSG_DELAY has passed, the finish is posted for the
     * rest of that time, for example 300 ms elapsed gives a 700 ms delay. A logout launch passes
     * false and goes on at once, and so does any launch that already took 1000 ms or more.
     */
    private void scheduleNext(boolean sendNotice) {
        long endTime = System.currentTimeMillis();
        if (endTime - startTime < MSG_DELAY && handler != null && sendNotice){
            handler.sendEmptyMessageDelayed(LAUNCHER_FINISH, MSG_DELAY - (endTime - startTime));
        }else{
            goNext();
        }
        return;
    }
    
	private void createCacheDirs() {
        // mkdirs makes each missing path and its parents as directories, so paths ending in
        // "/.nomedia" are created as directories too. Existing paths are left alone, and a failed
        // mkdirs is not checked.
        File mediaFile = new File(Config.CACHE_DIR + "/.nomedia");
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }

        File cacheDir = new File(Config.getFilesCachePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File captureTemp = new File(Config.getCaptureTempPath());
        if (!captureTemp.exists()) {
            captureTemp.mkdirs();
        }

        File seqImage = new File(Config.getUploadActPath());
        if (!seqImage.exists()) {
            seqImage.mkdirs();
        }

        File dirEvent = new File(Config.getUploadEventPath());
        if (!dirEvent.exists()) {
            dirEvent.mkdirs();
        }
        
        File dirPregnant = new File(Config.getUploadPregnantPath());
        if (!dirPregnant.exists()) {
            dirPregnant.mkdirs();
        }

        File bgMusic = new File(Config.getMusicPath() + "/.nomedia");
        if (!bgMusic.exists()) {
            bgMusic.mkdirs();
        }

        File snsDir = new File(Config.getSnsFilePath());
        if (!snsDir.exists()) {
            snsDir.mkdirs();
        }
        File pregnentCache = new File(Config.getPregnentCachePath());
        if (!pregnentCache.exists()) {
            pregnentCache.mkdirs();
        }
        File marketAppCache = new File(Config.getMarketAppCachePath());
        if (!marketAppCache.exists()) {
            marketAppCache.mkdirs();
        }
        File litnewsCache = new File(Config.getLitNewsCachePath());
        if (!litnewsCache.exists()) {
            litnewsCache.mkdirs();
        }
        File feedbackCache = new File(Config.getFeedbackCachePath());
        if (!feedbackCache.exists()) {
            feedbackCache.mkdirs();
        }
        
        File videoPath = new File(Config.getVideoPath());
        if (!videoPath.exists()) {
            videoPath.mkdirs();
        }
        
        File forumCategoryCache = new File(Config.getForumCategoryCachePath());
        if (!forumCategoryCache.exists()) {
            forumCategoryCache.mkdirs();
        }
        File forumPromotionCache = new File(Config.getForumPromotionCachePath());
        if (!forumPromotionCache.exists()) {
            forumPromotionCache.mkdirs();
        }
        File mallGoodCache = new File(Config.getMallGoodCachePath());
        if (!mallGoodCache.exists()) {
            mallGoodCache.mkdirs();
        }
        File mallNoticeCache = new File(Config.getMallNoticeCachePath());
        if (!mallNoticeCache.exists()) {
            mallNoticeCache.mkdirs();
        }
        File mallTemplateCache = new File(Config.getMallTemplateCachePath());
        if (!mallTemplateCache.exists()) {
            mallTemplateCache.mkdirs();
        }
        File treasuryBannerCache = new File(Config.getTreasuryBannerCachePath());
        if(!treasuryBannerCache.exists()){
            treasuryBannerCache.mkdirs();
        }
        File treasuryCache = new File(Config.getTreasuryCachePath());
        if(!treasuryCache.exists()){
        	treasuryCache.mkdirs();
        }
        File saveDir = new File(Config.SAVE_DIR);
        if(!saveDir.exists()){
        	saveDir.mkdirs();
        }
        File eventItemCache = new File(Config.getEventCachePath());
        if(!eventItemCache.exists()){
        	eventItemCache.mkdirs();
        }
        File adScreenDir = new File(Config.AD_SCREEN_DIR);
        if(!adScreenDir.exists()){
            adScreenDir.mkdirs();
        }
        // The image loader's maximum cache size is set from screenWidth, which must already have
        // been read.
        BTEngine.singleton().getImageLoader().setMaxCacheSize(screenWidth);
    }

    /**
     * The fade animation is set right after finish so it applies to this exit.
     */
    private void finishWithFade(){
        this.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
    
    /**
     * Lets outside code replace or clear the stored thread. A null value lets startUploadThread
     * start a new one.
     */
    public static void setSplashThread(Launcher activity, Thread value) {
        activity.splashThread = value;
    }
    
    private void startUploadThread() {
        if (splashThread == null) {
            splashThread = new LauncherUploadThread(this);
            splashThread.start();
        }
    }
    
    public static void goNextFor(Launcher activity) {
        activity.goNext();
    }
    
    private void goNext() {
        // Runs once per instance: a later call, whether from the handler or directly, finds
        // finished set and does nothing.
        if (!finished) {
            finished = true;
            openNextScreen();
            finishWithFade();
        }
    }
    
    /**
     * Picks the next screen from login state, the guide check and whether the last user was a
     * visitor, and records the choice in a "Launcher mode" event with "From" and, in some cases,
     * "Type" properties.
     */
    private void openNextScreen(){
        Intent intent = null;
        Map<String, String> properties = new HashMap<String, String>();
        if(fromUrl){
            properties.put("From", "scheme");
        }else{
            properties.put("From", "app");
        }

        BTEngine engine = BTEngine.singleton();
        boolean lastIsVisitor = engine.getConfig().lastIsVisitor();
        
        boolean updateInfo = BTEngine.singleton().getConfig().isGuideUpdated(screenWidth, screenHeight);
        // A logged-in non-visitor with no pending guide update goes to the main tab screen, which
        // clears activities above it. Login types other than 0, 1 and 2 add no "Type" property,
        // and a failed start is ignored.
        if(engine.isLogin() && !updateInfo && !lastIsVisitor){
            int loginType = BTEngine.singleton().getConfig().getLoginType();
            switch(loginType){
            case 0:
                properties.put("Type", "qinbaobao account");
                break;
            case 1:
                properties.put("Type", "sina weibo");
                break;
            case 2:
                properties.put("Type", "tenxun qq");
                break;
            }
            intent = new Intent(this,MainTabActivity.class);
            intent.putExtra("from_url", fromUrl);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try{
                startActivity(intent);
            }catch(Exception e){}
        } else if (lastIsVisitor && engine.isLogin() && !updateInfo){
              intent = new Intent(this,PerAccountInfo.class);
              startActivity(intent);
        }else{
            // All other cases, including a pending guide update, go to login and pass on the
            // logout and from-URL flags.
            properties.put("Type", "no login");
            intent = new Intent(this,LoginActivity.class);
            intent.putExtra("is_logout",isLogout);
            intent.putExtra("from_url", fromUrl);

            if(fromUrl){
                // For URL launches, an existing login activity is brought to the front rather than
                // stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            startActivity(intent);
        }
        
        Flurry.logEvent("Launcher mode", properties);
    }
}
