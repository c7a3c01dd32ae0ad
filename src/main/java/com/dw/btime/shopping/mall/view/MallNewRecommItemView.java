/*
 * Renders one tile for a new recommended product: a thumbnail, up to three tag labels, a title, a
 * promotional price and a struck-through original price. The constructor inflates
 * mall_reco_new_item and starts with all tags hidden. setInfo fills the tile, using getPriceResId
 * to choose a price format from the cents. setThumb sets the picture or a placeholder.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class MallNewRecommItemView extends LinearLayout {
    private ImageView thumbView;
    private TextView tagView1;
    private TextView tagView2;
    private TextView tagView3;
    private TextView titleView;
    private TextView oriPriceView;
    private TextView proPriceView;

    public MallNewRecommItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_reco_new_item, this, true);
        thumbView = (ImageView) view.findViewById(R.id.new_thumb_iv);
        tagView1 = (TextView) view.findViewById(R.id.tag_line1);
        tagView2 = (TextView) view.findViewById(R.id.tag_line2);
        tagView3 = (TextView) view.findViewById(R.id.tag_line3);
        titleView = (TextView) view.findViewById(R.id.new_title_tv);
        oriPriceView = (TextView) view.findViewById(R.id.ori_price_tv);
        proPriceView = (TextView) view.findViewById(R.id.pro_price_tv);
        tagView1.setVisibility(View.GONE);
        tagView2.setVisibility(View.GONE);
        tagView3.setVisibility(View.GONE);
    }

    public void setInfo(MallRecommItem item, int position, boolean last) {
        if (item != null) {
            // Only the last tile gets bottom padding of mall_margin_medium. All others are reset
            // to zero padding.
            if (last) {
                int pad = getResources().getDimensionPixelSize(R.dimen.mall_margin_medium);
                setPadding(0, 0, 0, pad);
            } else {
                setPadding(0, 0, 0, 0);
            }

            if (TextUtils.isEmpty(item.title)) {
                titleView.setText("");
            } else {
                titleView.setText(item.title);
            }
            long pro_price = item.price_pro;
            long price = item.price;
            // A price of -1 hides its view. Any other value, including other negative ones, is
            // shown.
            if (-1 == pro_price) {
                proPriceView.setVisibility(View.GONE);
            } else {
                proPriceView.setVisibility(View.VISIBLE);
                // The chosen format receives the price divided by 100f. For example, 1250 gives
                // 12.5 with mall_price_format1.
                proPriceView.setText(getResources().getString(getPriceResId(pro_price), pro_price / 100f));
            }
            if (-1 == price) {
                oriPriceView.setVisibility(View.GONE);
            } else {
                oriPriceView.setVisibility(View.VISIBLE);
                oriPriceView.setText(getResources().getString(getPriceResId(price), price / 100f));
                // setFlags replaces all paint flags with strike-through plus anti-alias. The paint
                // change persists on this view across bindings.
                oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Runs after the block above, so equal prices hide the original price even when it was
            // just shown. For example, 1200 and 1200 show only the promotional price.
            if (pro_price == price) {
                oriPriceView.setVisibility(View.GONE);
            }
            // Tags past the third are ignored. With fewer tags, the unused tag views are hidden.
            if (null != item.tags && item.tags.size() > 0) {
                // Tags 2 and 3 are hidden before the loop because a shorter list never reaches
                // their branches. Tag 1 is always set by the first pass.
                tagView2.setVisibility(GONE);
                tagView3.setVisibility(GONE);
                for (int i = 0; i < item.tags.size(); i++) {
                    if (i == 0) {
                        // An empty or null tag hides only its own slot. Later tags keep their
                        // positions, so the list "", "A" shows "A" in the second view only.
                        if (TextUtils.isEmpty(item.tags.get(i))) {
                            tagView1.setText("");
                            tagView1.setVisibility(GONE);
                        } else {
                            tagView1.setText(item.tags.get(i));
                            tagView1.setVisibility(VISIBLE);
                        }
                    } else if (i == 1) {
                        if (TextUtils.isEmpty(item.tags.get(i))) {
                            tagView2.setText("");
                            tagView2.setVisibility(GONE);
                        } else {
                            tagView2.setText(item.tags.get(i));
                            tagView2.setVisibility(VISIBLE);
                        }
                    } else if (i == 2) {
                        if (TextUtils.isEmpty(item.tags.get(i))) {
                            tagView3.setText("");
                            tagView3.setVisibility(GONE);
                        } else {
                            tagView3.setText(item.tags.get(i));
                            tagView3.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                // A null or empty tag list hides all three views. This covers rows recycled from
                // items that had tags.
                tagView1.setVisibility(GONE);
                tagView2.setVisibility(GONE);
                tagView3.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses decimals from the cents. 1200 gives format0, 1205 gives format2, 1250 gives format1
     * and 1255 gives format2. Negative remainders fall under format0.
     */
    private int getPriceResId(long price) {
        int ri = R.string.mall_price_format1;
        long l = price % 100;
        if (l > 0) {
            if (l % 10 != 0) {
                ri = R.string.mall_price_format2;
            }
        } else if (l <= 0) {
            ri = R.string.mall_price_format0;
        }
        return ri;
    }


    public void setThumb(Bitmap bm) {
        if (bm != null) {
            thumbView.setImageBitmap(bm);
        } else {
            // A null bitmap shows a solid colour drawable in place of the previous item's picture.
            thumbView.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }
}
