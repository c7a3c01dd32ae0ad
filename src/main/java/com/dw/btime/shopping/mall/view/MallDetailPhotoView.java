/*
 * Displays one product photo from an inflated layout. It sizes the image from the photo's display
 * dimensions and shows a placeholder colour until a bitmap is set.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;

public class MallDetailPhotoView extends LinearLayout {
    private ImageView imageView;
    
    public MallDetailPhotoView(Context context) {
        super(context);
        
        initView();
    }
    
    private void initView(){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mall_photo_detail_item, this);
        imageView = (ImageView)rootView.findViewById(R.id.iv_photo);
    }
    
    /**
     * With file data, sizes the image from the item's displayWidth and displayHeight. A photo
     * narrower than the displayWidth argument is widened to it, with its height scaled to keep the
     * aspect ratio: 300x200 at displayWidth 600 becomes 600 by 600/300*200 = 400. Without file
     * data the image fills the width and wraps its height. A null item changes nothing.
     */
    public void setItem(ActiListItem.ItemPhoto item, int displayWidth){        
        if(item != null){
           // The cast needs iv_photo to sit directly inside a RelativeLayout in the inflated
           // layout.
           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
           if(item.fileData != null){
               params.width = item.displayWidth;
               params.height = item.displayHeight;
               
               if(params.width < displayWidth){
                   params.width = displayWidth;
                   params.height = (int)((float)displayWidth/(float)item.displayWidth * (float)item.displayHeight);
               }
           }else{
               params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
               params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
           }
        }
    }
    
    /**
     * A null bitmap shows a solid light-grey placeholder instead of leaving the previous image.
     */
    public void setBitmap(Bitmap bitmap){
        if(null == bitmap){
            imageView.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
        }else{
            imageView.setImageBitmap(bitmap);
        }
    }
}
