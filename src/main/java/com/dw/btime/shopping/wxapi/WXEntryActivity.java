/*
 * Activity that receives callbacks from the WeChat SDK: onCreate and onNewIntent pass the
 * launching intent to the engine's IWXAPI, which calls back onReq or onResp. onReq opens the
 * Launcher with a key read from a shown message. onResp maps the response code to a string
 * resource and acts on invite or share transaction tags. It then broadcasts the result within the
 * app's own package, logs it, shows a tip and finishes.
 */
package com.dw.btime.shopping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Launcher;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String BROADCAST_ACTION = "weixin_broadcast_action";
	public static final String BROADCAST_RESTULT = "weixin_broadcast_result";
	public static final String WX_AUTH_CODE = "weixin_auth_code";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IWXAPI iwxapi = BTEngine.singleton().getAgencySNS().getIwxapi();
		if (iwxapi != null) {
			iwxapi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent pointing at the newest intent for this reused activity.
		setIntent(intent);
		IWXAPI iwxapi = BTEngine.singleton().getAgencySNS().getIwxapi();
		if (iwxapi != null) {
			iwxapi.handleIntent(intent, this);
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			handleShowMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int strId;
		SendAuth.Resp sendAuhtResp = null;
		boolean isOAuth = false;
		// Every success sets isOAuth, whatever the response type; the auth code is captured only
		// when the response is a SendAuth.Resp.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			strId = R.string.weixin_send_success;
			//OAuth登录
			if (resp instanceof SendAuth.Resp) {
				sendAuhtResp = (SendAuth.Resp) resp;
			}
			isOAuth = true;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			strId = R.string.weixin_send_cancelled;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			strId = R.string.weixin_auth_denied;
			break;
		default:
			strId = R.string.weixin_send_unknown;
			break;
		}
		try {
			if (!TextUtils.isEmpty(resp.transaction)) {
				if (resp.transaction.startsWith("wechat_invite")) {
					//邀请
					int msg = isOAuth ? 2 : 1;
					String babyId = resp.transaction.replace("wechat_invite", "");
					BTEngine.singleton().getBabyMgr().requestInviteCodeSend(Long.valueOf(babyId), 0, msg);
				} else if (AgencySNS.isFlurryShare(resp.transaction)) {
					// The first two underscore-separated parts become the event's arguments; fewer
					// than two parts throw and are swallowed by the catch.
					String[] strs =resp.transaction.split("_");
					if (strs != null) {
						String stat = "";
						if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
							stat = "success";
						} else  if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							stat = "cancel";
						} else {
							stat = "error";
						}
						AgencySNS.sendFlurryEvent("Socila Share to social Result", strs[0], strs[1], stat);
					}
				}
			}
		}catch (Exception exception) {}

		Intent bIntent = new Intent();
		bIntent.setAction(BROADCAST_ACTION);
		// setPackage limits delivery to receivers in this app; the extra carries the string
		// resource id, plus the auth code after a successful auth response.
		bIntent.setPackage(getPackageName());
		bIntent.putExtra(BROADCAST_RESTULT, strId);
		if (sendAuhtResp != null)  {
			bIntent.putExtra(WX_AUTH_CODE, sendAuhtResp.code);
		}
		sendBroadcast(bIntent);
		if (resp != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Type", "wechat");
			map.put("Result", String.valueOf(resp.errCode));
			Flurry.logEvent("Socila Share to social Result", map);
		}
		BTEngine.singleton().getConfig().setLockScreenShow(true);
		CommonUI.showTipInfo(this, strId);
		finish();
	}

	private void handleShowMessage(ShowMessageFromWX.Req req) {
		WXMediaMessage wxMsg = req.message;
		// Any media object other than WXAppExtendObject makes this cast throw.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		String key=null;
		// A parse failure leaves key null, and the Launcher is still started with a null
		// weixin_invis extra.
		try {
			key= new JSONObject(obj.extInfo).getString("key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(this,
				Launcher.class);
		intent.putExtra("weixin_invis", key);
		startActivity(intent);
		finish();

	}
}
