/*
 * Shows one pager page of four recommended products as two stacked MallRecommItemView rows, and
 * opens the matching detail screen when a product is tapped. setInfo binds each row from a
 * MallFourRecommItem, and setThumb later delivers images into the right row and column.
 * getViewHeight defers a MallDetailPagerHeightRunnable onto the UI thread through the first row's
 * post, so the work runs after the current call returns. This view is the click listener for both
 * rows and routes every product click through onItemClick.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dw.btime.shopping.mall.MallGroupBuyItemDetailActivity;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;

import unnamed.MallDetailPagerHeightRunnable;

public class MallDetailPagerItemView extends LinearLayout implements MallRecommItemView.OnItemClickListener{
    /**
     * Receives the measured page height; stays null until a caller sets it.
     */
    public MallDetailPagerItemView.OnHeightGettedListener onHeightGettedListener;
    private MallRecommItemView firstItemView;
    private MallRecommItemView secondItemView;

    // Accessor used by the height runnable outside this package
    public static MallRecommItemView getFirstItemView(MallDetailPagerItemView view) {
        return view.firstItemView;
    }

    public void setOnHeightGettedListener(MallDetailPagerItemView.OnHeightGettedListener onHeightGettedListener) {
        this.onHeightGettedListener = onHeightGettedListener;
    }

    public MallDetailPagerItemView(Context context) {
        super(context);
        
        // Stops the row views from taking focus, so focus stays on this page view as a whole.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOrientation(LinearLayout.VERTICAL);
        
        firstItemView = new MallRecommItemView(context);
        firstItemView.setOnItemClickListener(this);        
        addView(firstItemView);
        
        secondItemView = new MallRecommItemView(context);
        secondItemView.setOnItemClickListener(this);        
        addView(secondItemView);
    }
    
    /**
     * Binds the top row from recommItem1 and the bottom row from recommItem2, passing position to
     * both. A missing half is made INVISIBLE rather than GONE, so it still holds its space and the
     * page keeps a two-row height. A null recommItem leaves both rows as they were.
     */
    public void setInfo(MallFourRecommItem recommItem, int position){        
        if(recommItem != null){
            if(recommItem.recommItem1 != null){
                firstItemView.setVisibility(View.VISIBLE);
                firstItemView.setInfo(recommItem.recommItem1, position, false, true);
            }else{
                firstItemView.setVisibility(View.INVISIBLE);
            }
            if(recommItem.recommItem2 != null){
                secondItemView.setVisibility(View.VISIBLE);
                secondItemView.setInfo(recommItem.recommItem2, position, false, true);
            }else{
                secondItemView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Posts the runnable instead of measuring here, because the rows have no measured size until
     * layout has run. Nothing happens if the first row is null.
     */
    public void getViewHeight(){
        if(firstItemView != null){
            firstItemView.post(new MallDetailPagerHeightRunnable(MallDetailPagerItemView.this));
        }
    }
    
    /**
     * isTopRow picks the row view and isFirstColumn picks that row's left or right thumbnail. For
     * example, (false, true) sets the left image of the bottom row.
     */
    public void setThumb(Bitmap bitmap, boolean isTopRow, boolean isFirstColumn){
        if(isTopRow){
            if(isFirstColumn){
                firstItemView.setLeftThumb(bitmap);
            }else{
                firstItemView.setRightThumb(bitmap);
            }
        }else{
            if(isFirstColumn){
                secondItemView.setLeftThumb(bitmap);
            }else{
                secondItemView.setRightThumb(bitmap);
            }
        }
    }

    /**
     * Maps itemType to a detail screen: 0 opens the mommy-buy detail, 2 the group-buy detail and 1
     * the regular item detail. Each screen gets the product id under the extra key mall_numiid,
     * and any other type is ignored.
     */
    @Override
    public void onItemClick(long numiid, int itemType) {
        if(itemType == 0){
            Intent intent = new Intent(getContext(), MallMommyBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numiid);
            getContext().startActivity(intent);
        }else if(itemType == 2){
            Intent intent = new Intent(getContext(), MallGroupBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numiid);
            getContext().startActivity(intent);
        } else if(itemType == 1) {
            Intent intent = new Intent(getContext(), MallItemDetailActivity.class);
            intent.putExtra("mall_numiid", numiid);
            getContext().startActivity(intent);
        }
    }

    /**
     * Implemented by the pager host to receive a page's height in pixels once it has been
     * measured.
     */
    public interface OnHeightGettedListener{
        public void onHeightGetted(int height);
    }
}
