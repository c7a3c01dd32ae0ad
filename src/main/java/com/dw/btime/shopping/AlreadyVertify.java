/*
 * Screen shown when a verified phone belongs to an existing account. It displays that account's
 * avatar and screen name, with two buttons whose labels depend on whether the binding or modify
 * flow opened it. The avatar comes either from a local cached file decoded at once, or from an
 * asynchronous image-loader fetch. That fetch reports back through VerifyImageLoadListener and the
 * static onAvatarLoaded. loadState records the progress: 0 nothing pending, 1 load pending, 2
 * bitmap shown, 3 gender default shown. The static getters give listener classes the handler and
 * the intent values they need.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import unnamed.AlreadyVerifyClickListener;
import unnamed.VerifyRegisterClickListener;
import unnamed.VerifyBackClickListener;
import unnamed.VerifyImageLoadListener;
import unnamed.VerifyLoginMessageListener;
import unnamed.VerifyResultMessageListener;

public class AlreadyVertify extends LoginBaseActivity {
	
	private Button primaryButton;
	private Button secondaryButton;
	private TextView nameView;
	private TextView hintView;
	private boolean fromBanding;
	private boolean isModify;
	private String avatarUrl;
	private String gender;
	private String screenName;
	private long uid;
	
	/**
	 * Read from the intent and used only through the static getters.
	 */
	private String code;
	private String phone;
	private int existPwd;
	
	/**
	 * Only onAvatarLoaded checks this value. It acts on a result only while the state is 1.
	 */
	private int loadState = 0;
	/**
	 * The callback of the running load, kept so a cached-file hit can cancel it.
	 */
	private Object pendingLoad = null;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.already_certification);
		// Must run before the views are configured, because the button labels depend on
		// fromBanding and isModify and loadAvatar uses the stored fields.
		readIntentExtras();
		nameView = (TextView) findViewById(R.id.tv_name);
		primaryButton = (Button) findViewById(R.id.btn_next);
		hintView = (TextView) findViewById(R.id.tv_tip);
		primaryButton.setOnClickListener(new AlreadyVerifyClickListener(this));
		secondaryButton = (Button) findViewById(R.id.btn_not_this);
		secondaryButton.setOnClickListener(new VerifyRegisterClickListener(this));
		
		// Either flag selects the "already verified" texts. Otherwise the binding texts are used.
		if (fromBanding || isModify) {
			hintView.setText(getResources().getString(R.string.str_verify_span_tip_already));
			primaryButton.setText(getResources().getString(R.string.str_barbuton_text));
			secondaryButton.setText(getResources().getString(R.string.str_verify_change_verification));
		} else {
			hintView.setText(getResources().getString(R.string.str_verify_span_tip));
			primaryButton.setText(getResources().getString(R.string.str_verify_btn_text_binding));
			secondaryButton.setText(getResources().getString(R.string.str_verify_btn_text));
		}
		TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
		titlebar.setTitle(R.string.str_verify);
		titlebar.setLeftTool(TitleBar.TOOL_BACK);
		titlebar.setOnBackListener(new VerifyBackClickListener(this));
		
		// Called after nameView is assigned, since every avatar path writes to it.
		loadAvatar(avatarUrl, uid, gender);
	}
	
	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			avatarUrl = intent.getStringExtra("avatar");
			screenName = intent.getStringExtra("screenName");
			gender = intent.getStringExtra("gender");
			uid = intent.getLongExtra("uid", 0);
			code = intent.getStringExtra("code");
			phone = intent.getStringExtra("phone");
			existPwd = intent.getIntExtra("existPwd", 0);
			fromBanding = intent.getBooleanExtra("frombanding", false);
			isModify = intent.getBooleanExtra("ismodify", false);
		}
	}
	
	private void loadAvatar(String avatarUrl, long uid, String defGender){
		if(!TextUtils.isEmpty(avatarUrl)){
			int w = getResources().getDimensionPixelSize(R.dimen.sns_avatar_width);
			int h = getResources().getDimensionPixelSize(R.dimen.sns_avatar_height);
			// The cache directory is created first so that later image saves have a place to go.
			File snsDir = new File(Config.getSnsFilePath());
			if(!snsDir.exists()){
				snsDir.mkdirs();
			}
			String localPath = null;
			String uri = null;
			String fileName = null;
			long fileId = 0;
			// The avatar value takes one of two forms: a URL containing "http", or a JSON FileData
			// string.
			if(avatarUrl.contains("http")){
				try {
					MD5Digest digest = new MD5Digest();
					// The file name is the MD5 of the uid text followed by the URL; uid 42 hashes
					// "42" plus the URL. If MD5 is unavailable, fileName stays null and the path
					// falls back to the uid with ".jpg".
					fileName = digest.md5crypt(uid + avatarUrl);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(fileName)){
					localPath = Config.getSnsFilePath() + File.separator + uid + ".jpg";
					uri = avatarUrl;
				}else{
					localPath = Config.getSnsFilePath() + File.separator + fileName + ".jpg";
					uri = avatarUrl;
				}
			}else{
				Gson gson = GsonUtil.createGson();
				FileData fileData = null;
				try {
					// A parse failure leaves fileData null. The method then returns without
					// setting a drawable and leaves loadState unchanged.
					fileData = gson.fromJson(avatarUrl, FileData.class);
				} catch (Exception e) {
				}
				if (fileData == null) {
					return;
				}
				
				// fid may be null, so fileId stays 0 in that case.
				if (fileData.getFid() != null) {
					fileId = fileData.getFid();
				}
				// Element 0 is used as the remote uri and element 1 as the local path. A null
				// result leaves localPath null, so neither branch below loads anything.
				String[] urlParts = ImageUrlUtil.getFillImageUrl(fileData, w, h);
				if (urlParts != null) {
					uri = urlParts[0];
					localPath = urlParts[1];
				}
			}
			// A cached file is decoded synchronously on this thread.
			if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
				// Cancels a fetch still pending from an earlier call. loadState itself is not
				// changed here.
				if (loadState == 1) {
					BTEngine.singleton().getImageLoader().loadCancel(pendingLoad);
					pendingLoad = null;
				}
				try {
					if (nameView != null) {
						// A null decode result falls through to the gender default below.
						Bitmap avatar = Utils.loadFitOutBitmap(localPath, w, h, true);
						if(avatar != null){
							// The bitmap is rounded with radius 7 before it is wrapped for
							// display.
							Drawable avatarDrawable = new BitmapDrawable(getResources(), Utils.getRoundCornerBitmap(avatar, 7));
							setAvatarDrawable(avatarDrawable);
						}else{
							// "m" selects the male image. Every other value, including null or
							// empty, selects the female image.
							if(!TextUtils.isEmpty(defGender)){
								if("m".equals(defGender)){
									setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_male));
								}else if("f".equals(defGender)){
									setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
								}else{
									setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
								}
							}else{
								setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
							}
						}
					}
				} catch (OutOfMemoryException e) {
					e.printStackTrace();
				}
			}else{
				if(!TextUtils.isEmpty(localPath)){
					VerifyImageLoadListener callback = new VerifyImageLoadListener(this, defGender);
					// The same listener object is passed as both callbacks.
					BTEngine.singleton().getImageLoader().getBitmapFitOut(localPath, uri, w, h, fileId, callback, callback);
					// Setting state 1 lets the coming onAvatarLoaded call be accepted, and it lets
					// a later cached-file hit cancel this load.
					loadState = 1;
					pendingLoad = callback;
				}
			}
		}else{
			// With no avatar value, the state is set to pending so the immediate onAvatarLoaded
			// call with a null bitmap is accepted. That call shows the gender default and ends in
			// state 3.
			loadState = 1;
			onAvatarLoaded(0, null, defGender);
		}
	}
	
	public static void onAvatarLoaded(AlreadyVertify activity, int result, Bitmap avatar, String defGender){
		activity.onAvatarLoaded(result, avatar, defGender);
	}
	
	private void onAvatarLoaded(int result, Bitmap bitmap, String defGender){
		// Results are ignored unless a load is pending. A late callback after state 2 or 3
		// therefore cannot replace the avatar already shown.
		if (loadState != 1) {
			return;
		}
		pendingLoad = null;
		if(bitmap != null){
			try {
				if (nameView != null) {
					Drawable avatarDrawable = new BitmapDrawable(getResources(), Utils.getRoundCornerBitmap(bitmap, 7));
					setAvatarDrawable(avatarDrawable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// State 2 means a real bitmap is shown, and state 3 means the gender default is shown.
			loadState = 2;
		}else{
			if (nameView != null) {
				if(!TextUtils.isEmpty(defGender)){
					if("m".equals(defGender)){
						setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_male));
					}else if("f".equals(defGender)){
						setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
					}else{
						setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
					}
				}else{
					setAvatarDrawable(getResources().getDrawable(R.drawable.bg_dynamic_female));
				}
			}
			loadState = 3;
		}
	}
	
	private void setAvatarDrawable(Drawable avatarDrawable){
		// The avatar is drawn above the text, and the screen name is set again on every call.
		nameView.setCompoundDrawablesWithIntrinsicBounds(null, avatarDrawable, null, null);
		nameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.sns_avatar_padding));
		nameView.setText(screenName);
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		super.onRegisterMessageReceiver();
		// Both server responses are handled by listeners that receive this activity.
		registerMessageReceiver("/identification/phone/cert/code/login", new VerifyLoginMessageListener(this));
		registerMessageReceiver("/identification/phone/rebind", new VerifyResultMessageListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 115 with RESULT_OK forwards its data to this screen's caller and
		// closes the screen.
		if (resultCode == RESULT_OK && requestCode == 115) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back also reports RESULT_OK, so the caller can tell it apart only by the "back" extra
		// being true.
		Intent intent = new Intent();
		intent.putExtra("back", true);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * These static getters let listener classes read this activity's private fields.
	 */
	public static Handler getHandler(AlreadyVertify activity){
		return activity.handler;
	}
	
	public static String getCode(AlreadyVertify activity){
		return activity.code;
	}
	
	public static String getPhone(AlreadyVertify activity){
		return activity.phone;
	}
	
	public static int getExistPwd(AlreadyVertify activity){
		return activity.existPwd;
	}
	
	public static boolean isFromBanding(AlreadyVertify activity){
		return activity.fromBanding;
	}
	
	public static boolean isModify(AlreadyVertify activity){
		return activity.isModify;
	}
}
