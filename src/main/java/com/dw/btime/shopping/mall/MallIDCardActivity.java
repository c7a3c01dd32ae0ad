/*
 * Edits or creates a mall ID card record: a name, an ID number and, for card type 2, photos of the
 * front and back of the card. onCreate reads the card as JSON from the "filedate" extra, fills the
 * form through loadCardData and loadSideImage, and wires title bar and image listeners. Photos
 * captured by the base class come back through takeFrontDone/takeReverseDone, are uploaded, and
 * the returned FileData JSON replaces mFront/mReverse. save() validates and sends an add or update
 * request. The reply arrives in onSaveResult, which returns the saved card as JSON to the caller.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallIDCardData;
import com.bravero.webser.mall.api.MallIDCardDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.PwdMaker;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.Date;

import unnamed.IdCardBackListener;
import unnamed.IDCardSaveListener;
import unnamed.IDCardFrontClickListener;
import unnamed.IDCardReverseClickListener;
import unnamed.IDCardMessageListener;
import unnamed.IDCardAltMessageListener;
import unnamed.IDCardImageLoadListener;
import unnamed.IDCardFileUploadListener;
import unnamed.IDCardFileUploadAltListener;

/**
 * Form screen; the capture, crop, temp-file and wait-dialog handling it relies on comes from
 * MallIDCardBaseActivity.
 */
public class MallIDCardActivity extends MallIDCardBaseActivity {
	private EditText nameEdit;
	private EditText idNumberEdit;

	/**
	 * Card being edited, or null when adding a new one; saveCard compares the form against it to
	 * detect changes.
	 */
	private MallIDCardData cardData;
	/**
	 * 1 hides the photo section, 2 shows it and makes both photos mandatory in saveCard; other
	 * values leave the layout's default visibility and attach no photo click handlers.
	 */
	private int cardType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String data = intent.getStringExtra("filedate"); 
		String rule = intent.getStringExtra("mall_id_card_rule"); 
		cardType = intent.getIntExtra("mall_id_card_type", 0);
		setContentView(R.layout.mall_id_card_activity);
		
		mTitleBar = (TitleBar)findViewById(R.id.titlebar);
		// A non-empty "filedate" extra means an existing card is being modified, so the title uses
		// the modify prefix instead of the add prefix.
		if (!TextUtils.isEmpty(data)) {
			mTitleBar.setTitle(getResources().getString(R.string.str_mall_modify_id_card) + 
					getResources().getString(R.string.str_mall_id_card));
		} else {
			mTitleBar.setTitle(getResources().getString(R.string.str_mall_add_id_card) + 
					getResources().getString(R.string.str_mall_id_card));
		}
		
		TextView back = (TextView)mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
		mTitleBar.setOnBackListener(new IdCardBackListener(this));
		
		Button next = (Button)mTitleBar.setRightTool(TitleBar.TOOL_SAVE);
		mTitleBar.setOnSaveListener(new IDCardSaveListener(this));
		
		MallUtils.updateTitleBar(this, mTitleBar);
		MallUtils.updateTitleBarLeft(back);
		MallUtils.updateTitleBarRight(this, next);
		
