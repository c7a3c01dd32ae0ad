/*
 * Shows one layer of a mall image template on a page, scaled by a zoom ratio. A picture layer
 * appears either in a zoomable TouchImageView, when edit bit 2 is set, or in a plain preview
 * ImageView. A text layer appears in an auto-resizing text view. The constructor keeps the given
 * layer as previousLayer and, for editable layers, works on a copy in editLayer; layoutLayer then
 * places the child views and starts the image load. loadLayerImage resolves a cache path and URL
 * from the layer's JSON data and asks the engine's image loader for a bitmap. The bitmap reaches
 * onBitmapLoaded and showBitmap, which build the display matrix. The save methods turn the user's
 * edits back into layer coordinates and JSON, then copy editLayer into previousLayer.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravero.img.BTRect;
import com.bravero.img.ImgLayer;
import com.bravero.img.PictureLayerData;
import com.bravero.img.TextLayerData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.AutoResizeTextView;
import com.dw.btime.shopping.view.TouchImageView;
import com.dw.btime.shopping.view.TouchImageView.OnImgSingleTapUpListener;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MallImgLayerStringListTypeToken;
import unnamed.MallImgLayerImageListener;
import unnamed.MallImgLayerDrawRunnable;

/**
 * Receives single taps from the editable image view and forwards them to the select-photo listener
 * with this layer's index.
 */
public class MallImgLayerView extends LinearLayout implements TouchImageView.OnImgSingleTapUpListener {
    /**
     * Delay in milliseconds before a bitmap that the loader returns at once is drawn through the
     * handler.
     */
    private static final int BITMAP_DISPATCH_DELAY = 200;
    private static final String MALL_TEMPLATE_CUSTOM_READY = "action_need_mall_custom_tip";
    private static final String MALL_TEMPLATE_CUSTOM_PROMPT = "action_need_mall_custom_prompt";
    /**
     * The layer passed to the constructor. The save methods overwrite it from editLayer so that it
     * ends up matching the edits.
     */
    private ImgLayer previousLayer;
    /**
     * Working copy of the layer, created only when edit bit 2 is set. Otherwise it stays null, and
     * getOriTime, isTextVisible and isTextlayer return 0 or false.
     */
    private ImgLayer editLayer;
    private View centerMarker;
    private AutoResizeTextView textView;
    private TouchImageView touchImageView;
    private ImageView previewImageView;
    /**
     * Layer box in view pixels, which is template units times zoomRatio, set by layoutLayer.
     */
    private int layerWidth = 0;
    private int layerHeight = 0;
    /**
     * Size of the bitmap last shown in the editable view. saveImageCurrentLayer needs it to turn
     * the matrix scale back into a layer size.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private int refWidth = 0;
    private int refHeight = 0;
    private int layerLeft = 0;
    private int layerTop = 0;
    /**
     * Factor applied to the requested bitmap size for editable layers, so a 300 px wide layer with
     * scale 2 asks for 600 px.
     */
    private float scale;
    /**
     * Set only when an editable layer shows a non-null bitmap. onPageSelected and
     * saveImageCurrentLayer test it.
     */
    private boolean imageLoaded = false;

    private int pageIndex;

    private ImageView cornerMarker;
    private Context context;

    private int layerIndex;
    private Handler handler;

    /**
     * A single Rect that getViewRect reuses, so every caller gets the same instance.
     */
    private Rect viewRect = null;

    private MallImgLayerView.OnLayerSelectPhotoListener selectPhotoListener;

    /**
     * Edit bits from the layer. Bit 2 (value 2) marks the layer as user-editable, as tested by
     * isEditable and getEditalbe.
     */
    private int editFlags;
    private boolean progressEnabled = true;

    private boolean operatable = true;

    private MallImgPageView page;

    /**
     * Capture time of the picture in milliseconds, filled while loading an editable picture layer.
     * It stays 0 otherwise.
     */
    private long origTime = 0;

    // accessor used by the image loading callbacks
    public static Handler getLayerHandler(MallImgLayerView view) {
        return view.handler;
    }

