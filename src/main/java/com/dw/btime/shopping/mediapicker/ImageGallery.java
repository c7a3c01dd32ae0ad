/*
 * Shows a device photo bucket as a thumbnail grid and keeps the user's picks in the picker data
 * map shared with the owning MediaPicker. The images come either from one image list per moment of
 * the baby, with empty moments dropped, or, when there are no moments, from a single list for the
 * whole bucket. onStart records the bucket and cloud file names and then loads the lists, and
 * media mount and scanner broadcasts load them again. GridViewSpecial calls back through the
 * Listener methods. Taps toggle selection, and each change is reported to the OnPickerListener.
 * setMediaPicker must run before onStart, because loading and selection use its content resolver
 * and picker data.
 */
package com.dw.btime.shopping.mediapicker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.dao.CloudFileDao;
import com.dw.btime.shopping.mediapicker.ImageManager.DataLocation;
import com.dw.btime.shopping.mediapicker.ImageManager.ImageListParam;
import com.dw.btime.shopping.mediapicker.Util.PickerData;
import com.dw.btime.shopping.util.BTLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageGallery extends LinearLayout implements GridViewSpecial.Listener{
    /**
     * Starts as an empty list. getImageList replaces it lazily with a whole-bucket list, and
     * onStop or reloadImages closes it and sets it to null.
     */
    private IImageList mImageList = ImageManager.makeEmptyImageList();

    private final Handler mHandler = new Handler();
    private ImageLoader mLoader = null;
    private MediaPicker mMediaPicker;

    private GridViewSpecial mGridView;
    private boolean mLayoutComplete;
    private FolderListView.OnListener mFolderListener = null;
    private OnPickerListener mPickerListener = null;
    private int mThumbnailWidth;
    private int mThumbnailHeight;

    private List<MediaDateItem> mMediaDateItems;
    private long mBabyId;
    private boolean mNeedSelectAll;
    private boolean mMultiSelect = true; //default is multi select
    private String mBucketName = null;
    private boolean mKeepPosition = false;
    /**
     * Holds the file names stored for this bucket path in CloudFileDao. atCloud compares an
     * image's data path against them, so the two must be in the same form.
     */
    private HashSet<String> mCloudFileNames = null;
    private int mBucketId;
    private boolean mNeedUploadFlag;
    /**
     * This is the picker's own map, taken in setMediaPicker and changed in place, so selections
     * made here are visible to MediaPicker. Keys are full-size image URIs and the order of
     * insertion is kept.
     */
    private LinkedHashMap<Uri, PickerData> mPickerData = null;

    private Dialog mLoadingDialog;
    /**
     * Receives selection changes and the request to open the large view. onAdd can refuse an image
     * in multi-select mode by returning false.
     */
    public interface OnPickerListener {
        void onDelete(Uri uri);
        boolean onAdd(Uri uri, PickerData pickerData);
        void onLargeView(int position);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // The layout must contain a GridViewSpecial with the id grid, since most other methods
            // use mGridView without a null check.
            mGridView = (GridViewSpecial) findViewById(R.id.grid);
            mGridView.setListener(this);
        } catch (Resources.NotFoundException e) {
            BTLog.e("btime", "Can't find necessary layout elements for ImageGallery");
        }
    }

    public void setListener(FolderListView.OnListener listener) {
        mFolderListener = listener;
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mPickerListener = listener;
    }

    public void setMediaPicker(MediaPicker mediaPicker) {
        mMediaPicker = mediaPicker;
        // The loader is created only once, so calling setMediaPicker again keeps the first content
        // resolver's loader.
        if (mLoader == null) {
            mLoader = new ImageLoader(
                    mMediaPicker.getContentResolver(), mHandler);
        }

        mPickerData = mMediaPicker.getPickerData();
    }

    public void setIsMultiSelect(boolean isMulti) {
        mMultiSelect = isMulti;
    }

    public void needKeepPosition(boolean keep) {
        if (mGridView != null) {
            mGridView.setIsLastBucketId(true);
        }
    }

    public void setNeedSelectAll(boolean isNeedSelectAll) {
        mNeedSelectAll = isNeedSelectAll;
    }

    public void setNeedUploadFlag(boolean needUploadFlag) {
        mNeedUploadFlag = needUploadFlag;
    }

    public void setThumbnailSize(int width, int height) {
        mThumbnailWidth = width;
        mThumbnailHeight = height;
    }

    /** Returns true if none of the date items holds an image.
     */
    private boolean hasNoImages() {
        // A null list counts as having no images, as does a list whose date items are all null or
        // empty.
        if (mMediaDateItems != null) {
            for (int i = 0; i < mMediaDateItems.size(); i++) {
                MediaDateItem dateItem = mMediaDateItems.get(i);
                if (dateItem != null && dateItem.mImageList != null
                        && dateItem.mImageList.getCount() > 0) {
                    return false;
                }
            }
        }else {
            return true;
        }
        return true;
    }

    private int getImageCount() {
        if (mMediaDateItems != null) {
            int count = 0;
            for (int i = 0; i < mMediaDateItems.size(); i++) {
                MediaDateItem dateItem = mMediaDateItems.get(i);
                if (dateItem != null && dateItem.mImageList != null) {
                    count += dateItem.mImageList.getCount();
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Maps a flat grid index onto the date items by walking them and adding up their counts. For
     * counts 3 and 5 and i = 4, the first item fails (0 + 3 > 4 is false, so count becomes 3),
     * then 3 + 5 > 4 gives index 1 in the second list. Out-of-range indexes return null.
     */
    private IImage getImageAt(int i) {
        if (mMediaDateItems != null) {
            int count = 0;
            for (int j = 0; j < mMediaDateItems.size(); j++) {
                MediaDateItem dateItem = mMediaDateItems.get(j);
                if (dateItem != null && dateItem.mImageList != null) {
                    if (count + dateItem.mImageList.getCount() > i){
                        int index = i - count;
                        if (index >= 0 && index < dateItem.mImageList.getCount()){
                            return dateItem.mImageList.getImageAt(index);
                        }
                    }else{
                        count += dateItem.mImageList.getCount();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Closes every cursor held by the date item lists and by the whole-bucket list, so onStart is
     * needed before the grid can show images again.
     */
    public void onStop() {
        if (mLoader != null) mLoader.stop();
        if (mGridView != null) mGridView.stop();
        if (mMediaDateItems != null) {
            for (int i = 0; i < mMediaDateItems.size(); i++) {
                if (mMediaDateItems.get(i) != null && mMediaDateItems.get(i).mImageList != null){
                    mMediaDateItems.get(i).mImageList.close();
                }
            }
            mMediaDateItems.clear();
            mMediaDateItems = null;
        }
        if (mImageList != null){
            mImageList.close();
            mImageList = null;
        }
    }

    public void onStart(int bucketId, String bucketPath, String bucketName, long babyId, boolean keepPosition) {
        // Throws if the grid was not found during inflation.
        mGridView.requestFocus();

        mBucketName = bucketName;
        mBucketId = bucketId;
        mBabyId = babyId;
        mKeepPosition = keepPosition;

        // The set is rebuilt on every start, so cloud markers always match the bucket that is
        // currently open.
        mCloudFileNames = new HashSet<>();
        ArrayList<CloudFileDao.CloudFile> list = CloudFileDao.Instance().queryCloudFile(bucketPath);

        if (list != null && list.size() > 0) {
            for (CloudFileDao.CloudFile f: list) {
                if (f != null && f.filename != null) {
                    mCloudFileNames.add(f.filename);
                }
            }
        }

        // If the media scanner is running, the reload shows a loading dialog.
        reloadImages(false, (ImageManager.isMediaScannerScanning(mMediaPicker.getContentResolver())));
    }

    public void selectChanged() {
        if (mGridView != null) {
            mGridView.invalidate();
        }
    }

    public IImageList getImageList() {
        // With a baby id, one list covering the whole bucket (moment index -1) is built and its
        // cursor opened on first use, then reused. Otherwise the first date item's list is
        // returned, or null when nothing is loaded.
        if (mBabyId > 0) {
            if (mImageList == null) {
                ImageListParam param = buildImageListParam(true);
                mImageList = ImageManager.makeImageList(
                        mMediaPicker.getContentResolver(), param);
                mImageList.openCursor();
            }
            return mImageList;
        } else {
            if (mMediaDateItems != null && !mMediaDateItems.isEmpty()){
                return mMediaDateItems.get(0).mImageList;
            }else{
                return null;
            }
        }
    }

    /** Closes the current lists and loads the images again, one list per moment
     * of the baby when moments exist, otherwise a single list for the bucket.
     */
    private void reloadImages(boolean unmounted, boolean hasTempMedia) {
        // The grid is stopped before the old lists are closed, so it does not read from cursors
        // that are being closed.
        mGridView.stop();

        if (mMediaDateItems != null) {
            for (int i = 0; i < mMediaDateItems.size(); i++) {
                if (mMediaDateItems.get(i) != null && mMediaDateItems.get(i).mImageList != null){
                    mMediaDateItems.get(i).mImageList.close();
                }
            }
            mMediaDateItems.clear();
            mMediaDateItems = null;
        }

        if (mImageList != null) {
            mImageList.close();
            mImageList = null;
        }

        // Any earlier loading dialog is dismissed, so at most one dialog is on screen. A new one
        // is shown only while the scanner is running.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

        if (hasTempMedia) {
            mLoadingDialog = ProgressDialog.show(getContext(), null,
                    getResources().getString(R.string.str_loading), true, true);
        }

        ArrayList<MediaDateItem> items = BTEngine.singleton().getBabyMgr().getBabyMoment(mBabyId);
        if (items != null && !items.isEmpty()) {
            // The loop runs backwards so that items.remove(i) shifts only entries already visited.
            // Each remaining i is still the moment's position in the list, and it is passed as the
            // moment index of the query.
            for (int i = items.size() - 1; i >= 0; i--) {
                MediaDateItem dateItem = items.get(i);
                if(dateItem != null){
                    ImageListParam param = ImageManager.getImageListParam(
                            DataLocation.EXTERNAL, mBucketId, 2, mBucketName, mBabyId, i);
                    IImageList imageList = ImageManager.makeImageList(
                            mMediaPicker.getContentResolver(), param);
                    if (imageList != null && imageList.getCount() <= 0){
                        items.remove(i);
                    }else{
                        imageList.openCursor();
                        dateItem.mImageList = imageList;
                    }
                }
            }
            mMediaDateItems = items;
        }else{
            // This placeholder date item wraps a single list for the whole bucket. When unmounted
            // is true, the list is built from the empty parameters and so shows nothing.
            MediaDateItem dateItem = new MediaDateItem(0, 0, null);
            ImageListParam param = buildImageListParam(!unmounted);
            IImageList imageList = ImageManager.makeImageList(
                    mMediaPicker.getContentResolver(), param);
            imageList.openCursor();
            dateItem.mImageList = imageList;
            mMediaDateItems = new ArrayList<>();
            mMediaDateItems.add(dateItem);
        }
        // The grid is set up from the new date items and then started. The no-images view is
        // switched afterwards, based on the reloaded data.
        mGridView.setNeedSelectAll(mNeedSelectAll);
        mGridView.setIsLastBucketId(mKeepPosition);
        mGridView.setImageList(mMediaDateItems);
        mGridView.setLoader(mLoader);
        mGridView.start();
        if(mFolderListener != null){
            if (hasNoImages()) {
                mFolderListener.showNoImagesView();
            } else {
                mFolderListener.hideNoImagesView();
            }
        }
    }

    public void handleMediaIntent(Intent scanIntent) {
        String action = scanIntent.getAction();
        // An unmount or eject reloads with empty lists. Scanner start reloads and shows a loading
        // dialog, and scanner finish reloads without one.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // nothing to reload when media gets mounted
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            reloadImages(true, false);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            reloadImages(false, true);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            reloadImages(false, false);
        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            reloadImages(true, false);
        }
    }


    private ImageListParam buildImageListParam(boolean mounted) {
        if (mounted) {
            return ImageManager.getImageListParam(
                    DataLocation.EXTERNAL, mBucketId, 2, mBucketName, mBabyId, -1);
        } else {
            return ImageManager.getEmptyImageListParam();
        }
    }

    /**
     * Scales the mini thumbnail to cover width by height and centres it, cropping the overflow.
     * For a 200x100 source into 100x100, 200*100 > 100*100 selects scale 1 and px = (100 - 200) *
     * 0.5 = -50, so 50 pixels are cut from each side. The source bitmap is recycled, and a null
     * item or thumbnail returns null.
     */
    static public Bitmap makeMiniThumbBitmap(int width, int height, IImage item) {
        if (item != null) {
            Bitmap original = item.miniThumbBitmap();
            if (original == null) return null;

            int miniThumbWidth = original.getWidth();
            int miniThumbHeight = original.getHeight();
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);

            float scale, px, py;
            if (miniThumbWidth * height > width * miniThumbHeight) {
                scale = height / (float) miniThumbHeight;
                px = (width - miniThumbWidth * scale) * 0.5f;
                py = 0f;
            } else {
                scale = width / (float)miniThumbWidth;
                px = 0f;
                py = (height - miniThumbHeight * scale) * 0.5f;
            }

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((int) (px + 0.5f), (int) (py + 0.5f));

            canvas.drawBitmap(original, matrix, new Paint());
            original.recycle();
            return b;
        }

        return null;
    }

    public void toggleMultiSelected(IImage image, boolean isTap) {
        if (image != null) {
            PickerData data;
            // Only a tap (isTap true) on an already selected image deselects it. A non-centre tap
            // on a selected image falls through and builds its data again.
            if (mPickerData.containsKey(image.fullSizeImageUri()) && isTap) {
                data = mPickerData.remove(image.fullSizeImageUri());
                if (mPickerListener != null) {
                    mPickerListener.onDelete(image.fullSizeImageUri());
                }
            } else {
                boolean bAdd = true;
                if (mMultiSelect) {
                    data = new PickerData();
                    data.dataPath = image.getDataPath();
                    File file = new File(data.dataPath);
                    // A file that exists but is smaller than 1024 bytes is rejected with a tip and
                    // nothing is added. A file that does not exist passes this check.
                    if (file.exists() && file.length() < 1024) {
                        CommonUI.showTipInfo(getContext(), R.string.file_too_small);
                        //file is too small
                        return;
                    }

                    data.dateToken = image.getDateTaken();
                    // For images rotated 90 or 270 degrees, the stored width and height are
                    // swapped to give the displayed size: a 4000x3000 image rotated 90 is recorded
                    // as 3000x4000.
                    if (image.getDegreesRotated() == 90
                            || image.getDegreesRotated() == 270) {
                        data.width = image.getHeight();
                        data.height = image.getWidth();
                    } else {
                        data.width = image.getWidth();
                        data.height = image.getHeight();
                    }
                    // mPickerListener is not checked for null here, unlike the delete branch, so a
                    // listener must be set before selecting in this mode.
                    bAdd = mPickerListener.onAdd(image.fullSizeImageUri(), data);
                    if (bAdd) {
                        mPickerData.put(image.fullSizeImageUri(), data);
                    }
                } else { //single select
                    // Single-select only hands the data to the listener. Nothing is put into
                    // mPickerData, and the result of onAdd is ignored.
                    data = new PickerData();
                    data.dataPath = image.getDataPath();
                    data.dateToken = image.getDateTaken();
                    File file = new File(data.dataPath);
                    if ( file.exists() && file.length() < 1024) {
                        CommonUI.showTipInfo(getContext(), R.string.file_too_small);
                        //file is too small
                        return;
                    }

                    mPickerListener.onAdd(image.fullSizeImageUri(), data);
                }

                // The cloud message is shown only in multi-select mode, after a successful add of
                // a cloud file, and only when the picker state is not 3.
                if (bAdd && atCloud(image) && mMultiSelect) {
                    int state = 0;
                    if (mMediaPicker != null) {
                        state = mMediaPicker.getState();
                    }
                    if (state != 3) {
                        CommonUI.showCustomThemeMessage(getContext(), R.string.msg_can_not_rename_and_edit_at_cloud,
                                Toast.LENGTH_SHORT);
                    }
                }
            }
            mGridView.invalidate();
        }
    }

    @Override
    public void onImageClicked(int index) {
        // Indexes outside the combined count of all date items are ignored.
        if (index >= 0 && index < getImageCount()) {
            mGridView.setPressedIndex(index);
            toggleMultiSelected(getImageAt(index), true);
        }
    }

    @Override
    public void onImageTapped(int index, boolean center) {
        // Clears the pressed highlight. Whether selection is toggled off depends on center being
        // passed as isTap, and an out-of-range index gives a null image, which toggleMultiSelected
        // ignores.
        mGridView.setPressedIndex(-1);
        toggleMultiSelected(getImageAt(index), center);
    }

    @Override
    public void onLayoutComplete(boolean changed) {
        mLayoutComplete = true;
    }

    @Override
    public void onScroll(float scrollPosition) {
    }

    @Override
    public boolean isSelected(IImage image) {
        return mPickerData.containsKey(image.fullSizeImageUri());
    }

    @Override
    public boolean atCloud(IImage image) {
        // Cloud markers are reported only when the upload flag is set and onStart has built the
        // name set.
        if (mNeedUploadFlag && mCloudFileNames != null) {
            return mCloudFileNames.contains(image.getDataPath());
        }
        return false;
    }

    @Override
    public void onLargeView(int pos) {
        if(mPickerListener != null){
            mPickerListener.onLargeView(pos);
        }
    }
}
