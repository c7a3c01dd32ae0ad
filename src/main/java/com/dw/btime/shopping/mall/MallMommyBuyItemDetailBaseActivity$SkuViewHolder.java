package com.dw.btime.shopping.mall;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallItemModel;
import com.bravero.webser.mall.api.MallItemPropData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.FlowLayout;
import com.dw.btime.shopping.view.FlowLayout$LayoutParams;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SkuAnimationListener;
import unnamed.SkuImageLoadListener;
import unnamed.SkuSelection;

/**
 * Controls the SKU picker: builds one row of selectable values per product property plus a count
 * row, turns values on or off by remaining stock, and confirms the buy or add-to-cart.
 */
public class MallMommyBuyItemDetailBaseActivity$SkuViewHolder implements View.OnClickListener {
    final MallMommyBuyItemDetailBaseActivity activity;
    public View mSkuView;
    public View mSkuBg;
    public ImageView mSkuImageView;
    public View mCloseView;
    public Button mSkuOkBtn;
    public TextView mSkuTitleView;
    public TextView mSkuPriceView;
    public ImageView mSkuMinusView;
    public TextView mSelectCountView;
    public TextView mSkuCountView;
    public ImageView mSkuPlusView;
    public LinearLayout mSkuItemsLayout;


    private boolean skuVisible;
    private boolean animating;
    private boolean fromAddToCart;

    private Animation bgShowAnim;
    private Animation bgHideAnim;
    private Animation skuShowAnim;
    private Animation skuHideAnim;

    /**
     * Current choice per property id; at most one value per property.
     */
    private Map<Long, SkuSelection> selectedValues;
    /**
     * All value tags per property id, used to find value views and to list properties with no
     * choice yet.
     */
    private Map<Long, ArrayList<SkuSelection>> valueViewsMap;
    private int minPropWidth;

    MallItemModel selectedModel;

    /**
     * Chosen count stays between 1 and maxCount while stock exists, and is 0 when maxCount is 0.
     */
    int selectedCount;
    private int maxCount;

    public static MallMommyBuyItemDetailBaseActivity getActivity(MallMommyBuyItemDetailBaseActivity$SkuViewHolder holder) {
        return holder.activity;
    }

    public static Animation getBgShowAnim(MallMommyBuyItemDetailBaseActivity$SkuViewHolder holder) {
        return holder.bgShowAnim;
    }

    public static Animation getBgHideAnim(MallMommyBuyItemDetailBaseActivity$SkuViewHolder holder) {
        return holder.bgHideAnim;
    }

    public MallMommyBuyItemDetailBaseActivity$SkuViewHolder(MallMommyBuyItemDetailBaseActivity activity, View mSkuView, View mSkuBg) {
        this.activity = activity;
        animating = false;
        selectedValues = new HashMap<Long, SkuSelection>();
        valueViewsMap = new HashMap<Long, ArrayList<SkuSelection>>();

        this.mSkuView = mSkuView;
        this.mSkuBg = mSkuBg;
        this.mSkuBg.setOnTouchListener(activity);
        this.mSkuView.setOnTouchListener(activity);
        this.mCloseView = this.mSkuView.findViewById(R.id.close_view);
        this.mCloseView.setOnClickListener(this);
        this.mSkuTitleView = (TextView) this.mSkuView.findViewById(R.id.sku_title);
        this.mSkuPriceView = (TextView) this.mSkuView.findViewById(R.id.sku_price);
        this.mSkuImageView = (ImageView) this.mSkuView.findViewById(R.id.sku_image);
        this.mSkuOkBtn = (Button) this.mSkuView.findViewById(R.id.sku_ok_btn);
        this.mSkuItemsLayout = (LinearLayout) this.mSkuView.findViewById(R.id.sku_items);

        initAnimations();
    }

    public static void setSkuVisible(MallMommyBuyItemDetailBaseActivity$SkuViewHolder holder, boolean skuVisible) {
        holder.skuVisible = skuVisible;
    }

    public static void setAnimating(MallMommyBuyItemDetailBaseActivity$SkuViewHolder holder, boolean animating) {
        holder.animating = animating;
    }

    public void setSkuOkBtnEnabled(boolean enabled) {
        this.mSkuOkBtn.setEnabled(enabled);
    }

