/*
 * Lays out one page of a photo-print template and, through static helpers, builds the page list
 * for a print order. init sizes the page from its pageStyle and whether the editable hint is
 * shown. It picks paddings, scales the page to fit the room left after the top bar, button and
 * status bar, sizes the background image and the layer frame, then adds one MallImgLayerView per
 * layer. Layer views report taps through onLayerSelect, which adds this page's index and forwards
 * them to the page listener. addPrintImgPage needs no view: it copies template pages, chooses one
 * per photo by aspect ratio and fills its editable layers with the photo data or its date.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravero.img.BTRect;
import com.bravero.img.ImgLayer;
import com.bravero.img.ImgPage;
import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MallImgPageListTypeToken;

public class MallImgPageView extends LinearLayout implements MallImgLayerView.OnLayerSelectPhotoListener {
    private FrameLayout containerLayout;
    private FrameLayout layerContainer;
    private View progressView;

    private ImageView pageImageView;

    /**
     * Set by setOnPageSelectPhotoListener; while it is null, layer taps are dropped in
     * onLayerSelect.
     */
    private MallImgPageView.OnPageSelectPhotoListener pageSelectListener;
    /**
     * Index of this page within the set, captured by init and attached to every forwarded layer
     * selection.
     */
    private int pageIndex;
    /**
     * The padding fields are written by init and then read by adjustWidth, adjustHeight and the
     * layout code in init, so they must be set before those helpers run.
     */
    private int sidePadding = 0;
    private int verticalPadding = 0;
    private int innerPadding = 0;

    public MallImgPageView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.mall_img_page_view, this, true);
        containerLayout = (FrameLayout)v.findViewById(R.id.layout_container);
        layerContainer = (FrameLayout)v.findViewById(R.id.layer_container);
        progressView = (View)v.findViewById(R.id.progress_layout);
        pageImageView = (ImageView)v.findViewById(R.id.iv_page);
    }

    public void init(Context context, ImgPage imgPage, int width, int height, float scale, int pageIndex,
                     int pageCount, int pageStyle, Handler handler, float htoDegree, boolean showEditableHint, boolean selectable) {
        // Clears layers from an earlier init so a reused view does not stack old layers; this
        // throws if onDestroy has already dropped layerContainer.
        layerContainer.removeAllViews();
        this.pageIndex = pageIndex;

        int imgPage_width = 0;
        int imgPage_height = 0;
        // A null page or a missing dimension leaves that size at 0.
        if (imgPage != null) {
            if (imgPage.getWidth() != null) {
                imgPage_width = imgPage.getWidth();
            }
            if (imgPage.getHeight() != null) {
                imgPage_height = imgPage.getHeight();
            }
        }
        // Paddings apply only with the hint shown. Styles 3, 7 and 9 use piece side and inner
        // padding. Styles 5 and 8 use a single inner padding: the top value for landscape or
        // square pages and the side value for portrait pages. Styles 0, 1 and 2 use side and
        // vertical padding with no inner padding. Every other case clears side and inner padding.
        if ((pageStyle == 3 || pageStyle == 7 || pageStyle == 9) && showEditableHint) {
            sidePadding = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_piece_side_padding);
            innerPadding  = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_piece_inner_padding);
        } else if ((pageStyle == 5 || pageStyle == 8) && showEditableHint) {
            if (imgPage_width >= imgPage_height) {
                innerPadding  = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_one_top_padding);
            } else {
                innerPadding  = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_one_side_padding);
            }
            sidePadding = 0;
        } else if ((pageStyle == 0 || pageStyle == 1 || pageStyle == 2) && showEditableHint) {
            sidePadding = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_two_side_padding);
            verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.mall_img_preview_two_vertical_padding);
            innerPadding  = 0;
        } else {
            sidePadding = 0;
            innerPadding  = 0;
        }

        // The paddings must already be chosen here, because both helpers subtract them.
        int adjust_width = adjustWidth(width, pageStyle, showEditableHint);
        int adjust_height = adjustHeight(height, pageStyle, showEditableHint);
        int realHeight = subtractChrome(height, showEditableHint);

        // Uniform scale that fits the page in both directions. With 980 × 1500 available and a
        // 2000 × 2000 page, ratio = min(0.49, 0.75) = 0.49, so the page is drawn at 980 × 980.
        float ratio = Math.min((float)adjust_width/(float)imgPage_width, (float)adjust_height/(float)imgPage_height);
        int scaled_width = (int) ((float) imgPage_width * ratio);
        int scaled_height = (int) ((float) imgPage_height * ratio);

        // The outer container takes the full width and the height left after the chrome. lp here
        // is LinearLayout's params type, since this class extends LinearLayout.
        LayoutParams lp = (LayoutParams) containerLayout.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(width, realHeight);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            containerLayout.setLayoutParams(lp);
        } else {
            lp.width = width;
            lp.height = realHeight;
            lp.leftMargin = 0;
            lp.topMargin = 0;
        }

        // With the hint, only styles 3, 7, 9, 0 and 1 show the background image, sized as the
        // scaled page plus padding so it frames the layers. For 3, 7 and 9 the side padding is
        // added on both sides. For 0 and 1 it is added once, and vertical padding is added to the
        // height.
        if ((pageStyle == 3 || pageStyle == 7 || pageStyle == 9) && showEditableHint) {
            setImageVisible(true);
            FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) pageImageView.getLayoutParams();
            if (imgLp == null) {
                imgLp = new FrameLayout.LayoutParams(scaled_width + sidePadding * 2, scaled_height + sidePadding * 2);
                imgLp.leftMargin = 0;
                imgLp.topMargin = 0;
                pageImageView.setLayoutParams(imgLp);
            } else {
                imgLp.width = scaled_width + sidePadding * 2;
                imgLp.height = scaled_height + sidePadding * 2;
                imgLp.leftMargin = 0;
                imgLp.topMargin = 0;
            }
        } else if ((pageStyle == 0 || pageStyle == 1) && showEditableHint) {
            setImageVisible(true);
            FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) pageImageView.getLayoutParams();
            if (imgLp == null) {
                imgLp = new FrameLayout.LayoutParams(scaled_width + sidePadding, scaled_height + verticalPadding);
                imgLp.leftMargin = 0;
                imgLp.topMargin = 0;
                pageImageView.setLayoutParams(imgLp);
            } else {
                imgLp.width = scaled_width + sidePadding;
                imgLp.height = scaled_height + verticalPadding;
                imgLp.leftMargin = 0;
                imgLp.topMargin = 0;
            }
            // Style 0 alternates: even pages use the green background and odd pages its r variant.
            if (pageStyle == 0) {
                if (pageIndex % 2 == 0) {
                    setImageRes(R.drawable.mall_img_two_page_green_bg);
                } else {
                    setImageRes(R.drawable.mall_img_two_page_green_r_bg);
                }
            } else if (pageStyle == 1) {
                // Style 1 fixes the first two pages to green and the last two to the r variant,
                // and between them even pages take r and odd pages green. The first-two test runs
                // first, so with pageCount 3, index 1 gets green. For pageCount 6: indices 0 and 1
                // are green, 2 is r, 3 is green, and 4 and 5 are r.
                if (pageIndex == 0 || pageIndex == 1) {
                    setImageRes(R.drawable.mall_img_two_page_green_bg);
                } else if (pageIndex == pageCount - 1 || pageIndex == pageCount - 2) {
                    setImageRes(R.drawable.mall_img_two_page_green_r_bg);
                } else if (pageIndex % 2 == 0) {
                    setImageRes(R.drawable.mall_img_two_page_green_r_bg);
                } else {
                    setImageRes(R.drawable.mall_img_two_page_green_bg);
                }
            }
        } else {
            setImageVisible(false);
        }
        // These margins follow the background choice above: a page with the green background gets
        // a right margin of sidePadding and a page with the r variant gets a left margin. Either
        // way the bottom margin is half the vertical padding.
        if (pageStyle == 0 || pageStyle == 1) {
            FrameLayout.LayoutParams fmlp = (FrameLayout.LayoutParams) layerContainer.getLayoutParams();
            if (fmlp == null) {
                fmlp = new FrameLayout.LayoutParams(scaled_width, scaled_height);
                if (pageStyle == 0) {
                    if (pageIndex % 2 == 0) {
                        fmlp.rightMargin = sidePadding;
                    } else {
                        fmlp.leftMargin = sidePadding;
                    }
                } else if (pageStyle == 1) {
                    if (pageIndex == 0 || pageIndex == 1) {
                        fmlp.rightMargin = sidePadding;
                    } else if (pageIndex == pageCount - 1 || pageIndex == pageCount - 2) {
                        fmlp.leftMargin = sidePadding;
                    } else if (pageIndex % 2 == 0) {
                        fmlp.leftMargin = sidePadding;
                    } else {
                        fmlp.rightMargin = sidePadding;
                    }
                }
                fmlp.bottomMargin = verticalPadding/2;
                containerLayout.setLayoutParams(fmlp);
            } else {
                fmlp.width = scaled_width;
                fmlp.height = scaled_height;
                if (pageStyle == 0) {
                    if (pageIndex % 2 == 0) {
                        fmlp.rightMargin = sidePadding;
                    } else {
                        fmlp.leftMargin = sidePadding;
                    }
                } else if (pageStyle == 1) {
                    if (pageIndex == 0 || pageIndex == 1) {
                        fmlp.rightMargin = sidePadding;
                    } else if (pageIndex == pageCount - 1 || pageIndex == pageCount - 2) {
                        fmlp.leftMargin = sidePadding;
                    } else if (pageIndex % 2 == 0) {
                        fmlp.leftMargin = sidePadding;
                    } else {
                        fmlp.rightMargin = sidePadding;
                    }
                }
                fmlp.bottomMargin = verticalPadding/2;
            }
        } else {
            // Other styles place the layer frame at the top-left with the scaled size and no
            // margins.
            FrameLayout.LayoutParams fmlp = (FrameLayout.LayoutParams) layerContainer.getLayoutParams();
            if (fmlp == null) {
                fmlp = new FrameLayout.LayoutParams(scaled_width, scaled_height);
                fmlp.leftMargin = 0;
                fmlp.topMargin = 0;
                containerLayout.setLayoutParams(fmlp);
            } else {
                fmlp.width = scaled_width;
                fmlp.height = scaled_height;
                fmlp.leftMargin = 0;
                fmlp.topMargin = 0;
            }
        }

        ArrayList<ImgLayer> layerList = null;
        if (imgPage != null) {
            layerList = imgPage.getImgLayerList();
        }
        if (layerList != null) {
            // Each layer's position in the list becomes its layerIndex, which onLayerSelect later
            // forwards with the page index.
            for (int i = 0; i < layerList.size(); i++) {
                ImgLayer imgLayer = layerList.get(i);
                if (imgLayer != null) {
                    MallImgLayerView layerView = new MallImgLayerView(context, imgLayer, scale, i, this.pageIndex,
                            scaled_width, scaled_height, ratio, htoDegree,
                            showEditableHint, selectable, handler, this);
                    // For styles 3, 7 and 9, every layer gets the select listener and the progress
                    // panel is hidden. For other styles, every layer except the last gets the
                    // listener, so the last layer's selections are not forwarded from here.
                    if (pageStyle == 3 || pageStyle == 7 || pageStyle == 9) {
                        layerView.setOnLayerSelectPhotoListener(this);
                        setProgressVisible(false);
                    } else if (i != layerList.size() - 1) {
                        layerView.setOnLayerSelectPhotoListener(this);
                    }
                    layerContainer.addView(layerView);
                }
            }
        }
        // Without the hint, the progress panel is hidden whatever the style.
        if (!showEditableHint) {
            setProgressVisible(false);
        }
    }

    /**
     * Height available to the page. With the hint, the top bar, button height and status bar are
     * subtracted. Styles 0, 1 and 2 also subtract vertical and inner padding once; other styles
     * subtract side and inner padding twice each. Without the hint the height is returned
     * unchanged.
     */
    private int adjustHeight(int height, int pageStyle, boolean showEditableHint) {
        int realHeight = height;
        if (showEditableHint) {
            if ((pageStyle == 0 || pageStyle == 1 || pageStyle == 2)) {
                realHeight = height - getResources().getDimensionPixelSize(R.dimen.mall_preview_effect_top_bar_height)
                        - getResources().getDimensionPixelSize(R.dimen.normal_button_height)-verticalPadding-innerPadding-Utils.getStatusBarHeight(getContext());
            } else {
                realHeight = realHeight - getResources().getDimensionPixelSize(R.dimen.mall_preview_effect_top_bar_height)
                        - getResources().getDimensionPixelSize(R.dimen.normal_button_height)-2*sidePadding-2*innerPadding-Utils.getStatusBarHeight(getContext());
            }
        }
        return realHeight;
    }

    /**
     * Styles 0, 1 and 2 subtract side and inner padding once, matching the one-sided margins set
     * in init; other styles subtract each twice. For example, width 1080 with side 30 and inner 20
     * on style 3 gives 1080 − 60 − 40 = 980.
     */
    private int adjustWidth(int width, int pageStyle, boolean showEditableHint) {
        int realWidth = width;
        if (showEditableHint) {
            if ((pageStyle == 0 || pageStyle == 1 || pageStyle == 2)) {
                realWidth = realWidth - sidePadding - innerPadding;
            } else {
                realWidth = realWidth - 2*sidePadding - 2*innerPadding;
            }
        }
        return realWidth;
    }

    /**
     * Unlike adjustHeight, this ignores the paddings; its result becomes the outer container's
     * height.
     */
    private int subtractChrome(int maxHeight, boolean showEditableHint) {
        int margin;
        if (showEditableHint) {
            margin = getResources().getDimensionPixelSize(R.dimen.mall_preview_effect_top_bar_height) + getResources().getDimensionPixelSize(R.dimen.normal_button_height) + Utils.getStatusBarHeight(getContext());
        } else {
            margin = 0;
        }
        return (maxHeight - margin);
    }

    public void setProgressVisible(boolean visible){
        // Visibility changes only when it differs: INVISIBLE is treated as hidden, and hiding uses
        // GONE.
        if (progressView!=null) {
            if (visible) {
                if (progressView.getVisibility()==View.GONE||progressView.getVisibility()==View.INVISIBLE){
                    progressView.setVisibility(VISIBLE);
                }
            } else {
                if (progressView.getVisibility()==View.VISIBLE){
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setImageVisible(boolean visible){
        if (pageImageView!=null) {
            if (visible) {
                if (pageImageView.getVisibility()==View.GONE||pageImageView.getVisibility()==View.INVISIBLE){
                    pageImageView.setVisibility(VISIBLE);
                }
            } else {
                if (pageImageView.getVisibility()==View.VISIBLE){
                    pageImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setImageRes(int resId) {
        if (pageImageView != null) {
            pageImageView.setImageResource(resId);
        }
    }

    public void setOnPageSelectPhotoListener(MallImgPageView.OnPageSelectPhotoListener listener){
        this.pageSelectListener = listener;
    }

    @Override
    public void onLayerSelect(int layerIndex) {
        // Adds this page's index to the layer index so the listener knows which page was tapped.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(pageIndex, layerIndex);
        }
    }

    public FrameLayout getViewgroup(){
        return layerContainer;
    }

    public void onPageSelected(){
        if (layerContainer != null) {
            // Passes page selection to every MallImgLayerView child; other child types are
            // skipped.
            for (int i = 0; i < layerContainer.getChildCount(); i++) {
                View view = layerContainer.getChildAt(i);
                if (view != null) {
                    if (view instanceof MallImgLayerView) {
                        MallImgLayerView layerView = (MallImgLayerView) view;
                        layerView.onPageSelected();
                    }
                }
            }
        }
    }

    public void onDestroy(){
        // Releases each layer view, removes them and drops layerContainer. Afterwards getViewgroup
        // returns null, and init must not be called again.
        if (layerContainer != null) {
            for (int i = 0; i < layerContainer.getChildCount(); i++) {
                View view = layerContainer.getChildAt(i);
                if (view != null) {
                    if (view instanceof MallImgLayerView) {
                        MallImgLayerView layerView = (MallImgLayerView) view;
                        layerView.onDestroy();
                    }
                }
            }
            layerContainer.removeAllViews();
            layerContainer = null;
        }
    }

    public static ArrayList<ImgPage> addPrintImgPage(long curBabyId, List<String> dataList, SimpleDateFormat dateFormat) {
        // Returns null when dataList is null or empty, when the first page set or its page list is
        // missing, when the template copy fails, or when no entry yields a page. Otherwise it
        // returns one page per entry that is non-empty and parses as FileData, in list order. Only
        // the first ImgPageSet serves as the template.
        ArrayList<ImgPage> printImgPageList = null;
        String fileStr;
        if (dataList != null && dataList.size() > 0) {
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            ArrayList<ImgPageSet> imgPageSetList = mallMgr.getImgPageSets(curBabyId);
            ImgPageSet imgPageSet = null;
            ArrayList<ImgPage> originImgPageList = null;
            if (imgPageSetList != null) {
                imgPageSet = imgPageSetList.get(0);
                if (imgPageSet != null) {
                    originImgPageList = imgPageSet.getImgPageList();
                }
            }
            if (originImgPageList != null) {
                // deep copy the template pages through Gson so the cached set stays untouched
                Type listType = new MallImgPageListTypeToken().getType();
                try{
                    fileStr = GsonUtil.createGson().toJson(originImgPageList, listType);
                    originImgPageList = GsonUtil.createGson().fromJson(fileStr, listType);
                } catch (Exception e) {
                    originImgPageList = null;
                }
            }

            if (originImgPageList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    // Each entry is a JSON FileData string; an entry that does not parse leaves
                    // fileData null and is skipped without error.
                    fileStr = dataList.get(i);
                    if (!TextUtils.isEmpty(fileStr)) {
                        FileData fileData = null;
                        try {
                            fileData = GsonUtil.createGson().fromJson(fileStr, FileData.class);
                        } catch (Exception e) {

                        }
                        if (fileData != null) {
                            int width = 0;
                            int height = 0;
                            if (fileData.getWidth() != null) {
                                width = fileData.getWidth();
                            }
                            if (fileData.getHeight() != null) {
                                height = fileData.getHeight();
                            }
                            // Without an original time, the date used for date layers falls back
                            // to now.
                            long created = System.currentTimeMillis();
                            if (fileData.getOrigTime() != null) {
                                created = fileData.getOrigTime().getTime();
                            }

                            if (printImgPageList == null) {
                                printImgPageList = new ArrayList<ImgPage>();
                            }
                            // The best-matching template is copied again, so each photo gets its
                            // own page and filling its layers leaves the shared template list
                            // unchanged.
                            ImgPage imgPage = pickBestPage(originImgPageList, width, height);
                            ImgPage newImgPage = copyImgPage(imgPage);
                            if (newImgPage != null) {
                                ArrayList<ImgLayer> imgLayerList = newImgPage.getImgLayerList();
                                ImgLayer imgLayer;
                                if (imgLayerList != null) {
                                    for (int j = 0; j < imgLayerList.size(); j++) {
                                        imgLayer = imgLayerList.get(j);
                                        if (imgLayer != null) {
                                            int editable = -1;
                                            int type = -1;
                                            if (imgLayer.getEdit() != null) {
                                                editable = imgLayer.getEdit();
                                            }
                                            if (imgLayer.getType() != null) {
                                                type = imgLayer.getType();
                                            }
                                            // Editable type-3 layers get the formatted date, which
                                            // is null if formatting fails. Every other editable
                                            // layer gets the photo's raw JSON string.
                                            if (MallImgLayerView.isEditable(editable)) {
                                                if (type == 3) {
                                                    MallImgLayerView.setTextDateToLayer(imgLayer, getTimeStr(created, dateFormat));
                                                } else{
                                                    MallImgLayerView.setFileDataToLayer(imgLayer, fileStr);
                                                }
                                            }
                                        }
                                    }
                                }
                                printImgPageList.add(newImgPage);
                            }
                        }
                    }
                }
            }
        }
        return printImgPageList;
    }

    // picks the page whose editable photo box is closest to the photo's aspect ratio
    private static ImgPage pickBestPage(ArrayList<ImgPage> originImgPageList, int width, int height) {
        ImgPage imgPage = null;
        if (originImgPageList != null && !originImgPageList.isEmpty()) {
            if (originImgPageList.size() == 1) {
                imgPage = originImgPageList.get(0);
            } else {
                // Keeps the page with the smallest ratio difference. A tie keeps the earlier page,
                // because only a strictly smaller difference replaces it. For a 4000 × 3000 photo
                // (1.333) against boxes of 400 × 300 and 300 × 400, the differences are 0 and
                // 0.583, so the first page wins.
                float printRatio = (float) width / (float) height;
                float diffRatio = -1f;
                float pageRatio = 0f;
                int[] pageSize = null;
                for (int i = 0; i < originImgPageList.size(); i++) {
                    ImgPage img = originImgPageList.get(i);
                    pageSize = getPageSize(img);
                    // Pages without an editable photo box are skipped; if no page has one, the
                    // first page is used below.
                    if (pageSize != null) {
                        if (diffRatio < 0) {
                            imgPage = img;
                            diffRatio = Math.abs(printRatio - ((float) (pageSize[0]) / (float) pageSize[1]));
                        } else {
                            pageRatio = Math.abs(printRatio - ((float) (pageSize[0]) / (float) pageSize[1]));
                            if (pageRatio < diffRatio) {
                                imgPage = img;
                                diffRatio = Math.abs(printRatio - ((float) (pageSize[0]) / (float) pageSize[1]));
                            }
                        }
                    }
                }
                if (imgPage == null) {
                    imgPage = originImgPageList.get(0);
                }
            }
        }
        return imgPage;
    }

    /**
     * Returns the bounding-box size, truncated to int, of the first editable type-0 layer. The
     * loop stops at that layer even when its box is null, in which case the result is null rather
     * than a later layer's size.
     */
    private static int[] getPageSize(ImgPage img) {
        int [] size = null;
        if (img != null) {
            ArrayList<ImgLayer> layers = img.getImgLayerList();
            ImgLayer layer;
            if (layers != null) {
                for (int j = 0; j < layers.size(); j++) {
                    layer = layers.get(j);
                    if (layer != null && layer.getEdit() != null) {
                        if (MallImgLayerView.isEditable(layer.getEdit())) {
                            if (layer.getType() != null && layer.getType() == 0) {
                                BTRect ref = layer.getBdBox();
                                if (ref != null) {
                                    size = new int[2];
                                    size[0] = (int) ref.getWidth();
                                    size[1] = (int) ref.getHeight();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        return size;
    }

    public static String getTimeStr(long origTime, SimpleDateFormat dateFormat){
        // Returns null for a non-positive time or when formatting throws.
        if (origTime > 0) {
            try {
                return dateFormat.format(new Date(origTime));
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * Deep copy through a Gson round trip; returns null for null input or a failed round trip.
     */
    public static ImgPage copyImgPage(ImgPage page) {
        ImgPage newImgPage = null;
        if (page != null) {
            try{
                String str = GsonUtil.createGson().toJson(page, ImgPage.class);
                newImgPage = GsonUtil.createGson().fromJson(str, ImgPage.class);
            } catch (Exception e) {
                newImgPage = null;
            }
        }
        return newImgPage;
    }

    /**
     * Receives the page index and the layer index within that page.
     */
    public interface OnPageSelectPhotoListener {
            void onPageSelect(int pageIndex, int layerIndex);
        }
}
