/*
 * One AgencySNS object owns the QQ clients (Tencent, QQAuth), the WeChat client (IWXAPI) and the
 * Weibo clients (SsoHandler, IWeiboShareAPI, StatusesAPI). The constructor builds the QQ and
 * WeChat clients and loads any stored QQ token; the Weibo clients are built lazily, by
 * authFromSina, initWeiboShareAPI, sendToSina or create. Each share method first builds a request
 * (a Bundle, a WXMediaMessage or a WeiboMultiMessage) with a small private builder, then a shared
 * send step logs the share and hands the request to its client with a transaction from
 * buildTransaction. Sign-in answers go to listener objects in the unnamed package, which read this
 * object's state through the static accessors. Screens that wait for the server's SNS login answer
 * hook in and out in pairs, and uninit drops every listener and every lazily built client.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAuthInfo;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.dw.btime.shopping.util.Utils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AgencySNSLoginMessageListener;
import unnamed.AgencySNSQQAuthListener;
import unnamed.AgencySNSRequestListener;
import unnamed.AgencySNSSecondLoginMessageListener;
import unnamed.QqEmptyUiListener;
import unnamed.QqRequestListener;
import unnamed.QqShareListener;
import unnamed.QqZoneShareListener;
import unnamed.SinaAuthListener5;
import unnamed.SinaEmptyRequestListener;

/**
 * The app's gate to QQ, Sina Weibo and WeChat: sign-in (authFrom*), sharing (shareTo*, send*)
 * and the login results of SNS sign-in ("/user/login/sns") for the screens that wait for them.
 * Tokens are stored in Config: account type 1 is the sign-in account (SinaAccount, QQAccount),
 * type 0 the share authorization (SinaAuthInfo, QQAuthInfo).
 *
 * Every share carries a transaction "source_platform_time_flurryshare" when a source is given;
 * the result screens (WXEntryActivity, RequestMessageActivity) log those with sendFlurryEvent.
 */
public class AgencySNS {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Comma-separated permissions that mTencent.login asks for in authFromQQ.
     */
    public static final String QQ_SCOPE = "get_simple_userinfo,add_t,add_pic_t,add_share";
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    /**
     * Passed, together with SINA_APP_KEY and SINA_SCOPE, into the AuthInfo that every authFromSina
     * call builds.
     */
    public static final String SINA_REDIRECT_URL = "http://www.appsite.example";
    public static final String SINA_SCOPE = "email,statuses_to_me_read";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Scope of the WeChat sign-in request that authFromWeiXin builds.
     */
    public static final String WX_SCOPE = "snsapi_userinfo";

    /**
     * Package-private; mLoginMessageListener and mPerAccMessageListener are both registered on
     * this same path.
     */
    static final String LOGIN_SNS_PATH = "/user/login/sns";
    /**
     * The suffix that buildTransaction appends and isFlurryShare looks for.
     */
    private static final String FLURRY_SHARE_TAG = "flurryshare";
    /**
     * The longest side, in pixels, that loadThumb and scaleThumb let a thumbnail keep.
     */
    private static final int THUMB_SIZE = 150;
    /** A Weibo status holds at most 140 characters. */
    private static final int SINA_MAX_LENGTH = 140;
    /**
     * Matches http or https followed by non-space characters, so a match ends at the first
     * whitespace; inviteByQQ uses the first match as its target.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://\\S+");

    /**
     * Held for the object's whole life; appName, appIcon, create and restoreQQSession read
     * resources and package data through it.
     */
    private Context mContext;
    private Tencent mTencent;
    /**
     * Public, and kept in step with mTencent: restoreQQSession gives both clients the same token
     * and open id.
     */
    public QQAuth mQQAuth;
    /**
     * Replaced on every authFromSina call; null before the first call and after uninit.
     */
    private SsoHandler mSsoHandler;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Weibo client for direct posts; only create builds it and only sendRecommendToSina uses it.
     */
    private StatusesAPI mStatusesAPI;
    /**
     * Created and registered with WX_APP_ID in the constructor and never cleared, not even by
     * uninit.
     */
    private IWXAPI mIwxapi;
    /**
     * Listener of the QQ login in progress. Each authFromQQ call replaces it, so an answer that
     * arrives later through getTencentUiListener reaches the newest listener.
     */
    private IUiListener mTencentUiListener;
    /**
     * Written by listen: true when the last QQ authorization was for the sign-in account (type 1).
     * Read through isQqBind.
     */
    private boolean mQqBind;

    /**
     * The one listener that gets SNS login results. It is separate from mLoginScreens, which only
     * decides how long the receiver stays registered.
     */
    private onSnsLoginListener mSnsLoginListener;
    /**
     * Per-account counterpart of mSnsLoginListener, cleared by unRegPerAccMessageReceiver and
     * uninit.
     */
    private onSnsLoginListener mPerAccSnsListener;
    /**
     * Looper receiver for LOGIN_SNS_PATH. It is non-null only while registered, which lets
     * onRegisterMessageReceiver register it just once.
     */
    private AgencySNSLoginMessageListener mLoginMessageListener;
    /**
     * Per-account receiver on the same path, with its own separate lifetime.
     */
    private AgencySNSSecondLoginMessageListener mPerAccMessageListener;
    /** Screens hooked into the SNS login results. */
    private final Set<onSnsLoginListener> mLoginScreens = new HashSet<onSnsLoginListener>();
    /**
     * Per-account counterpart of mLoginScreens. As a HashSet, it counts the same screen hooked
     * twice only once, so a single unRegPerAccMessageReceiver releases it.
     */
    private final Set<onSnsLoginListener> mPerAccScreens = new HashSet<onSnsLoginListener>();

