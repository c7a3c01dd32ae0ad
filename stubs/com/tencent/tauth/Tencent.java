/*
 * Fakes QQ login, share and open-API calls in memory, sharing one QQAuth record, and posts their
 * results to the listener later on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK (not the real SDK). No QQ client or server is reached: a login hands
 * back an open id made from the app id and package and a token made from what the app passed; a
 * share or an open-API request that has what it needs reports ret 0, else an error. Results are
 * posted to the main thread, as the SDK delivers them.
 */
public class Tencent {
    /** Lifetime of a stand-in token, in seconds (90 days). */
    static final String EXPIRES_IN = "7776000";

    private final String appId;
    private final Context context;
    private final QQAuth auth;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
        this.auth = QQAuth.createInstance(appId, context);
    }

    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        long now = System.currentTimeMillis();
        // Unlike the real SDK, which hands the user to the QQ client or a web login, this finishes
        // with no user step. The open id depends only on the app id and package, so it repeats on
        // each login, while the token changes with the time.
        final String openId = hex(appId + "|" + context.getPackageName()).toUpperCase();
        final String token = hex(appId + "|" + scope + "|" + openId + "|" + now);
        auth.setAccessToken(token, EXPIRES_IN);
        auth.setOpenId(context, openId);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", token);
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        post(listener, response, null);
        return 0;
    }

    public void logout(Context context) {
        auth.setAccessToken(null, "0");
        auth.setOpenId(context, null);
    }

    public boolean isSessionValid() {
        return auth.isSessionValid();
    }

    public void setAccessToken(String token, String expiresIn) {
        auth.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        auth.setOpenId(context, openId);
    }

    public String getAccessToken() {
        return auth.getAccessToken();
    }

    public String getOpenId() {
        return auth.getOpenId();
    }

    /**
     * Bundle keys: "targetUrl", "title", "summary", "imageUrl", "imageLocalUrl". A share needs a
     * target URL or a local image.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (params == null || (TextUtils.isEmpty(params.getString("targetUrl"))
                && TextUtils.isEmpty(params.getString("imageLocalUrl")))) {
            post(listener, null, new UiError(-6, "nothing to share", null));
            return;
        }
        post(listener, retObject(0, "sent"), null);
    }

    /**
     * Same keys as shareToQQ; Qzone needs a target URL.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (params == null || TextUtils.isEmpty(params.getString("targetUrl"))) {
            post(listener, null, new UiError(-6, "targetUrl missing", null));
            return;
        }
        post(listener, retObject(0, "sent"), null);
    }

    /**
     * An open-API call (e.g. "t/add_t"): answered with ret 0 while a session is valid, else
     * ret 100014 (token invalid).
     */
    public void requestAsync(String graphPath, Bundle params, String httpMethod,
                             final IRequestListener listener, Object state) {
        // The graph path, params, HTTP method and state are ignored and no HTTP request is sent,
        // unlike the real SDK.
        final JSONObject response = isSessionValid() ? retObject(0, "ok")
                : retObject(100014, "access token invalid");
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /**
     * The stand-in starts no QQ activity, so no activity result belongs to it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Delivers a login result carried in an intent ("key_response", JSON) to the listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String json = data.getStringExtra("key_response");
        if (TextUtils.isEmpty(json)) {
            listener.onCancel();
            return false;
        }
        try {
            listener.onComplete(new JSONObject(json));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), json));
        }
        return true;
    }

    private void post(final IUiListener listener, final JSONObject response, final UiError error) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    private static JSONObject retObject(int ret, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("ret", ret);
            object.put("msg", msg);
        } catch (JSONException e) {
            // plain values
        }
        return object;
    }

    static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
    }
}
