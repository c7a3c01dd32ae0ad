package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK (not the real SDK). There is no Weibo client: a share request is
 * answered at once by starting the app's own response activity (action ACTION_SDK_REQ_ACTIVITY,
 * the app's package) with errCode 0 when the status has text or an image, else 2, and the
 * request's transaction; handleWeiboResponse reads that back.
 */
public class WeiboShareSDK {
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context, appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            // Unlike the real SDK, this registers nothing with a Weibo client; it only checks that
            // an app key was given.
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            // This is always true, whereas the real SDK checks whether the Weibo client is
            // installed.
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || request == null) {
                return false;
            }
            WeiboMultiMessage message = request.multiMessage;
            boolean hasText = message != null && message.textObject != null
                    && !TextUtils.isEmpty(message.textObject.text);
            boolean hasImage = message != null && message.imageObject != null
                    && message.imageObject.hasImage();
            Context from = activity != null ? activity : context;
            Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
            intent.setPackage(from.getPackageName());
            intent.putExtra(EXTRA_ERR_CODE, hasText || hasImage ? 0 : 2);
            intent.putExtra(EXTRA_ERR_MSG, hasText || hasImage ? "" : "empty status");
            intent.putExtra(EXTRA_TRANSACTION, request.transaction);
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                from.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            baseResponse.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(baseResponse);
            return true;
        }
    }
}