    /**
     * Builds both QQ clients and the WeChat client, registers the app with WeChat, then restores a
     * stored QQ token. restoreQQSession calls BTEngine.singleton(), so the engine must exist
     * before this runs.
     */
    public AgencySNS(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        mQQAuth = QQAuth.createInstance(QQ_APP_ID, context);
        mIwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        mIwxapi.registerApp(WX_APP_ID);
        // Runs last, after both QQ clients exist, because it writes the stored token into each of
        // them.
        restoreQQSession();
    }

    /**
     * Takes both login receivers off the looper when a looper exists, then drops every listener,
     * hooked screen and lazily built Weibo client. mTencent, mQQAuth, mIwxapi and mQqBind stay.
     * Because the receiver fields are null again, a later hook call registers fresh receivers.
     */
    public void uninit() {
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        if (looper != null) {
            if (mLoginMessageListener != null) {
                looper.unregisterReceiver(mLoginMessageListener);
            }
            if (mPerAccMessageListener != null) {
                looper.unregisterReceiver(mPerAccMessageListener);
            }
        }
        mLoginMessageListener = null;
        mPerAccMessageListener = null;
        mLoginScreens.clear();
        mPerAccScreens.clear();
        mSnsLoginListener = null;
        mPerAccSnsListener = null;
        mTencentUiListener = null;
        mSsoHandler = null;
        mWeiboShareAPI = null;
        mStatusesAPI = null;
    }

    /*
     * Accessors for the listeners this class creates (package unnamed).
     */
    public static onSnsLoginListener getSnsLoginListener(AgencySNS sns) {
        // Static, so the listener classes can reach the private field. Returns null before
        // setSnsLoginListener, and after unRegisterMessageReceiver for that same screen or uninit.
        return sns.mSnsLoginListener;
    }

    /**
     * Null until setPerAccSnsListener, and null again after unRegPerAccMessageReceiver for that
     * same listener or uninit.
     */
    public static onSnsLoginListener getPerAccSnsListener(AgencySNS sns) {
        return sns.mPerAccSnsListener;
    }

    public static Tencent getTencentOf(AgencySNS sns) {
        return sns.mTencent;
    }

    public static Context getContext(AgencySNS sns) {
        return sns.mContext;
    }

    /**
     * Reports the flag that listen last wrote.
     */
    public static boolean isQqBind(AgencySNS sns) {
        return sns.mQqBind;
    }

    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * The handler of the latest authFromSina call, or null before any call and after uninit.
     */
    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public IWXAPI getIwxapi() {
        return mIwxapi;
    }

    /**
     * Null until initWeiboShareAPI or a Sina share runs, and null again after uninit.
     */
    public IWeiboShareAPI getIWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    /**
     * The listener of the QQ login in progress, for results that come back through an activity
     * result (Tencent.handleResultData); one that ignores them when no login runs.
     */
    public IUiListener getTencentUiListener() {
        // Returns a fresh QqEmptyUiListener on each call when no login is running; nothing is
        // stored, so mTencentUiListener stays null.
        if (mTencentUiListener == null) {
            return new QqEmptyUiListener(this);
        }
        return mTencentUiListener;
    }

    /*
     * SNS login results
     */
    public void setSnsLoginListener(onSnsLoginListener listener) {
        // Holds one listener at a time: setting a new one replaces the old one and leaves
        // mLoginScreens untouched.
        mSnsLoginListener = listener;
    }

    public void setPerAccSnsListener(onSnsLoginListener listener) {
        mPerAccSnsListener = listener;
    }

    /**
     * Hooks the screen into SNS login: its own receivers are registered (onRegisterMessageReceiver
     * is called back) and the "/user/login/sns" result goes to the login listener while any
     * hooked screen remains.
     */
    public void onRegisterMessageReceiver(onSnsLoginListener listener) {
        // A null listener skips both the callback and the set, yet the receiver below is still
        // registered; only an unRegisterMessageReceiver call that leaves the set empty removes it.
        if (listener != null) {
            listener.onRegisterMessageReceiver();
            mLoginScreens.add(listener);
        }
        // Registered once however many screens hook in; the null check keeps a second receiver off
        // the path.
        if (mLoginMessageListener == null) {
            mLoginMessageListener = new AgencySNSLoginMessageListener(this);
            BTEngine.singleton().getMessageLooper().registerReceiver(LOGIN_SNS_PATH, mLoginMessageListener);
        }
    }

    /**
     * Undoes onRegisterMessageReceiver. The receiver goes away only when the last hooked screen
     * leaves, and the result listener is cleared only if it is this same screen. Example: with
     * screens A and B hooked, A leaving keeps the receiver for B; B leaving then unregisters it.
     */
    public void unRegisterMessageReceiver(onSnsLoginListener listener) {
        mLoginScreens.remove(listener);
        if (mLoginScreens.isEmpty() && mLoginMessageListener != null) {
            BTEngine.singleton().getMessageLooper().unregisterReceiver(mLoginMessageListener);
            mLoginMessageListener = null;
        }
        // A reference comparison, so a different screen leaving does not clear the listener that
        // another screen set.
        if (mSnsLoginListener == listener) {
            mSnsLoginListener = null;
        }
    }

