package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK (not the real SDK): posting a status. Nothing leaves the device; a
 * post with text and a valid token answers a status JSON (id, text, has_pic), else a
 * WeiboException, on the main thread.
 */
public class StatusesAPI {
    private final Oauth2AccessToken accessToken;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context and appKey are ignored; only the token is kept.
     */
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * lat and lon are ignored here; the real API sends them with the status.
     */
    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, false, listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        post(content, bitmap != null, listener);
    }

    private void post(final String content, final boolean hasPic, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || !accessToken.isSessionValid()) {
                    listener.onWeiboException(new WeiboException("access token invalid"));
                } else if (TextUtils.isEmpty(content)) {
                    listener.onWeiboException(new WeiboException("empty content"));
                } else {
                    JSONObject status = new JSONObject();
                    try {
                        status.put("id", System.currentTimeMillis());
                        status.put("text", content);
                        status.put("has_pic", hasPic);
                    } catch (JSONException e) {
                        // plain values
                    }
                    listener.onComplete(status.toString());
                }
            }
        });
    }
}
