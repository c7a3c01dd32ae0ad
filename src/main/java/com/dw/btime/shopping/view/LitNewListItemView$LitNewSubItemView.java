package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

/**
 * One row in a module article: a title and an icon. Its view id is the sub id set by the parent.
 */
public class LitNewListItemView$LitNewSubItemView extends LinearLayout {
    private TextView titleText;     //  标题
    private ImageView iconView;     //  图标

    public LitNewListItemView$LitNewSubItemView(Context context) {
        super(context);
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.lin_new_sub_list_item, this, true);

        titleText = (TextView) view.findViewById(R.id.tv_title);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
    }

    /**
     * Empty input leaves the old text in place; this view is created fresh for every bind, so it
     * stays blank.
     */
    public void setSubTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Null gives the same grey placeholder the parent uses for covers.
     */
    public void setSubIcon(Bitmap bm) {
        if (bm != null) {
            iconView.setImageBitmap(bm);
        }else {
            iconView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        }
    }
}
