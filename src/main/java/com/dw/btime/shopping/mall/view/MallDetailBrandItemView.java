/*
 * Brand row view that inflates its layout into itself and fills it from a MallDetailBrandItem.
 * setInfo sets the texts and the link arrow. The avatar and country images arrive separately as
 * bitmaps through setAvatar and setCountry, so text and images can be bound at different times,
 * for example after an image finishes loading.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class MallDetailBrandItemView extends FrameLayout {

    private ImageView avatarView;
    private TextView nameText;
    private TextView desText;
    private ImageView countryView;
    private TextView countryNameText;
    private ImageView linkIcon;

    public MallDetailBrandItemView(Context context) {
        super(context);
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.mall_detail_brand_item, this,true);
        avatarView = (ImageView)viewRoot.findViewById(R.id.brand_img);
        countryView = (ImageView) viewRoot.findViewById(R.id.country_img);
        linkIcon = (ImageView) viewRoot.findViewById(R.id.right_arrow);
        nameText = (TextView) viewRoot.findViewById(R.id.name_txt);
        desText = (TextView) viewRoot.findViewById(R.id.des_txt);
        countryNameText = (TextView) viewRoot.findViewById(R.id.country_txt);

    }

    /**
     * An empty name or country clears its text, so values from an earlier item are not left
     * showing; an empty description is also hidden. The arrow shows only when the brand has a url.
     * A null item changes nothing.
     */
    public void setInfo(MallDetailBrandItem item) {
        if(item != null){
            if(!TextUtils.isEmpty(item.name)){
                nameText.setText(item.name);
            }else{
                nameText.setText("");
            }
            if(!TextUtils.isEmpty(item.des)){
                desText.setText(item.des);
                desText.setVisibility(VISIBLE);
            }else{
                desText.setText("");
                desText.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(item.countryName)){
                countryNameText.setText(item.countryName);
            }else{
                countryNameText.setText("");
            }
            if(!TextUtils.isEmpty(item.url)){
                linkIcon.setVisibility(VISIBLE);
            }else{
                linkIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * A null bitmap shows a solid placeholder colour instead of leaving the previous image in
     * place.
     */
    public void setAvatar(Bitmap avatar) {
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        } else {
            avatarView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        }
    }

    /**
     * Same placeholder rule as setAvatar, applied to the country image.
     */
    public void setCountry(Bitmap country) {
        if(country != null){
            countryView.setImageBitmap(country);
        }else{
            countryView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        }
    }

}
