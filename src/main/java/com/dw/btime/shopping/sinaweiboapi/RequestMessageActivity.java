/*
 * Receives the result of a Weibo share: the SDK's handleWeiboResponse is called from onCreate and
 * onNewIntent with this activity as the handler, and it calls back onResponse. onResponse maps the
 * result code to a message, may log an analytics event, broadcasts the message id under
 * BROADCAST_ACTION, shows a tip and closes the activity. When getIWeiboShareAPI returns null, no
 * callback is made and nothing here finishes the activity.
 */
package com.dw.btime.shopping.sinaweiboapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class RequestMessageActivity extends Activity implements IWeiboHandler.Response{
	/**
	 * Receivers filter on this action and read the message resource id from the int extra keyed by
	 * BROADCAST_RESTULT.
	 */
	public static final String BROADCAST_ACTION = "sina_broadcast_action";
	public static final String BROADCAST_RESTULT = "sina_broadcast_result";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
		AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
		IWeiboShareAPI weiboShareAPI = agencySNS.getIWeiboShareAPI();
		if(weiboShareAPI != null) {
			weiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
		AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
		IWeiboShareAPI weiboShareAPI = agencySNS.getIWeiboShareAPI();
		if(weiboShareAPI != null) {
			weiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}
	
	/**
     * 接收微博客户端返回的分享结果，广播结果并提示。
     * 
     * @param baseResponse 微博响应数据对象
     */
	@Override
	public void onResponse(BaseResponse baseResponse) {
		int msgId = 0;
		// Codes other than 0, 1 and 2 leave msgId at 0, which is still broadcast and passed to
		// showTipInfo.
		switch (baseResponse.errCode) {
        case 0:
            msgId = R.string.share_to_sina_success;
            break;
        case 1:
            msgId = R.string.share_to_sina_cancel;
            break;
        case 2:
            msgId = R.string.share_to_sina_fail;
            break;
		}
		try {
			if(!TextUtils.isEmpty(baseResponse.transaction) && AgencySNS.isFlurryShare(baseResponse.transaction)) {
				// The transaction must hold at least two underscore-separated parts; with fewer,
				// temps[1] throws, the catch swallows it, and only the analytics event is skipped,
				// not the broadcast.
				String[] temps = baseResponse.transaction.split("_");
				if(temps != null) {
					String actionResult = "";
					if(baseResponse.errCode == 0) {
						actionResult = "success";
					}
					else if(baseResponse.errCode == 1) {
						actionResult = "cancel";
					}
					else {
						actionResult = "error";
					}
					AgencySNS.sendFlurryEvent("Socila Share to social Result", temps[0], temps[1], actionResult);
				}
			}
		}
		catch(Exception e) {
			
		}
		
		Intent intent = new Intent();  
		intent.setAction(BROADCAST_ACTION);  
        intent.putExtra(BROADCAST_RESTULT, msgId);  
        sendBroadcast(intent);
        BTEngine.singleton().getConfig().setLockScreenShow(true);
        CommonUI.showTipInfo(RequestMessageActivity.this, msgId);
        finish();
	}

}
