/*
 * Shows one stored file full screen, along with a toolbar and a play button. onCreate caches the
 * screen size, reads the file id, secret, baby id and activity id from the Intent, wires the
 * buttons, and requests the file data from the common manager, keeping the returned request id.
 * onRegisterMessageReceiver subscribes OriginFileLoadListener to "/file/org/get". Code given the
 * activity can store the result through setFileData and then call loadBitmap, refreshPlayButton or
 * showToolbar. loadBitmap sizes the image container and asks the image loader for a fit-in bitmap,
 * and later images arrive through deliverImage.
 */
package com.dw.btime.shopping;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;

import unnamed.OriginFileBackListener;
import unnamed.OriginFileDownloadClickListener;
import unnamed.OriginFileImageLoadListener;
import unnamed.OriginFileLoadListener;
import unnamed.OriginFilePlayVideoClickListener;
import unnamed.OriginFileRollbackClickListener;

public class OriginFileActivity extends BaseActivity {
    /**
     * Holds the id returned by getOriginFileData. It stays 0 until onCreate issues the request.
     */
    private int requestId = 0;
    private long activityId;
    private long babyId;
    private FileData fileData;
    private View toolbar;
    private View imageContainer;
    private ImageView imageView;
    private ImageView playButton;
    private int screenWidth;
    private int screenHeight;

    public static int getRequestId(OriginFileActivity activity) {
        return activity.requestId;
    }

    public static void setFileData(OriginFileActivity activity, FileData fileData) {
        activity.fileData = fileData;
    }

    public static FileData getFileData(OriginFileActivity activity) {
        return activity.fileData;
    }

    public static long getBabyId(OriginFileActivity activity) {
        return activity.babyId;
    }

    public static long getActivityId(OriginFileActivity activity) {
        return activity.activityId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen width and height are cached for loadBitmap's size caps and container sizing.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Missing long extras default to 0, and a missing secret comes back null.
        long fid = getIntent().getLongExtra("id", 0);
        String secret = getIntent().getStringExtra("secret");
        babyId = getIntent().getLongExtra("bid", 0);
        activityId = getIntent().getLongExtra("actId", 0);
        setContentView(R.layout.origin_file_layout);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftTool(TitleBar.TOOL_BACK, false, true);
        titleBar.setOnBackListener(new OriginFileBackListener(this));
        titleBar.setBackgroundColor(Color.parseColor("#78000000"));

        toolbar = findViewById(R.id.ll_lookup);
        imageContainer = findViewById(R.id.fl_img_container);
        imageView = (ImageView) findViewById(R.id.iv_lookup_img);
        playButton = (ImageView) findViewById(R.id.iv_play_btn);
        playButton.setOnClickListener(new OriginFilePlayVideoClickListener(this));
        TextView downloadView = (TextView) findViewById(R.id.tv_download);
        downloadView.setOnClickListener(new OriginFileDownloadClickListener(this));
        TextView rollbackView = (TextView) findViewById(R.id.tv_rollback);
        rollbackView.setOnClickListener(new OriginFileRollbackClickListener(this));

        // The request is issued last, after every view and listener above has been set up.
        requestId = BTEngine.singleton().getCommonMgr().getOriginFileData(fid, secret);
    }

    public static void close(OriginFileActivity activity) {
        activity.back();
    }

    private void back() {
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/file/org/get", new OriginFileLoadListener(this));
    }

    public static boolean canPlayVideo(OriginFileActivity activity) {
        return activity.canPlayVideo();
    }

    /**
     * Returns false when fileData is null or the URL list is null. Otherwise only the first URL's
     * media type is checked, and only type 3 returns true.
     */
    private boolean canPlayVideo() {
        boolean can = false;
        if (fileData != null) {
            String[] urls = ImageUrlUtil.getFileUrl(fileData);
            if (urls != null) {
                int type = Utils.getMediaType(urls[0]);
                if (type == 3) {
                    can = true;
                }
            }
        }
        return can;
    }

    public static void refreshPlayButton(OriginFileActivity activity) {
        activity.refreshPlayButton();
    }

    /**
     * Does nothing before the views exist. Otherwise the button is VISIBLE or GONE according to
     * canPlayVideo.
     */
    private void refreshPlayButton() {
        if (playButton != null) {
            if (canPlayVideo()) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
        }
    }

    public static Bitmap loadBitmap(OriginFileActivity activity) {
        return activity.loadBitmap();
    }

    /**
     * Returns null when fileData is not set yet. A null fid is passed to the loader as 0.
     */
    private Bitmap loadBitmap() {
        if (fileData == null) return null;
        long id = 0;
        if (fileData.getFid() != null) {
            id = fileData.getFid();
        }
        // The requested image size is capped at 1080 by 1920. For example, a 1440x2560 screen
        // requests 1080x1920, while a 720x1280 screen keeps its own size.
        int w = screenWidth > 1080 ? 1080 : screenWidth;
        int h = screenHeight > 1920 ? 1920 : screenHeight;
        int fileW = fileData.getWidth() != null ? fileData.getWidth() : 0;
        int fileH = fileData.getHeight() != null ? fileData.getHeight() : 0;
        // The container size comes from the uncapped screen size. A missing file width or height
        // is passed as 0. Existing layout params are changed in place, and new ones are created
        // only when none are set.
        int[] size = Utils.getFitInSize(fileW, fileH, screenWidth, screenHeight);
        if (imageContainer != null) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)imageContainer.getLayoutParams();
            if (flp == null) {
                flp = new FrameLayout.LayoutParams(size[0], size[1]);
                imageContainer.setLayoutParams(flp);
            }
            flp.width = size[0];
            flp.height = size[1];
        }
        String url = null;
        String waterfall = null;
        String waterfallKey = null;
        int waterfallSize = 0;
        // The array is read by position: index 0 is the URL, 1 the waterfall value and 2 a marker.
        // Only when the marker is "larger" are index 4 (the key) and index 5 (the size) used.
        // Integer.parseInt throws NumberFormatException if index 5 is not a number.
        String[] fileUrl = ImageUrlUtil.getFitinImageUrl(fileData, w, h);
        if (fileUrl != null) {
            url = fileUrl[0];
            waterfall = fileUrl[1];
            if ("larger".equals(fileUrl[2])) {
                waterfallKey = fileUrl[4];
                waterfallSize = Integer.parseInt(fileUrl[5]);
            }
        }
        // Without a waterfall value, nothing is requested from the loader.
        if (waterfall == null) {
            return null;
        }
        OriginFileImageLoadListener imageLoadListener =new OriginFileImageLoadListener(this);
        // The same listener object fills both callback parameters. Whatever the loader returns
        // directly is passed straight back to the caller.
        Bitmap bitmap = BTEngine.singleton().getImageLoader().getBitmapFitIn(waterfall, url, waterfallKey, waterfallSize,
                id, imageLoadListener, imageLoadListener);
        return bitmap;
    }

    public static void deliverImage(OriginFileActivity activity, int what, Bitmap bitmap) {
        activity.onImageLoaded(what, bitmap);
    }

    /**
     * A null bitmap is ignored, so any image already shown stays in place. The what code is not
     * used here.
     */
    private void onImageLoaded(int what, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void showToolbar(OriginFileActivity activity, boolean visible) {
        activity.setToolbarVisible(visible);
    }

    /**
     * The visibility changes only when the state differs. INVISIBLE and GONE both count as hidden,
     * and hiding always sets GONE.
     */
    private void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            if (visible) {
                if (toolbar.getVisibility() == View.INVISIBLE || toolbar.getVisibility() == View.GONE) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                }
            }
        }
    }
}
