/*
 * Shows the summary of one good at the top of a return screen: its title, comma-joined properties,
 * count and price, taken from a MallGoodItem. The image area is either a MallImgPageView placed in
 * the page container or a single thumbnail bitmap. addPageView and setThumb each show their own
 * area and hide the other, so whichever is called last decides what is visible. Child views are
 * looked up in onFinishInflate, so setInfo must run after inflation.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class MallReturnTopItemView extends RelativeLayout {
    private TextView titleTv;
    private TextView propTv;
    private TextView priceTv;
    private TextView countTv;
    private ImageView thumbIv;
    private FrameLayout pageContainer;

    public MallReturnTopItemView(Context context) {
        super(context);
    }

    public MallReturnTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the children by id; until this runs the fields are null and setInfo would fail on
     * them.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageContainer = (FrameLayout) findViewById(R.id.fl_page_view);
        thumbIv = (ImageView) findViewById(R.id.thumb);
        titleTv = (TextView) findViewById(R.id.title);
        propTv = (TextView) findViewById(R.id.tag);
        priceTv = (TextView) findViewById(R.id.pay_tv);
        countTv = (TextView) findViewById(R.id.num_tv);
    }

    public void setInfo(MallGoodItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.title)) {
                titleTv.setText(item.title);
            } else {
                titleTv.setText("");
            }

            // Example: props "Red" and "L" give "Red,L" with no trailing comma; a null or empty
            // array clears the text.
            String[] props = MallGoodItem.getProp(getContext(), item.propSet);
            if (props != null && props.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < props.length; i++){
                    if (i == props.length -1) {
                        stringBuilder.append(props[i]);
                    } else {
                        stringBuilder.append(props[i] + "," );
                    }
                }
                propTv.setText(stringBuilder.toString());
            } else {
                propTv.setText("");
            }

            // A count of zero or less clears the text instead of showing a number.
            if (item.num > 0) {
                countTv.setText(getResources().getString(R.string.running_title_num, item.num));
            } else {
                countTv.setText("");
            }

            // payment is divided by 100 and shown with two decimals, so 1999 becomes 19.99; a
            // payment of zero or less clears the text.
            if (item.payment > 0) {
                float priceNum = item.payment / (float) 100;
                priceTv.setText(getResources().getString(R.string.text_six_text_thr, String.format("%.2f", priceNum)));
            } else {
                priceTv.setText("");
            }


        }
    }

    /**
     * The container is cleared first so it holds only one page view, and addView failures are
     * printed and ignored. The container is shown and the thumbnail hidden even when view is null.
     */
    public void addPageView(MallImgPageView view) {
        if (view != null && pageContainer != null) {
            pageContainer.removeAllViews();
            try {
                pageContainer.addView(view);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        setPageContainerVisible(true);
        setThumbVisible(false);
    }

    /**
     * Nothing changes if the thumbnail view is missing; otherwise a null bitmap gives a solid
     * placeholder.
     */
    public void setThumb(Bitmap bitmap) {
        if(thumbIv != null) {
            if (bitmap != null) {
                thumbIv.setImageBitmap(bitmap);
            } else {
                thumbIv.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
            setPageContainerVisible(false);
            setThumbVisible(true);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the area keeps its layout space while the other
     * one is shown.
     */
    private void setPageContainerVisible(boolean b)  {
        if (pageContainer != null) {
            if (b) {
                if (pageContainer.getVisibility() == View.INVISIBLE || pageContainer.getVisibility() == View.GONE) {
                    pageContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (pageContainer.getVisibility() == View.VISIBLE) {
                    pageContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Visibility is only changed when it differs from the target, with the same INVISIBLE rule as
     * the page container.
     */
    private void setThumbVisible(boolean b) {
        if (thumbIv != null) {
            if (b) {
                if (thumbIv.getVisibility() == View.INVISIBLE || thumbIv.getVisibility() == View.GONE) {
                    thumbIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (thumbIv.getVisibility() == View.VISIBLE) {
                    thumbIv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