    /**
     * Same as onRegisterMessageReceiver for the registration screen (PerAccountInfo), whose
     * results go to the per-account listener.
     */
    public void onPerAccountMessageReceiver(onSnsLoginListener listener) {
        // Unlike onRegisterMessageReceiver, this does not call the screen's own
        // onRegisterMessageReceiver.
        if (listener != null) {
            mPerAccScreens.add(listener);
        }
        // Registered on the same LOGIN_SNS_PATH as mLoginMessageListener, as a separate receiver
        // with its own lifetime.
        if (mPerAccMessageListener == null) {
            mPerAccMessageListener = new AgencySNSSecondLoginMessageListener(this);
            BTEngine.singleton().getMessageLooper().registerReceiver(LOGIN_SNS_PATH, mPerAccMessageListener);
        }
    }

    /**
     * The per-account twin of unRegisterMessageReceiver, with the same rules for the set and the
     * listener.
     */
    public void unRegPerAccMessageReceiver(onSnsLoginListener listener) {
        mPerAccScreens.remove(listener);
        if (mPerAccScreens.isEmpty() && mPerAccMessageListener != null) {
            BTEngine.singleton().getMessageLooper().unregisterReceiver(mPerAccMessageListener);
            mPerAccMessageListener = null;
        }
        if (mPerAccSnsListener == listener) {
            mPerAccSnsListener = null;
        }
    }

    /*
     * Sign-in
     */

    /**
     * Weibo authorization; singleSignOn goes through the Weibo client, otherwise the web page.
     * type 1 stores the token as the sign-in account, 0 as the share authorization.
     */
    public void authFromSina(Activity activity, boolean singleSignOn, int type, OnSinaAuthListener listener) {
        // A new SsoHandler on each call, so getSsoHandler always returns the one from the latest
        // authorization.
        mSsoHandler = new SsoHandler(activity, new AuthInfo(activity, SINA_APP_KEY, SINA_REDIRECT_URL, SINA_SCOPE));
        // type is handed to the listener together with the activity and the callback; nothing is
        // stored here.
        SinaAuthListener5 authListener = new SinaAuthListener5(this, activity, listener, type);
        if (singleSignOn) {
            mSsoHandler.authorize(authListener);
        } else {
            mSsoHandler.authorizeWeb(authListener);
        }
    }

    /**
     * QQ authorization. relogin asks QQ again even when a valid session is held; otherwise that
     * session is handed back at once. type as in authFromSina.
     */
    public void authFromQQ(Activity activity, boolean relogin, int type, onQQAuthListener listener) {
        // The params map, whose type is "tenxun qq", goes to the listener; this method logs
        // nothing itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Flurry.ARG_TYPE, "tenxun qq");
        // Set before the null check, so even a call that fails replaces the previous login's
        // listener.
        mTencentUiListener = new AgencySNSQQAuthListener(this, listener, params, type);
        // Without a Tencent client the caller hears back at once, with null token, expiry and open
        // id and the message "error".
        if (mTencent == null) {
            if (listener != null) {
                listener.onAuth(null, null, null, "error");
            }
            return;
        }
        // Reuse path: the held session is turned into JSON with access_token, expires_in and
        // openid and passed to the listener synchronously, so the callback runs before authFromQQ
        // returns.
        if (!relogin && mTencent.isSessionValid()) {
            JSONObject session = new JSONObject();
            try {
                session.put("access_token", mTencent.getAccessToken());
                // The seconds still left on this type's stored token, taken from remainingSeconds,
                // not the original lifetime. For example, a 7776000-second token authorized 1000
                // seconds ago gives "7775000".
                session.put("expires_in", remainingSeconds(type));
                session.put("openid", mTencent.getOpenId());
            } catch (JSONException e) {
                // A JSONException is only printed; the listener still gets whatever keys were put
                // before it.
                e.printStackTrace();
            }
            mTencentUiListener.onComplete(session);
            return;
        }
        // The answer comes back later to mTencentUiListener.
        mTencent.login(activity, QQ_SCOPE, mTencentUiListener);
    }

    /**
     * WeChat sign-in: the code comes back through WXEntryActivity's broadcast.
     */
    public void authFromWeiXin(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_SCOPE;
        // state is the package name plus "_login", and the transaction is "wechat_auth" plus the
        // current millis, so every request's transaction differs.
        req.state = activity.getPackageName() + "_login";
        req.transaction = "wechat_auth" + System.currentTimeMillis();
        mIwxapi.sendReq(req);
    }

