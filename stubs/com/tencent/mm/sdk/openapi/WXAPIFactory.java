package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK (not the real SDK). There is no WeChat client: a request is
 * answered at once by starting the app's own entry activity (&lt;package&gt;.wxapi.WXEntryActivity)
 * with the response: ERR_OK when the request holds what it needs (a login also gets a code made
 * from the app id, state and time), else ERR_COMM; handleIntent reads it back.
 */
public class WXAPIFactory {
    static final String EXTRA_COMMAND = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
    static final String EXTRA_EXT_INFO = "_wxapi_showmessage_extinfo";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored, whereas the real SDK checks WeChat's signature when it is
        // true.
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        WXApi(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (!TextUtils.isEmpty(appId)) {
                this.appId = appId;
            }
            // Unlike the real SDK, nothing is registered with a WeChat client; the id is only kept
            // and checked for being non-empty.
            registered = !TextUtils.isEmpty(this.appId);
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This is always true, whereas the real SDK checks whether WeChat is installed.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // This is always true, whereas the real SDK checks the installed WeChat version.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null) {
                return false;
            }
            boolean ok = req.checkArgs();
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, req.getType());
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
            intent.putExtra(EXTRA_ERR_STR, ok ? "" : "invalid request");
            if (ok && req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                intent.putExtra(EXTRA_AUTH_CODE, UUID.nameUUIDFromBytes(
                        (appId + "|" + auth.state + "|" + System.currentTimeMillis()).getBytes())
                        .toString().replace("-", ""));
                intent.putExtra(EXTRA_AUTH_STATE, auth.state);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return ok;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            int command = intent.getIntExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_UNKNOWN);
            if (command == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                req.message = new WXMediaMessage(new WXAppExtendObject(
                        intent.getStringExtra(EXTRA_EXT_INFO), null));
                handler.onReq(req);
                return true;
            }
            BaseResp resp;
            if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
