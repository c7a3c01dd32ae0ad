/*
 * Lets a user pick a baby cover or avatar image from the camera or the gallery, crops it to a
 * square file and shows it in an ImageSwitcher. showCoverSelectionDlg and showAvavarSelectionDlg
 * offer the two choices in mDialogItems, and the take* methods launch an external picker.
 * onActivityResult sends camera results (read from mCaptureFile) and gallery results (read from
 * the returned URI) to cropCoverImage or cropAvatarImage, and a finished crop calls takeCoverDone
 * or takeAvatarDone, which are empty hooks for subclasses. The three temp file paths are shared
 * state: they are set up in onCreate and kept across recreation by onSaveInstanceState. loadCover
 * and loadAvatar then decode the cropped files at the sizes computed in onCreate.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.widget.ImageSwitcher;

import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.mediapicker.CropImage;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

import java.io.File;

import unnamed.AvatarPickListener;
import unnamed.CoverPickListener;

public class BabyInfoBaseActivity extends BaseActivity {
    /**
     * Views that show the decoded cover and avatar; this class never assigns them, so a subclass
     * must set them before loadCover or loadAvatar runs.
     */
    protected ImageSwitcher mCoverView = null, mAvatarView = null;
    
    /**
     * Absolute paths of the temp files: the camera writes to mCaptureFile, and the crop screen
     * writes the final images to mCoverFile and mAvatarFile.
     */
    protected String mCoverFile, mCaptureFile, mAvatarFile;
    
    /**
     * The two list labels, camera first and gallery second, built in onCreate and shared by both
     * selection dialogs and getDialogItems.
     */
    private String[] mDialogItems = null;
    
    /**
     * Cover display size, derived from the screen width in onCreate; loadCover decodes the cover
     * to fit these bounds.
     */
    protected int mCoverWidth, mCoverHeight;
    
    protected int mScreenWidth;
    
    protected int mUploadCoverId = 0;
    
    protected int mUploadAvatarId = 0;
    
    public int mAvatarWidth, mAvatarHeight;
    
    public int mAvatarPadding;
    
    public int mRequestId = 0;
    public boolean mCancelled = false;
    protected String mCover;
    protected String mAvatar;
    
    protected int mFrameWidth;
    
    /**
     * Set true by the camera launchers and false by the gallery launchers, so it records which
     * source was used last.
     */
    protected boolean mCamera = false;
    
    /**
     * Gives code outside the class the dialog labels; the result is null until onCreate has run.
     */
    public static String[] getDialogItems(BabyInfoBaseActivity activity) {
        return activity.mDialogItems;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen width in pixels goes to Common.getCoverDisplaySize, whose result is read as
        // width at index 0 and height at index 1.
        Display display = getWindowManager().getDefaultDisplay(); 
        mScreenWidth = display.getWidth();
        int[] coverSize = Common.getCoverDisplaySize(mScreenWidth, 0, 0);
        mCoverWidth = coverSize[0];
        mCoverHeight = coverSize[1];

        File f;
        // On recreation the same paths are reused, so a camera or crop result that arrives after a
        // restart still finds its file.
        if (savedInstanceState != null) {
            mCaptureFile = savedInstanceState.getString("capture_file");
            mAvatarFile = savedInstanceState.getString("avatar_file");
            mCoverFile = savedInstanceState.getString("cover_file");
        } else {
            // On a fresh start the temp directory is created and leftover files are deleted, so
            // existAvatar and existCover report false until a new crop is written.
            new File(Config.getCaptureTempPath()).mkdirs();
            f = new File(Config.getCaptureTempPath(), "capture.jpg");
            if (f.exists()) {
                f.delete();
            }
            mCaptureFile = f.getAbsolutePath();
            
            f = new File(Config.getCaptureTempPath(), "avatar.jpg");
            if (f.exists()) {
                f.delete();
            }
            mAvatarFile = f.getAbsolutePath();
            
            f = new File(Config.getCaptureTempPath(), "cover.jpg");
            if (f.exists()) {
                f.delete();
            }
            mCoverFile = f.getAbsolutePath();
        }
        
        mDialogItems = new String[2];
        mDialogItems[0] = getString(R.string.str_take_photo_from_camera);
        mDialogItems[1] = getString(R.string.str_take_photo_from_gallery);
        
        // Avatar size is the background size minus the frame border; for example, a 100 px
        // background with a 4 px border gives 96 px.
        mFrameWidth = getResources().getDimensionPixelSize(R.dimen.baby_avatar_frame_border);
        mAvatarWidth = getResources().getDimensionPixelSize(R.dimen.baby_avatar_img_width_bg) - mFrameWidth;
        mAvatarHeight = getResources().getDimensionPixelSize(R.dimen.baby_avatar_img_height_bg) - mFrameWidth;
        mAvatarPadding = getResources().getDimensionPixelSize(R.dimen.baby_avatar_img_height_padding);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capture_file", mCaptureFile);
        outState.putString("avatar_file", mAvatarFile);
        outState.putString("cover_file", mCoverFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out, reverses the two broadcasts sent when
        // the picker was launched and discards the result.
        if (resultCode != Activity.RESULT_OK) {//back
            Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, true);
            Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, false);
            return;
        }

        // The request codes chain the flow: 4003 and 4004 are camera shots, 4001 and 4002 are
        // gallery picks, and both lead to a crop that returns as 4005 (cover) or 4006 (avatar).
        switch (requestCode) {
        case 4003:
            {
                // The camera result carries no URI to use here; the photo was written to
                // mCaptureFile through EXTRA_OUTPUT.
                Uri uri = Uri.fromFile(new File(mCaptureFile));
                cropCoverImage(uri);
            }
            break;
        case 4004:
            {
                Uri uri = Uri.fromFile(new File(mCaptureFile));
                cropAvatarImage(uri);
            }
            break;
        case 4005:
            {
                // The crop is the last step, so the broadcasts are reversed here; none were sent
                // when the crop screen was launched.
                takeCoverDone();
                Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, true);
                Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, false);
            }
            break;
        case 4006:
            {
                takeAvatarDone();
                Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, true);
                Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, false);
            }
            break;
        case 4001:
            {
                // The gallery returns the image as a URI in data; if data is null, the exception
                // is caught and no crop starts.
                try {
                    Uri uri = data.getData();
                    cropCoverImage(uri);
                    break;
                } catch (Exception e) {
                }
            }
            break;
        case 4002:
            {
                try {
                    Uri uri = data.getData();
                    cropAvatarImage(uri);
                    break;
                } catch (Exception e) {
                }
            }
            break;
        }
    }
    
    /**
     * True only when a path is set and a file exists at it.
     */
    protected boolean existAvatar() {
        if (mAvatarFile != null) {
            File f = new File(mAvatarFile);
            return f.exists();
        }
        return false;
    }
    
    protected boolean existCover() {
        if (mCoverFile != null) {
            File f = new File(mCoverFile);
            return f.exists();
        }
        return false;
    }
    
    /**
     * The camera writes the full-size photo to mCaptureFile through EXTRA_OUTPUT, and
     * onActivityResult then crops it for the cover.
     */
    public void takeCoverFromCamera() {
        mCamera = true;
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(mCaptureFile);
        Uri photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        
        try {
            // The broadcasts are sent only after the chooser starts; if no app handles the intent,
            // a tip is shown instead and they are not sent.
            startActivityForResult(
                    Intent.createChooser(intent, this.getString(R.string.str_capture)),
                    4003);
            Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, false);
            Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, true);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
        
    }
    
    /**
     * Same as takeCoverFromCamera but with request code 4004, so the result is cropped as an
     * avatar.
     */
    public void takeAvatarFromCamera() {
        mCamera = true;
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(mCaptureFile);
        Uri photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        
        try {
            startActivityForResult(
                    Intent.createChooser(intent, this.getString(R.string.str_capture)),
                    4004);
            Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, false);
            Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, true);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
    }
    
    public void takeCoverFromGallery() {
        mCamera = false;
        Intent intent = new Intent();
        
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        
        try {
            startActivityForResult(
                    Intent.createChooser(intent, this.getString(R.string.str_select_photo)),
                    4001);
            Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, false);
            Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, true);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
    }

    /**
     * Gallery counterpart for the avatar, returning as 4002.
     */
    public void takeAvatarFromGallery() {
        mCamera = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, this.getString(R.string.str_select_photo)),
                    4002);
            Utils.sendGestureBroadcast(BabyInfoBaseActivity.this, false);
            Utils.sendAdScreenBroadcast(BabyInfoBaseActivity.this, true);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
    }
    
    /**
     * Launches the in-app CropImage screen for a square 1:1 crop scaled to 1280x1280 and written
     * to mCoverFile; hideGestureAndAd is passed for CropImage to read.
     */
    private void cropCoverImage(Uri uri) {
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1280);
        intent.putExtra("outputY", 1280);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCoverFile)));
        intent.putExtra("hideGestureAndAd", true);
        try {
            startActivityForResult(intent, 4005);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
    }
    
    /**
     * Avatar crop: the same square 1:1 crop, but at 640x640, written to mAvatarFile and returning
     * as 4006.
     */
    private void cropAvatarImage(Uri uri) {
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mAvatarFile)));
        intent.putExtra("hideGestureAndAd", true);
        try {
            startActivityForResult(intent, 4006);
        } catch (ActivityNotFoundException e) {
            CommonUI.showTipInfo(this, getString(R.string.str_no_app_solution));
        } catch (SecurityException e) {
        }
    }
    
    /**
     * Called after a cover crop succeeds; it is empty here so subclasses can act on the new
     * mCoverFile.
     */
    protected void takeCoverDone() {
        
    }

    protected void takeAvatarDone() {
        
    }
    
    /**
     * Decodes mAvatarFile to fit mAvatarWidth x mAvatarHeight, rounds it with
     * getCircleCornerBitmap and shows it; a null bitmap leaves the view unchanged, and an
     * out-of-memory failure is only logged.
     */
    protected void loadAvatar() {
        try {
            Bitmap bitmap = Utils.loadFitOutBitmap(mAvatarFile, mAvatarWidth, mAvatarHeight, true);
            if (bitmap != null) {
                Resources res = getResources();
                mAvatarView.setImageDrawable(new BitmapDrawable(res, 
                        Utils.getCircleCornerBitmap(bitmap, 0)));
            }
            
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Decodes mCoverFile at the cover display size; unlike the avatar, it is shown without
     * rounding.
     */
    protected void loadCover() {
        try {
            Bitmap bitmap = Utils.loadFitOutBitmap(mCoverFile, mCoverWidth, mCoverHeight, true);
            if (bitmap != null) {
                Resources res = getResources();
                mCoverView.setImageDrawable(new BitmapDrawable(res, bitmap));
            }
        } catch (OutOfMemoryException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the camera/gallery list under the cover title and hands the choice to
     * CoverPickListener, which is given this activity.
     */
    public void showCoverSelectionDlg() {
        BTDialog.showListDialog(this, R.string.str_cover_for_info,
                mDialogItems, true, new CoverPickListener(BabyInfoBaseActivity.this));
    }
    /**
     * Avatar version of the same list; its title joins two strings.
     */
    public void showAvavarSelectionDlg() {
        BTDialog.showListDialog(this, getResources().getString(R.string.str_baby_info)+getResources().getString(R.string.str_baby_info_avatar),
                mDialogItems, true, new AvatarPickListener(BabyInfoBaseActivity.this));
    }
    
}
