/*
 * Stateless static helpers for the mall screens. They filter item images and tags by a numeric
 * type, restyle a TitleBar and its side controls with the shared text colour, and work out how
 * many decimal places a price needs. The remaining methods map an order's numeric state, sometimes
 * with a second state or the first goods' custom value, to whether an action is allowed. Every
 * list-returning method builds a new list and never returns null.
 */
package com.dw.btime.shopping.mall;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallTag;
import com.bravero.webser.mall.api.MallTagList;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MallUtils {
    public static final int MALL_LINE_NONE = 0;
    public static final int MALL_LINE_LONG = 1;
    public static final int MALL_LINE_MIDDLE = 2;
    public static final int MALL_LINE_SHORT = 3;
    //获取同一类型的ItemImg，可能是多张
    public static List<MallItemImg> getItemImgByType(List<MallItemImg> itemImgList, int type){
        List<MallItemImg> filterList = new ArrayList<>();
        if(itemImgList != null && !itemImgList.isEmpty()){
            for(MallItemImg itemImg : itemImgList){
                if(itemImg != null && itemImg.getType() != null) {
                    if (itemImg.getType() == type){
                        //需要这些类型的mallItemImg
                        filterList.add(itemImg);
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * Returns an empty new list when the tag list or its inner list is null or empty.
     */
    public static List<MallTag> getMallTagByType(MallTagList itemTagList, int type){
        List<MallTag> filterList = new ArrayList<>();
        if(itemTagList != null && itemTagList.getList() != null && !itemTagList.getList().isEmpty()){
            for(MallTag tag : itemTagList.getList()){
                // A tag with a null type is skipped before unboxing in this comparison.
                if(tag != null && tag.getType() != null && tag.getType() == type) {
                    filterList.add(tag);
                }
            }
        }
        return filterList;
    }

    /**
     * Sets a white background, the shared text colour and a visible bottom line; a null title bar
     * is ignored.
     */
    public static void updateTitleBar(Context context, TitleBar titleBar){
        if(titleBar != null){
            titleBar.setBackgroundColor(0xffffffff);
            titleBar.setTitleColor(context.getResources().getColor(R.color.text_color));
            titleBar.setBtLineVisible(true);
        }
    }

    /**
     * Unlike the overload below, this one also sets the back-arrow drawable on the left side.
     */
    public static void updateTitleBarLeft(TextView textView){
        if(textView != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_arrow_back, 0, 0, 0);
            textView.setTextColor(textView.getResources().getColor(R.color.text_color));
        }
    }
    public static void updateTitleBarLeft(Context context, TextView left){
        if(left != null){
            left.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }
    public static void updateTitleBarRight(Context context, Button button){
        if(button != null){
            button.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }

    /**
     * Treats the two lowest digits as the fraction. For example, 1234 gives 34 and 2 places, 1250
     * gives 50 and 1 place, and 1200 gives 0 places. A price of zero or below returns 2.
     */
    public static int getDecimalCount(long price) {
        int decimalCount = 2;
        if (price > 0) {
            long decimal = price % 100;
            if (decimal > 0) {
                if ((decimal % 10) <= 0) {
                    decimalCount = 1;
                }
            } else {
                decimalCount = 0;
            }
        }
        return decimalCount;
    }

    /**
     * For state 10 this is exactly the opposite of allowDeleteOrder: cancel when the second state
     * is nonzero, delete when it is 0.
     */
    public static boolean allowCancelOrder(int state,int mommyBuyState){
        return state == 0 || state == 1
                || (state == 10 &&  mommyBuyState !=  0);
    }

    public static boolean allowPay(int state){
        return state == 0;
    }
    public static boolean allowDeleteOrder(int state,int mommyBuyState){
        return state == 6 || (state == 10
                && mommyBuyState == 0);
    }

    public static boolean allowViewLogistics(int state){
        return state == 2 || state == 3
                || state == 4 || state == 5;
    }

    public static boolean allowConfirm(int state){
        return state == 2 || state == 3;
    }

    public static boolean allowComment(int state){
        return state == 5;
    }

    /**
     * Only the first goods entry is checked; a null or empty goods list gives false.
     */
    public static boolean isMamiIn(MallOrder mallOrder){
        if(mallOrder != null) {
            List<MallGoods> mallGoodsList = mallOrder.getGoodsList();
            if(mallGoodsList != null && mallGoodsList.size() > 0){
                MallGoods mallGoods = mallGoodsList.get(0);
                if(mallGoods != null && mallGoods.getCustom() != null
                        && mallGoods.getCustom() == 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Overload of allowComment(int): this one checks the first goods' custom value for 0, not the
     * order state.
     */
    public static boolean allowComment(MallOrder mallOrder){
        if(mallOrder != null) {
            List<MallGoods> mallGoodsList = mallOrder.getGoodsList();
            if(mallGoodsList != null && mallGoodsList.size() > 0){
                MallGoods mallGoods = mallGoodsList.get(0);
                if(mallGoods != null && mallGoods.getCustom() != null
                        && mallGoods.getCustom() == 0)
                    return true;
            }
        }
        return false;
    }

}
