/*
 * Renders a closable notice row with an icon and a title, inflating its layout into itself at
 * construction. Taps on the close view go to a NoticeTipClickListener built around this view, and
 * the registered OnSaleTipClickListener can be read back through the static getter.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.NoticeTipClickListener;

public class MallCrazyBuyNoticeItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private MallCrazyBuyNoticeItemView.OnSaleTipClickListener tipClickListener;

    public static MallCrazyBuyNoticeItemView.OnSaleTipClickListener getTipClickListener(MallCrazyBuyNoticeItemView view) {
        return view.tipClickListener;
    }

    public MallCrazyBuyNoticeItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentview = inflater.inflate(R.layout.mall_crazy_buy_notice_item_view, this, true);
        iconView = (ImageView) contentview.findViewById(R.id.iv_tip);
        titleView = (TextView) contentview.findViewById(R.id.tv_title);
        // Looked up on this view itself, which after the attaching inflate holds the same children
        // as contentview.
        View tipsClose = findViewById(R.id.iv_tip_close);
        tipsClose.setOnClickListener(new NoticeTipClickListener(this));
    }

    public void setOnSaleTipClickListener(MallCrazyBuyNoticeItemView.OnSaleTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    public void setInfo(SaleFieldTipItem item) {
        // A null item leaves the current title unchanged; an empty title clears it.
        if (item != null) {
            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
            } else {
                titleView.setText("");
            }
        }
    }

    public void setIcon(Bitmap bitmap) {
        if (iconView != null) {
            // The icon shows only when a bitmap is given; a null bitmap resets it to the grey
            // placeholder and hides it.
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setImageDrawable(new ColorDrawable(0xffeeeeee));
                iconView.setVisibility(GONE);
            }
        }
    }

    public interface OnSaleTipClickListener {
            void onTipClick();
        }
}
