package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK (not the real SDK). No Weibo client or web page is opened: an
 * authorization hands back a uid made from the app key and package and a token made from the key,
 * uid and time, posted to the main thread. Without an app key it reports a WeiboException.
 */
public class SsoHandler {
    /** Lifetime of a stand-in token, in seconds (30 days). */
    static final String EXPIRES_IN = "2592000";

    private final Activity activity;
    private final AuthInfo authInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Through the Weibo client. */
    public void authorize(WeiboAuthListener listener) {
        deliver(listener);
    }

    /** Through the web page. */
    public void authorizeWeb(WeiboAuthListener listener) {
        deliver(listener);
    }

    /**
     * The stand-in starts no Weibo activity, so no activity result belongs to it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private void deliver(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String appKey = authInfo != null ? authInfo.getAppKey() : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    listener.onWeiboException(new WeiboException("app key missing"));
                    return;
                }
                String uid = String.valueOf(Math.abs(
                        (long) (appKey + "|" + authInfo.getPackageName()).hashCode()));
                String token = UUID.nameUUIDFromBytes(
                        (appKey + "|" + uid + "|" + System.currentTimeMillis()).getBytes())
                        .toString().replace("-", "");
                Bundle values = new Bundle();
                values.putString("access_token", token);
                values.putString("expires_in", EXPIRES_IN);
                values.putString("uid", uid);
                listener.onComplete(values);
            }
        });
    }
}
