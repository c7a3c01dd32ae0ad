/*
 * Base row view shared by the mall goods lists: subclasses inflate their layouts and assign the
 * protected widgets, and setInfo fills whichever of them are non-null from a MallGoodItem. Image
 * display takes two steps. setInfo only chooses between the page container and the thumbnail, and
 * the caller supplies the actual content through addPageView or setThumb.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dw.btime.shopping.R;

public class MallGoodItemBaseView extends LinearLayout {

    protected ImageView mThumbIv;
    protected FrameLayout mPageView;
    protected TextView mNameTv;
    protected TextView mPriceTv;
    protected TextView mPropTv;
    protected TextView mGiftTv;
    protected TextView mCountTv;


    public MallGoodItemBaseView(Context context) {
        super(context);
    }

    public void setInfo(MallGoodItem item) {
        if (item != null) {
            if (mNameTv != null) {
                if (!TextUtils.isEmpty(item.title)) {
                    mNameTv.setText(item.title);
                    mNameTv.setVisibility(VISIBLE);
                } else {
                    mNameTv.setVisibility(GONE);
                    mNameTv.setText("");
                }
            }
            if (mPriceTv != null) {
                // amount is in cents, so 2590 shows as 25.90.
                float rmb = (float) item.amount / 100.0f;
                mPriceTv.setText(getResources().getString(R.string.mall_rmb_price, String.format("%.2f", rmb)));
            }
            if (mPropTv != null) {
                String[] props = MallGoodItem.getProp(getContext(), item.propSet);
                // Properties are joined with commas and no space, so "Color: Red" and "Size: L"
                // become "Color: Red,Size: L".
                if (props != null && props.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < props.length; i++) {
                        if (i == props.length - 1) {
                            builder.append(props[i]);
                        } else {
                            builder.append(props[i] + ",");
                        }
                    }
                    mPropTv.setText(builder.toString());
                    mPropTv.setVisibility(VISIBLE);
                } else {
                    mPropTv.setText("");
                    mPropTv.setVisibility(GONE);
                }
            }

            if (mGiftTv != null) {
                if (!TextUtils.isEmpty(item.remark)) {
                    mGiftTv.setText(item.remark);
                    mGiftTv.setVisibility(VISIBLE);
                } else {
                    mGiftTv.setText("");
                    mGiftTv.setVisibility(GONE);
                }
            }

            if (mCountTv != null) {
                mCountTv.setText("X" + item.num);
            }

            if (mThumbIv != null && mPageView != null) {
                // A page set shows the page container and hides the thumbnail; without one, the
                // container is emptied so that a page view added for an earlier item is not left
                // inside.
                if (item.imgPageSet != null) {
                    mPageView.setVisibility(VISIBLE);
                    mThumbIv.setVisibility(GONE);
                } else {
                    mPageView.removeAllViews();
                    mPageView.setVisibility(GONE);
                    mThumbIv.setVisibility(VISIBLE);
                }
            }
        }


    }

    public void addPageView(MallImgPageView pageView) {
        if (pageView != null && mPageView != null) {
            // The container holds at most one page view, so the previous one is removed first.
            // addView throws if pageView already has a parent; that is only logged, and the
            // container stays empty.
            mPageView.removeAllViews();

            try {
                mPageView.addView(pageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * mThumbIv is used without a null check, so a subclass must have assigned it; a null bitmap
     * shows a flat placeholder color instead.
     */
    public void setThumb(Bitmap bitmap) {
        if (bitmap != null) {
            mThumbIv.setImageBitmap(bitmap);
        } else {
            mThumbIv.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }
}