    public boolean skuVisual() {
        return this.skuVisible;
    }

    /**
     * The button reads OK for add to cart, direct buy mode or group buy; otherwise it reads as a
     * direct buy.
     */
    public void setFromAdd2Cart(boolean fromAdd2Cart) {
        this.fromAddToCart = fromAdd2Cart;
        if (this.fromAddToCart || activity.mBuyType == 1 || activity.isGroupBuy()) {
            this.mSkuOkBtn.setText(R.string.str_ok);
        } else {
            this.mSkuOkBtn.setText(R.string.str_sku_direct_buy);
        }
    }

    private void initAnimations() {
        bgShowAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out_in_anim);
        SkuAnimationListener animationListener = new SkuAnimationListener(this);
        bgShowAnim.setAnimationListener(animationListener);

        bgHideAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_in_out_anim);
        bgHideAnim.setAnimationListener(animationListener);

        skuShowAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_down_anim);
        skuHideAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_down_anim);
    }

    private void loadFirstImage() {
        List<MallItemImg> mallItemImgs = MallUtils.getItemImgByType(activity.mItemData.getItemImgs(), 0);
        for (MallItemImg mallItemImg : mallItemImgs) {
            if (mallItemImg != null && !TextUtils.isEmpty(mallItemImg.getUrl())) {
                loadSkuImage(mallItemImg.getUrl());
                break;
            }
        }
    }

    private void loadSkuImage(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            int w = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_width);
            int h = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_height);
            mSkuImageView.setTag(imgUrl);
            loadSkuThumb(imgUrl, imgUrl, mSkuImageView, w, h);
        }
    }

    /**
     * Prices are in fen; for example 1990 shows as 19.9. With no model price the promo price wins
     * over the original.
     */
    private void updatePriceText(Long selecteModel) {
        float price = 0.0f;
        if (selecteModel != null) {
            price = selecteModel.floatValue() / 100;
        } else {
            Long pricePro = activity.mItemData.getPricePro();
            Long priceOri = activity.mItemData.getPrice();
            if (pricePro != null) {
                price = pricePro.floatValue() / 100;
            } else if (priceOri != null) {
                price = priceOri.floatValue() / 100;
            }
        }
        mSkuPriceView.setText(activity.getString(R.string.str_rmb_float_value, price));
    }

    public void init() {
        mSkuTitleView.setText(activity.mItemData.getTitle());

        loadFirstImage();
        updatePriceText((Long) null);

        List<MallItemPropData> propList = activity.mItemData.getProps();
        if (propList != null && !propList.isEmpty()) {
            // Measures the widest value name at text size 12 so all text value cells share one
            // width.
            TextPaint tp = new TextPaint();
            tp.setTextSize(12.0f);
            Rect bounds = new Rect();
            minPropWidth = 0;
            for (MallItemPropData mallItemPropData : propList) {
                if (mallItemPropData == null) {
                    continue;
                }

                List<MallItemPropData> valuesList = mallItemPropData.getList();
                if (valuesList == null || valuesList.isEmpty()) {
                    continue;
                }

                for (MallItemPropData values : valuesList) {
                    if (values != null && !TextUtils.isEmpty(values.getName())) {
                        tp.getTextBounds(values.getName(), 0, values.getName().length(), bounds);
                        if (minPropWidth < bounds.width()) {
                            minPropWidth = bounds.width();
                        }
                    }
                }
            }
            // The width is kept at least 40 and then scaled by screen density.
            minPropWidth = minPropWidth >= 40 ? minPropWidth : 40;
            minPropWidth = (int) (minPropWidth * activity.mDensity);

            for (MallItemPropData mallItemPropData : propList) {
                if (mallItemPropData == null) {
                    continue;
                }
                buildPropRow(mallItemPropData, mallItemPropData.getId());
            }
        }

        this.mSkuOkBtn.setOnClickListener(this);

        // The count row is added after all property rows so it always sits last.
        View countView = LayoutInflater.from(this.mSkuView.getContext()).inflate(R.layout.mall_detail_sku_item, null);
        countView.findViewById(R.id.sku_item_row_sub).setVisibility(View.VISIBLE);
        this.mSkuItemsLayout.addView(countView);

        TextView labelView = (TextView) countView.findViewById(R.id.prop_name);
        labelView.setText(R.string.sku_count);

        this.mSkuMinusView = (ImageView) countView.findViewById(R.id.ib_select_minus);
        this.mSkuMinusView.setOnClickListener(this);
        this.mSkuPlusView = (ImageView) countView.findViewById(R.id.ib_select_plus);
        this.mSkuPlusView.setOnClickListener(this);
        this.mSelectCountView = (TextView) countView.findViewById(R.id.tv_select_count);
        this.mSkuCountView = (TextView) countView.findViewById(R.id.tv_sku_count);
        Integer quantity = activity.mItemData.getQuantity();
        // Most you can pick is stock capped by the per-order limit and never below zero; for
        // example stock 10 with limit 3 gives 3.
        int count = (quantity != null ? quantity.intValue() : 0);
        Integer limitCount = activity.mItemData.getLimitCount();
        if (limitCount != null && count > limitCount.intValue()) {
            count = limitCount.intValue();
        }

        if (count <= 0) {
            count = 0;
        }
        updateCountText(count);
        this.selectedCount = count > 0 ? 1 : 0;
        this.maxCount = count;
        this.mSelectCountView.setText(String.valueOf(selectedCount));

        List<MallItemModel> mallItemModelList = activity.mItemData.getModels();
        // Preselection only happens when the product has exactly one model.
        if (mallItemModelList == null || mallItemModelList.size() != 1) {
            return;
        }

        MallItemModel model = mallItemModelList.get(0);
        if (model != null && !TextUtils.isEmpty(model.getKey())) {
            Integer modelQuantity = model.getQuantity();
            int actualQuantity = 0;
            if (modelQuantity != null) {
                if (limitCount != null) {
                    actualQuantity = Math.min(modelQuantity.intValue(), limitCount.intValue());
                } else {
                    actualQuantity = modelQuantity.intValue();
                }
            }
            if (actualQuantity > 0) {
                try {
                    // A model key is value ids joined by "_"; clicking each matching value view
                    // selects that model's values.
                    String[] properties = model.getKey().split("_");
                    if (properties == null || properties.length == 0) {
                        return;
                    } else {
                        for (String propertyId : properties) {
                            if (!TextUtils.isEmpty(propertyId)) {
                                SkuSelection value = findValueByPropId(Long.valueOf(propertyId));
                                if (value != null) {
                                    View view = this.mSkuView.findViewWithTag(value);
                                    if (countView == null) {
                                        return;
                                    }
                                    onClick(view);
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
                // Runs without tips so the preselected model and its price are applied quietly.
                validateSelection(false);
            }
        }
    }

    public void toggleVisual(boolean visual) {
        // Ignored while an animation is running or the panel is already in the asked state; the
        // animation listener updates both flags when it ends.
        if (animating || (this.skuVisible == visual)) {
            return;
        }
        animating = true;
        this.mSkuView.clearAnimation();
        this.mSkuBg.clearAnimation();
        if (visual) {
            this.mSkuView.startAnimation(this.skuShowAnim);
            this.mSkuBg.startAnimation(this.bgShowAnim);
        } else {
            this.mSkuView.startAnimation(this.skuHideAnim);
            this.mSkuBg.startAnimation(this.bgHideAnim);
        }
    }

    private void buildPropRow(MallItemPropData mallItemPropData, Long propId) {
        View propView = LayoutInflater.from(this.mSkuView.getContext()).inflate(R.layout.mall_detail_sku_item, null);
        TextView tv = (TextView) propView.findViewById(R.id.prop_name);
        tv.setText(mallItemPropData.getName());
        List<MallItemPropData> valuesList = mallItemPropData.getList();
        if (valuesList != null && !valuesList.isEmpty()) {
            for (MallItemPropData values : valuesList) {
                if (values == null || values.getId() == null) {
                    continue;
                }
                bindPropValue(propView, values, propId);
            }
        }
        this.mSkuItemsLayout.addView(propView);
    }

    private void bindPropValue(View propView, MallItemPropData values, Long propId) {
        FlowLayout flImage = (FlowLayout) propView.findViewById(R.id.fl_images);
        FlowLayout flText = (FlowLayout) propView.findViewById(R.id.fl_texts);
        // A value starts enabled only if some model holding it has stock.
        boolean isSelect = (sumQuantity(false, values.getId()) > 0);
        if (!TextUtils.isEmpty(values.getUrl())) {
            flImage.setVisibility(View.VISIBLE);
            addImageValue(flImage, values.getUrl(), isSelect, values.getId(), propId);
        } else if (!TextUtils.isEmpty(values.getName())) {
            flText.setVisibility(View.VISIBLE);
            addTextValue(flText, values.getName(), isSelect, values.getId(), propId);
        }

        // Text values get a top margin only when there is no image row above them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flText.getLayoutParams();
        if (flImage.getVisibility() != View.VISIBLE) {
            lp.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
        } else {
            lp.topMargin = 0;
        }
    }

    private void addImageValue(FlowLayout flImage, String url, boolean isSelect, Long valueId, Long propId) {
        ImageView value = new ImageView(flImage.getContext());
        value.setEnabled(isSelect);

        // 类型 2: 图片
        SkuSelection skuSelection = new SkuSelection(this, propId, valueId, 2);
        // The mask is found later by the tag's string form and the sold-out label by that string
        // written twice, so these tags must stay distinct from the value tag.
        value.setTag(skuSelection);
        registerValue(valueViewsMap, skuSelection);

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sku_value_image_padding);
        int imgWidth = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_width);
        int imgHeight = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_height);

        int width = padding * 2 + imgWidth;
        int height = padding * 2 + imgHeight;
        FrameLayout imageContainer = new FrameLayout(flImage.getContext());
        FlowLayout$LayoutParams lpImg = new FlowLayout$LayoutParams(width, height);
        lpImg.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
        lpImg.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
        value.setPadding(padding, padding, padding, padding);
        value.setOnClickListener(this);
        flImage.addView(imageContainer, lpImg);
        imageContainer.addView(value, new FrameLayout.LayoutParams(width, height));

        // image mask
        ImageView valueMask = new ImageView(flImage.getContext());
        FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(width, height);
        valueMask.setPadding(padding, padding, padding, padding);
        valueMask.setImageDrawable(new ColorDrawable(0x80808080));
        valueMask.setTag(skuSelection.toString());

        imageContainer.addView(valueMask, lpMask);
        // sold out flag
        TextView labelView = new TextView(flImage.getContext());
        FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flagParams.setMargins(padding, padding, padding, padding);
        flagParams.gravity = Gravity.RIGHT;
        labelView.setTextSize(9f);
        labelView.setPadding(padding, 0, padding, 0);
        labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        labelView.setText(R.string.str_sold_out);
        labelView.setBackgroundColor(0x80222222);
        labelView.setTag(skuSelection.toString() + skuSelection.toString());

        imageContainer.addView(labelView, flagParams);
        if (isSelect) {
            valueMask.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        } else {
            valueMask.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
        }

        loadSkuThumb(url, skuSelection, value, width, height);
    }

    /**
     * For an http url the cache name is the MD5 of tag text plus url, so the same image under
     * different tags is cached apart; other text is parsed as FileData JSON and dropped if it
     * fails.
     */
    private void loadSkuThumb(String url, Object tag, ImageView value, int width, int height) {
        if (tag == null || TextUtils.isEmpty(url)) {
            return;
        }
        String thumbnailUrl = null;
        String imagePath = null;
        long fid = 0L;
        if (url.contains("http")) {
            File file = new File(Config.getMallGoodCachePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            thumbnailUrl = url;
            String codeFile = null;
            try {
                codeFile = new MD5Digest().md5crypt(tag.toString() + url);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(codeFile)) {
                imagePath = Config.getMallGoodCachePath() + File.separator + tag.toString() + ".jpg";
            } else {
                imagePath = Config.getMallGoodCachePath() + File.separator + codeFile + ".jpg";
            }
        } else {
            FileData data = null;
            try {
                data = GsonUtil.createGson().fromJson(url, FileData.class);
            } catch (Exception e) {

            }
            if (data == null) {
                return;
            }
            fid = data.getFid() == null ? 0 : data.getFid();
            String[] urls = ImageUrlUtil.getFillImageUrl(data, width, height);
            if (urls != null) {
                thumbnailUrl = urls[0];
                imagePath = urls[1];
            }
        }
        if (!TextUtils.isEmpty(imagePath)) {
            SkuImageLoadListener imageLoadListener = new SkuImageLoadListener(this, value);
            // Width is passed for both sides, so the thumbnail is requested square.
            Bitmap bitmap = BTEngine.singleton().getImageLoader()
                    .getImageThumbnail(imagePath, thumbnailUrl,
                            width, width, 2,
                            fid, imageLoadListener, tag);
            if (bitmap != null) {
                value.setImageBitmap(bitmap);
            }
        }
    }

    private void addTextValue(FlowLayout flText, String text, boolean isSelect, Long valueId, Long propId) {
        TextView value = new TextView(flText.getContext());
        // 类型 1: 文字
        SkuSelection skuSelection = new SkuSelection(this, propId, valueId, 1);
        value.setTag(skuSelection);
        registerValue(valueViewsMap, skuSelection);

        value.setEnabled(isSelect);
        if (isSelect) {
            value.setBackgroundResource(R.drawable.sku_text_value_item_selector);
        } else {
            value.setBackgroundResource(R.drawable.sku_text_value_item_bg_unable);
        }

        FlowLayout$LayoutParams lpText = new FlowLayout$LayoutParams(minPropWidth + (int) (20 * activity.mDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
        lpText.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sku_value_text_padding);
        value.setPadding(0, padding, 0, padding);
        value.setText(text);
        value.setTextSize(12);
        value.setGravity(Gravity.CENTER);
        value.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
        value.setOnClickListener(this);
        flText.addView(value, lpText);
    }

    /**
     * Returns models whose "_" separated key holds every given value id. With hasAll the key must
     * have exactly as many parts as ids; otherwise it may have more.
     */
    private List<MallItemModel> findMatchingModels(boolean hasAll, Long... valueIds) {
        List<MallItemModel> result = new ArrayList<MallItemModel>();

        if (activity.mItemData == null)
            return result;
        if (valueIds == null || valueIds.length == 0)
            return result;

        List<MallItemModel> models = activity.mItemData.getModels();
        if (models == null || models.isEmpty())
            return result;

        boolean[] booleans = new boolean[valueIds.length];
        String[] values = new String[valueIds.length];
        for (int i = 0; i < valueIds.length; i++) {
            if (valueIds[i] == null) {
                values[i] = null;
            } else {
                values[i] = String.valueOf(valueIds[i]);
            }
        }
        for (MallItemModel itemModel : models) {
            if (itemModel == null) {
                continue;
            }

            String key = itemModel.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            try {
                String[] keyValues = key.split("_");
                if (keyValues == null || keyValues.length == 0) {
                    continue;
                }
                if (hasAll && keyValues.length != valueIds.length) {
                    continue;
                } else if (!hasAll && (keyValues.length < valueIds.length)) {
                    continue;
                }
                // A null id stops matching, and any later flags keep what an earlier model left in
                // them.
                for (int i = 0; i < values.length; i++) {
                    if (TextUtils.isEmpty(values[i])) {
                        break;
                    }
                    for (String keyValue : keyValues) {
                        booleans[i] = values[i].equalsIgnoreCase(keyValue);
                        if (booleans[i]) {
                            break;
                        }
                    }
                }
                // A model is added only if every flag up to the last one is true.
                for (int i = 0; i < booleans.length; i++) {
                    if (booleans[i]) {
                        if (i == booleans.length - 1) {
                            result.add(itemModel);
                        }
                        continue;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }

        return result;
    }

    /**
     * Sums stock across matching models, counting a missing quantity as 0.
     */
    private int sumQuantity(boolean hasAll, Long... valueIds) {
        int quantity = 0;
        List<MallItemModel> modelList = findMatchingModels(hasAll, valueIds);
        for (MallItemModel mallItemModel : modelList) {
            Integer value = mallItemModel.getQuantity();
            quantity = (value != null ? value.intValue() : 0) + quantity;
        }
        return quantity;
    }

    /**
     * Sets selectedModel only when the chosen values fully match a model with a prop set. With
     * showSellout a tip lists the properties still to choose.
     */
    private void validateSelection(boolean showSellout) {
        if (activity.mItemData != null) {
            selectedModel = null;
            StringBuilder allProps = new StringBuilder();
            if (activity.mItemData.getProps() != null) {
                for (MallItemPropData propData : activity.mItemData.getProps()) {
                    if (propData != null) {
                        allProps.append(propData.getName()).append(' ');
                    }
                }
            }
            Long[] selectedIds = getSelectedIds((Long) null);
            if (selectedIds == null || selectedIds.length == 0) {
                if (showSellout) {
                    activity.showTip(activity.getResources().getString(R.string.prop_select_str, allProps.toString()));
                }
            } else {
                List<MallItemModel> modelList = findMatchingModels(true, selectedIds);
                if (modelList == null || modelList.isEmpty()) {
                    if (showSellout) {
                        List<String> propNames = getUnselectedPropNames();
                        if (!propNames.isEmpty()) {
                            StringBuilder names = new StringBuilder();
                            for (String name : propNames) {
                                names.append(name);
                            }
                            activity.showTip(activity.getResources().getString(R.string.prop_select_str, names.toString()));
                            return;
                        }
                    }
                } else {
                    MallItemModel itemModel = modelList.get(0);
                    if (itemModel != null && !TextUtils.isEmpty(itemModel.getPropSet())) {
                        selectedModel = itemModel;
                        updatePropTv(selectedModel);
                    }
                }
            }
        }
    }

    public void updatePropTv(MallItemModel mallItemModel) {
        if (mallItemModel != null) {
            if (((MallMommyBuyItemDetailBaseActivity) activity).baseInfoView != null)
                ((MallMommyBuyItemDetailBaseActivity) activity).baseInfoView.setPrice(mallItemModel.getPrice(), mallItemModel.getPricePro());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v == this.mSkuMinusView) {
            if (this.maxCount <= 0) {
                activity.showTip(activity.getResources().getString(R.string.sold_out));
            } else if (this.selectedCount == 1) {
                activity.showTip(activity.getResources().getString(R.string.min_selected_str));
            } else {
                this.selectedCount -= 1;
                this.mSelectCountView.setText(String.valueOf(this.selectedCount));
            }
        } else if (v == this.mSkuPlusView) {
            if (this.maxCount <= 0) {
                activity.showTip(activity.getResources().getString(R.string.sold_out));
            } else if (this.selectedCount == this.maxCount) {
                activity.showTip(activity.getResources().getString(R.string.max_selected_str));
            } else {
                this.selectedCount += 1;
                this.mSelectCountView.setText(String.valueOf(this.selectedCount));
            }
        } else if (v == this.mCloseView) {
            fromAddToCart = false;
            validateSelection(false);
            toggleVisual(false);
        } else if (v == this.mSkuOkBtn) {
            validateSelection(true);
            if (selectedModel != null) {
                toggleVisual(false);
                if (activity.mBuyType != 1 && !activity.isGroupBuy()) {
                    MallMommyBuyItemDetailBaseActivity.startMarkInviteOverlay(activity);
                } else {
                    int count = activity.mSkuViewHolder.selectedCount;
                    long numIid = (activity.mItemData.getNumIId() != null ? activity.mItemData.getNumIId() : 0);
                    long mid = (activity.mSkuViewHolder.selectedModel != null && activity.mSkuViewHolder.selectedModel.getMid() != null ? activity.mSkuViewHolder
                            .selectedModel.getMid() : 0);
                    activity.buyImmediately(count, numIid, mid);
                }
                fromAddToCart = false;
            }
        } else {
            if (tag != null && tag instanceof SkuSelection) {
                SkuSelection value = (SkuSelection) tag;
                SkuSelection pre = null;
                // Clicking the chosen value again clears it; clicking another value in the same
                // property replaces it.
                if (selectedValues.containsKey(value.attrId)) {
                    pre = selectedValues.remove(value.attrId);
                }
                if (pre != value) {
                    selectedValues.put(value.attrId, value);
                }
                List<MallItemPropData> propList = activity.mItemData.getProps();
                if (propList != null) {
                    for (MallItemPropData prop : propList) {
                        if (prop == null || prop.getId() == null)
                            continue;
                        List<MallItemPropData> valueList = prop.getList();
                        if (valueList != null) {
                            // Each value is tested with the other properties' choices plus itself,
                            // leaving out this property's own choice, so a value in the same
                            // property is still offered when some stock exists for it.
                            Long[] selectedIds = getSelectedIds(isPropSelected(prop.getId()) ? prop.getId() : null);
                            for (MallItemPropData mallItemPropData : valueList) {
                                if (mallItemPropData != null) {
                                    Long[] ids = new Long[selectedIds != null ? selectedIds.length + 1 : 1];
                                    if (selectedIds != null) {
                                        System.arraycopy(selectedIds, 0, ids, 0, selectedIds.length);
                                    }
                                    ids[ids.length - 1] = mallItemPropData.getId();
                                    refreshValueState(ids, mallItemPropData.getId(), prop.getId());
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                loadFirstImage();
                updatePriceText((Long) null);
                Long[] selectedIds = getSelectedIds((Long) null);
                int quantity = 0;
                if (selectedIds != null) {
                    List<MallItemModel> modelList = findMatchingModels(false, selectedIds);
                    // A price is shown only when the choices narrow down to exactly one model.
                    if (1 == modelList.size()) {
                        MallItemModel mallItemModel = modelList.get(0);
                        if (mallItemModel != null)
                            updatePriceText(mallItemModel.getPricePro() == null ? mallItemModel.getPrice() : mallItemModel.getPricePro());
                    }
                    for (MallItemModel mallItemModel : modelList) {
                        if (mallItemModel == null)
                            continue;
                        Integer value2 = mallItemModel.getQuantity();
                        if (value2 != null && value2 > 0 && !TextUtils.isEmpty(mallItemModel.getUrl())) {
                            loadSkuImage(mallItemModel.getUrl());
                            break;
                        }
                    }
                    quantity = sumQuantity(false, selectedIds);
                } else if (activity.mItemData.getQuantity() != null) {
                    quantity = activity.mItemData.getQuantity();
                }
                if (activity.mItemData.getLimitCount() != null && quantity > activity.mItemData.getLimitCount()) {
                    quantity = activity.mItemData.getLimitCount();
                }
                // New maximum is matching stock capped by the limit and never below 0; the current
                // count is pulled down to fit it.
                quantity = (quantity > 0 ? quantity : 0);
                updateCountText(quantity);
                this.maxCount = quantity;
                if (this.selectedCount > this.maxCount) {
                    this.selectedCount = this.maxCount;
                }
                this.mSelectCountView.setText(String.valueOf(this.selectedCount));
            }
        }
    }

    private void updateCountText(int quantity) {
        Integer showCount = activity.mItemData.getShowCount();
        // Remaining stock is shown only at or below the server's show count; when it equals the
        // limit the limit message is used instead.
        if (showCount != null && quantity <= showCount) {
            mSkuCountView.setVisibility(View.VISIBLE);
            int res = R.string.str_sku_remain_count;
            Integer limitCount = activity.mItemData.getLimitCount();
            if (limitCount != null && quantity == limitCount) {
                res = R.string.str_sku_limit_count;
            }
            mSkuCountView.setText(activity.getString(res, quantity));
        } else {
            mSkuCountView.setVisibility(View.GONE);
        }
    }

    private void refreshValueState(Long[] selectedIds, Long valueId, Long propId) {
        if (selectedIds == null || selectedIds.length == 0 || valueId == null || propId == null)
            return;

        if (valueViewsMap.containsKey(propId)) {
            ArrayList<SkuSelection> views = valueViewsMap.get(propId);
            if (views != null) {
                SkuSelection viewHolder = null;
                for (SkuSelection sv : views) {
                    // Ids are compared with ==, which matches on object identity for Long.
                    if (sv != null && sv.valueId != null && sv.attrId == propId && sv.valueId == valueId) {
                        viewHolder = sv;
                        break;
                    }
                }
                if (viewHolder != null) {
                    View view = this.mSkuView.findViewWithTag(viewHolder);
                    if (view != null) {
                        boolean enabled = (sumQuantity(false, selectedIds) > 0);
                        view.setEnabled(enabled);
                        if (viewHolder.index == 2) {
                            ImageView soldOutMask = (ImageView) this.mSkuView.findViewWithTag(viewHolder.toString());
                            TextView labelView = (TextView) this.mSkuView.findViewWithTag(viewHolder.toString() + viewHolder.toString());
                            if (soldOutMask != null) {
                                if (enabled) {
                                    soldOutMask.setVisibility(View.GONE);
                                    labelView.setVisibility(View.GONE);
                                } else {
                                    soldOutMask.setVisibility(View.VISIBLE);
                                    labelView.setVisibility(View.VISIBLE);
                                }
                            }

                            if (isValueSelected(propId, valueId)) {
                                ImageView iv = (ImageView) view;
                                iv.setBackgroundColor(activity.getResources().getColor(R.color.sku_value_image_bg));
                            } else {
                                ImageView iv = (ImageView) view;
                                iv.setBackgroundDrawable(null);
                            }
                        } else {
                            if (viewHolder.index == 1) {
                                if (enabled) {
                                    if (isValueSelected(propId, valueId)) {
                                        TextView tv = (TextView) view;
                                        tv.setTextColor(Color.WHITE);
                                        view.setBackgroundResource(R.drawable.sku_text_value_selected_with_mask);
                                    } else {
                                        TextView tv = (TextView) view;
                                        tv.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
                                        view.setBackgroundResource(R.drawable.sku_text_value_item_selector);
                                    }
                                } else {
                                    view.setBackgroundResource(R.drawable.sku_text_value_item_bg_unable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private List<String> getUnselectedPropNames() {
        List<String> result = new ArrayList<String>();
        Set<Long> allProps = valueViewsMap.keySet();
        if (allProps != null) {
            for (Long propId : allProps) {
                if (isPropSelected(propId))
                    continue;
                List<MallItemPropData> propList = activity.mItemData.getProps();
                if (propList == null)
                    break;
                for (MallItemPropData prop : propList) {
                    if (prop == null)
                        continue;
                    if (prop.getId() == propId) {
                        result.add(prop.getName());
                        break;
                    }
                }
            }
        }

        return result;
    }

    private boolean isPropSelected(Long propId) {
        return propId != null && selectedValues.keySet().contains(propId);
    }

    private boolean isValueSelected(Long propId, Long valueId) {
        if (propId != null && valueId != null) {
            Set<Long> values = selectedValues.keySet();
            if (values.contains(propId)) {
                SkuSelection value = selectedValues.get(propId);
                if (value != null) {
                    return value.valueId == valueId;
                }
            }
        }

        return false;
    }

    /**
     * Returns the chosen value id of each property except the excluded one, or null if none are
     * left.
     */
    private Long[] getSelectedIds(Long exclude) {
        Long[] result = null;
        Set<Long> selectedPropIds = selectedValues.keySet();
        if (selectedPropIds.contains(exclude)) {
            if (selectedPropIds.size() <= 1)
                return result;
            result = new Long[selectedPropIds.size() - 1];
        } else {
            if (selectedPropIds.size() == 0)
                return result;
            result = new Long[selectedPropIds.size()];
        }
        int i = 0;
        for (Long selectedPropId : selectedPropIds) {
            if (selectedPropId != null && selectedPropId != exclude) {
                result[i] = selectedValues.get(selectedPropId).valueId;
                i++;
            }
        }
        return result;
    }

    /**
     * Despite the name, this looks up a value by its value id across all properties and returns
     * the first match.
     */
    private SkuSelection findValueByPropId(Long propId) {
        if (propId == null)
            return null;

        Set<Long> attrIds = valueViewsMap.keySet();
        for (Long attrId : attrIds) {
            if (attrId == null)
                continue;
            ArrayList<SkuSelection> values = valueViewsMap.get(attrId);
            if (values == null || values.isEmpty())
                continue;

            for (SkuSelection value : values) {
                if (value != null && value.valueId.longValue() == propId.longValue()) {
                    return value;
                }
            }
        }

        return null;
    }

    private void registerValue(Map<Long, ArrayList<SkuSelection>> valueViewsMap, SkuSelection value) {
        if (value == null || value.valueId == null || value.attrId == null || valueViewsMap == null)
            return;
        ArrayList<SkuSelection> views = valueViewsMap.get(value.attrId);
        if (views == null) {
            views = new ArrayList<SkuSelection>();
            valueViewsMap.put(value.attrId, views);
        }
        if (!views.contains(value)) {
            views.add(value);
        }
    }
}
