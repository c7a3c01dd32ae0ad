/*
 * Base table layout for photo thumbnails: it resolves a bitmap for each slot and reports it
 * through updateThumb, which posts the bitmap and slot index as a LOAD_THUMB_DONE message on
 * mHandler. Paths found on disk go to ThumbLoadThread or ThumbListLoadThread, which are started at
 * once and not kept. Other paths are matched against photo records whose JSON file data is parsed
 * and passed to the engine's ImageLoader along with a ThumbLoadCallback2. unInit drops queued
 * results and nulls the handler, after which updateThumb does nothing.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import unnamed.ThumbLoadCallback2;
import unnamed.ThumbListLoadThread;
import unnamed.ThumbLoadThread;
import unnamed.ThumbMessageHandler;

@SuppressLint("HandlerLeak")
public class BaseThumbView extends TableLayout {

    protected static final int LOAD_THUMB_DONE = 0;

    protected int mIndex = 0;
    /**
     * Created in both constructors and nulled by unInit; updateThumb checks it, so loads that
     * finish after teardown post nothing.
     */
    protected Handler mHandler;
    protected BaseThumbView.OnThumbClickListener mListener;
    protected int mMaxPhotoCount = 0; //附件最大的数量

    public BaseThumbView(Context context) {
        super(context);
        mHandler = new ThumbMessageHandler(this);
    }

    public BaseThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new ThumbMessageHandler(this);
    }

    public void setMaxPhotoCount(int value) {
        mMaxPhotoCount = value;
    }

    public void setImageThumb(Bitmap bitmap, int index) {
    }

    /**
     * Handler.sendMessage may be called from any thread, so a load that finishes off the UI thread
     * can report here; obj carries the bitmap and arg1 the slot index, and a null bitmap is posted
     * when no image could be resolved.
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
     * Routes each entry by position: with pathList [existing a.jpg, missing b], a.jpg gets a
     * ThumbLoadThread with index 0, while b is looked up in photos and takes the matching photo's
     * position there, not 1. A null pathList does nothing, and a null photos list makes missing
     * paths do nothing.
     */
    protected void loadThumb(List<String> pathList,
                             List<ActiListItem.ItemPhoto> photos, int width, int height) {
        if (pathList == null) return;
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            if (existFile(path)) {
                loadThumb(path, width, height, i);
            } else {
                loadThumb(photos, path, width, height);
            }
        }
    }

    protected boolean existFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * Empty input posts nothing, while JSON that fails to parse (the exception is swallowed) or
     * yields no cache path posts a null bitmap for loadIndex.
     */
    protected void loadOnlineThumb(String fileDataStr, int width, int height, int loadIndex) {
        if (!TextUtils.isEmpty(fileDataStr)) {
            Gson gson = GsonUtil.createGson();
            FileData fileData = null;
            try {
                fileData = gson.fromJson(fileDataStr, FileData.class);
            } catch (Exception e) {
            }
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            if (fileData != null) {
                long fid = 0;
                if (fileData.getFid() != null) {
                    fid = fileData.getFid();
                }
                int largeSize = 0;

                String cachePath = null;
                String largePath = null;
                String inUrl = null;
                // ret holds the fit-in URL at 0 and the cache path at 1; only when slot 2 is
                // "larger" are the large-image path at 4 and its size at 5 read, otherwise
                // largePath stays null and largeSize 0.
                String[] ret = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
                if (ret != null) {
                    inUrl = ret[0];
                    cachePath = ret[1];
                    if ("larger".equals(ret[2])) {
                        largePath = ret[4];
                        largeSize = Integer.parseInt(ret[5]);
                    }
                }
                if (!TextUtils.isEmpty(cachePath)) {
                    // A non-null return is posted at once; on null nothing is posted here, which
                    // leaves the load to the loader and to the ThumbLoadCallback2 built with this
                    // view and loadIndex.
                    Bitmap bitmap = loader.getBitmapFitIn(cachePath, inUrl, largePath, largeSize, fid,
                            new ThumbLoadCallback2(this, loadIndex), null);
                    if (bitmap != null) {
                        updateThumb(bitmap, loadIndex);
                    }
                } else {
                    updateThumb(null, loadIndex);
                }

            } else {
                updateThumb(null, loadIndex);
            }
        }
    }

    /**
     * Loads only the photos whose computed cache path equals path, using the photo's list position
     * as slot index; a photo whose file data cannot be parsed gets a null update on every call,
     * whatever path is.
     */
    protected void loadThumb(List<ActiListItem.ItemPhoto> photos, String path, int width, int height) {
        if (TextUtils.isEmpty(path) || photos == null) {
            return;
        }
        Gson gson = GsonUtil.createGson();
        String cachePath = null;
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < photos.size(); i++) {
            ActiListItem.ItemPhoto photo = photos.get(i);
            if (photo != null) {
                // Parsed data is cached on the photo so later calls skip parsing; local photos
                // parse to LocalFileData and others to FileData, and the casts below rely on that
                // pairing.
                if (photo.fileData == null) {
                    try {
                        if (photo.local) {
                            photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                        } else {
                            photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                        }
                    } catch (Exception e) {
                    }
                }
                if (photo.fileData != null) {
                    long fid = 0;
                    String url = null;
                    int loadIndex = i;
                    int largeSize = 0;
                    String largePath = null;
                    Bitmap bitmap;
                    if (photo.local) {
                        cachePath = ((LocalFileData) photo.fileData).getExistFilePath();
                    } else {
                        FileData fileData = (FileData) photo.fileData;
                        if (fileData.getFid() != null) {
                            fid = fileData.getFid();
                        }
                        String[] ret = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
                        if (ret != null) {
                            url = ret[0];
                            cachePath = ret[1];
                            if ("larger".equals(ret[2])) {
                                largePath = ret[4];
                                largeSize = Integer.parseInt(ret[5]);
                            }
                        }
                    }
                    if (path.equals(cachePath)) {
                        if (!TextUtils.isEmpty(cachePath)) {
                            if (photo.local) {
                                bitmap = loader.getBitmapFitIn(cachePath, url, width, height, fid,
                                        new ThumbLoadCallback2(this, loadIndex), true, photo.loadTag);
                            } else {
                                bitmap = loader.getBitmapFitIn(cachePath, url, largePath, largeSize, fid,
                                        new ThumbLoadCallback2(this, loadIndex), photo.loadTag);
                            }

                            if (bitmap != null) {
                                updateThumb(bitmap, loadIndex);
                            }
                        } else {
                            updateThumb(null, loadIndex);
                        }
                    }

                } else {
                    updateThumb(null, i);
                }
            }
        }
    }

    /**
     * One ThumbListLoadThread takes the whole list, whereas the overload below starts one thread
     * per path; neither thread is kept, so nothing here can stop or join them.
     */
    protected void loadThumb(List<String> pathList, int width, int height) {
        ThumbListLoadThread thread = new ThumbListLoadThread(this, pathList, width, height);
        thread.start();
    }

    protected void loadThumb(String path, int width, int height, int loadIndex) {
        ThumbLoadThread thread = new ThumbLoadThread(this, path, width, height, loadIndex);
        thread.start();
    }

    public void setListener(BaseThumbView.OnThumbClickListener listener) {
        mListener = listener;
    }

    /**
     * Pending LOAD_THUMB_DONE messages are removed before the handler is dropped, so no queued
     * bitmap reaches the view after teardown.
     */
    public void unInit() {
        if (mHandler != null) {
            mHandler.removeMessages(LOAD_THUMB_DONE);
            mHandler = null;
        }
        mListener = null;
    }

    public interface OnThumbClickListener {
        void onAdd();

        boolean onAddTouch();

        void onThumbClick(int index);
    }
}
