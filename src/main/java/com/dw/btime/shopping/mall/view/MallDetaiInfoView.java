/*
 * Product detail block that inflates its own layout and binds a MallMommyBuyItemDetailInfo to it.
 * It shows an optional global tip row, the good-comment percentage and a list of key/value
 * parameter rows. Taps on the brand, global tip and comment rows are forwarded to
 * OnDetailInfoClickListener as layout ids, and so is a tap on the parameters toggle when it
 * expands the list. The toggle also turns an arrow between 0 and 90 degrees using two short
 * rotation animations.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.commons.api.MKeyValue;
import com.dw.btime.shopping.R;

public class MallDetaiInfoView extends LinearLayout implements View.OnClickListener {

    private OnDetailInfoClickListener clickListener;

    private View brandRow;
    private View paramsToggle;
    private View paramsArrow;
    private LinearLayout paramsContainer;
    private View globalTipRow;
    private View commentRow;
    private TextView goodCommentRateText;
    /**
     * Arrow rotations. fillAfter keeps the arrow at its end angle after the 10 ms run finishes.
     */
    private Animation expandAnimation;
    private Animation collapseAnimation;

    public MallDetaiInfoView(Context context, OnDetailInfoClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        initViews(context);
        initAnimations();
    }

    private void initViews(Context context) {
        // Inflated with this view as parent and attached, so infoView is this view itself.
        View infoView = getLayoutInflater(context).inflate(R.layout.mall_detail_info,this, true);
        brandRow = infoView.findViewById(R.id.brand_row);
        brandRow.setOnClickListener(this);
        paramsToggle = infoView.findViewById(R.id.params_toggle);
        paramsToggle.setOnClickListener(this);
        paramsArrow = infoView.findViewById(R.id.params_icon);
        globalTipRow = infoView.findViewById(R.id.global_tip);
        globalTipRow.setOnClickListener(this);
        commentRow = infoView.findViewById(R.id.comment_row);
        commentRow.setOnClickListener(this);
        goodCommentRateText = (TextView) infoView.findViewById(R.id.good_comment_rate);
        paramsContainer = (LinearLayout) infoView.findViewById(R.id.product_params_container);
        // The container gets a click listener so taps on parameter rows are consumed here; onClick
        // ignores them.
        paramsContainer.setOnClickListener(this);
    }

    private void initAnimations() {
        expandAnimation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(10);
        expandAnimation.setFillAfter(true);
        collapseAnimation = new RotateAnimation(90, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(10);
        collapseAnimation.setFillAfter(true);
    }

    public void setItem(MallMommyBuyItemDetailInfo mommyBuyItem) {
        if(mommyBuyItem != null){
            // The tip row is shown only for global items that have a non-empty tip.
            globalTipRow.setVisibility((mommyBuyItem.global && !TextUtils.isEmpty(mommyBuyItem.globalTip))? VISIBLE : GONE);
            if(mommyBuyItem.goodCommentCount > 0 && mommyBuyItem.commentCount > 0){
                // Percentage of good comments as a float, passed with a literal % to the format
                // string. Example: 45 good out of 50 comments gives 90.0.
                float goodRate = (float) (mommyBuyItem.goodCommentCount * 100) / mommyBuyItem.commentCount;
                if(goodRate == 0){
                    goodCommentRateText.setVisibility(View.GONE);
                }else{
                    goodCommentRateText.setVisibility(VISIBLE);
                    String rateStr = getContext().getString(R.string.txt_good_comment_rate,goodRate,"%");
                    goodCommentRateText.setText(rateStr);
                }
            }else{
                goodCommentRateText.setVisibility(View.GONE);
            }
            // Rows are rebuilt only for a non-empty list. A null or empty list leaves rows from an
            // earlier call in place.
            if(mommyBuyItem.params != null && !mommyBuyItem.params.isEmpty()){
                paramsContainer.removeAllViews();
                for(MKeyValue keyValue : mommyBuyItem.params){
                    if(keyValue != null){
                        // Inflated without a parent, so addView gives each row the container's
                        // default layout params.
                        View paramView = getLayoutInflater(getContext()).inflate(R.layout.mall_detail_params_line,null);
                        TextView key = (TextView) paramView.findViewById(R.id.params_item_key);
                        key.setText(keyValue.getKey());

                        TextView value = (TextView) paramView.findViewById(R.id.params_item_value);
                        value.setText(keyValue.getValue());
                        paramsContainer.addView(paramView);
                    }
                }

            }

        }



    }

    /**
     * Returns null for a null context.
     */
    private static LayoutInflater getLayoutInflater(Context context) {
        return context == null ? null : (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void onClick(View view) {
        int id = -1;
        if (view == brandRow) {
            id = R.id.brand_row;
        }else if (view == paramsToggle) {
            if(paramsContainer.getVisibility() == View.GONE){
                paramsArrow.startAnimation(expandAnimation);
                paramsContainer.setVisibility (VISIBLE);
                id =R.id.params_toggle;
            }else if(paramsContainer.getVisibility() == View.VISIBLE){
                paramsArrow.startAnimation(collapseAnimation);
                paramsContainer.setVisibility(View.GONE);
            }
        } else if(view == paramsContainer){
            //do nothing
        }else if (view == globalTipRow) {
            id = R.id.global_tip;
        }else{
            id = R.id.comment_row;
        }
        if (-1 != id && clickListener != null) {
            clickListener.onDetailClick(id);
        }
    }

    /**
     * Receives the layout id of the tapped row: brand_row, params_toggle, global_tip or
     * comment_row.
     */
    public interface OnDetailInfoClickListener{
        void onDetailClick(int id);
    }
}
