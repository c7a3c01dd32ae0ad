/*
 * Base screen for ID card photos. Each side is taken from the camera or gallery, cropped to an
 * 800×800 square and written to a fixed temp file (front.jpg or reverse.jpg). The
 * takeFrontDone/takeReverseDone hooks then let a subclass preview and upload the file. The flow
 * passes through chained onActivityResult codes: capture or pick, then crop, then the hook. The
 * class shares fields with subclasses: the local file paths, the uploaded FileData JSON in
 * mFront/mReverse, pending upload ids, thumbnail size and a single modal wait dialog.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.mediapicker.CropImage;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.io.File;

import unnamed.IDCardFrontDlgItemListener;
import unnamed.IDCardReverseDlgItemListener;
import unnamed.IDCardCancelListener;

public class MallIDCardBaseActivity extends BaseActivity{
	/**
	 * Camera output file; both sides share it, since it is only an intermediate input to the crop
	 * step.
	 */
	protected String mCaptureFile;
	protected String mFrontFile;
	/**
	 * JSON of the uploaded or stored front FileData, as opposed to mFrontFile, which is the local
	 * cropped image path.
	 */
	protected String mFront;
	protected String mReverseFile;
	protected String mReverse;
	
	protected TitleBar mTitleBar;
	protected int mScreenWidth;
	protected ImageView mFrontIv = null;
	protected ImageView mReverseIv = null;
	
	private String[] selectionItems = null;
	
	/**
	 * Ids of pending uploads; 0 means none is in flight.
	 */
	protected int mUploadFrontId = 0;
	protected int mUploadReverseId = 0;
	protected int mRequestId = 0;
	protected int mThumbWidth;
	protected int mThumbHeight;
	
	/**
	 * Set by a subclass after an upload error so the error toast is shown only while it is still
	 * false.
	 */
	protected boolean mCancelled = false;
	protected boolean mCamera = false;
	private static final int DIALOG_LOADING = 256;
	
	/**
	 * Request codes chain as follows: a front photo goes through 4003 (camera) or 4001 (gallery),
	 * then 4005 (crop), then takeFrontDone. The back side uses 4004 or 4002, then 4006.
	 */
	public static final int REQUEST_PICK_FRONT = 4001;
	public static final int REQUEST_PICK_REVERSE = 4002;
	public static final int REQUEST_CAPTURE_FRONT = 4003;
	public static final int REQUEST_CAPTURE_REVERSE = 4004;
	public static final int REQUEST_CROP_FRONT = 4005;
	public static final int REQUEST_CROP_REVERSE = 4006;

	public String[] getSelectionItems() {
		return selectionItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// After recreation, for example while the camera app was in front, the saved paths are
		// reused so results that were already written are not lost. On a fresh start, stale temp
		// files are deleted, so existFront/existReverse only report crops made in this session.
		if (savedInstanceState != null) {
			mCaptureFile = savedInstanceState.getString("capture_file");
			mFrontFile = savedInstanceState.getString("front_file");
			mReverseFile = savedInstanceState.getString("reverse_file");
		} else {
			File captureFile = new File(Config.getCaptureTempPath(), "capture.jpg");
			if (captureFile.exists()) {
				captureFile.delete();
			}
			mCaptureFile = captureFile.getAbsolutePath();
			
			File frontFile = new File(Config.getCaptureTempPath(), "front.jpg");
			if (frontFile.exists()) {
				frontFile.delete();
			}
			mFrontFile = frontFile.getAbsolutePath();
			
			File reverseFile = new File(Config.getCaptureTempPath(), "reverse.jpg");
			if (reverseFile.exists()) {
				reverseFile.delete();
			}
			mReverseFile = reverseFile.getAbsolutePath();
		}
		mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_id_card_thumb_width);
		mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_id_card_thumb_height);
		// Item order matters to the dialog listeners: index 0 is capture, index 1 is choose.
		selectionItems = new String[]{getString(R.string.str_capture), getString(R.string.str_choose)};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capture_file", mCaptureFile);
		outState.putString("front_file", mFrontFile);
		outState.putString("reverse_file", mReverseFile);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled step restores the gesture and ad broadcasts that were switched when the
		// picker or camera was launched.
		if (resultCode != RESULT_OK) {
			 Utils.sendGestureBroadcast(this, true);
			 Utils.sendAdScreenBroadcast(this, false);
			return;
		}

		switch (requestCode) {
		case REQUEST_PICK_FRONT:
			// A gallery result without data throws here; the exception is swallowed and the flow
			// simply stops.
			try {
				 cropToFront(data.getData());
			} catch(Exception e) {

			}
			break;
		case REQUEST_PICK_REVERSE:
			try {
				 cropToReverse(data.getData());
			} catch(Exception e) {

			}
			break;
		case REQUEST_CAPTURE_FRONT:
			// The camera wrote to mCaptureFile via EXTRA_OUTPUT, so the crop reads that file
			// instead of the result intent.
			cropToFront(Uri.fromFile(new File(mCaptureFile)));
			break;
		case REQUEST_CAPTURE_REVERSE:
			cropToReverse(Uri.fromFile(new File(mCaptureFile)));
			break;
		case REQUEST_CROP_FRONT:
			// The crop result has already been written to mFrontFile, which the hook reads.
			takeFrontDone();
			Utils.sendGestureBroadcast(this, true);
			Utils.sendAdScreenBroadcast(this, false);
			break;
		case REQUEST_CROP_REVERSE:
			takeReverseDone();
			Utils.sendGestureBroadcast(this, true);
			Utils.sendAdScreenBroadcast(this, false);
			break;
		}
	}
	
	/**
	 * True only once a crop has produced the front file; uploads check it so they never send a
	 * missing file.
	 */
	protected boolean existFront() {
		if (mFrontFile != null) {
			File file = new File(mFrontFile);
			return file.exists();
		}
		return false;
	}
	
	protected boolean existReverse() {
		if (mReverseFile != null) {
			File file = new File(mReverseFile);
			return file.exists();
		}
		return false;
	}
	
	public void takeFrontFromCamera() {
		mCamera = true;
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(mCaptureFile);
		// The photo goes to mCaptureFile instead of coming back as a thumbnail in the result
		// intent.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		try {
			startActivityForResult(Intent.createChooser(camera, getString(R.string.str_select_head_camera)), REQUEST_CAPTURE_FRONT);
			 // Broadcasts are sent only after the launch succeeds, so a failed launch leaves them
			 // unchanged.
			 Utils.sendGestureBroadcast(this, false);
			 Utils.sendAdScreenBroadcast(this, true);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	
	public void takeReverseFromCamera() {
		mCamera = true;
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(mCaptureFile);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		try {
			startActivityForResult(Intent.createChooser(camera, getString(R.string.str_select_head_camera)), REQUEST_CAPTURE_REVERSE);
			 Utils.sendGestureBroadcast(this, false);
			 Utils.sendAdScreenBroadcast(this, true);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	
	public void takeFrontFromGallery() {
		mCamera = false;
		Intent picker = new Intent();       
		picker.setType("image/*");
		picker.setAction(Intent.ACTION_GET_CONTENT); 
		try {
			startActivityForResult(Intent.createChooser(picker, getString(R.string.str_select_head_gallery)), REQUEST_PICK_FRONT);
			 Utils.sendGestureBroadcast(this, false);
			 Utils.sendAdScreenBroadcast(this, true);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	
	public void takeReverseFromGallery() {
		mCamera = false;
		Intent picker = new Intent();       
		picker.setType("image/*");
		picker.setAction(Intent.ACTION_GET_CONTENT); 
		try {
			startActivityForResult(Intent.createChooser(picker, getString(R.string.str_select_head_gallery)), REQUEST_PICK_REVERSE);
			 Utils.sendGestureBroadcast(this, false);
			 Utils.sendAdScreenBroadcast(this, true);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	
	/**
	 * Square 1:1 crop scaled to 800×800 and written to mFrontFile; "hideGestureAndAd" is passed on
	 * to CropImage.
	 */
	private void cropToFront(Uri src) {
		Intent intent = new Intent(this, CropImage.class);
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("output", Uri.fromFile(new File(mFrontFile)));
		intent.putExtra("hideGestureAndAd", true);
		try {
			startActivityForResult(intent, REQUEST_CROP_FRONT);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	
	private void cropToReverse(Uri src) {
		Intent intent = new Intent(this, CropImage.class);
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("output", Uri.fromFile(new File(mReverseFile)));
		intent.putExtra("hideGestureAndAd", true);
		try {
			startActivityForResult(intent, REQUEST_CROP_REVERSE);
		} catch (ActivityNotFoundException e) {
			CommonUI.showTipInfo(this, getString(R.string.sendfailed_camera_err));
		} catch (SecurityException e) {
		}
	}
	/**
	 * Empty hooks; subclasses override them to react to a finished crop.
	 */
	protected void takeFrontDone(){
		
	}
	protected void takeReverseDone(){
		
	}
	protected void loadFront(){
		try{
			// Decodes the cropped file scaled to the thumbnail size and applies the same 7-pixel
			// rounded corners used for server images.
			Bitmap bm = Utils.loadFitOutBitmap(mFrontFile, mThumbWidth, mThumbHeight, true);
			if(bm != null){
				mFrontIv.setImageDrawable(new BitmapDrawable(getResources(), Utils.getRoundCornerBitmap(bm, 7)));
			}
		}catch (OutOfMemoryException e){
			e.printStackTrace();
		}
	}
	protected void loadReverse(){
		try{
			Bitmap bm = Utils.loadFitOutBitmap(mReverseFile, mThumbWidth, mThumbHeight, true);
			if(bm != null){
				mReverseIv.setImageDrawable(new BitmapDrawable(getResources(), Utils.getRoundCornerBitmap(bm, 7)));
			}
		} catch (OutOfMemoryException e){
			e.printStackTrace();
		}
	}
	
	public void showFrontSelectionDlg() {
		BTDialog.showListDialog(this, 0, selectionItems, true, new IDCardFrontDlgItemListener(this));
	}
	public void showReverseSelectionDlg() {
		BTDialog.showListDialog(this, 0, selectionItems, true, new IDCardReverseDlgItemListener(this));
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// One shared non-cancelable progress dialog is used for uploads and saves.
		case DIALOG_LOADING:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getString(R.string.progress_wait));
			((ProgressDialog) dialog).setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOnCancelListener(new IDCardCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public void hideWaitDialog() {
		try {
			// dismissDialog throws when the dialog was never shown, so calling this method without
			// a visible dialog has no effect.
			dismissDialog(DIALOG_LOADING);
		} catch (IllegalArgumentException e) {

		}
	}
	
	protected void showWaitDialog() {
		try {
			showDialog(DIALOG_LOADING);
		} catch (Exception e) {

		}
	}
}
