/*
 * Runs commands carried by BTUrl objects from web content: opening pages, sharing to WeChat, QQ,
 * QQ zone and Sina, starting payments, picking photos or videos, and setting web text size.
 * loadBTUrl dispatches each command. initShare stores one ShareItem and an enable flag per
 * channel; the flags decide whether the title bar shows its more tool and which icons the
 * share/font bar shows, and onAction later shares the stored item, first downloading its image to
 * a cache path when that file is absent. mHandler runs a self-reposting progress animation and
 * receives the pay result, while a broadcast receiver registered in onCreate and unregistered in
 * onDestroy listens for share results. Text size is an index from 0 to 3 that maps to zoom
 * percentages 75, 100, 125 and 150.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.bravero.img.BTRect;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.alipay.PayResult;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewFontScaleBar.WebViewFontScaleChangedListener;
import com.dw.btime.shopping.view.WebViewProgressBar;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BTUrlBaseHandler;
import unnamed.BTUrlSinaAuthListener;
import unnamed.BTUrlShareReceiver;
import unnamed.BTUrlPayThread;
import unnamed.BTUrlPayInfoMessageListener;
import unnamed.BTUrlStringListToken;
import unnamed.BTUrlMoreListener;
import unnamed.BTUrlQQShareListener;
import unnamed.BTUrlImageLoadListener;
import unnamed.BTUrlShareImageListener;
import unnamed.DownloadProgressObserver;

public class BTUrlBaseActivity extends AddPhotoBaseActivity implements
        ShareWebViewFontBar.ShareActionListener, WebViewFontScaleChangedListener {	
    public WebViewEx mWebView;
    protected WebViewFontScaleActionBar mWebViewFontScaleActionBar;
	protected WebViewProgressBar mWebViewProgressBar;
    public BTRect mTouchRect;
    public TitleBar mTitleBar;
    protected int mShowDuration = 0;
    /**
     * Of these message codes, onHandleMsg in this class acts only on MSG_PROGRESS and
     * MSG_QBBURL_SDK_PAY_ALI. The values must stay distinct because they all share mHandler's what
     * field.
     */
    protected static final int MSG_DIMISS_AD = 1;
    protected static final int MSG_DIMISS_DLG = 2;
    protected static final int MSG_RECEIVE_SHARE_BROADCAST = 3;
    protected static final int MSG_RECEIVE_SHARE_BROADCAST_SINA = 4;
    protected static final int MSG_PROGRESS = 5;
    protected static final int MSG_SDK_PAY_ALI = 6;
    protected static final int MSG_QBBURL_SDK_PAY_ALI = 18;
    protected static final int MSG_DELAYED_SIGNAL = 7;
    protected static final int MSG_TIME_UPDATE = 8;
    protected static final int MSG_MAIN_RADIO_SHOW = 9;
    protected static final int MSG_HELP_DELAYED = 16;
    protected static final int MSG_TREASURY_STAY_SIGNAL = 17;
    /**
     * Channel codes that onAction passes to shareItemWithImage, which maps each code to its stored
     * ShareItem.
     */
    protected static final int TYPE_WECHAT = 3;
    protected static final int TYPE_WECHAT_TIMELINE = 4;
    protected static final int TYPE_SINA = 5;
    
    /**
     * When this is 1008 or 0, font changes are saved to Config. For any other value the size is
     * kept only in fontScale for this activity.
     */
    protected int mType = -1;
    /**
     * initShare and initFontSize set these flags, and updateRightTool and
     * showShareWebViewFontScaleBar read them. initShare only ever sets a share flag to true.
     */
    private boolean fontScaleEnabled = false;
    private boolean wechatShareEnabled = false;
    private boolean wechatTimelineEnabled = false;
    private boolean sinaShareEnabled = false;
    private boolean qqShareEnabled = false;
    private boolean qqZoneShareEnabled = false;
	public ShareItem mWechatShareItem;
	public ShareItem mWechatTimelineShareItem;
	public ShareItem mSinaShareItem;
	protected ShareItem mQQShareItem;
	protected ShareItem mQQZoneShareItem;
	protected ShareWebViewFontBar mShareWebViewFontBar;
    public BTUrl mDestUrl;
	/**
	 * Font size index from 0 to 3. The default of 1 maps to 100 percent zoom.
	 */
	private int fontScale = 1;
    /**
     * Created on the first addWebTitles call and cleared in onDestroy. It maps a webview key to
     * its latest title.
     */
    private HashMap<String, String> webTitles;
    private DownloadProgressObserver downloadObserver;

    private OnMessageListener payInfoListener;
	/**
	 * onDestroy sets this to null, so every send in this class checks it for null first.
	 */
	public Handler mHandler = new BTUrlBaseHandler(this);
	/**
	 * Set from cbfun by shareWebPageToWechat. It is null when the share asked not to use a JS
	 * callback.
	 */
	protected String mJSCallback;
	/**
	 * Set by selectPhoto and selectVideo.
	 */
	protected String mSelectJSCallback;
	/**
	 * Set from the pay command's cbfun before pay info is requested.
	 */
	protected String mPayJSCallback;
	/**
	 * Non-null while a payment runs. onHandleMsg clears it when the pay result arrives, which lets
	 * pay start another payment.
	 */
	protected Thread mPayThread;
	
	private BroadcastReceiver shareReceiver = new BTUrlShareReceiver(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the activity's life.
		registerShareReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
		// Dropping pending messages stops a delayed MSG_PROGRESS from firing after destroy.
		// Nulling the handler makes later sendProgressMsgIfNeed and advanceProgress calls skip
		// sending.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
        if(webTitles != null){
            webTitles.clear();
            webTitles = null;
        }
    }

    /**
     * Starts the progress animation only while the bar is below 110. From there, onHandleMsg keeps
     * the animation going by reposting the message.
     */
    public void sendProgressMsgIfNeed() {
        if (mWebViewProgressBar != null && mWebViewProgressBar.getProgress() < 110) {
			if(mHandler != null){
				mHandler.sendEmptyMessage(MSG_PROGRESS);
			}
        }
    }

    /**
     * Returns true after asking the bar to increase by 1. Returns false when there is no bar, or
     * when the bar has reached 110; in that case it hides the bar and removes any queued
     * MSG_PROGRESS, which ends the loop.
     */
    private boolean advanceProgress() {
        boolean ret = false;
        if (mWebViewProgressBar != null) {
            if (mWebViewProgressBar.getProgress() >= 110) {
                setWebViewProgressVisible(false);
				if(mHandler != null){
					mHandler.removeMessages(MSG_PROGRESS);
				}
            } else {
                mWebViewProgressBar.increaseAuto(1);
                ret = true;
            }
        }
        return ret;
    }

    protected void onHandleMsg(Message msg) {
        if (msg.what == MSG_PROGRESS) {
			// Each tick reposts itself after 20 ms until advanceProgress returns false.
			if (advanceProgress()) {
				if(mHandler != null){
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 20);
				}
			}
        }else if (msg.what == MSG_QBBURL_SDK_PAY_ALI) {
        	// The result arrives whatever the outcome, so the wait dialog is hidden and mPayThread
        	// is cleared before the result string is checked.
        	hideWaitDialog();
            mPayThread = null;
            Utils.sendGestureBroadcast(this, true);
            Utils.sendAdScreenBroadcast(this, false);
            // msg.obj holds the pay result string, and a null or empty one skips reporting. The
            // trade id comes from the message's data bundle and defaults to 0.
            if(!TextUtils.isEmpty((String)msg.obj)){
				long orderId = msg.getData().getLong("mall_trade_id", 0);
	            PayResult payResult = new PayResult((String) msg.obj);
	            payResult.getResult();
	            String resultStatus = payResult.getResultStatus();
	            // A status equal to "9000" reports 100 and calls payResult(true). Any other
	            // status, for example "6001", reports 1 and calls payResult(false).
	            BTEngine.singleton().getMallMgr().reportPayResult(orderId, TextUtils.equals(resultStatus, "9000")?100:1);
	            payResult(TextUtils.equals(resultStatus, "9000"));
            }
        }
    }
    
    
	/**
	 * 功能:在后台线程中发起支付,同一时间只有一个支付线程
	 * 参数:payInfo:支付字符串; payType:支付类型
	 * **/
	public void pay(long actId, long tradeId,String payInfo, int payType) {
        // A call made while a payment is running is dropped, not queued.
        if(mPayThread == null){
    		mPayThread =  new BTUrlPayThread(this, payInfo, payType, actId, tradeId);
    		mPayThread.start();
        }
	}
    
    public void setWebViewProgress(int progress) {
        if (mWebViewProgressBar != null) {
            mWebViewProgressBar.setProgress(progress);
        }
    }

    protected void setWebViewProgressVisible(boolean visible) {
        if (mWebViewProgressBar != null) {
            if (visible) {
                if (mWebViewProgressBar.getVisibility() == View.INVISIBLE
                        || mWebViewProgressBar.getVisibility() == View.GONE) {
                    mWebViewProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (mWebViewProgressBar.getVisibility() == View.VISIBLE) {
                    mWebViewProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false only for a null btUrl. Every other command returns true, even when no branch
     * below matches it. Branches are tested in order, and the first matching predicate wins.
     */
    public boolean loadBTUrl(BTUrl btUrl, OnBTUrlListener listener) {
        boolean ret = true;

        if (btUrl == null) {
            ret = false;
		} else if (btUrl.isIntentWithNoResult()) {
			btUrl.startIntent(this, "", listener);
        } else if (btUrl.isWebView()) {
            openWebView(btUrl.mParams.get("url"));
        } else if (btUrl.isCloseWeb()) {
            closeWebview();
        } else if (btUrl.isShare()) {
        	share(btUrl.mParams, true, false);
        } else if (btUrl.isInitShare()) {
        	initShare(btUrl.mParams);	
		} else if(btUrl.isInitFontSize()){
			initFontSize(btUrl.mParams);
		} else if(btUrl.isPay()){
			// The call registers the listener before requesting pay info, so the reply can't
			// arrive with no listener in place. If tid or payType fails to parse (a null payType
			// also throws), the catch swallows it and no wait dialog appears.
			String tid = btUrl.mParams.get("tid");
			String payType = btUrl.mParams.get("payType");
			mPayJSCallback = btUrl.mParams.get("cbfun");
			if(!TextUtils.isEmpty(tid)){
                try{
                    registerGetPayInfoListener();
                    BTEngine.singleton().getMallMgr().requestPayInfos(Long.valueOf(tid), Integer.valueOf(payType)); 
                    showWaitDialog();
                }catch(Exception e){}
			}
		} else if(btUrl.isOpenWebView()){
			String webInfo = btUrl.mParams.get("webinfo");
			if(!TextUtils.isEmpty(webInfo)){
				openWebViewByWebInfo(webInfo);
			}
        } else if("module".equals(btUrl.mMode)){
			Map<String, String> paramsMap = btUrl.mParams;
			String module = paramsMap.get("module");
			if("photoselect".equals(module)){
				String cbfun = paramsMap.get("cbfun");
				String count = paramsMap.get("count");
				// The count is trimmed before parsing so spaces around it are allowed. A missing
				// or empty count, or one that is not a number, means one photo.
				if(count != null){
					count = count.trim();
				}
				int maxCount = 1;
				if(!TextUtils.isEmpty(count)){
					try{
						maxCount = Integer.valueOf(count);
					}catch(NumberFormatException e){}
				}
				// A count of " 3 " gives maxCount 3, and "abc" gives 1.
				selectPhoto(maxCount, cbfun);
			} else if("videoselect".equals(module)){
				String cbfun = paramsMap.get("cbfun");
				selectVideo(cbfun);
			}
		}

        return ret;
    }
    
    /**
     * Creates the listener once and reuses it, but registers it for the pay info path on every
     * call.
     */
    protected void registerGetPayInfoListener() {
    	if (payInfoListener == null) {
    		payInfoListener = new BTUrlPayInfoMessageListener(this);
    	}
    	registerMessageReceiver("/v4/trade/pay/info/get", payInfoListener);
    }
    
    /**
     * Static entry point so that classes outside this package can reach the private unregister
     * method.
     */
    public static void unregisterPayInfoListener(BTUrlBaseActivity bTUrlBaseActivity) {
		bTUrlBaseActivity.unregisterPayInfoListener();
    }

	private void unregisterPayInfoListener() {
		if (payInfoListener != null) {
			unregisterMessageReceiver(payInfoListener);
			// Setting this to null makes the next registerGetPayInfoListener call build a fresh
			// listener.
			payInfoListener = null;
		}
	}  
    
    /**
     * The final argument is true for any maxCount other than 1, including 0 or negative values.
     * babyId can be 0 when getLastViewBaby finds no suitable baby.
     */
    protected void selectPhoto(int maxCount, String cbfun) {
		mSelectJSCallback = cbfun;
		long babyId = getLastViewBaby();
		selectPhotoFromCloudAlbum(babyId, maxCount, false, false, maxCount != 1);
    }
    
    protected void selectVideo(String cbfun) {
    	mSelectJSCallback = cbfun;
    	long babyId = getLastViewBaby();
    	selectVideoFromCloudAlbum(babyId);
    }

    protected void openWebView(String url) {
        Intent it = new Intent(this, Help.class);
        it.putExtra("webview_url", url);
        startActivity(it);
    }
    
	/**
	 * Help gets the raw info string and action 1012 instead of a URL.
	 */
	protected void openWebViewByWebInfo(String info){
		Intent it = new Intent(this, Help.class);
		it.putExtra("web_info", info);
		it.putExtra("webview_action", 1012);
		startActivity(it);
	}
    
    protected void closeWebview() {
        
    }

    /**
     * Ignores an empty key or title, so a stored title is never empty. The latest title for a key
     * wins.
     */
    public void addWebTitles(String webview, String title){
        if(TextUtils.isEmpty(webview)
                || TextUtils.isEmpty(title)){
            return;
        }
        if(webTitles == null){
            webTitles = new HashMap<String, String>();
        }
        webTitles.remove(webview);
        webTitles.put(webview, title);
    }
    
    /**
     * Returns "" for an empty key, for a map not yet created, or for an unknown key.
     */
    public String getWebTitle(String webview){
        if(TextUtils.isEmpty(webview)){
            return "";
        }
        if(webTitles == null || !webTitles.containsKey(webview)){
            return "";
        }
        return webTitles.get(webview);
    }
    
    /**
     * Serializes with the Type from BTUrlStringListToken. Returns "" if serialization throws.
     */
    protected String list2json(List<String> list){
		String json = "";
		try{
			Type listType = new BTUrlStringListToken(this).getType();
			Gson gson = GsonUtil.createGson();
			json = gson.toJson(list,listType);
		}catch(Exception e){}
		return json;
    }

    /**
     * Keeps the last viewed baby when its right is 1. Otherwise it scans the list in order and
     * takes the first baby with a non-null BID and right 1. If there is none, it returns 0.
     */
    protected long getLastViewBaby(){
		long babyId=BTEngine.singleton().getConfig().getLastViewBaby();
		final BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();		
		int right = Utils.getBabyRight(babyMgr.getBaby(babyId));
		if (right != 1) {
			babyId = 0;
			final List<BabyData> babyList = babyMgr.getBabyList();
			if(babyList!=null && !babyList.isEmpty()){
				for (int i=0; i<babyList.size(); i++) {
					BabyData baby = babyList.get(i);
					if (baby != null && baby.getBID() != null && Utils.getBabyRight(baby) == 1) {
						babyId = baby.getBID();
						break;
					}
				}
			}
		}
    	return babyId;
    }
    
	/**
	 * Only module weixin maps the image to its local cache path; other modules pass imgurl through
	 * unchanged. With needDownloadImg true, the share is deferred to BTUrlImageLoadListener when
	 * the cached file is missing. With false, the cached file is used if it exists, and otherwise
	 * the path becomes null.
	 */
	protected void share(Map<String, String> paramsMap, boolean needDownloadImg, boolean dontUseJSCallback){
		if(paramsMap != null){
			String module = paramsMap.get("module");
			String imgurl = paramsMap.get("imgurl");
			boolean needdownload = false;
			String localimagePath = imgurl;
			if("weixin".equals(module)){
				localimagePath = getShareImageCachePath(imgurl);		
				if(needDownloadImg){
					needdownload = needsDownload(imgurl);
				} else {
					// Throws NullPointerException when imgurl is empty, because getShareImageCachePath then
					// returns null.
					File localFile = new File(localimagePath);
					if (!localFile.exists()) {
						localimagePath = null;
					}
				}
			}
			if(needdownload){
				showWaitDialog();//等待框
				// paramsMap goes to the download listener, which has what it needs to redo the
				// share once the image is on disk.
				downloadShareImage(paramsMap, imgurl, localimagePath);
			}else{
				/**
				 * title-分享标题
				 * summary-分享摘要
				 * cbfun-JS回调函数
				 * type-分享类型
				 * extInfo-扩展信息
				 * weburl-链接地址
				 * scene-微信(0-朋友圈,1-好友),QQ(0-QQ好友,1-QQ空间)
				 * imgurl-http图片地址
				 * **/
				String title = paramsMap.get("title");
				String summary = paramsMap.get("summary");
				String weburl = paramsMap.get("weburl");
				String extInfo = paramsMap.get("extInfo");
				String cbfun = paramsMap.get("cbfun");
				String scene = paramsMap.get("scene");
				String type = paramsMap.get("type");
				// QQ gets the remote image URL, while WeChat gets the local cache path resolved
				// above. Modules other than qq and weixin send nothing.
				if(module.equals("qq")){
					shareQqOrZone(scene, type, title, summary, localimagePath, weburl, extInfo, cbfun, dontUseJSCallback);
				} else if(module.equals("weixin")){
					shareWebPageToWechat(scene, type, title, summary, localimagePath, weburl, extInfo, cbfun, dontUseJSCallback);
				}
			}
		}
	}
	
	public void onQQShared(String callback, int type) {
		
	}
	
	/**
	 * Copies the command's parameters into the ShareItem chosen by module and scene, reusing that
	 * item so that missing keys overwrite earlier values with null. For qq, scene "0" fills
	 * mQQShareItem and "1" fills mQQZoneShareItem. For weixin, "0" fills the timeline item and "1"
	 * the friend item. Sina ignores scene. dstImgUrl is only the computed cache path, and the file
	 * may not exist yet.
	 */
	protected void initShare(Map<String, String> paramsMap){
		if(paramsMap != null){
			boolean enable = true;
			String module = paramsMap.get("module");
			String imgurl = paramsMap.get("imgurl");
			String dstImgUrl = getShareImageCachePath(imgurl);
			/**
			 * title-分享标题
			 * summary-分享摘要
			 * cbfun-JS回调函数
			 * type-分享类型
			 * extInfo-扩展信息
			 * weburl-链接地址
			 * scene-微信(0-朋友圈,1-好友),QQ(0-QQ好友,1-QQ空间)
			 * imgurl-http图片地址
			 * **/
			String title = paramsMap.get("title");
			String summary = paramsMap.get("summary");
			String weburl = paramsMap.get("weburl");
			String extInfo = paramsMap.get("extInfo");
			String cbfun = paramsMap.get("cbfun");
			String scene = paramsMap.get("scene");
			String type = paramsMap.get("type");
			
			//For textcontent
			String textContent = paramsMap.get("textcontent");
			// An unknown module or scene leaves every item untouched, but updateRightTool still
			// runs.
			if(module.equals("qq")){
				if(scene.equals("0")){
					//qq
					if(mQQShareItem == null){
						mQQShareItem = new ShareItem();
					}
					mQQShareItem.cbfun = cbfun;
					mQQShareItem.dstImgUrl = dstImgUrl;
					mQQShareItem.extInfo = extInfo;
					mQQShareItem.imgurl = imgurl;
					mQQShareItem.module = module;
					mQQShareItem.scene = scene;
					mQQShareItem.summary = summary;
					mQQShareItem.textcontent = textContent;
					mQQShareItem.title = title;
					mQQShareItem.type = type;
					mQQShareItem.weburl = weburl;	
					qqShareEnabled = enable;
				}else if(scene.equals("1")){
					//qzone
					if(mQQZoneShareItem == null){
						mQQZoneShareItem = new ShareItem();
					}
					mQQZoneShareItem.cbfun = cbfun;
					mQQZoneShareItem.dstImgUrl = dstImgUrl;
					mQQZoneShareItem.extInfo = extInfo;
					mQQZoneShareItem.imgurl = imgurl;
					mQQZoneShareItem.module = module;
					mQQZoneShareItem.scene = scene;
					mQQZoneShareItem.summary = summary;
					mQQZoneShareItem.textcontent = textContent;
					mQQZoneShareItem.title = title;
					mQQZoneShareItem.type = type;
					mQQZoneShareItem.weburl = weburl;
					qqZoneShareEnabled = enable;
				}
			}else if(module.equals("weixin")){
				if(scene.equals("0")){
					if(mWechatTimelineShareItem == null){
						mWechatTimelineShareItem = new ShareItem();
					}
					mWechatTimelineShareItem.cbfun = cbfun;
					mWechatTimelineShareItem.dstImgUrl = dstImgUrl;
					mWechatTimelineShareItem.extInfo = extInfo;
					mWechatTimelineShareItem.imgurl = imgurl;
					mWechatTimelineShareItem.module = module;
					mWechatTimelineShareItem.scene = scene;
					mWechatTimelineShareItem.summary = summary;
					mWechatTimelineShareItem.textcontent = textContent;
					mWechatTimelineShareItem.title = title;
					mWechatTimelineShareItem.type = type;
					mWechatTimelineShareItem.weburl = weburl;	
					wechatTimelineEnabled = enable;
				}else if (scene.equals("1")){
					if(mWechatShareItem == null){
						mWechatShareItem = new ShareItem();
					}
					mWechatShareItem.cbfun = cbfun;
					mWechatShareItem.dstImgUrl = dstImgUrl;
					mWechatShareItem.extInfo = extInfo;
					mWechatShareItem.imgurl = imgurl;
					mWechatShareItem.module = module;
					mWechatShareItem.scene = scene;
					mWechatShareItem.summary = summary;
					mWechatShareItem.textcontent = textContent;
					mWechatShareItem.title = title;
					mWechatShareItem.type = type;
					mWechatShareItem.weburl = weburl;		
					wechatShareEnabled = enable;
				}
			}else if(module.equals("sina")){
				if (mSinaShareItem == null) {
					mSinaShareItem = new ShareItem();
				}
				mSinaShareItem.cbfun = cbfun;
				mSinaShareItem.dstImgUrl = dstImgUrl;
				mSinaShareItem.extInfo = extInfo;
				mSinaShareItem.imgurl = imgurl;
				mSinaShareItem.module = module;
				mSinaShareItem.scene = scene;
				mSinaShareItem.summary = summary;
				mSinaShareItem.textcontent = textContent;
				mSinaShareItem.title = title;
				mSinaShareItem.type = type;
				mSinaShareItem.weburl = weburl;
				sinaShareEnabled = enable;
			}
			updateRightTool();
		}
	}
	
	/**
	 * Only the exact strings "true" and "false" change the flag. Any other value, or a missing
	 * one, keeps the current setting.
	 */
	protected void initFontSize(Map<String, String> paramsMap){
		if (paramsMap != null) {
			String clzType = paramsMap.get("enable");
			if("true".equals(clzType)){
				fontScaleEnabled = true;
			} else if ("false".equals(clzType)){
				fontScaleEnabled = false;
			}
			updateRightTool();
		}
	}
	
	/**
	 * Shows the more tool when any font or share flag is set, and otherwise passes -1 to the title
	 * bar's right tool. Each call attaches a new BTUrlMoreListener.
	 */
	private void updateRightTool(){
		if(fontScaleEnabled || qqShareEnabled || sinaShareEnabled 
				|| wechatShareEnabled || qqZoneShareEnabled || wechatTimelineEnabled){
			if(mTitleBar != null){
				mTitleBar.setRightTool(TitleBar.TOOL_MORE);
				mTitleBar.setOnMoreListener(new BTUrlMoreListener(this));
			}
		}else{
			if(mTitleBar != null){
				mTitleBar.setRightTool(-1);
			}
		}
	}
	
	
	//分享到QQ或者QQ空间
	private void shareQqOrZone(String scene, String type, String title, String summary, String localimagePath, String weburl, String extInfo,
			String cbfun, boolean dontUseJSCallback) {
		// When dontUseJSCallback is true, the SNS call gets null instead of this listener, so
		// cbfun is never reported. A scene other than "0" or "1" shares nothing.
		BTUrlQQShareListener qqListener = new BTUrlQQShareListener(this, cbfun);
		if(scene.equals("0")){
			//qq
			BTEngine.singleton().getAgencySNS().shareToQQ2(this, weburl, title, localimagePath, summary, extInfo, false, dontUseJSCallback ? null : qqListener, "ad");
		} else if(scene.equals("1")){
			//qzone
    		ArrayList<String> filePathList = new ArrayList<String>();
    		// Qzone takes a list of paths, so the single image path is wrapped. The path may be
    		// null.
    		filePathList.add(localimagePath);
			BTEngine.singleton().getAgencySNS().shareToQzone2(this, title, weburl, summary, extInfo, filePathList, dontUseJSCallback ? null : qqListener, false, "ad");
		}
	}
	
	private void shareWebPageToWechat(String scene, String type, String title, String summary,
			String localimagePath, String weburl, String extInfo, String cbfun, boolean dontUseJSCallback){
		//朋友圈场景传1,好友传0
		int path = scene.equals("0") ? 1 : 0;
		// sendWebPageMessage takes no callback, so cbfun is kept in this field instead.
		mJSCallback = dontUseJSCallback ? null : cbfun;
		BTEngine.singleton().getAgencySNS().sendWebPageMessage(type, title, summary, extInfo, localimagePath, weburl, path, false, "ad");
	}
	
	
    /**
     * True only when imgurl gives a cache path and no file exists there yet. An empty imgurl gives
     * false.
     */
    private boolean needsDownload(String imgurl) {
        boolean ret = false;
        String cachePath = getShareImageCachePath(imgurl);
    	if(!TextUtils.isEmpty(cachePath)){
    		File file = new File(cachePath);
    		if(!file.exists()){
    			ret = true;
    		}
    	}
        return ret;
    }
    
    private void downloadShareImage(Map<String, String> paramsMap,String originimgurl, String localPath){
		BTUrlImageLoadListener btUrlImageLoadListener = new BTUrlImageLoadListener(this, paramsMap);
		// The listener receives paramsMap so that it can resume the share after the file lands at
		// localPath.
		BTEngine.singleton().getImageLoader().downloadFile(originimgurl, localPath, btUrlImageLoadListener);
	}
    
    private String getShareImageCachePath(String originImgUrl){
    	String cachePath = "";
    	if(TextUtils.isEmpty(originImgUrl)){
			return null;
		}
		String fileExt = "";
        int pos = originImgUrl.lastIndexOf('.');
        if (pos >= 0) {
            fileExt = originImgUrl.substring(pos);
        }
		cachePath += Config.AD_SCREEN_DIR + File.separator;
		try {
			MD5Digest md5digest = new MD5Digest();
			cachePath = cachePath + md5digest.md5crypt(originImgUrl);
			cachePath = cachePath+fileExt;
		} catch (NoSuchAlgorithmException e) {
			cachePath = cachePath + originImgUrl;
		}
		return cachePath;
    }
    
	protected void shareItem(int type){
		
	}

	/**
	 * Static entry point that lets listener classes outside this package start a share for a
	 * channel code.
	 */
	public static void shareItemFor(BTUrlBaseActivity activity, int type) {
		activity.shareItem(type);
	}
	
	protected void payResult(boolean success) {
	
	}
	
	protected void share2weixinResult(boolean success) {
		
	}

	protected void shareToSinaResult(boolean success) {

	}

	/**
	 * Sina's reply goes to a BTUrlSinaAuthListener bound to this activity.
	 */
	protected void authFromSina(boolean singleSignOn, int resultCode){
		BTEngine.singleton().getAgencySNS().authFromSina(this, singleSignOn, resultCode ,new BTUrlSinaAuthListener(this));
	}

	/**
	 * Listens for the two share result actions, "weixin_broadcast_action" and
	 * "sina_broadcast_action".
	 */
	private void registerShareReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("weixin_broadcast_action");
		intentFilter.addAction("sina_broadcast_action");
		registerReceiver(shareReceiver, intentFilter);
	}

	private void unregisterShareReceiver(){
		unregisterReceiver(shareReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the Sina SSO handler and to Tencent whenever each
		// one exists.
		super.onActivityResult(requestCode, resultCode, data);
		SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//监控下载进度
	protected void registerDownloadObserver() {
		// Registers at most once, with notifyForDescendants true so that changes to individual
		// download rows are also reported.
		if (downloadObserver == null) {
			downloadObserver = new DownloadProgressObserver(this);
			getContentResolver().registerContentObserver(
					Uri.parse("content://downloads/my_downloads"), true,
					downloadObserver);
		}
	}
	
	//释放
	protected void unRegisterDownloadObserver() {
		if (downloadObserver != null) {
			// The observer is released before it is unregistered. The field is then set to null so
			// that a later register call can create a new observer.
			downloadObserver.release();
			getContentResolver().unregisterContentObserver(downloadObserver);
			downloadObserver = null;
		}
	}
	
	@SuppressLint("NewApi")
	public int[] getBytesAndStatus(long downloadId) {
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}


    /**
     * Static read-only access to the enable flags, for listener classes outside this package.
     */
    public static boolean isFontScaleEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.fontScaleEnabled;
    }

    public static boolean isWechatShareEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.wechatShareEnabled;
    }

    public static boolean isWechatTimelineEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.wechatTimelineEnabled;
    }

    public static boolean isSinaShareEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.sinaShareEnabled;
    }

    public static boolean isQqShareEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.qqShareEnabled;
    }

    public static boolean isQqZoneShareEnabled(BTUrlBaseActivity bTUrlBaseActivity) {
        return bTUrlBaseActivity.qqZoneShareEnabled;
    }

	@Override
	public void onFontScaleChanged(int size) {
		Config config = BTEngine.singleton().getConfig();
		if(mType == 1008 || mType == 0){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int zoom = scaleToZoom(size);
				config.setWebViewZoomSize(zoom);
			}else{
				config.setWebViewScaleSize(size);
			}
		}
		fontScale = size;
		setWebViewFontChanged(size);
	}
	
	/**
	 * Converts a zoom percent to an index and applies it. An unlisted percent such as 110 becomes
	 * index 0, which applies 75.
	 */
	protected void setWebViewZoomSize(int zoom){
		int size = zoomToScale(zoom);
		setWebViewFontChanged(size);
	}
	
	/**
	 * Applies a text zoom on API 14 and above, and the matching TextSize on older versions. An
	 * index outside 0 to 3 changes nothing.
	 */
	protected void setWebViewFontChanged(int size) {
		switch (size) {
		case 0:
			if (mWebView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mWebView.setTextZoom(75);
				}else{
					mWebView.setTextSize(WebSettings.TextSize.SMALLER);
				}
			}
			break;
		case 1:
			if (mWebView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mWebView.setTextZoom(100);
				}else{
					mWebView.setTextSize(WebSettings.TextSize.NORMAL);
				}
			}
			break;
		case 2:
			if (mWebView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mWebView.setTextZoom(125);
				}else{
					mWebView.setTextSize(WebSettings.TextSize.LARGER);
				}
			}
			break;
		case 3:
			if (mWebView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mWebView.setTextZoom(150);
				}else{
					mWebView.setTextSize(WebSettings.TextSize.LARGEST);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps index to percent. Any unlisted index falls back to 100.
	 */
	private int scaleToZoom(int size){
		int zoom = 100;
		switch(size){
		case 0:
			zoom = 75;
			break;
		case 1:
			zoom = 100;
			break;
		case 2:
			zoom = 125;
			break;
		case 3:
			zoom = 150;
			break;
		}
		return zoom;
	}

	/**
	 * Maps percent back to index. Any unlisted percent falls back to 0, not to 1.
	 */
	private int zoomToScale(int zoom){
		int size = 0;
		switch(zoom){
		case 75:
			size = 0;
			break;
		case 100:
			size = 1;
			break;
		case 125:
			size = 2;
			break;
		case 150:
			size = 3;
			break;
		}
		return size;
	}
	
	public static void shareWechatItem(BTUrlBaseActivity activity, String scene){
		activity.shareWechatItem(scene);
	}

	/**
	 * Scene "0" reads the timeline item and "1" the friend item, using its dstImgUrl as the image
	 * path. Without an item, empty strings are shared. The JS callback is always kept.
	 */
	private void shareWechatItem(String scene){
		String title = "";
		String summary = "";
		String cbfun = "";
		String type = "";
		String extInfo = "";
		String localimagePath = "";
		String weburl = "";

		if(scene.equals("0")){
			if(mWechatTimelineShareItem != null){
				title = mWechatTimelineShareItem.title;
				summary = mWechatTimelineShareItem.summary;
				cbfun = mWechatTimelineShareItem.cbfun;
				type = mWechatTimelineShareItem.type;
				extInfo = mWechatTimelineShareItem.extInfo;
				localimagePath = mWechatTimelineShareItem.dstImgUrl;
				weburl = mWechatTimelineShareItem.weburl;
			}
		}else if(scene.equals("1")){
			if (mWechatShareItem != null) {
				title = mWechatShareItem.title;
				summary = mWechatShareItem.summary;
				cbfun = mWechatShareItem.cbfun;
				type = mWechatShareItem.type;
				extInfo = mWechatShareItem.extInfo;
				localimagePath = mWechatShareItem.dstImgUrl;
				weburl = mWechatShareItem.weburl;
			}
		}
		shareWebPageToWechat(scene, type, title, summary, localimagePath, weburl, extInfo, cbfun, false);
	}

	/**
	 * Unlike the WeChat path, this passes the item's remote imgurl as the image, so nothing needs
	 * downloading first.
	 */
	private void shareQqItem(String scene) {
		String title = "";
		String summary = "";
		String cbfun = "";
		String type = "";
		String extInfo = "";
		String localimagePath = "";
		String weburl = "";
		if (scene.equals("0")) {
			// qq
			if (mQQShareItem != null) {
				title = mQQShareItem.title;
				summary = mQQShareItem.summary;
				cbfun = mQQShareItem.cbfun;
				type = mQQShareItem.type;
				extInfo = mQQShareItem.extInfo;
				localimagePath = mQQShareItem.imgurl;
				weburl = mQQShareItem.weburl;
			}
		} else if (scene.equals("1")) {
			// qzone
			if (mQQZoneShareItem != null) {
				title = mQQZoneShareItem.title;
				summary = mQQZoneShareItem.summary;
				cbfun = mQQZoneShareItem.cbfun;
				type = mQQZoneShareItem.type;
				extInfo = mQQZoneShareItem.extInfo;
				localimagePath = mQQZoneShareItem.imgurl;
				weburl = mQQZoneShareItem.weburl;
			}
		}
		shareQqOrZone(scene, type, title, summary, localimagePath, weburl, extInfo, cbfun, false);
	}
	
	public static void shareSinaItem(BTUrlBaseActivity activity){
		activity.shareSinaItem();
	}
	
	/**
	 * With Sina state 2, it shares straight away through shareItem(0). Otherwise it starts a
	 * non-single-sign-on Sina authorization first.
	 */
	private void shareSinaItem(){
		if ((Utils.getSinaState() == 2)){
			shareItem(0);
		} else {
			authFromSina(false, 0);
		}
	}
	
	@Override
	public void onAction(int action) {
		switch (action) {
		case 0:
			shareItemWithImage(TYPE_WECHAT);
			break;
		case 1:
			shareItemWithImage(TYPE_WECHAT_TIMELINE);
			break;
		case 2:
			shareQqItem("0");
			break;
		case 3:
			shareQqItem("1");
			break;
		case 4:
			shareItemWithImage(TYPE_SINA);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The bar is created once and reused. Its starting size comes from Config for mType 1008 or 0,
	 * read back from a zoom percent on API 14 and above, and from fontScale otherwise.
	 */
	protected void showWebViewFontScaleBar(View view) {
        if (mWebViewFontScaleActionBar == null) {
            mWebViewFontScaleActionBar = new WebViewFontScaleActionBar(this, view, this);
        }
        Config config = BTEngine.singleton().getConfig();
        if(mType == 1008 || mType == 0){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                mWebViewFontScaleActionBar.setTextSize(zoomToScale(config.getWebViewZoomSize()));
            }else{
                mWebViewFontScaleActionBar.setTextSize(config.getWebViewScaleSize());
            }
        }else{
            mWebViewFontScaleActionBar.setTextSize(fontScale);
        }
        mWebViewFontScaleActionBar.showActionBar();
	}

	protected void showWebViewFontScaleBar() {
		
	}
	
	/**
	 * The first call creates the bar and its action listener. Each call refreshes the size in the
	 * same way as the font-only bar, then shows only the icons whose flags are set.
	 */
	protected void showShareWebViewFontScaleBar(View view) {
		if (mShareWebViewFontBar == null) {
			mShareWebViewFontBar = new ShareWebViewFontBar(this, view, this);
			mShareWebViewFontBar.setListener(this);
		}
		Config config = BTEngine.singleton().getConfig();
		if (mType == 1008 || mType == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mShareWebViewFontBar.setTextSize(zoomToScale(config.getWebViewZoomSize()));
			} else {
				mShareWebViewFontBar.setTextSize(config.getWebViewScaleSize());
			}
		} else {
			mShareWebViewFontBar.setTextSize(fontScale);
		}
		mShareWebViewFontBar.setIconVisible(qqShareEnabled,qqZoneShareEnabled,wechatShareEnabled,wechatTimelineEnabled,sinaShareEnabled,fontScaleEnabled);
		mShareWebViewFontBar.showActionBar();
	}

	
	protected void showShareWebViewFontScaleBar() {
		
	}

	/** Bridges for the handler and the title bar listener, which live in another package. */
	public static void handleMsg(BTUrlBaseActivity activity, Message msg) {
		activity.onHandleMsg(msg);
	}

	/**
	 * Calls the no-argument variants, which do nothing in this class.
	 */
	public static void showFontBar(BTUrlBaseActivity activity, boolean withShare) {
		if (withShare) {
			activity.showShareWebViewFontScaleBar();
		} else {
			activity.showWebViewFontScaleBar();
		}
	}
	
	/**
	 * Picks the image URL and cache path of the chosen channel's item. When the cached file
	 * exists, it shares at once, with TYPE_WECHAT as scene "1" and the timeline as scene "0".
	 * Otherwise downloadThenShare fetches the image first.
	 */
	private void shareItemWithImage(int type){
		String imgurl = "";
		String localimagePath = "";
		if(type == TYPE_WECHAT){
			if(mWechatShareItem != null){
				imgurl = mWechatShareItem.imgurl;
				localimagePath = mWechatShareItem.dstImgUrl;
			}
		} else if(type == TYPE_WECHAT_TIMELINE){
			if(mWechatTimelineShareItem != null){
				imgurl = mWechatTimelineShareItem.imgurl;
				localimagePath = mWechatTimelineShareItem.dstImgUrl;
			}
		} else if(type == TYPE_SINA) {
			if(mSinaShareItem != null){
				imgurl = mSinaShareItem.imgurl;
				localimagePath = mSinaShareItem.dstImgUrl;
			}
		}
		File localFile = new File(localimagePath);
		if (!localFile.exists()) {
			downloadThenShare(imgurl, type);
		}else{
			if(type == TYPE_WECHAT){
				shareWechatItem("1");
			}else if(type == TYPE_WECHAT_TIMELINE){
				shareWechatItem("0");
			} else if(type == TYPE_SINA){
				shareSinaItem();
			}
		}
	}
	
	

	private void downloadThenShare(String imgurl, int type) {
		// Does nothing when needsDownload is false. Otherwise the listener gets the channel type
		// and the path it needs to continue the share.
		if (needsDownload(imgurl)) {
			showWaitDialog();// 等待框
			String localimagePath = getShareImageCachePath(imgurl);	
			BTUrlShareImageListener btUrlShareImageListener = new BTUrlShareImageListener(this, type, localimagePath);
			BTEngine.singleton().getImageLoader().downloadFile(imgurl, localimagePath, btUrlShareImageListener);
		}
	}

	/**
	 * Holds one channel's share parameters as initShare copied them. dstImgUrl is the local cache
	 * path of imgurl. This class never writes trackid.
	 */
	public static class ShareItem {

		public String cbfun;
		public String type;
		public String title;
		public String summary;
		public String extInfo;
		public String imgurl;
		public String dstImgUrl;
		public String weburl;
		public String module;
		public String scene;
		public String textcontent;
		public String trackid;
	}
}
