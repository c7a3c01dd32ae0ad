/*
 * Base for a row of five thumbnail ImageViews that show return photos, taken either from local
 * files or from online images described by FileData. Subclasses size the slots through
 * setThumbParams and handle taps in onClick. The loadThumb overloads start worker threads for
 * paths that exist on disk, or ask the engine's ImageLoader for online images. Bitmaps found in
 * this class go through updateThumb, which posts the bitmap and slot index to mHandler as a
 * LOAD_THUMB_DONE message, and setThumb writes a bitmap into the slot for a zero-based index.
 * unInit drops pending messages and the handler, after which updateThumb posts nothing.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import unnamed.MallReturnPhotoListThread;
import unnamed.MallReturnPhotoLoadListener;
import unnamed.MallReturnPhotoSingleThread;
import unnamed.MallReturnPhotoThumbHandler;
import unnamed.MallReturnPhotoThumbLoadListener;

public class MallReturnPhtotBaseView extends LinearLayout implements View.OnClickListener {
    protected ImageView mThumb1;
    protected ImageView mThumb2;
    protected ImageView mThumb3;
    protected ImageView mThumb4;
    protected ImageView mThumb5;
    /**
     * Thumbnail size in pixels. It stays 0 here until a subclass sets it, and getSize returns it.
     */
    protected int mThumbWidth;
    protected int mThumbHeight;

    protected MallReturnPhtotBaseView.OnThumbClickListener mOnThumbClickListener;

    protected static final int LOAD_THUMB_DONE = 0;
    /**
     * Display width in pixels, read once in the constructor; subclasses derive their thumbnail
     * size from it.
     */
    protected int mScreenWidth;

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new MallReturnPhotoThumbHandler(this);

    public static final long RECORD_ID_LOCAL  = -100;

    public MallReturnPhtotBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public MallReturnPhtotBaseView(Context context) {
        super(context);
        initScreenWidth();
    }


    public void setOnThumbClickListener(MallReturnPhtotBaseView.OnThumbClickListener onThumbClickListener) {
        mOnThumbClickListener = onThumbClickListener;
    }

    private void initScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Returns the thumbnail width and height as a two-element array, not the screen size.
     */
    public int[] getSize(){
        int[] screenSize = new int[2];
        screenSize[0] = mThumbWidth;
        screenSize[1] = mThumbHeight;
        return screenSize;
    }

    /**
     * Runs after inflation; the layout must contain all five slot ids, because each slot gets this
     * view as its click listener.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumb1 = (ImageView)findViewById(R.id.iv_thumb_1);
        mThumb2 = (ImageView)findViewById(R.id.iv_thumb_2);
        mThumb3 = (ImageView)findViewById(R.id.iv_thumb_3);
        mThumb4 = (ImageView)findViewById(R.id.iv_thumb_4);
        mThumb5 = (ImageView)findViewById(R.id.iv_thumb_5);

        mThumb1.setOnClickListener(this);
        mThumb2.setOnClickListener(this);
        mThumb3.setOnClickListener(this);
        mThumb4.setOnClickListener(this);
        mThumb5.setOnClickListener(this);
    }

    /**
     * The index is zero-based, 0 to 4 for the first to fifth slot; any other index is ignored.
     */
    public void setThumb(Bitmap bitmap, int index) {
        switch (index) {
            case 0:
                setThumbBitmap(mThumb1, bitmap);
                break;
            case 1:
                setThumbBitmap(mThumb2, bitmap);
               break;
            case 2:
                setThumbBitmap(mThumb3, bitmap);
                break;
            case 3:
                setThumbBitmap(mThumb4, bitmap);
                break;
            case 4:
                setThumbBitmap(mThumb5, bitmap);
                break;
        }
   }

    /**
     * A null bitmap puts a solid ColorDrawable in the slot, so an earlier image does not stay
     * visible.
     */
    private void setThumbBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        }
    }

    /**
     * Only the first slot gets a false flag, so spacing is added between slots and not before the
     * first one.
     */
    protected void setThumbParams() {
        setThumbParams(mThumb1, false);
        setThumbParams(mThumb2, true);
        setThumbParams(mThumb3, true);
        setThumbParams(mThumb4, true);
        setThumbParams(mThumb5, true);
    }

    /**
     * Hook with no effect here; subclasses override it to size and space each slot.
     */
    protected void setThumbParams(ImageView imageView, boolean showRightMargin) {}

    public void onClick(View v) {}

    /**
     * Posting the result instead of setting the image directly lets worker threads and loader
     * callbacks hand bitmaps over. arg1 carries the slot index and obj the bitmap, which may be
     * null.
     */
    public void updateThumb(Bitmap bitmap, int index) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(LOAD_THUMB_DONE);
            msg.obj = bitmap;
            msg.arg1 = index;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Walks the paths in order. A path that exists on disk starts a single-file worker with its
     * list position as the slot index; any other path is looked up among onlineFiles. A null
     * fullFiles loads nothing.
     */
    protected void loadThumb(List<String> fullFiles, List<ActiListItem.ItemPhoto> onlineFiles, int width, int height) {
        if (fullFiles != null) {
            String filePath;
            for(int i = 0; i < fullFiles.size(); i++) {
                filePath = fullFiles.get(i);
                if (existFile(filePath)) {
                    loadThumb(filePath, width, height, i);
                } else {
                    loadThumb(onlineFiles, filePath, width, height);
                }
            }
        }
    }

    /**
     * Returns false for a null or empty path, and otherwise whether the file is present.
     */
    protected boolean existFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        }
        return false;
    }

    /**
     * An empty string does nothing. JSON that fails to parse leaves fileData null, which
     * loadonlineFileData turns into a placeholder for the slot.
     */
    protected void loadOnlineThumb(String gsonData, int width, int height, int index) {
        FileData fileData = null;
        if (!TextUtils.isEmpty(gsonData)) {
            Gson gson = GsonUtil.createGson();
            try {
                fileData = gson.fromJson(gsonData, FileData.class);
            } catch (Exception e) {

            }
            loadonlineFileData(fileData, width, height, index);
        }
    }

    /**
     * getFitinImageUrl yields the url at element 0 and the local path at 1. When element 2 is
     * "larger", elements 4 and 5 hold a larger url and its size.
     */
    protected void loadonlineFileData(FileData fileData, int width, int height, int index) {
        String filePath = null;
        String url = null;
        String largerUrl = null;
        int largerFileSize = 0;
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        long fid = 0;

        if (fileData != null) {
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String[] fitinImage = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
            if (fitinImage != null) {
                url = fitinImage[0];
                filePath = fitinImage[1];
                if ("larger".equals(fitinImage[2])) {
                    largerUrl = fitinImage[4];
                    largerFileSize = Integer.parseInt(fitinImage[5]);
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                // A non-null return is posted at once. A null return posts nothing here, leaving
                // the slot to the MallReturnPhotoLoadListener handed to the loader with this view
                // and index.
                Bitmap bitmap = imageLoader.getBitmapFitIn(filePath, url,  largerUrl, largerFileSize, fid, new MallReturnPhotoLoadListener(this, index), null);
                if (bitmap != null) {
                    updateThumb(bitmap, index);
                }
            } else {
                // With no local path there is nothing to load, so the slot gets the placeholder.
                updateThumb(null, index);
            }
        } else {
            updateThumb(null, index);
        }
    }

    /**
     * Scans every photo and only loads the one whose local or fit-in path equals filePath. On the
     * first call gsonData is parsed into LocalFileData or FileData and stored on the photo, so
     * later calls skip the parse.
     */
    protected void loadThumb(List<ActiListItem.ItemPhoto> itemList, String filePath, int width, int height) {
        if (!TextUtils.isEmpty(filePath) && itemList != null) {
            Gson gson = GsonUtil.createGson();
            // Declared outside the loop: keeps its value from earlier items when no new path is found
            String fileUrl = null;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < itemList.size(); i++) {
                ActiListItem.ItemPhoto itemPhoto = itemList.get(i);
                if (itemPhoto != null) {
                    if (itemPhoto.fileData == null) {
                        try {
                            // Parse failures are swallowed and fileData stays null, which sends a
                            // placeholder below.
                            if (itemPhoto.local)
                                itemPhoto.fileData = gson.fromJson(itemPhoto.gsonData, LocalFileData.class);
                            else
                                itemPhoto.fileData = gson.fromJson(itemPhoto.gsonData, FileData.class);
                        } catch (Exception e) {

                        }
                    }

                    if (itemPhoto.fileData != null) {
                        String imageUrl = null;
                        String largerUrl = null;
                        int largerFileSize = 0;
                        long fid = 0;

                        if (itemPhoto.local) {
                            LocalFileData localFileData = (LocalFileData) (itemPhoto.fileData);
                            fileUrl = localFileData.getExistFilePath();
                        } else {
                            FileData fileData = (FileData) itemPhoto.fileData;
                            if (fileData.getFid() != null) {
                                fid = fileData.getFid();
                            }
                            String[] fitinImage = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
                            if (fitinImage != null) {
                                imageUrl = fitinImage[0];
                                fileUrl = fitinImage[1];

                                if ("larger".equals(fitinImage[2])) {
                                    largerUrl = fitinImage[4];
                                    largerFileSize = Integer.parseInt(fitinImage[5]);
                                }
                            }
                        }
                        // The slot index used for this photo is its position in itemList, not the
                        // position of filePath in the caller's list.
                        if (filePath.equals(fileUrl)) {
                            if (!TextUtils.isEmpty(fileUrl)) {
                                MallReturnPhotoThumbLoadListener thumbLoadListener = new MallReturnPhotoThumbLoadListener(this, i);
                                Bitmap bitmapFitIn = null;
                                if (itemPhoto.local) {
                                    // Local photos are loaded by width and height, while online
                                    // ones use the fit-in url and the optional larger url and
                                    // size; both pass the photo's loadTag.
                                    bitmapFitIn = imageLoader.getBitmapFitIn(fileUrl, imageUrl, width, height, fid, thumbLoadListener, true, itemPhoto.loadTag);
                                } else {
                                    bitmapFitIn = imageLoader.getBitmapFitIn(fileUrl, imageUrl, largerUrl, largerFileSize, fid, thumbLoadListener, itemPhoto.loadTag);
                                }
                                if (null != bitmapFitIn) {
                                    updateThumb(bitmapFitIn, i);
                                }
                            } else {
                                updateThumb(null, i);
                            }
                        }
                    } else {
                        // A photo with no parsed file data gets a placeholder in slot i whether or
                        // not it matches filePath.
                        updateThumb(null, i);
                    }
                }
            }
        }
    }


    protected void loadThumb(List<String> filePaths, int width, int height) {
        // Loads all paths on a new thread, which receives this view, the paths and the thumbnail
        // size.
        MallReturnPhotoListThread listThread = new MallReturnPhotoListThread(this, filePaths, width, height);
        listThread.start();
    }


    /**
     * Loads one path on a new thread and passes slot index i along with it.
     */
    protected void loadThumb(String filePath, int width, int height, int i) {
        MallReturnPhotoSingleThread singleThread = new MallReturnPhotoSingleThread(this, filePath, width, height, i);
        singleThread.start();
    }

    /**
     * Call this when the view is discarded: updateThumb then posts nothing, and the thumb click
     * callback is cleared.
     */
    public void unInit() {
        if (mHandler != null) {
            mHandler.removeMessages(LOAD_THUMB_DONE);
            mHandler = null;
        }
        mOnThumbClickListener = null;
    }

    /**
     * Subclasses call onBrowser for a tap on an existing photo and onPhotoAdd for a tap on the add
     * slot.
     */
    public interface OnThumbClickListener {
        public void onBrowser(int index, long recordId);
        public void onPhotoAdd();
    }
}
