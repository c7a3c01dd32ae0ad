/*
 * Binds one recommended product to a list row and reports taps on its "more" image. The
 * constructor inflates mall_reco_like_list_item and attaches the click handler. setInfo then fills
 * the title and price from a MallRecommItem and records the item's num_iid in numId, and setThumb
 * sets the picture. A tap passes the numId from the latest setInfo to the listener given to
 * setOnMoreClickListener, so setInfo has to run before a tap reports the right id. The static
 * accessors read the listener and the id from a given row.
 */
package com.dw.btime.shopping.mall.view;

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
import com.dw.btime.shopping.mall.MallUtils;

public class MallLikeListItemView extends LinearLayout {
    private ImageView thumbView;
    private ImageView moreView;
    private ImageView firstIcon;
    private TextView titleView;
    private TextView priceView;
    /**
     * Holds the id of the item bound last. It stays 0 until setInfo receives a non-null item, and
     * the click handler reads it at tap time.
     */
    private long numId;
    private MallLikeListItemView.OnMoreClickListener moreClickListener;

    public MallLikeListItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_reco_like_list_item, this, true);
        thumbView = (ImageView) view.findViewById(R.id.thumb_iv);
        moreView = (ImageView) view.findViewById(R.id.more_iv);
        firstIcon = (ImageView) view.findViewById(R.id.item_divider_iv);
        priceView = (TextView) view.findViewById(R.id.price_tv);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        // The handler reads moreClickListener and numId only when tapped, so the listener may be
        // registered after construction. With no listener registered, a tap does nothing.
        moreView.setOnClickListener(new MallLikeListItemView.MallLikeMoreClickListener());
    }

    public void setInfo(MallRecommItem item, int position) {
        // A null item leaves every view and numId exactly as the previous binding left them.
        if (null != item) {
            numId = item.num_iid;
            // Position zero or below gets top padding and a visible divider icon. Any higher
            // position clears both, so a reused row does not keep them.
            if (position <= 0) {
                int pad = getResources().getDimensionPixelSize(R.dimen.mall_margin_normal);
                setPadding(0, pad, 0, 0);
                firstIcon.setVisibility(VISIBLE);
            } else {
                firstIcon.setVisibility(GONE);
                setPadding(0, 0, 0, 0);
            }

            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
            } else {
                titleView.setText("");
            }
            long price;
            // A positive promotional price wins. A promotional price of zero or below falls back
            // to the regular price, e.g. price_pro 0 and price 1990 use 1990.
            if (item.price_pro > 0) {
                price = item.price_pro;
            } else {
                price = item.price;
            }
            // Prices are in hundredths and are shown after dividing by 100f, e.g. 1250 becomes
            // 12.5. A negative price makes the view INVISIBLE, which keeps its space in the
            // layout.
            if (price >= 0) {
                // The format string is chosen by the count MallUtils returns. If the count is not
                // 0, 1 or 2, the text from the earlier binding stays, but the view is still made
                // visible.
                int count = MallUtils.getDecimalCount(price);
                if (count == 0) {
                    priceView.setText(String.format(getContext().getString(R.string.mall_price_format0), price / 100f));
                } else if (count == 1) {
                    priceView.setText(String.format(getContext().getString(R.string.mall_price_format1), price / 100f));
                } else if (count == 2) {
                    priceView.setText(String.format(getContext().getString(R.string.mall_price_format2), price / 100f));
                }
                priceView.setVisibility(VISIBLE);
            } else {
                priceView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setThumb(Bitmap bm) {
        if (bm != null) {
            thumbView.setImageBitmap(bm);
        } else {
            // A null bitmap is replaced by a solid colour drawable, so a recycled row does not
            // show the previous item's picture.
            thumbView.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }

    public void setOnMoreClickListener(MallLikeListItemView.OnMoreClickListener moreListener) {
        this.moreClickListener = moreListener;
    }

    private class MallLikeMoreClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (moreClickListener != null) {
                // Reports the numId stored by the most recent setInfo on this row.
                moreClickListener.onMoreClick(numId);
            }
        }

    }

    /**
     * The callback receives the num_iid of the item bound to the row that was tapped.
     */
    public interface OnMoreClickListener{
       public abstract void onMoreClick(long l);
    }

    // Accessors used by the click listener classes.
    public static MallLikeListItemView.OnMoreClickListener getMoreClickListener(MallLikeListItemView view) {
        // Reads the field directly from the given view, so a null view throws
        // NullPointerException.
        return view.moreClickListener;
    }

    public static long getNumId(MallLikeListItemView view) {
        return view.numId;
    }
}