    /**
     * Rebuilds the Weibo client from the token stored for the account type.
     */
    public void create(int type) {
        Config config = BTEngine.singleton().getConfig();
        String token = null;
        String expires = null;
        long authTime = 0;
        // type 1 reads the sign-in SinaAccount; any other value, not just 0, reads the share
        // SinaAuthInfo.
        if (type == 1) {
            SinaAccount account = config.getSinaAccount();
            if (account != null) {
                token = account.getToken();
                expires = account.getExpires();
                authTime = account.getAuthTime();
            }
        } else {
            SinaAuthInfo info = config.getSinaAuthInfo();
            if (info != null) {
                token = info.getToken();
                expires = info.getExpires();
                authTime = info.getAuthTime();
            }
        }
        // With no stored or a blank token the client is cleared, so sendRecommendToSina then posts
        // nothing.
        if (TextUtils.isEmpty(token)) {
            mStatusesAPI = null;
            return;
        }
        // The expiry passed on is the number of seconds left, counted by remaining from the stored
        // authTime; an unparsable or used-up expiry gives "0".
        mStatusesAPI = new StatusesAPI(mContext, SINA_APP_KEY,
                new Oauth2AccessToken(token, String.valueOf(remaining(expires, authTime))));
    }

    /**
     * After a QQ authorization: notes whether the session is the sign-in account (type 1) and
     * checks it against QQ.
     */
    public void listen(int type) {
        // Written before the session check, so the flag changes even when no request is sent.
        mQqBind = type == 1;
        // Only a valid session is checked with QQ; the answer goes to AgencySNSRequestListener,
        // which can reach this object through the static accessors.
        if (mTencent != null && mTencent.isSessionValid()) {
            mTencent.requestAsync("user/get_simple_userinfo", null, "GET",
                    new AgencySNSRequestListener(this), null);
        }
    }

    /**
     * Loads the stored share authorization (QQAuthInfo) into both QQ clients at construction, so a
     * saved session is usable without signing in again; the sign-in QQAccount is not read here. A
     * missing client, config, info or token leaves both clients untouched.
     */
    private void restoreQQSession() {
        if (mTencent == null) {
            return;
        }
        Config config = BTEngine.singleton().getConfig();
        if (config == null) {
            return;
        }
        QQAuthInfo info = config.getQQAuthInfo();
        if (info != null && !TextUtils.isEmpty(info.getToken())) {
            // Given as the seconds still left: expires "3600" with authTime 600 seconds ago gives
            // "3000", and a used-up token gives "0".
            String expires = String.valueOf(remaining(info.getExpires(), info.getAuthTime()));
            mTencent.setAccessToken(info.getToken(), expires);
            mTencent.setOpenId(info.getOpenId());
            mQQAuth.setAccessToken(info.getToken(), expires);
            mQQAuth.setOpenId(mContext, info.getOpenId());
        }
    }

    /**
     * Picks which stored QQ token's expiry to report: the sign-in QQAccount for type 1 when one is
     * stored, else QQAuthInfo, else QQAccount even for type 0, else "0". For example, type 0 with
     * only a QQAccount stored reports the account's seconds.
     */
    private String remainingSeconds(int type) {
        Config config = BTEngine.singleton().getConfig();
        if (type == 1 && config.getQQAccount() != null) {
            return String.valueOf(remaining(config.getQQAccount().getExpires(), config.getQQAccount().getAuthTime()));
        }
        if (config.getQQAuthInfo() != null) {
            return String.valueOf(remaining(config.getQQAuthInfo().getExpires(), config.getQQAuthInfo().getAuthTime()));
        }
        if (config.getQQAccount() != null) {
            return String.valueOf(remaining(config.getQQAccount().getExpires(), config.getQQAccount().getAuthTime()));
        }
        return "0";
    }

    /**
     * Seconds left of a token that lasted expiresIn seconds from authTime; 0 once it ran out.
     */
    static long remaining(String expiresIn, long authTime) {
        long seconds;
        try {
            // A null or non-numeric expiresIn throws NumberFormatException, which is caught below,
            // so such a token counts as used up (0).
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            return 0;
        }
        // authTime is in milliseconds, like currentTimeMillis, and the elapsed time is cut to
        // whole seconds. For example, expiresIn "7200" with authTime 5000500 ms ago gives 7200 −
        // 5000 = 2200.
        long left = seconds - (System.currentTimeMillis() - authTime) / 1000;
        // Never negative: a token past its lifetime gives 0.
        return left > 0 ? left : 0;
    }

    /*
     * QQ and Qzone
     */

    /**
     * imageOnly shares just the (local) picture in imageUrl; otherwise a link to url with title,
     * summary and picture (a local path or a URL).
     */
    public void shareToQQ(Activity activity, String url, String title, String imageUrl, String summary,
                          boolean imageOnly, OnQQShareListener listener, String source) {
        // Builds the Bundle, then sendToQQ logs and sends it; shareToQQ2 uses the same two steps.
        Bundle params = qqShareParams(url, title, imageUrl, summary, imageOnly);
        sendToQQ(activity, params, listener, source);
    }

    /**
     * shareToQQ for web pages, which may hand extra data (extInfo) along.
     */
    public void shareToQQ2(Activity activity, String url, String title, String imagePath, String summary,
                           String extInfo, boolean imageOnly, OnQQShareListener listener, String source) {
        Bundle params = qqShareParams(url, title, imagePath, summary, imageOnly);
        // A null or empty extInfo is left out of the Bundle.
        if (!TextUtils.isEmpty(extInfo)) {
            params.putString("extInfo", extInfo);
        }
        sendToQQ(activity, params, listener, source);
    }