    /**
     * All setup, including layoutLayer and the first image load, runs here. zoomRatio and
     * baseScale are assigned before layoutLayer, which reads them.
     */
    public MallImgLayerView(Context context, ImgLayer imgLayer, float scale, int index, int pageIndex,
                            int refWidth, int refHeight,float zoomRatio,  float baseScale,boolean operatable,boolean progressEnabled,
                            Handler handler, MallImgPageView page) {
        super(context);
        this.context = context;
        // A null layer or a null edit value leaves editFlags at 0, so the layer is treated as
        // read-only.
        if (imgLayer != null) {
            if (imgLayer.getEdit() != null) {
                editFlags = imgLayer.getEdit();
            }
        }
        previousLayer = imgLayer;
        this.handler = handler;
        this.scale = scale;
        layerIndex = index;
        this.pageIndex = pageIndex;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
        this.zoomRatio = zoomRatio;
        this.page = page;
        this.baseScale = baseScale;
        this.progressEnabled = progressEnabled;
        this.operatable = operatable;
        View view = LayoutInflater.from(context).inflate(R.layout.mall_layer_view, this, true);
        cornerMarker = (ImageView) view.findViewById(R.id.layer_corner);
        centerMarker = view.findViewById(R.id.iv_marker);
        touchImageView = (TouchImageView) view.findViewById(R.id.iv_edit);

        textView = (AutoResizeTextView) view.findViewById(R.id.tv_edit_text);
        previewImageView = (ImageView) view.findViewById(R.id.iv_preview);
        // Editable layers are laid out from the copy, so edits never touch previousLayer until a
        // save method copies them back.
        if (isEditable(editFlags)) {
            editLayer = new ImgLayer();
            copyLayerDataToLayer(previousLayer, editLayer);
            layoutLayer(editLayer);
        } else {
            layoutLayer(previousLayer);
        }
    }