		nameEdit = (EditText)findViewById(R.id.name_txt);
		idNumberEdit = (EditText)findViewById(R.id.id_number_txt);
		mFrontIv = (ImageView)findViewById(R.id.front_iv);
		mReverseIv = (ImageView)findViewById(R.id.reverse_iv);
		View ruleLayout = findViewById(R.id.rule_layout);
		if (!TextUtils.isEmpty(rule)) {
			ruleLayout.setVisibility(View.VISIBLE);
			TextView ruleTxt = (TextView)findViewById(R.id.rule_txt);
			ruleTxt.setText(rule);
		} else {
			ruleLayout.setVisibility(View.GONE);
		}
        ImageView frontLabel = (ImageView)findViewById(R.id.def_front);
        ImageView reverseLabel = (ImageView)findViewById(R.id.def_reverse);
		View picLayout = findViewById(R.id.image_layout);
		if (cardType == 1) {
			picLayout.setVisibility(View.GONE);
			frontLabel.setVisibility(View.GONE);
			reverseLabel.setVisibility(View.GONE);
		} else if (cardType == 2) {
			picLayout.setVisibility(View.VISIBLE);
			frontLabel.setVisibility(View.VISIBLE);
			reverseLabel.setVisibility(View.VISIBLE);
			mFrontIv.setOnClickListener(new IDCardFrontClickListener(this));
			mReverseIv.setOnClickListener(new IDCardReverseClickListener(this));
		}
		// Parsed after the views are looked up, because loadCardData writes into them right away.
		if (!TextUtils.isEmpty(data)) {
			Gson gson = GsonUtil.createGson();
			cardData = gson.fromJson(data, MallIDCardData.class);
		}
		loadCardData();
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Add and update replies come in through separate listeners, and both are expected to end
		// in onSaveResult.
		registerMessageReceiver("/mall/idcard/add", new IDCardMessageListener(this));
		registerMessageReceiver("/mall/idcard/update", new IDCardAltMessageListener(this));
	}
	
	/**
	 * On success, sends the server's card back to the caller as JSON under the same "filedate" key
	 * that onCreate reads. A null response yields a null card, and serialization errors are
	 * swallowed so the screen still closes with RESULT_OK. On failure, the server's error text is
	 * preferred over the numeric code in arg1.
	 */
	public void onSaveResult(Message msg) {
		hideWaitDialog();
		if (isMessageOK(msg)) {
			MallIDCardDataRes ret = (MallIDCardDataRes)msg.obj;
			MallIDCardData card = null;
			if (ret != null) {
				card = ret.getData();
			}
			Intent data = new Intent();
            try {
            	Gson gson = GsonUtil.createGson();
            	String json = gson.toJson(card);
            	data.putExtra("filedate", json);
            } catch (Exception e) {

            }
            setResult(RESULT_OK, data);
			finish();
		} else {
			if (!TextUtils.isEmpty(getErrorInfo(msg))) {
				CommonUI.showError(this, getErrorInfo(msg));
			} else {
				CommonUI.showError(this, msg.arg1);				
			}
		}
	}
	
	/**
	 * Seeds mFront/mReverse from the stored card so that saveCard treats existing photos as
	 * present and only flags them as changed after a new upload. The ID number is stored encoded
	 * and decoded for display; if decoding yields an empty string, the field is left as it was.
	 */
	private void loadCardData() {
		if (cardData != null) {
			if (!TextUtils.isEmpty(cardData.getName())) {
				nameEdit.setText(cardData.getName());
				nameEdit.setSelection(cardData.getName().length());
			} else {
				nameEdit.setText("");
			}
			mReverse = cardData.getBackSide();
			mFront = cardData.getFrontSide();
			if (!TextUtils.isEmpty(cardData.getIdNumber())) {
				String idNumber = PwdMaker.decode(cardData.getIdNumber());
				if (!TextUtils.isEmpty(idNumber)) {
					idNumberEdit.setText(idNumber);
					idNumberEdit.setSelection(idNumber.length());
				}
			} else {
				idNumberEdit.setText("");
			}
			loadSideImage(cardData.getFrontSide(), true);
			loadSideImage(cardData.getBackSide(), false);
		}
	}
	
	/**
	 * side is a FileData JSON string. getFillImageUrl returns {localPath, url} sized to the
	 * thumbnail, and loading only starts when a url exists. A missing fid is passed as 0. The
	 * front flag travels with the listener so the bitmap reaches the right ImageView through
	 * showSideBitmap.
	 */
	private void loadSideImage(String side, boolean front){
		if (TextUtils.isEmpty(side))
			return;
		Gson gson = GsonUtil.createGson();
		FileData fileData = gson.fromJson(side, FileData.class);
		if (fileData != null) {
			long fid = 0;
			if (fileData.getFid() != null)
				fid = fileData.getFid();
			String url = null;
			String filePath = null;
			String[] values = ImageUrlUtil.getFillImageUrl(fileData, mThumbWidth, mThumbHeight);
			if (values != null) {
				filePath = values[0];
				url = values[1];
			}
			if (url != null){
				IDCardImageLoadListener imageListener = new IDCardImageLoadListener(MallIDCardActivity.this, front);
				BTEngine.singleton().getImageLoader().getBitmapFitOut(url, filePath, mThumbWidth, mThumbHeight, fid, imageListener, imageListener);
			}
		}
	}
	
	/**
	 * Callback target for loaded side images; a null bitmap leaves the placeholder, and the image
	 * gets the same 7-pixel rounded corners as the locally cropped preview.
	 */
	public void showSideBitmap(Bitmap bm, boolean front){
		try{
			if (front) {
				if (bm != null) {
					mFrontIv.setImageDrawable(new BitmapDrawable(getResources(),Utils.getRoundCornerBitmap(bm, 7)));
				}
			} else {
				if (bm != null) {
					mReverseIv.setImageDrawable(new BitmapDrawable(getResources(),Utils.getRoundCornerBitmap(bm, 7)));
				}
			}
		} catch(OutOfMemoryException e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void takeFrontDone() {
		// Shows the cropped file locally at once, then uploads it; the upload result, not the
		// local file, becomes the value saved with the card.
		loadFront();
		uploadFront();
	}
	
	@Override
	protected void takeReverseDone() {
		loadReverse();
		uploadReverse();
	}
	
	private void uploadFront() {
		// Skips the upload when no cropped file exists or when an upload is still pending, since a
		// nonzero mUploadFrontId marks a request in flight.
		if (existFront() && mUploadFrontId == 0) {
			showWaitDialog();
			BTEngine engine = BTEngine.singleton();
			mUploadFrontId = engine.getMallMgr().uploadIDCard(mFrontFile, new IDCardFileUploadListener(this));
		}
	}
	
	public void onFrontUploaded(int errCode, int requestId, FileData fileData) {
		// Ignores callbacks that do not belong to the current request. Clearing the id lets a
		// later retake upload again. If the upload fails, mFront keeps its previous value, so
		// saveCard still needs or keeps the old photo. mCancelled limits the error toast to when
		// it is still false.
		if (requestId == mUploadFrontId && mUploadFrontId != 0) {
			mUploadFrontId = 0;
			hideWaitDialog();
			if (ErrorCode.isOK(errCode)) {
				if (fileData != null) {
					Gson gson = GsonUtil.createGson();
					mFront = gson.toJson(fileData);
				}
			} else if (ErrorCode.isError(errCode)) {
				if (!mCancelled) {
					CommonUI.showError(this, errCode);
					mCancelled = true;
				}
			}
		}
	}
	private void uploadReverse() {
		if (existReverse() && mUploadReverseId == 0) {
			showWaitDialog();
			BTEngine engine = BTEngine.singleton();
			mUploadReverseId = engine.getMallMgr().uploadIDCard(mReverseFile, new IDCardFileUploadAltListener(this));
		}
	}
	
	/**
	 * Mirror of onFrontUploaded for the back side: matches the pending id, clears it, and stores
	 * the FileData JSON in mReverse on success.
	 */
	public void onReverseUploaded(int errCode, int requestId, FileData fileData) {
		if (requestId == mUploadReverseId && mUploadReverseId != 0) {
			mUploadReverseId = 0;
			hideWaitDialog();
			if (ErrorCode.isOK(errCode)) {
				if (fileData != null) {
					Gson gson = GsonUtil.createGson();
					mReverse = gson.toJson(fileData);
				}
			} else if (ErrorCode.isError(errCode)) {
				if (!mCancelled) {
					CommonUI.showError(this, errCode);
					mCancelled = true;
				}
			}
		}
	}
	
	public void close() {
		closeActivity();
	}
	
	private void closeActivity() {
		finish();
	}
	
	public boolean save() {
		return saveCard();
	}
	
	// Validates the input and sends an add or update request; returns true only when nothing changed
	private boolean saveCard() {
		boolean ret = false;
		String name = nameEdit.getText().toString();
		String idNumber = idNumberEdit.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			CommonUI.showTipInfo(this, R.string.str_mall_name_toast);
			return ret;
		}
		if (TextUtils.isEmpty(idNumber)) {
			CommonUI.showTipInfo(this, R.string.str_mall_input_id_number);
			return ret;
		}
		
		// The ID number must be exactly 18 characters; no other format check is made here.
		if (idNumber.length() != 18) {
			CommonUI.showTipInfo(this, R.string.str_mall_id_card_toast);
			return ret;
		}
		
		if (cardType == 2 && TextUtils.isEmpty(mFront)) {
			CommonUI.showTipInfo(this, R.string.str_mall_upload_card_front);
		    return ret;
		}
		
		if (cardType == 2 && TextUtils.isEmpty(mReverse)) {
			CommonUI.showTipInfo(this, R.string.str_mall_upload_card_reverse);
			return ret;
		}
		
		if (cardData != null) {
			BTEngine engine = BTEngine.singleton();
			Gson gson = GsonUtil.createGson();
			// Deep copy by a JSON round trip, so cardData stays untouched and remains the baseline
			// for every comparison below.
			MallIDCardData newData = gson.fromJson(gson.toJson(cardData), MallIDCardData.class);
			int isChange = 0;
			if (!name.equals(cardData.getName())) {
				isChange = 1;
				newData.setName(name);
			}
			// The stored ID is encoded, so the comparison is done on encoded values. Example: if
			// the name and ID are unchanged and no photo was re-uploaded, isChange stays 0 and the
			// method returns true without sending anything.
			String encodeId = PwdMaker.encode(idNumber);
			if (!encodeId.equals(cardData.getIdNumber())) {
				isChange = 1;
				newData.setIdNumber(PwdMaker.encode(idNumber));
			}
			// Empty mFront/mReverse never overwrite the stored sides; only a new non-empty upload
			// result counts as a change.
			if (!TextUtils.isEmpty(mFront) && !mFront.equals(cardData.getFrontSide())) {
				isChange = 1;
				newData.setFrontSide(mFront);
			}
			if (!TextUtils.isEmpty(mReverse) && !mReverse.equals(cardData.getBackSide())) {
				isChange = 1;
				newData.setBackSide(mReverse);
			}
			if (isChange == 1) {
				engine.getMallMgr().requestUpdateIDCard(newData);
				showWaitDialog();
			} else {
				ret = true;
			}
		} else {
			// New card: sides may be null when cardType is 1. The uid comes from the signed-in
			// user, and the reply arrives on "/mall/idcard/add".
			BTEngine engine = BTEngine.singleton();
			MallIDCardData data = new MallIDCardData();
			data.setAddTime(new Date());
			data.setBackSide(mReverse);
			data.setFrontSide(mFront);
			data.setIdNumber(PwdMaker.encode(idNumber));
			data.setName(name);
			data.setUid(engine.getUserMgr().getUID());
			engine.getMallMgr().requestAddIDCard(data);
			showWaitDialog();
		}
		return ret;
	}
}