    /**
     * Shared last step of the QQ shares: logs the share (only when source is set), then sends it.
     * With no Tencent client, the listener's onError(null) reports the failure. The event is
     * logged before that check, so a share that fails this way is still counted.
     */
    private void sendToQQ(Activity activity, Bundle params, OnQQShareListener listener, String source) {
        sendFlurryEvent(Flurry.EVENT_SHARE_TO_SOCIAL, source, "qq", null);
        QqShareListener shareListener = new QqShareListener(this, listener, source);
        if (mTencent == null) {
            shareListener.onError(null);
            return;
        }
        mTencent.shareToQQ(activity, params, shareListener);
    }

    private Bundle qqShareParams(String url, String title, String image, String summary, boolean imageOnly) {
        Bundle params = new Bundle();
        params.putString("appName", appName());
        if (imageOnly) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", image);
            // Returns early, so url, title and summary are dropped from an image-only share.
            return params;
        }
        params.putInt("req_type", 1);
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("summary", summary);
        if (isRemote(image)) {
            params.putString("imageUrl", image);
        } else if (!TextUtils.isEmpty(image)) {
            params.putString("imageLocalUrl", image);
        }
        return params;
    }

    /**
     * Qzone shows one picture unless multiImage asks for all of them.
     */
    public void shareToQzone(Activity activity, String title, String url, String summary,
                             ArrayList<String> imageUrls, OnQQShareListener listener, boolean multiImage,
                             String source) {
        // Same two steps as shareToQQ: build the Bundle, then send it through sendToQzone.
        Bundle params = qzoneShareParams(title, url, summary, imageUrls, multiImage);
        sendToQzone(activity, params, listener, source);
    }

    /**
     * shareToQzone with one picture (an activity's photo, Utils.getActPhotoUrl), or none.
     */
    public void shareToQzone(Activity activity, String title, String url, String summary, String imageUrl,
                             OnQQShareListener listener, boolean multiImage, String source) {
        // A null or empty imageUrl gives an empty list, so the share carries no picture.
        ArrayList<String> images = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        shareToQzone(activity, title, url, summary, images, listener, multiImage, source);
    }

    /**
     * shareToQzone with extInfo added to the Bundle when it is not empty.
     */
    public void shareToQzone2(Activity activity, String title, String url, String summary, String extInfo,
                              ArrayList<String> imagePaths, OnQQShareListener listener, boolean multiImage,
                              String source) {
        Bundle params = qzoneShareParams(title, url, summary, imagePaths, multiImage);
        if (!TextUtils.isEmpty(extInfo)) {
            params.putString("extInfo", extInfo);
        }
        sendToQzone(activity, params, listener, source);
    }

    /**
     * Like sendToQQ, but logged under the platform "qqzone" and answered through
     * QqZoneShareListener.
     */
    private void sendToQzone(Activity activity, Bundle params, OnQQShareListener listener, String source) {
        sendFlurryEvent(Flurry.EVENT_SHARE_TO_SOCIAL, source, "qqzone", null);
        QqZoneShareListener shareListener = new QqZoneShareListener(this, listener, source);
        if (mTencent == null) {
            shareListener.onError(null);
            return;
        }
        mTencent.shareToQzone(activity, params, shareListener);
    }

    /**
     * Collects the pictures into the imageUrl list. Null and empty entries are skipped, and
     * without multiImage only the first usable one is kept. Example: ["", "a.jpg", "b.jpg"] gives
     * ["a.jpg"], or ["a.jpg", "b.jpg"] with multiImage; a null list gives an empty one.
     */
    private Bundle qzoneShareParams(String title, String url, String summary, ArrayList<String> images,
                                    boolean multiImage) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> list = new ArrayList<String>();
        if (images != null) {
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    list.add(image);
                    // The break comes after the add, so the picture kept is the first non-empty
                    // one, not simply the first entry.
                    if (!multiImage) {
                        break;
                    }
                }
            }
        }
        params.putStringArrayList("imageUrl", list);
        return params;
    }

    /**
     * Posts to Tencent Weibo: with a picture ("t/add_pic_t") unless textOnly or there is none.
     * syncflag 0 also posts it to Qzone.
     */
    public void add_t(String content, String picPath, boolean textOnly, OnQQShareListener listener, int syncflag) {
        // Built before the client check, so a missing client is reported through the same listener
        // with onUnknowException(null).
        QqRequestListener requestListener = new QqRequestListener(this, listener);
        if (mTencent == null) {
            requestListener.onUnknowException(null);
            return;
        }
        Bundle params = new Bundle();
        params.putString("format", "json");
        params.putString("content", content);
        // syncflag is sent as a string; 0 becomes "0".
        params.putString("syncflag", String.valueOf(syncflag));
        String path = "t/add_t";
        // The picture counts only when textOnly is false and the path is not empty; otherwise the
        // text-only path "t/add_t" stays.
        if (!textOnly && !TextUtils.isEmpty(picPath)) {
            params.putString("pic", picPath);
            path = "t/add_pic_t";
        }
        // No source is taken and sendFlurryEvent is not called, so these posts are never logged as
        // shares.
        mTencent.requestAsync(path, params, "POST", requestListener, null);
    }

    /**
     * Sends an invitation text through QQ; its link is the one in the text.
     */
    public void inviteByQQ(Activity activity, String msg) {
        // Returns without any callback when there is no client or no text.
        if (mTencent == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("appName", appName());
        // The app's name serves as both appName and title.
        params.putString("title", appName());
        params.putString("summary", msg);
        Matcher matcher = URL_PATTERN.matcher(msg);
        // Only the first link is used, and it ends at the first whitespace; text with two links
        // gives the first. With no link, no targetUrl is set.
        if (matcher.find()) {
            params.putString("targetUrl", matcher.group());
        }
        // The answer goes to QqEmptyUiListener, and the invitation is not logged as a share.
        mTencent.shareToQQ(activity, params, new QqEmptyUiListener(this));
    }

    /*
     * WeChat; scene 0 is a chat, 1 the moments timeline.
     */

    /**
     * A link; useAppIcon takes the app's icon as the thumbnail instead of thumbPath.
     */
    public void sendWebPageMwssage(String title, String description, String thumbPath, String url, int scene,
                                   boolean useAppIcon, String source) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // useAppIcon takes the launcher icon, scaled by appIcon; otherwise loadThumb reads
        // thumbPath, which gives null for an empty path or an http(s) path.
        msg.setThumbImage(useAppIcon ? appIcon() : loadThumb(thumbPath));
        sendToWX(msg, scene, source);
    }

    /**
     * From web pages: type "app" sends extInfo as app data that WeChat hands back when the message
     * is opened (WXEntryActivity); other types send the link.
     */
    public void sendWebPageMessage(String type, String title, String summary, String extInfo, String imagePath,
                                   String url, int scene, boolean useAppIcon, String source) {
        WXMediaMessage.IMediaObject media;
        // "app" with an empty extInfo falls back to a link, the same as any other type.
        if ("app".equals(type) && !TextUtils.isEmpty(extInfo)) {
            media = new WXAppExtendObject(extInfo, null);
        } else {
            media = new WXWebpageObject(url);
        }
        WXMediaMessage msg = new WXMediaMessage(media);
        msg.title = title;
        msg.description = summary;
        msg.setThumbImage(useAppIcon ? appIcon() : loadThumb(imagePath));
        sendToWX(msg, scene, source);
    }

    /**
     * A link when url is given, else the picture at imagePath, else plain text.
     */
    public void sendMessageToWX(String text, String title, String imagePath, String url, int scene, String source) {
        WXMediaMessage msg;
        // The order is url, then imagePath, then text: with both url and imagePath set, the
        // message is a link whose thumbnail comes from imagePath.
        if (!TextUtils.isEmpty(url)) {
            msg = new WXMediaMessage(new WXWebpageObject(url));
            msg.title = title;
            msg.description = text;
            msg.setThumbImage(loadThumb(imagePath));
        } else if (!TextUtils.isEmpty(imagePath)) {
            msg = new WXMediaMessage(new WXImageObject(imagePath));
            msg.title = title;
            msg.description = text;
            msg.setThumbImage(loadThumb(imagePath));
        } else {
            // Text and title are joined with one space and empty parts are dropped: text "Hi" and
            // title "Tips" give "Hi Tips", and both empty give "".
            String content = join(text, title);
            msg = new WXMediaMessage(new WXTextObject(content));
            msg.description = content;
        }
        sendToWX(msg, scene, source);
    }

    /**
     * An activity with photos: its page, with the photo as thumbnail (music and video play on
     * the page too).
     */
    public void sendActWebPageMessage(String description, String title, String thumbPath, String url,
                                      boolean hasMusic, boolean hasVideo, int scene, String source) {
        // Goes through sendWebPageMwssage with useAppIcon false, so the thumbnail always comes
        // from thumbPath.
        sendWebPageMwssage(title, description, thumbPath, url, scene, false, source);
    }

    /**
     * The video object points at url, with the picture at thumbPath as thumbnail; it is logged and
     * sent like the other WeChat shares.
     */
    public void sendActVideoMessage(String description, String title, String thumbPath, String url, int scene,
                                    String source) {
        WXMediaMessage msg = new WXMediaMessage(new WXVideoObject(url));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(loadThumb(thumbPath));
        sendToWX(msg, scene, source);
    }

    /**
     * An activity with music: the music file when known, else the activity's page.
     */
    public void sendActMusicMessage(String description, String title, String url, String musicUrl,
                                    String thumbPath, int scene, String source) {
        // An empty musicUrl makes the page url the music object's target.
        WXMediaMessage msg = new WXMediaMessage(new WXMusicObject(TextUtils.isEmpty(musicUrl) ? url : musicUrl));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(loadThumb(thumbPath));
        sendToWX(msg, scene, source);
    }

    public void sendForumTopicToWx(String title, String description, String url, int scene, Bitmap thumb,
                                   String source) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // The caller's bitmap is shrunk only if one side exceeds THUMB_SIZE; a smaller one is sent
        // as the same object.
        msg.setThumbImage(scaleThumb(thumb));
        sendToWX(msg, scene, source);
    }

    /**
     * The invitation's answer (WXEntryActivity) reports the sent invitation for baby bid.
     */
    public void sendInviteWebPageMessage(String title, String description, String thumbPath, String url, int scene,
                                         long bid) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(loadThumb(thumbPath));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Built without sendToWX: the transaction is "wechat_invite" plus bid (bid 42 gives
        // "wechat_invite42"), so no share event is logged and isFlurryShare is false for it.
        req.transaction = "wechat_invite" + bid;
        req.message = msg;
        req.scene = scene;
        mIwxapi.sendReq(req);
    }

    private void sendToWX(WXMediaMessage msg, int scene, String source) {
        // Any scene other than the timeline constant, including 0, is logged as "wxsession".
        String platform = scene == SendMessageToWX.Req.WXSceneTimeline ? "wxtimeline" : "wxsession";
        sendFlurryEvent(Flurry.EVENT_SHARE_TO_SOCIAL, source, platform, null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction carries source and platform, so the handler of the answer can log the
        // result for the same screen.
        req.transaction = buildTransaction(source, platform);
        req.message = msg;
        req.scene = scene;
        mIwxapi.sendReq(req);
    }

    /*
     * Sina Weibo
     */

    /**
     * Must run before the Sina shares of a screen; RequestMessageActivity reads the answers
     * through it.
     */
    public void initWeiboShareAPI(Activity activity) {
        // Created once and reused; later calls with other activities keep the first one, which was
        // built from the application context.
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), SINA_APP_KEY);
            // registerApp runs only when the client is first created.
            mWeiboShareAPI.registerApp();
        }
    }

    /**
     * An activity: its text and link, with the puzzle of its photos (puzzlePath / puzzle) or else
     * the picture at imagePath.
     */
    public void sendActiToSina(Activity context, com.bravero.webser.activity.api.Activity act, String imagePath,
                               String puzzlePath, Bitmap puzzle, long bid, String source) {
        // A null act leaves both text parts null, so the status ends up with no text object at
        // all.
        String des = act != null ? act.getDes() : null;
        String url = act != null ? Utils.getActiUrl(act) : null;
        String text = sinaText(des, url);
        // Either form of puzzle takes precedence over imagePath, and puzzlePath and puzzle are
        // both passed on.
        if (puzzle != null || !TextUtils.isEmpty(puzzlePath)) {
            sendToSina(context, text, puzzlePath, puzzle, source);
        } else {
            sendToSina(context, text, imagePath, null, source);
        }
    }

    public void sendImageToSina(Activity context, String imagePath, String source, long bid) {
        // No text: only the picture is shared.
        sendToSina(context, null, imagePath, null, source);
    }

    public void sendForumTopicToSina(Activity context, String title, String description, String url,
                                     Bitmap picture, String source) {
        // Title and description are joined, then cut to fit together with the link by sinaText;
        // only the bitmap is sent as the picture.
        sendToSina(context, sinaText(join(title, description), url), null, picture, source);
    }

    /**
     * text is the whole status (link included); thumbPath its picture.
     */
    public void sendEventTopicToSina(Activity context, String text, String title, String description,
                                     String thumbPath, String targetUrl, String source) {
        // A given text is sent as it is, without the 140-character cut; only the fallback built
        // here goes through sinaText.
        if (TextUtils.isEmpty(text)) {
            text = sinaText(join(title, description), targetUrl);
        }
        sendToSina(context, text, thumbPath, null, source);
    }

    public void sendNewsToSina(Activity context, String content, String title, String description,
                               String picturePath, String url, String source) {
        // Same rule as sendEventTopicToSina: given content is used uncut, otherwise title and
        // description with the link are cut to fit.
        if (TextUtils.isEmpty(content)) {
            content = sinaText(join(title, description), url);
        }
        sendToSina(context, content, picturePath, null, source);
    }

    /**
     * A share a web page prepared: its text, picture and link.
     */
    public void sendNewsToSinaNew(Activity context, String text, String imagePath, String url, String source) {
        String content = text;
        // The link is appended only when the text lacks it: text "Read" with url U gives "Read U"
        // after sinaText, while a text that already contains U is sent uncut.
        if (!TextUtils.isEmpty(url) && (content == null || !content.contains(url))) {
            content = sinaText(text, url);
        }
        sendToSina(context, content, imagePath, null, source);
    }

    /**
     * Recommends the app: posted straight to Weibo with the share authorization; nothing waits
     * for the answer.
     */
    public void sendRecommendToSina(Activity context, String text) {
        // create(0) runs only when no client exists yet; a client that an earlier create(1) built
        // is reused as it is.
        if (mStatusesAPI == null) {
            create(0);
        }
        if (mStatusesAPI != null) {
            // Only the text is given, unchanged and not cut; the answer goes to
            // SinaEmptyRequestListener.
            mStatusesAPI.update(text, null, null, new SinaEmptyRequestListener(this));
        }
    }

    /**
     * Shared last step of the Sina shares: makes sure the share client exists, logs the share,
     * then wraps text and picture in one multi-message. Both parts are optional: an empty text
     * gives no text object, and a picture object is made when either a path or a bitmap is given.
     */
    private void sendToSina(Activity context, String text, String imagePath, Bitmap bitmap, String source) {
        if (mWeiboShareAPI == null) {
            initWeiboShareAPI(context);
        }
        sendFlurryEvent(Flurry.EVENT_SHARE_TO_SOCIAL, source, "sina", null);
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(text)) {
            message.textObject = new TextObject();
            message.textObject.text = text;
        }
        if (bitmap != null || !TextUtils.isEmpty(imagePath)) {
            message.imageObject = new ImageObject();
            message.imageObject.imagePath = imagePath;
            message.imageObject.setImageObject(bitmap);
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Tagged with source and "sina", so an answer read through mWeiboShareAPI can be matched
        // to its source screen.
        request.transaction = buildTransaction(source, "sina");
        request.multiMessage = message;
        mWeiboShareAPI.sendRequest(context, request);
    }

    /**
     * Text and link in one status of at most 140 characters; the text is cut (ending "...") so
     * the link stays whole.
     */
    static String sinaText(String text, String url) {
        // The link is kept whole, with one space before it; an empty url adds nothing.
        String tail = TextUtils.isEmpty(url) ? "" : " " + url;
        String body = text == null ? "" : text.trim();
        // The characters left for the text once the link is counted, measured as String.length
        // measures them.
        int room = SINA_MAX_LENGTH - tail.length();
        if (body.length() > room) {
            // Example: a 200-character text with a 20-character link gives a tail of 21 and room
            // of 119, so the text is cut to 116 characters plus "...", 140 in all. When room is 3
            // or less, the text is dropped and only the link is left.
            body = room > 3 ? body.substring(0, room - 3) + "..." : "";
        }
        // The final trim removes the leading space when the body ended up empty.
        return (body + tail).trim();
    }

    /*
     * Analytics of shares
     */

    static String buildTransaction(String source, String platform) {
        // Without a source, only the platform and the current millis are used, so isFlurryShare is
        // false and no result is logged.
        if (TextUtils.isEmpty(source)) {
            return platform + System.currentTimeMillis();
        }
        // Example: source "news" and platform "sina" give "news_sina_" plus the millis plus
        // "_flurryshare".
        return source + "_" + platform + "_" + System.currentTimeMillis() + "_" + FLURRY_SHARE_TAG;
    }

    /**
     * Whether a share's transaction was made for logging ("source_platform_..._flurryshare").
     */
    public static boolean isFlurryShare(String transaction) {
        // A null transaction never matches. A source that contains underscores itself still
        // matches, since only the suffix is checked.
        return transaction != null && transaction.endsWith("_" + FLURRY_SHARE_TAG);
    }

    /**
     * Logs a share of the source screen to a platform; result is left out when null. Shares
     * without a source are not logged.
     */
    public static void sendFlurryEvent(String event, String source, String platform, String result) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // The keys are the Flurry ARG constants; a null result leaves ARG_RESULT out instead of
        // logging a null.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Flurry.ARG_FROM, source);
        params.put(Flurry.ARG_TYPE, platform);
        if (result != null) {
            params.put(Flurry.ARG_RESULT, result);
        }
        Flurry.logEvent(event, params);
    }

    /*
     * Helpers
     */

    private String appName() {
        ApplicationInfo info = mContext.getApplicationInfo();
        // Falls back to the package name when there is no ApplicationInfo or no label.
        CharSequence label = info != null ? mContext.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : mContext.getPackageName();
    }

    private Bitmap appIcon() {
        ApplicationInfo info = mContext.getApplicationInfo();
        // An icon of 0 means no icon resource is set, so there is nothing to decode.
        if (info == null || info.icon == 0) {
            return null;
        }
        try {
            return scaleThumb(BitmapFactory.decodeResource(mContext.getResources(), info.icon));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A thumbnail of at most THUMB_SIZE pixels a side from a local picture; null when there is
     * none.
     */
    static Bitmap loadThumb(String path) {
        // Remote http(s) paths are not fetched; like an empty path, they give null.
        if (TextUtils.isEmpty(path) || isRemote(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. A file that is missing or is not a picture leaves
        // outWidth or outHeight at 0 or below, and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the image halved once more would still be at least THUMB_SIZE.
        // Example: for 1000×600, 500 ≥ 150 gives 2, 250 ≥ 150 gives 4, and 125 < 150 stops, so it
        // decodes at about 250×150 and scaleThumb then makes 150×90.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return scaleThumb(BitmapFactory.decodeFile(path, options));
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Shrinks the bitmap so its longer side is THUMB_SIZE, keeping the ratio with integer math; a
     * bitmap already within that size comes back as the same object. Math.max(1, …) keeps a side
     * from reaching 0: 3000×10 scales to 150×1, not 150×0. The original bitmap is not recycled.
     */
    static Bitmap scaleThumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max <= THUMB_SIZE) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width * THUMB_SIZE / max),
                Math.max(1, height * THUMB_SIZE / max), true);
    }

    private static boolean isRemote(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * Joins two texts with one space and drops an empty part; null and null give "", never "null".
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + " " + second;
    }

    /*
     * Listeners
     */

    /**
     * result 0 on success with the token, expiry and uid; 301 failed, 302 cancelled.
     */
    public interface OnSinaAuthListener {
        void onAuth(int result, String token, String expires, String uid);
    }

    /**
     * token, expiry and open id on success; all null with a message on failure, all null
     * without one when cancelled.
     */
    public interface onQQAuthListener {
        void onAuth(String token, String expires, String openId, String message);
    }

    /**
     * status 0 when sent.
     */
    public interface OnQQShareListener {
        void onShare(int status, String message);
    }

    public interface onPuzzleImageListener {
        void onPuzzle(String filePath, Bitmap bitmap);
    }

    /**
     * Implemented by the screens that hook into SNS login: AgencySNS.onRegisterMessageReceiver
     * calls onRegisterMessageReceiver before adding the screen, and onLoginDone receives a looper
     * Message.
     */
    public interface onSnsLoginListener {
        void onLoginDone(Message msg);

        void onRegisterMessageReceiver();
    }
}