    // accessor used by the image loading callbacks
    public static int getEditFlags(MallImgLayerView view) {
        return view.editFlags;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    /**
     * Places the child views for a layer and sets their visibility by type (0 picture, 3 text),
     * then starts the image load for picture layers. Other types only get their markers placed.
     */
    private void layoutLayer(ImgLayer imgLayer) {
        int px = 0;
        int py = 0;
        BTRect bdBox = null;
        int type = -1;
        if (imgLayer != null) {
            if (imgLayer.getBdBox() != null) {
                bdBox = imgLayer.getBdBox();
            }
            if (imgLayer.getType() != null) {
                type = imgLayer.getType();
            }
            if (imgLayer.getPosX() != null) {
                px = imgLayer.getPosX();
            }
            if (imgLayer.getPosY() != null) {
                py = imgLayer.getPosY();
            }
        }
        // With a bounding box, the layer box is that box scaled by zoomRatio, rounded up in size.
        // For example, a width of 301 at ratio 0.5 gives 151.
        if (bdBox != null) {
            layerLeft = (int) (bdBox.getX() * zoomRatio);
            layerTop = (int) (bdBox.getY() * zoomRatio);
            layerWidth = (int) Math.ceil(bdBox.getWidth() * zoomRatio);
            layerHeight = (int) Math.ceil(bdBox.getHeight() * zoomRatio);
        } else {
            // Without a bounding box, the layer spans refWidth and keeps the reference aspect with
            // integer division: refWidth 600 and refHeight 800 give layerHeight 800. It is then
            // offset by posX and posY times zoomRatio. A zero refWidth leaves layerHeight as it
            // was.
            layerWidth = refWidth;
            if (refWidth > 0) {
                layerHeight = (int) Math.ceil(layerWidth * refHeight / refWidth);
            }
            layerLeft = (int) (px * zoomRatio);
            layerTop = (int) (py * zoomRatio);
        }

        // Only editable layers size the text or touch view to the layer box. Read-only text keeps
        // its layout parameters from the inflated XML.
        if (isEditable(editFlags)) {
            if (type == 3) {
                FrameLayout.LayoutParams textViewLP = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // Layout params are created once and then mutated in place on later calls.
                if (textViewLP == null) {
                    textViewLP = new FrameLayout.LayoutParams(layerWidth, layerHeight);
                    textViewLP.leftMargin = layerLeft;
                    textViewLP.topMargin = layerTop;
                    textView.setLayoutParams(textViewLP);
                } else {
                    textViewLP.width = layerWidth;
                    textViewLP.height = layerHeight;
                    textViewLP.leftMargin = layerLeft;
                    textViewLP.topMargin = layerTop;
                }
            } else {
                FrameLayout.LayoutParams editLP = (FrameLayout.LayoutParams) touchImageView.getLayoutParams();
                if (editLP == null) {
                    editLP = new FrameLayout.LayoutParams(layerWidth, layerHeight);
                    editLP.leftMargin = layerLeft;
                    editLP.topMargin = layerTop;
                    touchImageView.setLayoutParams(editLP);
                } else {
                    editLP.width = layerWidth;
                    editLP.height = layerHeight;
                    editLP.leftMargin = layerLeft;
                    editLP.topMargin = layerTop;
                }
            }
        }

        int markerWidth = getResources().getDimensionPixelSize(R.dimen.xhdpi_layer_marker_width);
        int markerHeight = getResources().getDimensionPixelSize(R.dimen.xhdpi_layer_marker_height);

        FrameLayout.LayoutParams markerLP = (FrameLayout.LayoutParams) centerMarker.getLayoutParams();
        if (markerLP == null) {
            markerLP = new FrameLayout.LayoutParams(markerWidth, markerHeight);
            // Centres the marker on the layer box: layerLeft 100, layerWidth 200 and a marker
            // width of 40 give leftMargin 100 + 100 - 20 = 180.
            markerLP.topMargin = layerTop + layerHeight / 2 - markerHeight / 2;
            markerLP.leftMargin = layerLeft + layerWidth / 2 - markerWidth / 2;
            centerMarker.setLayoutParams(markerLP);
        } else {
            markerLP.width = markerWidth;
            markerLP.height = markerHeight;
            markerLP.topMargin = layerTop + layerHeight / 2 - markerHeight / 2;
            markerLP.leftMargin = layerLeft + layerWidth / 2 - markerWidth / 2;
        }

        int cornerWidth = getResources().getDimensionPixelSize(R.dimen.xhdpi_layer_corner_width);
        int cornerHeight = getResources().getDimensionPixelSize(R.dimen.xhdpi_layer_corner_height);
        FrameLayout.LayoutParams cornerLP = (FrameLayout.LayoutParams) cornerMarker.getLayoutParams();
        if (cornerLP == null) {
            cornerLP = new FrameLayout.LayoutParams(cornerWidth, cornerHeight);
            // The corner marker is centred the same way as the centre marker, using its own
            // dimensions.
            cornerLP.topMargin = layerTop + layerHeight / 2 - cornerHeight / 2;
            cornerLP.leftMargin = layerLeft + layerWidth / 2 - cornerWidth / 2;
            cornerMarker.setLayoutParams(cornerLP);
        } else {
            cornerLP.width = cornerWidth;
            cornerLP.height = cornerHeight;
            cornerLP.topMargin = layerTop + layerHeight / 2 - cornerHeight / 2;
            cornerLP.leftMargin = layerLeft + layerWidth / 2 - cornerWidth / 2;
        }

        if (type == 0) {
            // Read-only pictures use the preview view. Editable ones use the touch view with pan
            // and zoom turned off, and route taps to onImgTapUp.
            if ((editFlags & 2) != 2) {
                setCenterMarkerVisible(false);
                setCornerVisible(false);
                setImageVisible(false);
                setPreviewVisible(true);
            } else {
                touchImageView.setOperatable(false);
                touchImageView.setOnImgSingleTapUpListener(this);
                setCornerVisible(true);
                setImageVisible(true);
                setPreviewVisible(false);
            }
            setTextVisible(false);
            loadLayerImage(imgLayer);
        } else if (type == 3) {
            setCenterMarkerVisible(false);
            setCornerVisible(false);
            setImageVisible(false);
            setPreviewVisible(false);
            // Text comes from the layer's TextLayerData JSON. Empty or unparsable data hides the
            // text view.
            String text = getTextureLayerStr(imgLayer);
            setLayerText(text);
        }
    }

    /**
     * Loads again while no editable bitmap has been shown. imageLoaded never becomes true for
     * read-only layers, so these reload on every selection.
     */
    public void onPageSelected() {
        if (!imageLoaded) {
            if (isEditable(editFlags)) {
                loadLayerImage(editLayer);
            } else {
                loadLayerImage(previousLayer);
            }
        }
    }

    /**
     * The success flag is accepted but not read here. A null bitmap changes nothing in either
     * view.
     */
    private void showBitmap(Bitmap bm, boolean isEditable, boolean success, int origWidth, int origHeight){
        if (isEditable) {
            if (touchImageView != null && bm != null) {
                imageLoaded = true;
                if (isEditable) {
                    bitmapWidth = bm.getWidth();
                    bitmapHeight = bm.getHeight();
                    // Builds the starting matrix from editLayer's stored size and position, so an
                    // earlier edit is restored.
                    Matrix matrix = createLayerMatrix(editLayer, bitmapWidth, bitmapHeight);
                    touchImageView.setImageCustomMatrix(matrix);
                    // Largest zoom at which the original pixels still cover the layer. For
                    // example, an original width of 2000 at zoomRatio 0.5, layerWidth 250 and
                    // baseScale 1 gives 4; the larger of the width and height values is used.
                    float originMaxZoom = Math.max(origWidth * (zoomRatio) / layerWidth / baseScale, origHeight * (zoomRatio)/ layerHeight / baseScale);
                    applyMaxZoom(originMaxZoom);
                    // The prompt broadcast carries the screen position of the layer's centre and
                    // the page index. It is sent only when the config asks for the custom prompt.
                    if (BTEngine.singleton().getConfig().needMallCustomPrompt()) {
                        int[] location = new int[2];
                        touchImageView.getLocationOnScreen(location);
                        Intent promptIntent = new Intent(MALL_TEMPLATE_CUSTOM_PROMPT);
                        promptIntent.putExtra("tipPaddingTop", location[1] + layerHeight / 2);
                        promptIntent.putExtra("tipPaddingLeft", location[0] + layerWidth / 2);
                        promptIntent.putExtra("pageIndex", pageIndex);
                        context.sendBroadcast(promptIntent);
                    }
                    // The ready broadcast goes out on every editable bitmap, before the bitmap is
                    // set on the view.
                    Intent readyIntent = new Intent(MALL_TEMPLATE_CUSTOM_READY);
                    context.sendBroadcast(readyIntent);
                    touchImageView.setImageCustomBitmap(bm);
                }
            }
        } else {
            if (previewImageView != null && bm != null) {
                previewImageView.setImageBitmap(bm);
            }
        }
    }

    /**
     * Takes the position from the touch view's location on screen but the size from layerWidth and
     * layerHeight, not the measured view size. The rect is the shared viewRect field, updated in
     * place.
     */
    public Rect getViewRect() {
        if (viewRect == null) {
            viewRect = new Rect();
        }
        if (touchImageView != null) {
            int[] location = new int[2];
            touchImageView.getLocationOnScreen(location);
            viewRect.top = location[1];
            viewRect.left = location[0];
            viewRect.right = location[0] + layerWidth;
            viewRect.bottom = location[1] + layerHeight;
        }
        return viewRect;
    }


    private void applyMaxZoom(float value) {
        if (touchImageView != null) {
            // Keeps the maximum zoom at 1 or more, so a small original never limits zoom below the
            // layer's fit.
            touchImageView.setMaxZoom(Math.max(1.0f, value));
        }
    }

    public void setOperaable(boolean operatable) {
        if (touchImageView != null) {
            touchImageView.setOperatable(operatable);
        }
    }

    private void setCenterMarkerVisible(boolean visible) {
        if (centerMarker != null) {
            if (visible) {
                // Changes visibility only when it differs, avoiding redundant setVisibility calls.
                // The sibling helpers below follow the same pattern.
                if (centerMarker.getVisibility() == View.GONE || centerMarker.getVisibility() == View.INVISIBLE) {
                    centerMarker.setVisibility(VISIBLE);
                }
            } else {
                if (centerMarker.getVisibility() == View.VISIBLE) {
                    centerMarker.setVisibility(GONE);
                }
            }
        }
    }

    private void setTextVisible(boolean visible) {
        if (textView != null) {
            if (visible) {
                if (textView.getVisibility() == View.GONE || textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(VISIBLE);
                }
            } else {
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(GONE);
                }
            }
        }
    }

