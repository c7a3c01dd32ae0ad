/*
 * A list row that shows one article in one of two forms: as a single entry with title, cover,
 * description and footer, or as a module with a header and a stack of sub-entry rows divided by
 * one-pixel lines. setInfo picks the form by whether the article has any attachments. It gives
 * each sub-entry an id built from the article id and its position, and puts that id on the child
 * view, so clicks and thumbnails that arrive later can find the right row. Clicks on the header or
 * any sub-row go to the registered listener. Cover bitmaps are supplied from outside through
 * setPic and setNewModelPic.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.LitNewsActivity.ArticleItem;
import com.dw.btime.shopping.LitNewsActivity.ArticleSubItem;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.LitNewsMgr;

import java.util.Date;

import unnamed.ImageLoadCallback;

public class LitNewListItemView extends LinearLayout implements View.OnClickListener{
    /**
     * Step between sub-entry ids. For article id 7, the sub-entries get ids 17, 27, 37 and so on.
     */
    public static final int SUBID_OFFSET  = 10;
    // 文章Id
    private int articleId = 0;
    // 文件列表
    private LinearLayout attachContainer;
    // 无子项标题
    private TextView singleTitle;
    // 模块标题
    private TextView attachTitle;
    // 无子项文章描述
    private TextView singleDes;
    // 时间
    private TextView timeView;
    // 无子项快照
    private ImageView singleCover;
    // 模块封面
    private ImageView attachCover;
    /**
     * Footer, shown only in single-entry form.
     */
    private TextView singleFooter;
    /**
     * Module header. In module form its view id is set to the article id.
     */
    private View attachLayout;
    /**
     * Top margins for itemContent: singleTopMargin in single-entry form, attachTopMargin in module
     * form.
     */
    private int singleTopMargin = 0;
    private int attachTopMargin = 0;
    /**
     * Requested size for sub-entry thumbnails, set once in the constructor.
     */
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    /**
     * View whose top margin setInfo changes depending on the chosen form.
     */
    private ImageView itemContent;

    /**
     * May stay null, because onClick checks it before use.
     */
    private LitNewListItemView.onSubItemClickListener clickListener;
    private Context context;
    private Activity activity;

    /**
     * Returns the activity passed to the constructor, so code outside the instance can reach it.
     */
    public static Activity getActivity(LitNewListItemView view) {
        return view.activity;
    }

    /**
     * Inflates the row layout attached to this view, finds its parts once, and reads margins and
     * thumbnail size from dimension resources.
     */
    public LitNewListItemView(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.lit_new_list_item, this, true);

        attachLayout = root.findViewById(R.id.rl_model);
        attachTitle = (TextView) attachLayout.findViewById(R.id.tv_title_model);
        attachCover = (ImageView) attachLayout.findViewById(R.id.iv_image_model);

        singleFooter = (TextView) root.findViewById(R.id.item_footer);
        timeView = (TextView) root.findViewById(R.id.tv_time);

        singleTitle = (TextView) root.findViewById(R.id.item_title);
        singleDes = (TextView) root.findViewById(R.id.item_des);
        singleCover = (ImageView) root.findViewById(R.id.iv_image);

        itemContent = (ImageView) root.findViewById(R.id.iv_content);

        attachContainer = (LinearLayout) root.findViewById(R.id.ll_container);

        singleTopMargin = getResources().getDimensionPixelSize(R.dimen.line_height_large);
        attachTopMargin = getResources().getDimensionPixelSize(R.dimen.line_height_mini);

        thumbWidth = getResources().getDimensionPixelSize(R.dimen.lit_weight);
        // Height is copied from width, so sub-entry thumbnails are requested square.
        thumbHeight = thumbWidth;
    }

    /**
     * Replaces any earlier listener. Passing null stops click forwarding.
     */
    public void setListener(LitNewListItemView.onSubItemClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("SimpleDateFormat")
    public void setInfo(LitNewsActivity.ArticleItem articleItem, int width, int height) {
        if (articleItem == null) {
            return;
        }
        articleId = articleItem.aId;
        // The cast assumes itemContent sits in a LinearLayout. If it has no params yet, a
        // full-width, one-pixel-high set is made here and applied further down.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemContent.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
        }
        // Rows are reused, so old sub-rows and dividers are cleared before anything else;
        // otherwise they would pile up. This happens before the branch, so single-entry form also
        // starts empty.
        attachContainer.removeAllViews();
        // 模块化文章
        if (articleItem.attachs != null && articleItem.attachs.size() > 0) {
            attachLayout.setVisibility(View.VISIBLE);
            attachContainer.setVisibility(View.VISIBLE);
            singleTitle.setVisibility(View.GONE);
            singleCover.setVisibility(View.GONE);
            singleDes.setVisibility(View.GONE);
            singleFooter.setVisibility(View.GONE);
            // Clicks on the header reach onClick with the view id equal to the article id, which
            // tells them apart from sub-row ids.
            attachLayout.setOnClickListener(this);
            attachLayout.setId(articleItem.aId);
            // 文件
            for (int i=0; i<articleItem.attachs.size(); i++) {
                LitNewsActivity.ArticleSubItem subItem = articleItem.attachs.get(i);
                // Null entries are skipped but still use up their index, so the ids of later rows
                // keep matching their positions.
                if (subItem == null)
                    continue;
                // Index starts at 1 so the first sub id never equals the article id. For article 5
                // and i = 0, the id is 5 + 1*10 = 15.
                subItem.subid = getSubId(i+1);
                LitNewListItemView.LitNewSubItemView subView = new LitNewListItemView.LitNewSubItemView(context);
                if (!TextUtils.isEmpty(subItem.title)) {
                    subView.setSubTitle(subItem.title.trim());
                }else {
                    subView.setSubTitle("");
                }
                subView.setOnClickListener(this);
                subView.setId(subItem.subid);
                // Returns a bitmap at once if one is available, otherwise null, in which case
                // setSubIcon shows a plain colour placeholder until a load completes.
                Bitmap bitmap = loadSubIcon(subItem);
                subView.setSubIcon(bitmap);
                attachContainer.addView(subView);
                // Dividers go only between positions, so n entries get n - 1 lines.
                if (i != articleItem.attachs.size() - 1) {
                    addSeparator();
                }
            }

            // 标题
            if (!TextUtils.isEmpty(articleItem.title)) {
                attachTitle.setText(articleItem.title.trim());
            }else {
                attachTitle.setText("");
            }
            // 模块封面
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)attachCover.getLayoutParams();
            // The cast assumes the module cover sits in a FrameLayout. Params that already exist
            // are changed in place to the given size.
            if (frameParams == null) {
                frameParams = new FrameLayout.LayoutParams(
                        width,
                        height);
                attachCover.setLayoutParams(frameParams);
            }else {
                frameParams.width = width;
                frameParams.height = height;
            }

            // 设置外边距
            lp.topMargin = attachTopMargin;
        }else {
            // Single-entry form: shows the title, cover, description and footer, and hides the
            // module views.
            singleTitle.setVisibility(View.VISIBLE);
            // 标题
            if (!TextUtils.isEmpty(articleItem.title)) {
                singleTitle.setText(articleItem.title.trim());
            }else {
                singleTitle.setText("");
            }
            singleCover.setVisibility(View.VISIBLE);
            // 封面
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) singleCover.getLayoutParams();
            // Same sizing as the module cover, but cast for a LinearLayout parent.
            if (linearParams == null) {
                linearParams = new LinearLayout.LayoutParams(
                        width,
                        height);
                singleCover.setLayoutParams(linearParams);
            }else {
                linearParams.width = width;
                linearParams.height = height;
            }
            // 描述
            singleDes.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(articleItem.des)) {
                singleDes.setText(articleItem.des);
            }else {
                singleDes.setText("");
            }
            singleFooter.setVisibility(View.VISIBLE);

            attachLayout.setVisibility(View.GONE);
            attachContainer.setVisibility(View.GONE);
            // 设置外边距
            lp.topMargin = singleTopMargin;
        }
        // Needed so that params created above as a fallback are actually attached.
        itemContent.setLayoutParams(lp);
        CharSequence time;
        // With no publish time, the span is measured from the current time.
        if (articleItem.publishTime != null)
            time = Common.getTimeSpan(getContext(), articleItem.publishTime);
        else
            time = Common.getTimeSpan(getContext(), new Date());
        timeView.setText(time);
    }

    /**
     * Adds a full-width, one-pixel divider coloured from resources to the sub-entry container.
     */
    private void addSeparator() {
        if (attachContainer != null) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    1);
            imageView.setBackgroundColor(getResources().getColor(R.color.log_common_item_divider));
            attachContainer.addView(imageView, lp);
        }
    }

    /**
     * A null bitmap shows a flat colour instead of leaving the previous row's image.
     */
    public void setPic(Bitmap bm) {
        if (bm != null) {
            singleCover.setImageBitmap(bm);
        }else {
            singleCover.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        }
    }

    /**
     * Same as setPic, but for the module cover.
     */
    public void setNewModelPic(Bitmap bm) {
        if (bm != null) {
            attachCover.setImageBitmap(bm);
        }else {
            attachCover.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        }
    }

    /**
     * subId = articleId + index*10;
     */
    private int getSubId(int index) {
        return articleId + index*SUBID_OFFSET;
    }

    /**
     * Reports the article id plus the clicked view's id: the article id itself for the header, or
     * a sub id such as 15 for a sub-row.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onSubClick(articleId, v.getId());
        }
    }

    /**
     * Requests a thumbnail for one sub-entry and records loadState on it: 2 when a bitmap came
     * back at once or there is no picture, 1 while waiting. An empty cache key leaves loadState
     * unchanged and returns null.
     */
    private Bitmap loadSubIcon(LitNewsActivity.ArticleSubItem subItem) {
        Bitmap bitmap = null;
        if (subItem != null) {
            int subId = subItem.subid;
            if (!TextUtils.isEmpty(subItem.picture)) {
                String uri = subItem.picture;
                String key = LitNewsMgr.getLocalCacheFileName(subItem.picture);
                if (!TextUtils.isEmpty(key)) {
                    // The callback carries this view and the sub id and is stored on the sub-item
                    // as its loader tag.
                    ImageLoadCallback callback = new ImageLoadCallback(this, subId);
                    subItem.imageLoaderTag = callback;
                    bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(key, uri,
                            thumbWidth, thumbHeight, 2, 0L, callback, subItem.imageLoaderTag);
                    if (bitmap != null) {
                        subItem.loadState = 2;
                    }else {
                        subItem.loadState = 1;
                    }
                }
            }else {
                subItem.loadState = 2;
                // The new sub-row has not been added to the container yet, so this finds no match.
                // The placeholder comes from setSubIcon(null) in setInfo.
                applySubIcon(subId, 0, null);
            }
        }
        return bitmap;
    }

    /**
     * Static entry point for applying a bitmap that arrives after setInfo, located by sub id.
     */
    public static void onSubImageLoaded(LitNewListItemView litNewListItemView, int subId, int index, Bitmap bitmap) {
        litNewListItemView.applySubIcon(subId, index, bitmap);
    }

    /**
     * Scans the container's children in order and stops at the first one whose id equals subId.
     * Dividers keep the default id, so they are passed over. If no row matches, for example after
     * the row was rebound to another article, nothing changes.
     */
    private void applySubIcon(int subId, int index, Bitmap bitmap) {
        if (attachContainer != null) {
            int count = attachContainer.getChildCount();
            if (count > 0) {
                for (int i=0; i<count; i++) {
                    View v = attachContainer.getChildAt(i);
                    if (v.getId() == subId) {
                        try {
                            if (v instanceof LitNewListItemView.LitNewSubItemView) {
                                LitNewListItemView.LitNewSubItemView litNewSubItemView = (LitNewListItemView.LitNewSubItemView) v;
                                if (litNewSubItemView != null) {
                                    litNewSubItemView.setSubIcon(bitmap);
                                }
                            }
                        }catch (Exception e) {

                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * One sub-entry row with a title and an icon, inflated from its own layout.
     */
    public static class LitNewSubItemView extends LinearLayout {
        private TextView titleText;     //  标题
        private ImageView iconView;     //  图标

        public LitNewSubItemView(Context context) {
            super(context);
            LayoutInflater layoutInflater=LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.lin_new_sub_list_item, this, true);

            titleText = (TextView) view.findViewById(R.id.tv_title);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
        }

        /**
         * An empty title is ignored, so the layout's default text stays.
         */
        public void setSubTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }

        /**
         * Null shows the same flat colour placeholder used for the covers.
         */
        public void setSubIcon(Bitmap bm) {
            if (bm != null) {
                iconView.setImageBitmap(bm);
            }else {
                iconView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
            }
        }
    }

    /**
     * Receives the article id and either the article id again (header) or a sub id (sub-row).
     */
    public interface onSubItemClickListener {
        void onSubClick(int articleId, int subId);
    }
}
