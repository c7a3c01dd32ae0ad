/*
 * Renders one row for either an article or a recipe item. setInfo applies the given padding and
 * margins, then fills title, description, tag and divider from whichever item is non-null, and
 * setPicture sets the image separately. When both items are passed, the recipe item is applied
 * second, so its values are the ones shown.
 */
package com.dw.btime.shopping.treasury.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class TreasuryArticleItemView extends LinearLayout {

    private View backgroundView;
    private ImageView pictureView;
    private ImageView tagView;
    private TextView titleText;
    private TextView descText;
    private TextView firstLabel;
    private TextView divider;
    private View container;

    public TreasuryArticleItemView(Context context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views are children of this view and the lookups
        // below search them.
        View view = layoutInflater.inflate(R.layout.treasury_article_item, this, true);

        container = view.findViewById(R.id.ll_container);
        backgroundView = view.findViewById(R.id.item_background);
        pictureView = (ImageView)view.findViewById(R.id.iv_picture);
        tagView = (ImageView)view.findViewById(R.id.iv_tag);
        descText = (TextView)view.findViewById(R.id.tv_des);
        titleText = (TextView)view.findViewById(R.id.tv_title);
        firstLabel = (TextView)view.findViewById(R.id.tv_remote);
        divider = (TextView)view.findViewById(R.id.tv_divider);
    }

    public void setInfo(TreasuryArticleItem item, TreasuryRecipeItem rItem, boolean isPlaying
            , int leftMargin, int topMargin, int rightMargin, int bottomMargin
            , int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (isPlaying) {
            backgroundView.setBackgroundColor(0xFFFFFFFF);
        } else {
            backgroundView.setBackgroundColor(0xFFFFFFFF);
        }
        // Padding and margins are applied on every bind, so a reused view never keeps values from
        // an earlier row.
        backgroundView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        // When the container has no layout params yet, new MATCH_PARENT by WRAP_CONTENT params are
        // attached; otherwise the existing params object has its margins changed in place.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(layoutParams);
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;

        if (item != null) {
            if (!TextUtils.isEmpty(item.title)) {
                titleText.setText(item.title);
            } else {
                titleText.setText("");
            }

            if (!TextUtils.isEmpty(item.des)) {
                descText.setText(item.des);
            } else {
                descText.setText("");
            }

            // Only showTag 1 shows the tag image; other values clear the image and hide the view
            // with GONE.
            if (item.showTag == 1) {
                tagView.setImageResource(R.drawable.conn);
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setImageResource(0);
                tagView.setVisibility(GONE);
            }

            updateDividerLayout(item.first, item.last, paddingLeft);
        }

        // Runs after the article block, so a non-null rItem's title, text, tag and divider
        // override the article's.
        if (rItem != null) {
            if (!TextUtils.isEmpty(rItem.title)) {
                titleText.setText(rItem.title);
            } else {
                titleText.setText("");
            }

            if (!TextUtils.isEmpty(rItem.des)) {
                descText.setText(rItem.des);
            } else {
                descText.setText("");
            }

            if (rItem.showTag == 1) {
                tagView.setImageResource(R.drawable.conn);
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setImageResource(0);
                tagView.setVisibility(GONE);
            }

            updateDividerLayout(rItem.first, rItem.last, paddingLeft);
        }
    }

    /**
     * Shows the first label only for the first item of a group. The divider's params are cast to
     * RelativeLayout.LayoutParams, so its parent must be a RelativeLayout. The last item's divider
     * starts at the left edge; others are indented by two dimension resources plus paddingLeft,
     * for example 100 + 10 + 15 = 125 pixels.
     */
    private void updateDividerLayout(boolean first, boolean last, int paddingLeft) {
        firstLabel.setVisibility(first ? VISIBLE : GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)divider.getLayoutParams();
        if (last) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.treasury_item_big_width)
                    + getResources().getDimensionPixelSize(R.dimen.treasury_conn_margin_left)
                    + paddingLeft;
        }
    }

    /**
     * A null bitmap replaces any previous picture with a plain solid colour, so a reused row shows
     * no stale image.
     */
    public void setPicture(Bitmap bitmap) {
        if (bitmap != null) {
            pictureView.setImageBitmap(bitmap);
        } else {
            pictureView.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }
}