    private void setLayerText(String text) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                setTextVisible(true);
            } else {
                setTextVisible(false);
            }
        }
    }

    private void setImageVisible(boolean visible) {
        if (touchImageView != null) {
            if (visible) {
                if (touchImageView.getVisibility() == View.GONE || touchImageView.getVisibility() == View.INVISIBLE) {
                    touchImageView.setVisibility(VISIBLE);
                }
            } else {
                if (touchImageView.getVisibility() == View.VISIBLE) {
                    touchImageView.setVisibility(GONE);
                }
            }

        }
    }

    private void setPreviewVisible(boolean visible) {
        if (previewImageView != null) {
            if (visible) {
                if (previewImageView.getVisibility() == View.GONE || previewImageView.getVisibility() == View.INVISIBLE) {
                    previewImageView.setVisibility(VISIBLE);
                }
            } else {
                if (previewImageView.getVisibility() == View.VISIBLE) {
                    previewImageView.setVisibility(GONE);
                }
            }
        }
    }

    private void setCornerVisible(boolean visible) {
        if (cornerMarker != null) {
            if (visible) {
                if (cornerMarker.getVisibility() == View.GONE || cornerMarker.getVisibility() == View.INVISIBLE) {
                    cornerMarker.setVisibility(VISIBLE);
                }
            } else {
                if (cornerMarker.getVisibility() == View.VISIBLE) {
                    // Hides the corner with INVISIBLE rather than GONE, unlike the other helpers,
                    // so it keeps its space in layout.
                    cornerMarker.setVisibility(INVISIBLE);
                }
            }
        }
    }

    public ImgLayer getCurrentImgLayer() {
        // Returns editLayer for editable layers and previousLayer otherwise.
        return isEditable(editFlags) ? editLayer : previousLayer;
    }

    public long getOriTime(){
        // Non-zero only for an editable picture layer whose data has been loaded.
        return (editLayer != null && editLayer.getType() != null && editLayer.getType() == 0) ? origTime : 0l;
    }

    public boolean isTextVisible() {
        // True only for an editable text layer whose JSON parses and has non-empty content. Parse
        // errors count as not visible.
        if (editLayer != null && editLayer.getType() != null && editLayer.getType() == 3 && !TextUtils.isEmpty(editLayer.getData())) {
            TextLayerData obj = null;
            try {
                obj = GsonUtil.createGson().fromJson(editLayer.getData(), TextLayerData.class);
            }catch (Exception e){

            }
            if (obj != null) {
                return !TextUtils.isEmpty(obj.getContent());
            }
        }
        return false;
    }

    public boolean isTextlayer() {
        return editLayer != null && editLayer.getType() != null && editLayer.getType() == 3 ;
    }


    public ImgLayer getPreviousImgLayer() {
        return previousLayer;
    }

    /**
     * Returns the imgSrc string from editLayer's picture data. It gives an empty string when
     * editLayer is null or the JSON does not parse.
     */
    private String getPictureSrc() {
        String src = "";
        if (editLayer != null) {
            String json = editLayer.getData();
            PictureLayerData obj = null;
            try {
                obj = GsonUtil.createGson().fromJson(json, PictureLayerData.class);
            } catch (Exception e) {
            }
            if (obj != null) {
                src = obj.getImgSrc();
            }
        }
        return src;
    }

    /**
     * Returns null for a null layer or unparsable data. Otherwise it returns the content field,
     * which may itself be null or empty.
     */
    public String getTextureLayerStr(ImgLayer imgLayer) {
        if (imgLayer != null) {
            String json = imgLayer.getData();
            TextLayerData obj = null;
            try {
                obj = GsonUtil.createGson().fromJson(json, TextLayerData.class);
            } catch (Exception e) {
            }
            if (obj != null) {
                return obj.getContent();
            }
        }
        return null;
    }

    public void loadImage(){
        if (isEditable(editFlags)) {
            loadLayerImage(editLayer);
        } else {
            loadLayerImage(previousLayer);
        }
    }

    /**
     * Text layers (type 3) are skipped. For a null layer, unparsable data or an unresolved path,
     * onBitmapLoaded is called with a null bitmap, so an editable layer shows its corner marker as
     * a placeholder.
     */
    private void loadLayerImage(final ImgLayer imgLayer) {
        if (imgLayer != null) {
            int type = -1;
            if (imgLayer.getType() != null) {
                type = imgLayer.getType();
            }
            if (type != 3) {
                String json = imgLayer.getData();
                PictureLayerData obj = null;
                try {
                    obj = GsonUtil.createGson().fromJson(json, PictureLayerData.class);
                } catch (Exception e) {

                }
                int width, height;
                // Editable layers show the progress marker and request a bitmap enlarged by scale,
                // leaving room to zoom. Read-only layers request the exact layer box.
                if (isEditable(editFlags)) {
                    showProgress();
                    width = (int) (layerWidth * scale);
                    height = (int) (layerHeight * scale);
                } else {
                    width = layerWidth;
                    height = layerHeight;
                }
                if (obj != null) {
                    long fid = 0;
                    int type1 = 0;
                    if (obj.getSrcType() != null) {
                        type1 = obj.getSrcType();
                    }
                    String src = obj.getImgSrc();
                    String[] strImg = null;
                    String path = null;
                    String url = null;
                    int orgWidth = 0;
                    int orgHeight = 0;
                         // srcType 0 means imgSrc holds FileData JSON. The original size, file id
                         // and capture time come from it, and ImageUrlUtil returns the URL at
                         // index 0 and the local path at index 1.
                         if (type1 == 0) {
                        FileData fileData = null;
                        try {
                            fileData = GsonUtil.createGson().fromJson(src, FileData.class);
                        } catch (Exception e) {

                        }
                        if (fileData != null) {
                            if (fileData.getWidth() != null) {
                                orgWidth = fileData.getWidth();
                            }
                            if (fileData.getHeight() != null) {
                                orgHeight = fileData.getHeight();
                            }
                            if (fileData.getFid() != null) {
                                fid = fileData.getFid();
                            }
                            if(isEditable(editFlags) && type == 0){
                                if(fileData.getOrigTime() != null){
                                    origTime = fileData.getOrigTime().getTime();
                                }else{
                                    // When the file has no capture time, the load time is used
                                    // instead, so getOriTime is non-zero for every loaded editable
                                    // picture.
                                    origTime = System.currentTimeMillis();
                                }
                            }
                            strImg = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
                            if (strImg != null) {
                                url = strImg[0];
                                path = strImg[1];
                            }
                        }
                    } else if (type1 == 1) {
                        Type listType = new MallImgLayerStringListTypeToken(this).getType();
                        ArrayList<String> fileList = null;
                        try {
                            fileList = GsonUtil.createGson().fromJson(src, listType);
                        } catch (Exception e) {

                        }
                        if (fileList != null) {
                            // Orders the URLs by encoded width, smallest first, by swapping pairs.
                            // URLs with no size token parse as width 0 and move to the front.
                            for (int i = 0; i < fileList.size(); i++) {
                                for (int j = i + 1; j < fileList.size(); j++) {
                                    int[] sizei = parseImageSize(fileList.get(i));
                                    int[] sizej = parseImageSize(fileList.get(j));
                                    if (sizei[0] > sizej[0]) {
                                        Collections.swap(fileList, i, j);
                                    }
                                }
                            }
                            // Picks the widest URL not wider than the layer, capped at 720. For
                            // example, widths 320, 640 and 1080 with layerWidth 800 give bestWidth
                            // 720, so 640 is chosen.
                            int bestWidth = layerWidth > 720 ? 720 : layerWidth;
                            for (int i = fileList.size() - 1; i >= 0; i --) {
                                int[] size = parseImageSize(fileList.get(i));
                                if (size[0] <= bestWidth) {
                                    url = fileList.get(i);
                                    break;
                                }
                            }
                            // If every URL is wider than bestWidth, the smallest one is used.
                            if (TextUtils.isEmpty(url) && !fileList.isEmpty()) {
                                url = fileList.get(0);
                            }
                        }
                        if (!TextUtils.isEmpty(url)) {
                            String md5 = null;
                            try {
                                md5 = new MD5Digest().md5crypt(url);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            // The cache file name is the MD5 of the URL with a .jpg suffix, under
                            // the mall template cache directory.
                            path = Config.getMallTemplateCachePath() + File.separator + md5 + ".jpg";
                        }
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // The same listener object is passed in both listener slots of the loader,
                        // together with the original size used for max-zoom.
                        final MallImgLayerImageListener listener = new MallImgLayerImageListener(this, orgWidth, orgHeight);
                        Bitmap bm = BTEngine.singleton().getImageLoader().getBitmapFitIn(path, url, width, height, fid, listener, true, listener);
                        // A bitmap the loader returns at once is drawn 200 ms later through the
                        // handler. Without a handler, that bitmap is not drawn by this method.
                        if (bm != null && handler != null) {
                            handler.postDelayed(new MallImgLayerDrawRunnable(this, bm, orgWidth, orgHeight), BITMAP_DISPATCH_DELAY);
                        }
                    } else {
                        onBitmapLoaded(null, isEditable(editFlags), true, orgWidth, orgHeight);
                    }
                } else {
                    onBitmapLoaded(null,  isEditable(editFlags),true, 0, 0);
                }
            }
        } else {
            onBitmapLoaded(null, isEditable(editFlags),true, 0, 0);
        }
    }

    /**
     * Static entry point that lets other classes reach the private onBitmapLoaded.
     */
    public static void applyBitmap(MallImgLayerView imgLayerView, Bitmap bm, boolean isEditable, boolean success, int origWidth, int origHeight) {
        imgLayerView.onBitmapLoaded(bm,isEditable, success, origWidth, origHeight);
    }

    /**
     * Editable layers hide the progress marker once a bitmap arrives, or show the corner
     * placeholder when none does. Read-only layers instead hide the page's progress indicator.
     */
    private void onBitmapLoaded(final Bitmap bm,boolean isEditable, boolean success, int origWidth, int origHeight) {
        showBitmap(bm, isEditable, success,origWidth, origHeight);
        if (isEditable) {
            if (bm != null) {
                setCenterMarkerVisible(false);
                setCornerVisible(false);
            } else {
                setCenterMarkerVisible(false);
                setCornerVisible(true);
            }
        } else {
            hideProgress();
        }
    }

    // reads width and height from a "w<width>xh<height>" token in the url
    private int[] parseImageSize(String url) {
        // Returns {width, height} from the first match only, so "a_w640xh480.jpg" gives {640,
        // 480}. No match, an empty URL or numbers too large for int give {0, 0}.
        int ret[] = new int[2];
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("w[0-9]+xh[0-9]+");
            Matcher matcher = pattern.matcher(url);
            while (matcher.find()) {
                String res = matcher.group();
                if (!TextUtils.isEmpty(res)) {
                    int index = res.lastIndexOf("xh");
                    String leftSize = res.substring(1, index);
                    String rightSize = res.substring(index + 2);
                    try {
                        int width = Integer.valueOf(leftSize);
                        int height = Integer.valueOf(rightSize);
                        ret[0] = width;
                        ret[1] = height;
                    } catch (Exception e) {

                    }
                }
                break;
            }
        }
        return ret;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    public void setOnLayerSelectPhotoListener(MallImgLayerView.OnLayerSelectPhotoListener listener) {
        selectPhotoListener = listener;
    }

    private void hideProgress() {
        // The progress indicator for read-only layers belongs to the page, not to this view.
        if (page != null) {
            page.setProgressVisible(false);
        }
    }

    /**
     * Progress for editable layers is the centre marker, shown only when progressEnabled is set.
     * The corner placeholder is hidden while loading.
     */
    private void showProgress() {
        if (progressEnabled) {
            setCenterMarkerVisible(true);
        }
        setCornerVisible(false);
    }

    @Override
    public void onImgTapUp() {
        if (selectPhotoListener != null) {
            selectPhotoListener.onLayerSelect(layerIndex);
        }
    }

    /**
     * Maps the bitmap into the layer box. The scale is the stored layer size times zoomRatio over
     * the bitmap size. The translation is the layer position relative to the bounding-box origin,
     * because the touch view itself sits at the box. For example, width 400, zoomRatio 0.5 and a
     * 200 px bitmap give scale 1; posX 50 with box x 30 gives a translation of 10.
     */
    private Matrix createLayerMatrix(ImgLayer imgLayer, int bitmapWidth, int bitmapHeight) {
        Matrix matrix = null;
        if (imgLayer != null) {
            int layerWidth = 0;
            int layerHeight = 0;
            int layerLeft = 0;
            int layerTop = 0;
            if (imgLayer.getWidth() != null) {
                layerWidth = imgLayer.getWidth();
            }
            if (imgLayer.getHeight() != null) {
                layerHeight = imgLayer.getHeight();
            }
            if (imgLayer.getPosX() != null) {
                layerLeft = imgLayer.getPosX();
            }
            if (imgLayer.getPosY() != null) {
                layerTop = imgLayer.getPosY();
            }
            float bitLeft = 0;
            float bitTop = 0;
            BTRect bdBox = imgLayer.getBdBox();
            if (bdBox != null) {
                bitLeft = bdBox.getX();
                bitTop = bdBox.getY();
            }
            float[] values = new float[9];
            try {
                values[Matrix.MSCALE_X] = layerWidth * zoomRatio / bitmapWidth;
                values[Matrix.MSKEW_Y] = 0.0f;
                values[Matrix.MSKEW_X] = 0.0f;
                values[Matrix.MSCALE_Y] = layerHeight * zoomRatio / bitmapHeight;
                values[Matrix.MTRANS_X] = (layerLeft - bitLeft) * zoomRatio;
                values[Matrix.MTRANS_Y] = (layerTop - bitTop) * zoomRatio;
                values[Matrix.MPERSP_0] = 0.0f;
                values[Matrix.MPERSP_1] = 0.0f;
                values[Matrix.MPERSP_2] = 1.0f;
            } catch (Exception e) {

            }
            // A null layer yields a null matrix.
            matrix = new Matrix();
            matrix.setValues(values);
        }
        return matrix;
    }
    /**
     * Inverse of createLayerMatrix. Continuing that example, layerLeft 15 and translation 10 give
     * (15 + 10) / 0.5 = 50, and a 200 px bitmap at scale 1 gives ceil(200 / 0.5) = 400. It does
     * nothing until an editable bitmap has loaded.
     */
    public void saveImageCurrentLayer(){
        if(touchImageView != null && imageLoaded && getEditalbe()){
            // The current matrix is saved inside the touch view before its values are read.
            touchImageView.savePreviousMatrix();
            Matrix matrix = touchImageView.getCurrentMatrix();
            float[] values = new float[9];
            matrix.getValues(values);
             int left =(int)((layerLeft+ values[Matrix.MTRANS_X]) / zoomRatio);
            int top = (int)((layerTop + values[Matrix.MTRANS_Y])/ zoomRatio);
            int width =(int) Math.ceil(bitmapWidth * values[Matrix.MSCALE_X] / zoomRatio);
            int height = (int)Math.ceil(bitmapHeight * values[Matrix.MSCALE_Y]/ zoomRatio);

            if(editLayer != null){
                editLayer.setWidth(width);
                editLayer.setHeight(height);
                editLayer.setPosX(left);
                editLayer.setPosY(top);
                // Picture data is rewritten with srcType 0 and the previous imgSrc string, then
                // the whole edit layer is copied into previousLayer.
                PictureLayerData obj =new PictureLayerData();
                obj.setImgSrc(getPictureSrc());
                obj.setSrcType(0);
                String json = GsonUtil.createGson().toJson(obj, PictureLayerData.class);
                editLayer.setData(json);
                copyLayerDataToLayer(editLayer, previousLayer);
            }
        }
    }
    /**
     * Applies only to editable text layers. An empty string clears the layer data to null, and the
     * view and previousLayer are updated to match.
     */
    public void saveTextCurrentLayer(String str){
        if(textView != null && getEditalbe() && editLayer != null){
            int type = editLayer.getType() != null ? editLayer.getType() : -1;
            if(type == 3){
                if(!TextUtils.isEmpty(str)){
                    TextLayerData textLayerData = new TextLayerData();
                    textLayerData.setContent(str);
                    String json = GsonUtil.createGson().toJson(textLayerData, TextLayerData.class);
                    editLayer.setData(json);
                }else{
                    editLayer.setData(null);
                }
                setLayerText(str);
                copyLayerDataToLayer(editLayer, previousLayer);
            }
        }
    }

    public void onDestroy(){
    }
    /**
     * Fits an image described by FileData JSON to cover the layer's bounding box and centres it.
     * For example, a 300x200 box at (10, 20) and a 600x600 image give a ratio of max(0.5, 0.333) =
     * 0.5, a 300x300 size and position (10, -30). The JSON is stored as imgSrc with srcType 0.
     */
    public static void setFileDataToLayer(ImgLayer layer, String json){
        if(layer != null){
            FileData obj = null;
            if(!TextUtils.isEmpty(json)){
                try {
                    obj = GsonUtil.createGson().fromJson(json,FileData.class);
                }catch (Exception e){

                }

                if(obj != null){
                    BTRect bdBox = layer.getBdBox();
                    int oWidth = 0;
                    int oHeight = 0;
                    if(obj.getWidth() != null){
                        oWidth = obj.getWidth();
                    }
                    if(obj.getHeight() != null){
                        oHeight = obj.getHeight();
                    }
                    int bdWidth = 0;
                    int bdHeight = 0;
                    float x = 0.0f;
                    float y = 0.0f;
                    if(bdBox != null){
                        bdWidth = (int)bdBox.getWidth();
                        bdHeight = (int)bdBox.getHeight();
                        x = bdBox.getX();
                        y = bdBox.getY();
                    }

                    // Taking the larger ratio makes the image cover the whole box. The overflow is
                    // split evenly on both sides, using integer halves.
                    float ratioX = (float)bdWidth / (float)oWidth;
                    float ratioY = (float)bdHeight / (float)oHeight;
                    float ratio = 0.0f;
                    try{
                        ratio = Math.max(ratioX, ratioY);
                    }catch (Exception e){

                    }
                    int bitmapWidth = (int)Math.ceil(oWidth * ratio);
                    int bitmapHeight = (int)Math.ceil(oHeight * ratio);
                    int posx = (int)(x - (bitmapWidth - bdWidth) / 2);
                    int posy = (int)(y - (bitmapHeight - bdHeight) / 2);
                    layer.setWidth(bitmapWidth);
                    layer.setHeight(bitmapHeight);
                    layer.setPosX(posx);
                    layer.setPosY(posy);
                    PictureLayerData data = new PictureLayerData();
                    data.setImgSrc(json);
                    data.setSrcType(0);
                    String dataStr = GsonUtil.createGson().toJson(data, PictureLayerData.class);
                    layer.setData(dataStr);
                }
            }
        }
    }

    /**
     * Writes text content as TextLayerData JSON, in the same shape saveTextCurrentLayer uses.
     * Empty text clears the data to null.
     */
    public static void setTextDateToLayer(ImgLayer layer, String str){
        if(layer != null){
            if(!TextUtils.isEmpty(str)){
                TextLayerData obj = new TextLayerData();
                obj.setContent(str);
                String data = GsonUtil.createGson().toJson(obj,TextLayerData.class);
                layer.setData(data);
            }else{
                layer.setData(null);
            }
        }
    }
    public static boolean isEditable(int editable){
        return (editable & 2) == 2;
    }
    public boolean getEditalbe(){
        return (editFlags & 2) == 2;
    }
    /**
     * Copies all thirteen layer fields through the setters, overwriting every field of the target.
     * Either argument being null makes it a no-op.
     */
    public void copyLayerDataToLayer(ImgLayer from, ImgLayer to){
        if(from != null && to != null){
            to.setAngle(from.getAngle());
            to.setBdBox(from.getBdBox());
            to.setBdType(from.getBdType());
            to.setData(from.getData());
            to.setEdit(from.getEdit());
            to.setHeight(from.getHeight());
            to.setPdType(from.getPdType());
            to.setPosX(from.getPosX());
            to.setPosY(from.getPosY());
            to.setTlId(from.getTlId());
            to.setType(from.getType());
            to.setWidth(from.getWidth());
            to.setZorder(from.getZorder());
        }
    }

    /**
     * Maps template units to view pixels. It is used both to lay out the layer and to convert the
     * matrix back when saving.
     */
    private float zoomRatio;
    /**
     * Divisor in the max-zoom calculation in showBitmap.
     */
    private float baseScale;

    public interface OnLayerSelectPhotoListener {
        void onLayerSelect(int layerId);
    }
}
